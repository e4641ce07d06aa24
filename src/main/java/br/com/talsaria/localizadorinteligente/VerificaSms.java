/*
 * Handles each incoming SMS for both sides of an SMS location exchange. onReceive joins the
 * message parts, drops any text not starting with "GPL", and sorts the rest into three cases. "GPL
 * NEGADO" and "GPL <lat> <lon>" are replies and count only when they come from
 * MainActivity.NUMERO; any other GPL text is a request. A reply sets MainActivity.RETORNO and
 * opens Auxiliar or Mapa, saving coordinates in static fields and the config table. A request is
 * answered with the last GPS fix if the sender is in contatosSel, otherwise with "GPL NEGADO", and
 * may be logged to historico.
 */
package br.com.talsaria.localizadorinteligente;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VerificaSms extends BroadcastReceiver {

	/**
	 * Last coordinates taken from an accepted reply; recebeLocalizacao writes them, and nothing in
	 * this class reads them back.
	 */
	public static double LATITUDE, LONGITUDE;

	private String tag = "GPL";
	private String nomeBanco = "viagem";
	/**
	 * Each database helper reopens this shared handle and closes it in its own finally block, so
	 * no connection stays open between calls.
	 */
	private SQLiteDatabase bancoDados = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Holds the sender of the last part read, and stays null if the intent carries no
		// messages; the bodies are joined in arrival order.
		String numero = null;
		StringBuilder texto = new StringBuilder();
		for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			numero = sms.getOriginatingAddress();
			texto.append(sms.getMessageBody());
		}
		String mensagem = texto.toString();
		Log.d(tag, "SMS recebido de " + numero + ": " + mensagem);

		// Ordinary texts such as "Oi, tudo bem?" return here, so they never get an automatic
		// reply.
		if (!mensagem.startsWith("GPL")) {
			return;
		}

		// Splitting on single spaces turns "GPL -23.5505 -46.6333" into the three tokens "GPL",
		// "-23.5505" and "-46.6333".
		String[] partes = mensagem.split(" ");
		// Uma resposta só vale quando vem do número que está sendo localizado
		if ((mensagem.equals("GPL NEGADO") || ehCoordenada(partes))
				&& !PhoneNumberUtils.compare(numero, MainActivity.NUMERO)) {
			return;
		}
		// "GPL NEGADO" is tested before the coordinate check, and everything left, e.g. "GPL Um
		// amigo quer te localizar", falls through to the request branch.
		if (mensagem.equals("GPL NEGADO")) {
			MainActivity.RETORNO = true;
			abreTela(context, Auxiliar.class);
		} else if (ehCoordenada(partes)) {
			recebeLocalizacao(context, Double.parseDouble(partes[1]),
					Double.parseDouble(partes[2]));
		} else {
			respondeSolicitacao(context, numero);
		}
	}

	/**
	 * True only for exactly three tokens whose second and third parse as doubles. "GPL 10.0 20.0"
	 * passes, "GPL NEGADO" fails on the parse, and a two-token text throws an index exception that
	 * the catch turns into false.
	 */
	private boolean ehCoordenada(String[] partes) {
		try {
			Double.parseDouble(partes[1]);
			Double.parseDouble(partes[2]);
			return partes.length == 3;
		} catch (Exception e) {
			return false;
		}
	}

	private void abreTela(Context context, Class<?> tela) {
		Intent myIntent = new Intent(context, tela);
		// NEW_TASK is needed because a receiver's context is not an Activity, and startActivity
		// from such a context requires it.
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(myIntent);
	}

	// Resposta do celular localizado
	private void recebeLocalizacao(Context context, double latitude, double longitude) {
		// RETORNO tells MainActivity's side that an answer arrived; the date and time below come
		// from one Date, so the two strings describe the same moment.
		MainActivity.RETORNO = true;
		LATITUDE = latitude;
		LONGITUDE = longitude;
		Mapa.LATITUDE = latitude;
		Mapa.LONGITUDE = longitude;
		Date agora = new Date();
		Mapa.DATA = new SimpleDateFormat("dd/MM/yyyy").format(agora);
		Mapa.HORA = new SimpleDateFormat("HH:mm").format(agora);

		try {
			bancoDados = context.openOrCreateDatabase(nomeBanco, Context.MODE_PRIVATE, null);
			// With no WHERE clause every config row gets the new values, and nothing is stored if
			// the table is empty; the numbers are saved as strings.
			String sql = "UPDATE config SET latitude = ?, longitude = ?, data = ?, hora = ? ";
			bancoDados.execSQL(sql, new Object[] { String.valueOf(latitude),
					String.valueOf(longitude), Mapa.DATA, Mapa.HORA });
		} catch (Exception e) {
			Log.d(tag, "Não foi possivel salvar a última localização " + e);
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}

		// The map opens even when the save failed, because that exception is only logged.
		abreTela(context, Mapa.class);
	}

	// Pedido de localização de outro celular
	private void respondeSolicitacao(Context context, String numero) {
		// A null name means the sender is not in contatosSel, so the reply stays "GPL NEGADO".
		String nome = buscaContato(context, numero);
		String resposta = "GPL NEGADO";
		try {
			if (nome != null) {
				LocationManager locationManager = (LocationManager) context
						.getSystemService(Context.LOCATION_SERVICE);
				Location local = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// With no last GPS fix, even an allowed contact gets "GPL NEGADO", yet the history
				// still records "SIM" because nome is set.
				if (local != null) {
					// Produces e.g. "GPL -23.5505 -46.6333", the three-token form that
					// ehCoordenada accepts on the requesting phone.
					resposta = "GPL " + local.getLatitude() + " " + local.getLongitude();
				}
			}
		} catch (Exception e) {
			Log.d(tag, "Não foi possivel obter a localização " + e);
		}

		SmsManager.getDefault().sendTextMessage(numero, null, resposta, null, null);
		Log.d(tag, "Resposta enviada para " + numero + ": " + resposta);

		// Unknown senders are logged under their raw number with "NÃO"; known ones are logged
		// under the contact name with "SIM".
		salvaHistorico(context, nome == null ? numero : nome, numero,
				nome == null ? "NÃO" : "SIM");
	}

	/**
	 * Walks contatosSel until the first non-empty number that PhoneNumberUtils.compare matches,
	 * which ignores formatting, so "(11) 99999-1234" matches "+5511999991234". Returns null on no
	 * match or on any database error.
	 */
	private String buscaContato(Context context, String numero) {
		String nome = null;
		try {
			bancoDados = context.openOrCreateDatabase(nomeBanco, Context.MODE_PRIVATE, null);
			Cursor cursor = bancoDados.rawQuery("SELECT nome, numero FROM contatosSel", null);
			while (nome == null && cursor.moveToNext()) {
				String numeroSel = cursor.getString(1);
				if (numeroSel != null && !numeroSel.equals("") && PhoneNumberUtils.compare(numero, numeroSel)) {
					nome = cursor.getString(0);
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.d(tag, "Não foi possivel verificar os contatos " + e);
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}
		return nome;
	}

	private void salvaHistorico(Context context, String nome, String numero, String permitido) {
		try {
			bancoDados = context.openOrCreateDatabase(nomeBanco, Context.MODE_PRIVATE, null);
			Cursor cursor = bancoDados.rawQuery(
					"SELECT * FROM historico WHERE salvarHistorico = 'SIM'", null);
			// A row is inserted only when that query returns at least one row; otherwise the
			// request goes unrecorded, and failures are only logged.
			if (cursor.getCount() != 0) {
				Date agora = new Date();
				String sql = "INSERT INTO historico (nome, numero, data, hora, permitido) VALUES (?, ?, ?, ?, ?) ";
				bancoDados.execSQL(sql, new Object[] { nome, numero,
						new SimpleDateFormat("dd/MM/yyyy").format(agora),
						new SimpleDateFormat("HH:mm").format(agora), permitido });
			}
			cursor.close();
		} catch (Exception e) {
			Log.d(tag, "Não foi possivel gravar o histórico " + e);
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}
	}

}
