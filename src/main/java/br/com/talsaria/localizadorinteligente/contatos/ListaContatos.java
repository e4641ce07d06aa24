/*
 * Shows the device contacts by name and copies a chosen one into the contatosSel table of the
 * local viagem database. A long press opens an Inserir/Cancelar dialog. Inserir reads the row's
 * contact id, looks up its phone numbers and hands the name with one number to inserir, which
 * skips pairs already stored. Each database step opens the database and closes it in a finally
 * block. An ad banner follows the activity's pause, resume and destroy.
 */
package br.com.talsaria.localizadorinteligente.contatos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import br.com.talsaria.localizadorinteligente.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ListaContatos extends Activity {

	/**
	 * Cursor adapter over the contacts query. inserirContacto reads the long-pressed row through
	 * it, so mostraContatos must run before any long press.
	 */
	private ListAdapter adaptador;
	private ListView lista;
	private Button btnVoltar;
	private Cursor cursor;
	/**
	 * ListaContatosSelecionados uses the same database name, so both screens read and write the
	 * same contatosSel table.
	 */
	private String nomeBanco = "viagem";
	private SQLiteDatabase bancoDados = null;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listacontatos);
		
		// Ad setup is wrapped so that a failure there is only printed and the rest of onCreate
		// still runs.
		try {
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			adView.setAdSize(AdSize.SMART_BANNER);
			LinearLayout layout = (LinearLayout)findViewById(R.id.propaganda);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnVoltar = (Button) findViewById(R.id.btnVoltar);
		lista = (ListView) findViewById(R.id.listView1);
		
		// Loading the contacts first fills adaptador, which the long-press handler set up next
		// depends on.
		mostraContatos();
		exibeOpcoes();
		voltar();
	}

	public void voltar() {
		btnVoltar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void mostraContatos() {
		Cursor c = getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// The activity manages this cursor's lifecycle, so it is not closed here.
		startManagingCursor(c);
		String[] colunas = { ContactsContract.Contacts.DISPLAY_NAME };
		int[] campos = { android.R.id.text1 };
		// Only DISPLAY_NAME is mapped, into text1 of the two-line layout, so the second line stays
		// blank.
		adaptador = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_2, c, colunas, campos);
		lista.setAdapter(adaptador);
	}

	public void inserir(String nome, String telefone) {

		// A contact counts as present only when both name and number match an existing row, so the
		// same name with another number is inserted.
		if (verificaSeExiste(nome, telefone)) {
			mostraMensagem("Contato já cadastrado", "O " + nome + " já foi inserido!");
		} else {

			try {
				bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
				String sql = "INSERT INTO contatosSel (nome, numero) VALUES (?, ?) ";
				bancoDados.execSQL(sql, new Object[] { nome, telefone });
				Toast.makeText(this, "Contato inserido com sucesso!", Toast.LENGTH_LONG);
			} catch (Exception e) {
				mostraMensagem("Erro no Banco de Dados", "Não foi possivel gravar o registro " + e);
				return;
			} finally {
				if (bancoDados != null) bancoDados.close();
			}

			// This is set only after the insert succeeded, because the catch returns first.
			// ListaContatosSelecionados shows a hint on seeing 2 and resets it to 1.
			ListaContatosSelecionados.KEY_RESULT = 2;
			Toast.makeText(this, "Contato inserido com sucesso!", Toast.LENGTH_SHORT).show();
		}
	}

	private boolean verificaRegistro() {

		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			cursor = bancoDados.rawQuery("SELECT * FROM contatosSel", null);
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			mostraMensagem("Erro no Banco de Dados", "Não foi possivel verificar se existe dados no banco " + e);
			return false;
		} finally {
			if (bancoDados != null) bancoDados.close();
		}
	}

	private boolean verificaSeExiste(String nome, String numero) {

		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			Cursor c = bancoDados.rawQuery("SELECT * FROM contatosSel WHERE nome = ? AND numero = ?", new String[] { nome, numero });
			
			// The cursor is closed before returning. Any failure returns false, so inserir goes on
			// to try the insert.
			int count = c.getCount();
			c.close();
			if (count != 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			mostraMensagem("Erro no Banco de Dados", "Não foi possivel verificar se existe dados no banco " + e);
			return false;
		} finally {
			if (bancoDados != null) bancoDados.close();
		}
	}

	public void exibeOpcoes() {
		lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view, final int posicao, long itemId) {

				AlertDialog.Builder mensagem = new AlertDialog.Builder(ListaContatos.this);

				final CharSequence[] items = { "Inserir", "Cancelar" };

				mensagem.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The choice is matched by its label text, so renaming the Inserir item
						// changes what happens.
						if (items[item].toString().equals("Inserir")) {
							inserirContacto(posicao);
						} else {
							dialog.cancel();
						}
					}
				});

				mensagem.setTitle("Inserir na lista de contatos");

				AlertDialog alert = mensagem.create();
				alert.show();
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
	}

	public void inserirContacto(int posicao) {
		// The cursor adapter's getItem returns the shared contacts cursor moved to that position,
		// so the reads below come from the pressed row.
		Cursor c = (Cursor) adaptador.getItem(posicao);
		int contactId = c.getInt(c.getColumnIndex(ContactsContract.Contacts._ID));
		String nome = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

		Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

		StringBuffer sb = new StringBuffer();
		String numero = null;

		if (phones.getCount() > 0) {
			phones.moveToFirst();
			// Every phone row is visited, so numero ends up holding the last one returned. A
			// contact whose numbers come back as 111 then 222 is stored with 222.
			while (phones.isAfterLast() == false) {
				int tipo = phones.getInt(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
				numero = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				int resTipo = ContactsContract.CommonDataKinds.Phone
						.getTypeLabelResource(tipo);
				sb.append(getString(resTipo) + ": " + numero + "\n");
				phones.moveToNext();
			}
			// Contacts with no phone rows are skipped without any message.
			inserir(nome, numero);
		}
		phones.close();
	}

	public void mostraMensagem(String titulo, String msg) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(ListaContatos.this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(msg);
		// A null listener lets OK simply dismiss the dialog.
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}
	
	@Override
	public void onPause() {
		// adView stays null if its constructor threw, hence the null checks in each lifecycle
		// method.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
