/*
 * On the sent-status broadcast, shows a short toast for RESULT_OK. For any other code it raises
 * MainActivity.RETORNO, logs the code and shows a longer toast.
 */
package br.com.talsaria.localizadorinteligente.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import br.com.talsaria.localizadorinteligente.MainActivity;

public class ReceiverSmsEnviado extends BroadcastReceiver {

	private String tag = "GPL";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() == Activity.RESULT_OK) {
			Toast.makeText(context, "Solicitação enviada!", Toast.LENGTH_SHORT).show();
		} else {
			// This ends RotaAsyncTask's polling with true, so its dialog closes and Auxiliar is
			// not opened.
			MainActivity.RETORNO = true;
			Log.d(tag, "Falha no envio do SMS, código " + getResultCode());
			Toast.makeText(context, "Não foi possível enviar a solicitação!", Toast.LENGTH_LONG).show();
		}
	}

}
