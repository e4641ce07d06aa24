/*
 * Main screen of the locator: it wires buttons to other screens, creates three tables in the local
 * SQLite database "viagem", and starts a location request by handing the typed number to SmsUtils.
 * Whether the last-location and history buttons are visible depends on whether the config and
 * historico tables hold rows, and is rechecked when a started activity returns. Each database
 * helper opens the database into the shared bancoDados field and closes it in finally, so helper
 * calls must not overlap. verificaRegistroConfig leaves the shared cursor on the first config row
 * for clickVerUltimo to read.
 */
package br.com.talsaria.localizadorinteligente;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.talsaria.localizadorinteligente.contatos.ListaContatosSelecionados;
import br.com.talsaria.localizadorinteligente.dialog.RotaAsyncTask;
import br.com.talsaria.localizadorinteligente.receiver.NewReceiverDelivered;
import br.com.talsaria.localizadorinteligente.receiver.ReceiverSmsEnviado;
import br.com.talsaria.localizadorinteligente.sms.SmsUtils;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MainActivity extends ActionBarActivity {
	private AdView adView;
	/**
	 * Shared with clickVerUltimo: verificaRegistroConfig replaces it with a fresh query over
	 * config and leaves it on the first row.
	 */
	private Cursor cursor;
	
	
	private MobclixMMABannerXLAdView adview_mobclix;

	String tag = "GPL";
	public static ProgressDialog dialogMain;
	EditText editNumero;
	Button btnLocalizar;
	Button btnContatos;
	Button btnAjuda;
	Button btnUltimo;
	Button btnConfiguracao;
	Button btnHistorico;
	Button btnConvite;
	/**
	 * Set to true when the send in localiza throws; nothing in this class resets it.
	 */
	public static boolean RETORNO = false;
	public static String NUMERO = null;

	/**
	 * Name of the SQLite database that every helper here opens; it holds the contatosSel, config
	 * and historico tables.
	 */
	private String nomeBanco = "viagem";
	/**
	 * Reused by each database helper, which opens it and closes it in finally, so it is only open
	 * for the span of one helper call.
	 */
	private SQLiteDatabase bancoDados = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		btnLocalizar = (Button) findViewById(R.id.btnLocalizar);
		btnContatos = (Button) findViewById(R.id.btnContatos);
		btnAjuda = (Button) findViewById(R.id.btnAjuda);
		btnUltimo = (Button) findViewById(R.id.btnUltima);
		editNumero = (EditText) findViewById(R.id.editNumero);
		btnHistorico = (Button) findViewById(R.id.btnHistorico);
		btnConvite = (Button) findViewById(R.id.btnConvite);
		btnConfiguracao = (Button) findViewById(R.id.btnConfiguracao);

		clickLocalizar();
		// Tables are created before verificaBotao and verificaBotaoHistorico query them; if a
		// table were missing, the query would throw, the check would return false and the button
		// would be hidden.
		criaTabelaContatos();
		clickContatos();
		criaTabelaConfig();
		clickConf();
		verificaBotao();
		clickVerUltimo();
		criaTabelaHistorico();
		verificaBotaoHistorico();
		clickHistorico();
		clickAjuda();
		clickConvite();

		// loads the AsyncTask class on the main thread
		try {
			Class.forName("android.os.AsyncTask");

		} catch (Throwable ignore) {

		}
		
		carregaMobclix();

	}
	
	private void carregaMobclix() {
		adview_mobclix = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view);
		// Requests a banner for the ad view declared in the layout; if the view id is not found,
		// this throws and onCreate stops here.
		adview_mobclix.getAd();
	}
	

	public void clickConf() {
		btnConfiguracao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(MainActivity.this,
						Configuracoes.class);
				// Started for a result so that onActivityResult can refresh the button visibility
				// once the settings screen closes.
				startActivityForResult(myIntent, 1);
			}
		});
	}

	public void clickAjuda() {
		btnAjuda.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(MainActivity.this, Ajuda.class);
				startActivity(myIntent);
			}
		});
	}

	/**
	 * Builds a smart-size banner, appends it to the propaganda layout and loads a default request;
	 * any failure is only printed. onPause, onResume and onDestroy act on adView only after this
	 * method has set it.
	 */
	private void carregaAdView() {

		try {

			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.SMART_BANNER);
			LinearLayout layout = (LinearLayout) findViewById(R.id.propaganda);
			layout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows the history button only when historico has at least one row; a failing query counts as
	 * no rows, and any other error leaves the visibility unchanged.
	 */
	public void verificaBotaoHistorico() {
		try {
			if (verificaRegistroHistorico()) {
				btnHistorico.setVisibility(View.VISIBLE);
			} else {
				btnHistorico.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	public void clickHistorico() {
		btnHistorico.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(MainActivity.this, Historico.class);
				startActivity(myIntent);
			}
		});
	}

	public void clickConvite() {
		btnConvite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(MainActivity.this, Convite.class);
				startActivity(myIntent);

			}
		});
	}

	public void criaTabelaHistorico() {
		try {
			// Create-if-not-exists lets this run on every launch without touching existing rows.
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

			String sql = "create table if not exists historico"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "nome TEXT,  " + "numero TEXT, " + "data TEXT, "
					+ "hora TEXT, " + "salvarHistorico TEXT, "
					+ "permitido TEXT" + ");";

			bancoDados.execSQL(sql);

		} catch (Exception e) {
			mostraMensagem("Erro no Banco de Dados",
					"Erro ao tentar criar a tebela conf " + e);
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}
	}

	public void clickVerUltimo() {
		btnUltimo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// verificaRegistroConfig must run first: it refreshes cursor and moves it to the
				// first row, which is the only row read here. With no config rows the click does
				// nothing.
				if (verificaRegistroConfig()) {
					String latitude = cursor.getString(cursor
							.getColumnIndex("latitude"));

					// A config row can exist before any location is saved, so a null latitude
					// means there is nothing to show yet.
					if (latitude != null) {

						Intent myIntent = new Intent(MainActivity.this,
								MapaUltimo.class);
						startActivity(myIntent);

					} else {
						Toast.makeText(
								MainActivity.this,
								"Nenhuma solicitação foi salva ainda!",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	public void verificaBotao() {
		if (verificaRegistroConfig()) {
			btnUltimo.setVisibility(View.VISIBLE);
		} else {
			btnUltimo.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request and result codes are ignored: any activity that returns here triggers a recheck
		// of both buttons, for example when Configuracoes closes.
		verificaBotao();
		verificaBotaoHistorico();
	}

	public void clickContatos() {
		btnContatos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent myIntent = new Intent(MainActivity.this,
						ListaContatosSelecionados.class);
				startActivity(myIntent);
			}
		});
	}

	public void clickLocalizar() {
		btnLocalizar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the empty string is rejected; spaces or any other text go on to SmsUtils,
				// which does the sending.
				if (editNumero.getText().toString().equals("")) {
					Toast.makeText(MainActivity.this,
							"Insira o número desejado!", Toast.LENGTH_LONG)
							.show();
				} else {

					new SmsUtils(MainActivity.this).sendSms(editNumero
							.getText().toString());

				}
			}
		});
	}

	/**
	 * Sends the fixed invitation text to numero, with broadcasts to ReceiverSmsEnviado on send and
	 * NewReceiverDelivered on delivery, then starts RotaAsyncTask. Any exception, such as
	 * SmsManager rejecting the number, sets RETORNO and shows an invalid-number toast instead of
	 * starting the task.
	 */
	public void localiza(String numero) {

		try {
			Intent myIntent = new Intent(this, ReceiverSmsEnviado.class);
			// Request code 0 and no flags: a later call with an equal intent gets the same
			// PendingIntent back.
			PendingIntent pendencia = PendingIntent.getBroadcast(this, 0,
					myIntent, 0);

			Intent myIntentDelivered = new Intent(this,
					NewReceiverDelivered.class);
			PendingIntent pendenciaDelivered = PendingIntent.getBroadcast(this,
					0, myIntentDelivered, 0);

			String mensagem = "GPL Um amigo quer te localizar, baixe o aplicativo Rastreador de Celular Inteligente no Google Play e localize seus amigos.";

			SmsManager sms = SmsManager.getDefault();
			sms.sendTextMessage(numero, null, mensagem, pendencia,
					pendenciaDelivered);
			Log.d(tag, "SMS enviado para " + numero);

			RotaAsyncTask asyncTask = new RotaAsyncTask(this);
			asyncTask.execute();

		} catch (Exception e) {
			RETORNO = true;
			Toast.makeText(MainActivity.this, "Número Inválido",
					Toast.LENGTH_LONG).show();
			Log.d(tag, "Erro " + e);
		}

	}

	public void criaTabelaContatos() {
		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

			String sql = "create table if not exists contatosSel"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "nome TEXT, " + "numero TEXT" + ");";

			bancoDados.execSQL(sql);

		} catch (Exception e) {
			mostraMensagem("Erro no Banco de Dados",
					"Erro ao tentar criar a tebela contatos " + e);
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}
	}

	public void criaTabelaConfig() {
		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

			String sql = "create table if not exists config"
					+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "salvarUltimo TEXT,  " + "latitude TEXT, "
					+ "longitude TEXT, " + "data TEXT, " + "hora TEXT" + ");";

			bancoDados.execSQL(sql);

		} catch (Exception e) {
			mostraMensagem("Erro no Banco de Dados",
					"Erro ao tentar criar a tebela conf " + e);
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}
	}

	/**
	 * Plain dialog whose single OK button only dismisses it; used here to report database errors
	 * while creating tables.
	 */
	public void mostraMensagem(String titulo, String msg) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(msg);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}

	/**
	 * Returns true when config has at least one row and leaves the field cursor on that first row;
	 * returns false on zero rows or on any error.
	 */
	private boolean verificaRegistroConfig() {
		boolean resultado = true;
		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			String consulta = "SELECT * FROM config";
			// The previous cursor is closed before it is replaced, so this activity holds at most
			// one config cursor at a time.
			if (cursor != null)
				cursor.close();
			cursor = bancoDados.rawQuery(consulta, null);

			if (cursor.getCount() == 0) {
				resultado = false;
			} else {
				cursor.moveToFirst();
			}

		} catch (Exception e) {
			Log.d(tag,
					"Não foi possivel verificar se existe dados no banco " + e);
			resultado = false;
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}

		return resultado;

	}

	/**
	 * Same check for historico, but with a local cursor closed before returning, so no cursor
	 * outlives the call.
	 */
	private boolean verificaRegistroHistorico() {
		boolean resultado = true;
		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			String consulta = "SELECT * FROM historico";
			Cursor cursorHistorico = bancoDados.rawQuery(consulta, null);

			if (cursorHistorico.getCount() == 0) {
				resultado = false;
			} else {
				cursorHistorico.moveToFirst();
			}
			cursorHistorico.close();

		} catch (Exception e) {
			Log.d(tag,
					"Não foi possivel verificar se existe dados no banco " + e);
			resultado = false;
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}

		return resultado;

	}

	/**
	 * Drops historico entirely; errors, such as the table not existing, are swallowed.
	 * criaTabelaHistorico would recreate the table empty.
	 */
	public void excluirTabela() {
		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
			String sql = "DROP TABLE historico";
			bancoDados.execSQL(sql);

		} catch (Exception e) {

		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}
	}

	@Override
	public void onPause() {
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
