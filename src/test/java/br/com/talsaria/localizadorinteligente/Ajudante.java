/*
 * Helpers shared by the Robolectric tests. sms builds a raw SMS_RECEIVED intent that the app's
 * receiver decodes like a real one. aguarda drives the main looper until a condition holds, and
 * abre builds whatever activity an intent names. contatos installs a fake contacts provider backed
 * by a static array.
 */
package br.com.talsaria.localizadorinteligente;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Shared test helpers: an SMS_RECEIVED broadcast, the phone's contacts, waiting on the looper. */
public class Ajudante {

	/** An SMS_RECEIVED broadcast with one GSM SMS-DELIVER PDU (7-bit text). */
	public static Intent sms(String de, String texto) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The address length field counts digits without the "+"; type byte 0x91 marks an
		// international number and 0x81 any other.
		String digitos = de.replace("+", "");
		pdu.write(0); // no SMSC
		pdu.write(4); // SMS-DELIVER
		pdu.write(digitos.length());
		pdu.write(de.startsWith("+") ? 0x91 : 0x81);
		// Digits are stored as swapped nibble pairs, with odd counts padded by F; "123" becomes
		// "123F" and then the bytes 0x21 and 0xF3.
		String semiOctetos = digitos.length() % 2 == 0 ? digitos : digitos + "F";
		for (int i = 0; i < semiOctetos.length(); i += 2) {
			pdu.write(Integer.parseInt("" + semiOctetos.charAt(i + 1) + semiOctetos.charAt(i), 16));
		}
		pdu.write(0); // protocol id
		pdu.write(0); // 7-bit default alphabet
		// Fixed seven-byte service-centre timestamp field.
		pdu.write(new byte[] { 0x62, 0x21, 0x01, 0x12, 0x00, 0x00, 0x00 }, 0, 7);
		// For the 7-bit alphabet this length counts characters (septets), not the packed bytes
		// that follow.
		pdu.write(texto.length());
		// Packs seven bits per character: each one is shifted above the leftover bits, and a byte
		// is written whenever eight are ready. "GP" (0x47, 0x50) gives 0x47, then 0x28 from the
		// tail; characters beyond seven bits lose their high bit.
		int bits = 0, acumulado = 0;
		for (char c : texto.toCharArray()) {
			acumulado |= (c & 0x7F) << bits;
			for (bits += 7; bits >= 8; bits -= 8, acumulado >>>= 8) {
				pdu.write(acumulado & 0xFF);
			}
		}
		if (bits > 0) {
			pdu.write(acumulado);
		}
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		// The "3gpp" format makes getMessagesFromIntent parse the PDU as GSM.
		intent.putExtra("format", "3gpp");
		return intent;
	}

	/** Runs the main looper until the condition holds (background threads may take a moment). */
	public static void aguarda(Callable<Boolean> condicao) throws Exception {
		// Gives up after 500 rounds of 20 ms, about ten seconds, without failing, so callers must
		// assert afterwards; the final idle runs work posted during the last check.
		for (int i = 0; i < 500 && !condicao.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T abre(Intent intent) throws Exception {
		// The intent must name an explicit component, because its class name picks the activity
		// class to build.
		Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** The phone's contacts provider, holding contacts {id, name, number or null}. */
	public static void contatos(String[]... lista) {
		// The list is static, so each call replaces the contacts every later query sees.
		Contatos.lista = lista;
		Robolectric.setupContentProvider(Contatos.class, ContactsContract.AUTHORITY);
	}

	public static class Contatos extends ContentProvider {
		static String[][] lista;

		@Override
		public Cursor query(Uri uri, String[] projecao, String selecao, String[] args, String ordem) {
			// Phone-table queries are recognised by URI prefix. A phone row is returned only for a
			// contact that has a number and whose id matches the selection text exactly, e.g.
			// "contact_id = 1" for id "1".
			boolean telefones = uri.toString().startsWith(Phone.CONTENT_URI.toString());
			MatrixCursor cursor = new MatrixCursor(telefones
					? new String[] { Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE }
					: new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER });
			for (String[] c : lista) {
				if (telefones && c[2] != null && selecao.equals(Phone.CONTACT_ID + " = " + c[0])) {
					cursor.addRow(new Object[] { c[0], c[2], Phone.TYPE_MOBILE });
				} else if (!telefones && (uri.equals(Contacts.CONTENT_URI) || uri.getLastPathSegment().equals(c[0]))) {
					// Contact-table rows come back for every contact on the base URI, or only for
					// the id in the last path segment; HAS_PHONE_NUMBER is "1" only when a number
					// was given.
					cursor.addRow(new Object[] { c[0], c[1], c[2] == null ? "0" : "1" });
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues valores) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selecao, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues valores, String selecao, String[] args) {
			return 0;
		}
	}
}
