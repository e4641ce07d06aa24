/*
 * Exercises the screens that keep the list of contacts allowed to locate this phone, reached
 * through MainActivity's contacts button. The tests cover manual entry with validation and
 * duplicate checks, editing and deleting through the long-press menu, and picking a phone contact
 * through ACTION_PICK, including one without a number. They also check that a contact inserted
 * from ListaContatos appears in the selected list. Dialogs and alerts are driven through
 * Robolectric shadows.
 */
package br.com.talsaria.localizadorinteligente;

import static br.com.talsaria.localizadorinteligente.Ajudante.abre;
import static br.com.talsaria.localizadorinteligente.Ajudante.contatos;
import static br.com.talsaria.localizadorinteligente.LocalizacaoTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import br.com.talsaria.localizadorinteligente.contatos.ListaContatos;
import br.com.talsaria.localizadorinteligente.contatos.ListaContatosSelecionados;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContatosTest {

	/**
	 * JUnit creates a new instance for each test, so every test starts from a freshly built
	 * MainActivity.
	 */
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	private static String tituloDoAlerta() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static void preenche(Dialog dialogo, String nome, String telefone) {
		((EditText) dialogo.findViewById(R.id.editNome)).setText(nome);
		((EditText) dialogo.findViewById(R.id.editTelefone)).setText(telefone);
		dialogo.findViewById(R.id.btnInserir).performClick();
	}

	/**
	 * Long-presses row 0 and chooses a menu entry; here option 0 edits and option 1 deletes.
	 */
	private static void pressiona(ListView lista, int opcao) {
		lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, lista.getItemIdAtPosition(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(opcao);
	}

	private ListaContatosSelecionados abreContatos() throws Exception {
		main.findViewById(R.id.btnContatos).performClick();
		// Robolectric only records the started intent, so abre builds the activity it names.
		return abre(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void novoAlteraEExcluiContatos() throws Exception {
		ListaContatosSelecionados tela = abreContatos();
		ListView lista = tela.findViewById(R.id.listContatosSelecionados);
		tela.findViewById(R.id.btnNovo).performClick();
		Dialog novo = ShadowDialog.getLatestDialog();
		// An empty phone number is rejected with the "Dados inválidos" alert.
		preenche(novo, "Ana", "");
		assertEquals("Dados inválidos", tituloDoAlerta());
		preenche(novo, "Ana", "999991234");
		assertEquals("Ana", texto(lista, 0, R.id.txtNome));
		assertEquals("999991234", texto(lista, 0, R.id.txtTelefone));
		tela.findViewById(R.id.btnNovo).performClick();
		// The same novo dialog is filled again, so this relies on btnNovo reusing one dialog
		// instance; the repeated number is refused and the list keeps one row.
		preenche(novo, "Ana", "999991234");
		assertEquals("Contato já cadastrado", tituloDoAlerta());
		assertEquals(1, lista.getAdapter().getCount());

		pressiona(lista, 0);
		preenche(ShadowDialog.getLatestDialog(), "Ana Maria", "999990000");
		assertEquals("Ana Maria", texto(lista, 0, R.id.txtNome));
		assertEquals("999990000", texto(lista, 0, R.id.txtTelefone));

		pressiona(lista, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the only contact is deleted, the list has no adapter at all rather than an empty
		// one.
		assertNull(lista.getAdapter());

		tela.findViewById(R.id.btnNovo).performClick(); // the new-contact dialog after an edit
		preenche(novo, "Bruno", "988887777");
		assertEquals("Bruno", texto(lista, 0, R.id.txtNome));
	}

	@Test
	public void buscarContatosInsereOEscolhido() throws Exception {
		contatos(new String[] { "1", "Bruno", "11 98888-7777" }, new String[] { "2", "Carla", null });
		ListaContatosSelecionados tela = abreContatos();
		tela.findViewById(R.id.btnBuscaContatos).performClick();
		Intent escolha = shadowOf(tela).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, escolha.getAction());

		// Simulates the contact picker returning the URI of contact "1".
		shadowOf(tela).receiveResult(escolha, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		ListView lista = tela.findViewById(R.id.listContatosSelecionados);
		assertEquals("Bruno", texto(lista, 0, R.id.txtNome));
		// A contact picked this way is stored as digits only, "11 98888-7777" becoming
		// "11988887777".
		assertEquals("11988887777", texto(lista, 0, R.id.txtTelefone));

		shadowOf(tela).receiveResult(escolha, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "2")));
		// Contact "2" has no number, so a warning alert appears and the list still holds one row.
		assertEquals(tela.getString(R.string.aviso), tituloDoAlerta());
		assertEquals(tela.getString(R.string.sem_numero),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, lista.getAdapter().getCount());
	}

	@Test
	public void listaContatosInsereOContatoDoTelefone() throws Exception {
		contatos(new String[] { "1", "Bruno", "11 98888-7777" });
		ListaContatos tela = Robolectric.buildActivity(ListaContatos.class).setup().get();
		ListView lista = tela.findViewById(R.id.listView1);
		assertEquals("Bruno", texto(lista, 0, android.R.id.text1));

		pressiona(lista, 0);
		// The first long-press inserts the contact; the second one hits the duplicate check.
		assertEquals("Contato inserido com sucesso!", ShadowToast.getTextOfLatestToast());
		pressiona(lista, 0);
		assertEquals("Contato já cadastrado", tituloDoAlerta());

		ListView selecionados = abreContatos().findViewById(R.id.listContatosSelecionados);
		assertEquals(1, selecionados.getAdapter().getCount());
		// Unlike the picker path, this screen stores the number exactly as the phone contact has
		// it.
		assertEquals("11 98888-7777", texto(selecionados, 0, R.id.txtTelefone));
	}
}
