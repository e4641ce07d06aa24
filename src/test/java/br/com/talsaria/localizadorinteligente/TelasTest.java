/*
 * Tests the secondary screens reached from MainActivity. They cover the Configuracoes options and
 * how they show or hide MainActivity's buttons once main gets the result back, and Historico
 * listing, inviting and deleting entries created by incoming requests. Convite sending the typed
 * SMS, the Ajuda and Auxiliar texts, and the warnings when no location was received are checked as
 * well. clica clicks a button and builds the activity it started; retorna hands main a RESULT_OK
 * for it.
 */
package br.com.talsaria.localizadorinteligente;

import static br.com.talsaria.localizadorinteligente.Ajudante.abre;
import static br.com.talsaria.localizadorinteligente.Ajudante.sms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TelasTest {

	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	private <T extends Activity> T clica(int botao) throws Exception {
		main.findViewById(botao).performClick();
		// Peek leaves the intent queued, so retorna can later take it and return a result for it.
		return abre(shadowOf(main).peekNextStartedActivity());
	}

	private static AlertDialog alerta() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void aperta(int botao) {
		alerta().getButton(botao).performClick();
		// Idling lets the work that the dialog button posts to the main looper run before
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void retorna() {
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	@Test
	public void configuracoesGravamAsOpcoesEMostramOsBotoes() throws Exception {
		// Both buttons stay hidden until their options are turned on.
		assertEquals(View.GONE, main.findViewById(R.id.btnUltima).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btnHistorico).getVisibility());

		Configuracoes conf = clica(R.id.btnConfiguracao);
		((CheckBox) conf.findViewById(R.id.checkBoxSalvar)).performClick();
		assertEquals("Ativado com sucesso!", ShadowToast.getTextOfLatestToast());
		((CheckBox) conf.findViewById(R.id.checkBoxHistorico)).performClick();
		conf.findViewById(R.id.btnVoltarConf).performClick();
		assertTrue(conf.isFinishing());
		// The buttons appear only after main receives the result from Configuracoes.
		retorna();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnUltima).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnHistorico).getVisibility());

		conf = clica(R.id.btnConfiguracao);
		CheckBox salvar = conf.findViewById(R.id.checkBoxSalvar);
		CheckBox historico = conf.findViewById(R.id.checkBoxHistorico);
		// Reopening the screen shows both boxes still checked, so the choices were saved.
		assertTrue(salvar.isChecked() && historico.isChecked());
		salvar.performClick();
		historico.performClick();
		retorna();
		assertEquals(View.GONE, main.findViewById(R.id.btnUltima).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btnHistorico).getVisibility());
		conf = clica(R.id.btnConfiguracao);
		// Unchecking was saved too, so the box comes back unchecked.
		assertFalse(((CheckBox) conf.findViewById(R.id.checkBoxSalvar)).isChecked());
	}

	@Test
	public void historicoListaEnviaSmsEExclui() throws Exception {
		((CheckBox) Robolectric.buildActivity(Configuracoes.class).setup().get()
				.findViewById(R.id.checkBoxHistorico)).performClick();
		// History was enabled first, so both requests are recorded; neither sender is in the
		// allowed list.
		RuntimeEnvironment.getApplication().sendBroadcast(sms("+5511911112222", "GPL Um amigo quer te localizar"));
		RuntimeEnvironment.getApplication().sendBroadcast(sms("+5511933334444", "GPL Um amigo quer te localizar"));
		shadowOf(Looper.getMainLooper()).idle();

		Historico historico = clica(R.id.btnHistorico);
		ListView lista = historico.findViewById(R.id.listViewHistorico);
		assertEquals(2, lista.getAdapter().getCount());

		// A row click opens a menu; option 0 opens Convite with that entry's number filled in.
		lista.performItemClick(null, 0, lista.getItemIdAtPosition(0));
		shadowOf(alerta()).clickOnItem(0);
		Convite convite = abre(shadowOf(historico).getNextStartedActivity());
		assertEquals("+5511911112222", ((EditText) convite.findViewById(R.id.editTextNumero)).getText().toString());

		lista.performItemClick(null, 0, lista.getItemIdAtPosition(0));
		// Option 1 deletes after confirmation, leaving only the second sender.
		shadowOf(alerta()).clickOnItem(1);
		aperta(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("+5511933334444", LocalizacaoTest.texto(lista, 0, R.id.numero));

		// Delete-all empties the list, and a rebuilt Historico still shows the empty text, so the
		// rows were removed from storage.
		historico.findViewById(R.id.btnExcluirTd).performClick();
		aperta(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Nenhum Registro Encontrado", ((TextView) historico.findViewById(R.id.textHistorico)).getText());
		historico = Robolectric.buildActivity(Historico.class).setup().get();
		assertEquals("Nenhum Registro Encontrado", ((TextView) historico.findViewById(R.id.textHistorico)).getText());
	}

	@Test
	public void conviteEnviaOSmsDigitado() throws Exception {
		// Clearing drops any message left from earlier tests, so the null check below is
		// meaningful.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		Convite convite = clica(R.id.btnConvite);
		((EditText) convite.findViewById(R.id.editTextMsg)).setText("Baixe o Localizador Inteligente");
		convite.findViewById(R.id.btnEnviar).performClick();
		// Without a number nothing is sent and the screen stays open.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertFalse(convite.isFinishing());

		((EditText) convite.findViewById(R.id.editTextNumero)).setText("11977776666");
		convite.findViewById(R.id.btnEnviar).performClick();
		assertEquals("11977776666", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Baixe o Localizador Inteligente", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertTrue(convite.isFinishing());
	}

	@Test
	public void ajudaEAuxiliarMostramSeuTexto() throws Exception {
		Ajuda ajuda = clica(R.id.btnAjuda);
		ArrayList<View> achados = new ArrayList<View>();
		// The help text must appear in exactly one view of the window.
		ajuda.getWindow().getDecorView().findViewsWithText(achados, ajuda.getString(R.string.texto_ajuda),
				View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, achados.size());
		ajuda.findViewById(R.id.btnVoltarAjuda).performClick();
		assertTrue(ajuda.isFinishing());

		// Auxiliar's alert title includes the number in NUMERO.
		MainActivity.NUMERO = "11999991234";
		Auxiliar auxiliar = Robolectric.buildActivity(Auxiliar.class).setup().get();
		assertTrue(shadowOf(alerta()).getTitle().toString().contains("11999991234"));
		aperta(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(auxiliar.isFinishing());
	}

	@Test
	public void semLocalizacaoRecebidaAvisa() throws Exception {
		// With the option enabled but no location received, btnUltima only toasts and opens
		// nothing.
		Robolectric.buildActivity(Configuracoes.class).setup().get().ativa();
		main.findViewById(R.id.btnUltima).performClick();
		assertEquals("Nenhuma solicitação foi salva ainda!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Zero coordinates make Mapa show its warning, and the neutral button finishes the screen.
		Mapa.LATITUDE = 0;
		Mapa.LONGITUDE = 0;
		Mapa mapa = abre(new Intent(main, Mapa.class));
		assertEquals(mapa.getString(R.string.aviso_coordenadas), shadowOf(alerta()).getTitle());
		aperta(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(mapa.isFinishing());
	}
}
