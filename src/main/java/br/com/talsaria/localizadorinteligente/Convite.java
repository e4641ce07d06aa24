/*
 * Lets the user send an invitation text by SMS. The number field is prefilled from an optional
 * NUMERO extra, which Historico supplies, and the send button passes the number and message to the
 * default SmsManager and then closes the screen. A failure to send shows a toast and keeps the
 * screen open so the text can be corrected; the back button only finishes.
 */
package br.com.talsaria.localizadorinteligente;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.ads.AdView;

public class Convite extends Activity {
	private EditText txtNumero, txtMsg;
	private String numero = null;
	private Button btnEnviar, btnVoltar;
	private AdView adView;
	private MobclixMMABannerXLAdView adview_mobclix;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convite);
		txtNumero = (EditText) findViewById(R.id.editTextNumero);
		txtMsg = (EditText) findViewById(R.id.editTextMsg);
		btnEnviar = (Button) findViewById(R.id.btnEnviar);
		btnVoltar = (Button) findViewById(R.id.btnVoltar);
		txtNumero.setText("");
		txtMsg.setText("");
		Intent intent = getIntent();
		try {
			// getStringExtra gives null when the extra is absent, which leaves the field empty.
			numero = intent.getStringExtra("NUMERO");
		} catch (Exception e) {
		}

		if (numero != null) {
			txtNumero.setText(numero);
		}		

		clickEnviar();
		clickVoltar();

		carregaMobclix();
	}

	private void carregaMobclix(){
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

	public void clickEnviar() {
		btnEnviar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				enviarSMS();
			}
		});
	}

	public void clickVoltar() {
		btnVoltar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	public void enviarSMS() {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// No sent or delivery intents are passed, so finish runs as soon as the message is
			// handed over, not once it is delivered; an empty number or text makes sendTextMessage
			// throw IllegalArgumentException, which reaches the toast below.
			smsManager.sendTextMessage(txtNumero.getText().toString(), null,
					txtMsg.getText().toString(), null, null);
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "Não foi possível enviar o convite!", Toast.LENGTH_LONG).show();
		}
	}
}
