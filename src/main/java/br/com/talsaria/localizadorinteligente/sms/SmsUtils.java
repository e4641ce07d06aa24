/*
 * Stores the requested number in the static MainActivity.NUMERO, which RotaAsyncTask shows and
 * logs, then passes it to the activity's localiza.
 */
package br.com.talsaria.localizadorinteligente.sms;

import android.util.Log;

import br.com.talsaria.localizadorinteligente.MainActivity;

public class SmsUtils {

	private String tag = "GPL";
	private MainActivity activity;

	public SmsUtils(MainActivity activity) {
		this.activity = activity;
	}

	public void sendSms(String numero) {
		MainActivity.NUMERO = numero;
		Log.d(tag, "Solicitando a localização de " + numero);
		activity.localiza(numero);
	}

}
