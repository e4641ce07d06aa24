/*
 * Shows a blocking progress dialog and waits on a background thread for the static flag
 * MainActivity.RETORNO to turn true, checking every 200 ms for at most two minutes. The task
 * shares MainActivity.RETORNO, NUMERO and dialogMain with other classes. If the flag is still
 * false at the end, it dismisses the dialog and opens Auxiliar.
 */
package br.com.talsaria.localizadorinteligente.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import br.com.talsaria.localizadorinteligente.Auxiliar;
import br.com.talsaria.localizadorinteligente.MainActivity;

public class RotaAsyncTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * 2 × 60 × 1000 = 120000 ms, the longest wait.
	 */
	private static final long ESPERA = 2 * 60 * 1000;
	private String tag = "GPL";
	private Activity activity;

	public RotaAsyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Cleared first so that a true left over from an earlier request does not end the wait at
		// once.
		MainActivity.RETORNO = false;
		MainActivity.dialogMain = ProgressDialog.show(activity, "Aguarde",
				"Localizando o número " + MainActivity.NUMERO + "...", true);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		long limite = SystemClock.elapsedRealtime() + ESPERA;
		try {
			while (!MainActivity.RETORNO && SystemClock.elapsedRealtime() < limite) {
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
			Log.d(tag, "Espera interrompida " + e);
		}
		// An interrupt ends the wait early, and the flag is returned as it stands then.
		return MainActivity.RETORNO;
	}

	@Override
	protected void onPostExecute(Boolean retorno) {
		MainActivity.dialogMain.dismiss();
		// False means the time ran out with no reply.
		if (!retorno) {
			Log.d(tag, "Sem resposta de " + MainActivity.NUMERO);
			activity.startActivity(new Intent(activity, Auxiliar.class));
		}
	}

}
