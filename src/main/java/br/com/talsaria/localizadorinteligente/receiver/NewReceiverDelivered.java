/*
 * Shows a short toast when the delivery result is RESULT_OK and a longer one otherwise.
 */
package br.com.talsaria.localizadorinteligente.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NewReceiverDelivered extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any result code other than RESULT_OK counts as not delivered.
		if (getResultCode() == Activity.RESULT_OK) {
			Toast.makeText(context, "Solicitação entregue!", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "A solicitação não foi entregue!", Toast.LENGTH_LONG).show();
		}
	}

}
