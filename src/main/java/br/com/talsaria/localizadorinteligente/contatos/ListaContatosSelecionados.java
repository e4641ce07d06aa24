/*
 * Manages the contatosSel table of the viagem database. It lists the stored name-and-number pairs
 * and lets the user add them by hand or from the contacts picker, edit them and delete them. Each
 * change opens the database, runs its statement, closes the database in finally and calls
 * carregaDados. carregaDados re-queries the table into the shared cursor field and rebinds the
 * list adapter. Hand entry uses a managed dialog built once in onCreateDialog, while editing
 * builds a fresh dialog per row. An ad banner follows the activity lifecycle.
 */
package br.com.talsaria.localizadorinteligente.contatos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import br.com.talsaria.localizadorinteligente.R;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.ads.AdView;

public class ListaContatosSelecionados extends Activity {

	private ListView lista;
	/**
	 * Binds the cursor's nome and numero columns to the row layout. It is rebuilt on each
	 * carregaDados call that finds rows.
	 */
	SimpleCursorAdapter listaAdapter;
	private Button btnNovoNumero;
	private Button btnSalvar;
	private Button btnCancelar;
	private Button btnVoltar;
	private Button btnContatos;
	/**
	 * Result of the latest select on contatosSel, kept open for the adapter. verificaRegistro
	 * closes the previous cursor before replacing it, and finish closes the last one.
	 */
	Cursor cursor;
	String nomeBanco = "viagem";
	SQLiteDatabase bancoDados = null;
	public static String KEY_NOME = "nome";
	public static String KEY_TELEFONE = "numero";
	private EditText txtNome;
	private EditText txtTelefone;
	/**
	 * Id passed to showDialog and dismissDialog for the hand-entry dialog.
	 */
	private static final int DIALOG_TEXT_ENTRY = 7;
	/**
	 * Static flag shared across screens. ListaContatos sets it to 2 after an insert, and
	 * onActivityResult here shows a hint once and puts it back to 1.
	 */
	public static int KEY_RESULT = 1;
	private AdView adView;
	private MobclixMMABannerXLAdView adview_mobclix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listacontatosselecionados);

		lista = (ListView) findViewById(R.id.listContatosSelecionados);
		btnNovoNumero = (Button) findViewById(R.id.btnNovo);
		btnContatos = (Button) findViewById(R.id.btnBuscaContatos);
		btnVoltar = (Button) findViewById(R.id.btnVoltarContatos);

		// The list is loaded before the listeners are attached, because the long-press handler
		// reads item ids from the adapter set here.
		carregaDados();
		clickContatos();
		exibeOpcoes();
		clickNovo();
		clickVoltar();
		
		carregaMobclix();
	}
	
	private void carregaMobclix() {
		// The banner is declared in the layout and is only asked to fetch an ad here.
		adview_mobclix = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view);
		adview_mobclix.getAd();
	}

	@Override
	public void onPause() {
		if (adview_mobclix != null) {
			adview_mobclix.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adview_mobclix != null) {
			adview_mobclix.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (adview_mobclix != null) {
			adview_mobclix.destroy();
		}
		super.onDestroy();
	}

	public void clickVoltar() {
		btnVoltar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void clickNovo() {
		btnNovoNumero.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The first call builds the dialog through onCreateDialog, and later calls show
				// the same instance, which is why its fields are cleared after a save.
				showDialog(DIALOG_TEXT_ENTRY);
			}
		});
	}

	private void carregaDados() {
		// On true, verificaRegistro has left cursor open on its first row. On false the adapter is
		// removed, so the list shows nothing.
		if (verificaRegistro()) {
			String[] coluna = new String[] { KEY_NOME, KEY_TELEFONE };
			// SimpleCursorAdapter needs an _id column, which contatosSel supplies and which the
			// long-press handler later reads as the item id.
			listaAdapter = new SimpleCursorAdapter(this,
					R.layout.listacuidador, cursor, coluna, new int[] {
							R.id.txtNome, R.id.txtTelefone });
			lista.setAdapter(listaAdapter);

		} else {
			lista.setAdapter(null);
		}
	}

	private boolean verificaRegistro() {

		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			// The old cursor is closed before the field is overwritten, because carregaDados
			// replaces the adapter built on it.
			if (cursor != null) cursor.close();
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

	public void clickContatos() {
		btnContatos.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {	    
					// Request code 9 is the one onActivityResult handles. If starting the pick
					// fails, a GET_CONTENT request for a contact item is tried, and if that fails
					// too an error message is shown.
					Intent objetoIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(objetoIntent, 9);
				} catch (Exception e) {
					try {									    			
						Intent objetoIntent = new Intent(Intent.ACTION_GET_CONTENT);
						objetoIntent.setType("vnd.android.cursor.item/contact");
						startActivityForResult(objetoIntent, 9);

					} catch (Exception e2) {
						mostraMensagem( getString(R.string.erro_contato_info), getString(R.string.erro_contato_msg));						
					}				    			
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// This check runs whenever any activity returns here, whatever its request code.
		if(KEY_RESULT == 2){
			mostraMensagem("ATENÇÃO","Insira somente o número do contato, caso não funcione,  insira o código de areá.");
			KEY_RESULT = 1;
		}        
		
		switch (requestCode) {
		case 9:
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				// The activity manages this cursor, so it is not closed here.
				Cursor c = managedQuery(contactData, null, null, null, null);

				if (c.moveToFirst()) {
					String id = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String nome = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					String temNumero = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// Pegar o telefone
					if (temNumero.equalsIgnoreCase("1")) {

						String telefone = null;
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + id, null, null);

						// Only the first phone row is used; a HAS_PHONE_NUMBER of 1 means at least
						// one row exists.
						phones.moveToFirst();
						telefone = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phones.close();

						// Hyphens and spaces are removed, so 98765-4321 becomes 987654321, while
						// other characters such as parentheses stay.
						telefone = telefone.replace("-", "");
						telefone = telefone.replace(" ", "");

						inserir(nome, telefone);

					} else {
						mostraMensagem(getString(R.string.aviso),
								getString(R.string.sem_numero));
					}
				}
			}
			break;
		}
		// The list is reloaded after every result, including cancelled picks and other request
		// codes.
		carregaDados();
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_TEXT_ENTRY:

			dialog = new Dialog(this);
			dialog.setTitle("Contato");
			dialog.setContentView(R.layout.novo);
			// The fields are stored so the inserir listener can read them, and they stay bound to
			// this one dialog.
			txtNome = (EditText) dialog.findViewById(R.id.editNome);
			txtTelefone = (EditText) dialog.findViewById(R.id.editTelefone);
			btnSalvar = (Button) dialog.findViewById(R.id.btnInserir);
			btnCancelar = (Button) dialog.findViewById(R.id.btnCancelar);
			btnSalvar.setOnClickListener(inserir);
			btnCancelar.setOnClickListener(cancelar);

			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	private View.OnClickListener inserir = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			// Both fields are required, and an empty one keeps the dialog open with a message.
			if (txtNome.getText().toString().equals("") || txtTelefone.getText().toString().equals("")) {
				mostraMensagem("Dados inválidos", "O nome e o telefone são obrigatórios");
			} else {
				inserir(txtNome.getText().toString(), txtTelefone.getText().toString());
				// Clearing is needed because the next showDialog reuses this same dialog instance.
				txtNome.setText("");
				txtTelefone.setText("");
				dismissDialog(DIALOG_TEXT_ENTRY);
			}
		}
	};

	private View.OnClickListener cancelar = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			dismissDialog(DIALOG_TEXT_ENTRY);
		}
	};

	public void inserir(String nome, String telefone) {

		// A pair is a duplicate only when both name and number match. The duplicate path shows a
		// message and does not reload the list.
		if (verificaSeExiste(nome, telefone)) {
			mostraMensagem("Contato já cadastrado", "O " + nome + " já foi inserido na lista de contatos!");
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
				// The reload runs in finally, so the list refreshes even when the insert fails.
				// The catch's return then skips the success toast.
				carregaDados();
			}
			Toast.makeText(this, "Contato inserido com sucesso!",Toast.LENGTH_SHORT).show();
		}
	}

	private boolean verificaSeExiste(String nome, String numero) {
		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			// Any failure returns false, so inserir proceeds to the insert.
			Cursor c = bancoDados.rawQuery("SELECT * FROM contatosSel WHERE nome = ? AND numero = ?", new String[] { nome, numero });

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

	public void excluir(String id) {

		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			// id comes from the list's item id, which is the row's _id.
			String sql = "DELETE FROM contatosSel WHERE _id = '" + id + "' ";
			bancoDados.execSQL(sql);
		} catch (Exception e) {
			mostraMensagem("Erro no Banco de Dados", "Não foi possivel gravar o registro " + e);
		} finally {
			if (bancoDados != null) bancoDados.close();
			// The list is reloaded in finally whether or not the delete worked.
			carregaDados();
		}
	}

	public void mostraSimNao(final String idr) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through Sim, which deletes, or Não.
		builder.setMessage("Deseja excluir?")
				.setCancelable(false)
				.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						excluir(idr);
					}
				})
				.setNegativeButton("Não", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void exibeOpcoes() {

		lista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,final int posicao, long itemId) {

				AlertDialog.Builder mensagem = new AlertDialog.Builder(ListaContatosSelecionados.this);
				// The item id is the _id of the pressed row, taken from the cursor adapter.
				final Long id = lista.getItemIdAtPosition(posicao);

				final CharSequence[] items = { "Alterar", "Excluir", "Cancelar" };

				mensagem.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						String opcao = (String) items[item];

						if (opcao.equals("Alterar")) {
							mostraDialogValor(id.toString());
						} else if (opcao.equals("Excluir")) {
							mostraSimNao(id.toString());
						} else if (opcao.equals("Cancelar")) {
							dialog.cancel();
						}
					}
				});

				mensagem.setTitle("Opções");

				AlertDialog alert = mensagem.create();
				alert.show();

				return false;
			}
		});
	}

	public void mostraDialogValor(final String id) {

		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			// If no row matches, the reads below throw, and the catch only logs the error without
			// showing a dialog.
			Cursor c = bancoDados.rawQuery("SELECT * FROM contatosSel WHERE _id = '" + id + "'", null);
			if (c.getCount() > 0) {
				c.moveToFirst();
			}

			// A new dialog is built on each call, separate from the managed hand-entry dialog, and
			// the btnSalvar and btnCancelar fields are repointed at its buttons.
			final Dialog dialog = new Dialog(this);
			dialog.setTitle("Contato");
			dialog.setContentView(R.layout.novo);
			final EditText txtNome = (EditText) dialog.findViewById(R.id.editNome);
			txtNome.setText(c.getString(c.getColumnIndex("nome")));
			final EditText txtTelefone = (EditText) dialog.findViewById(R.id.editTelefone);
			txtTelefone.setText(c.getString(c.getColumnIndex("numero")));
			c.close();
			btnSalvar = (Button) dialog.findViewById(R.id.btnInserir);
			btnCancelar = (Button) dialog.findViewById(R.id.btnCancelar);
			btnSalvar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The edited values are saved without a duplicate check, and then the dialog
					// closes.
					alterarContato(id, txtNome.getText().toString(), txtTelefone.getText().toString());
					dialog.cancel();
				}
			});
			btnCancelar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			dialog.show();
		} catch (Exception ex) {
			Log.i("Configuração", "Erro " + ex);
		} finally {
			if (bancoDados != null) bancoDados.close();
		}
	}

	public void alterarContato(String id, String nome, String telefone) {

		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			// All three values are bound as parameters, and the list is reloaded in finally even
			// on failure.
			String sql = "UPDATE contatosSel SET nome = ?, numero = ? WHERE _id = ? ";
			bancoDados.execSQL(sql, new Object[] { nome, telefone, id });
		} catch (Exception e) {
			mostraMensagem("Erro no Banco de Dados", "Não foi possivel atualizar o registro " + e);
		} finally {
			if (bancoDados != null) bancoDados.close();
			carregaDados();
		}
	}

	public void mostraMensagem(String titulo, String msg) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(
				ListaContatosSelecionados.this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(msg);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}

	@Override
	public void finish() {
		// Closes the cursor left open for the adapter before the activity ends.
		cursor.close();
		super.finish();
	}
}
