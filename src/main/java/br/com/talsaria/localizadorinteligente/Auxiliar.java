/*
 * Tells the user in a dialog that the number in MainActivity.NUMERO could not be located, blaming
 * missing permission or a disabled GPS, and the dialog's OK button finishes the activity.
 * mostraMensagem builds and shows that dialog and then loads the banner ad, so the banner field is
 * filled only once onCreate has called it. The pause, resume and destroy overrides forward to the
 * banner only when it is set.
 */
package br.com.talsaria.localizadorinteligente;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.ads.AdView;

public class Auxiliar extends Activity {

    private AdView adView;
    private MobclixMMABannerXLAdView adview_mobclix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auxiliar);

        mostraMensagem("Não foi possível localizar o número "+ MainActivity.NUMERO + "!",
                "Você não tem permissão ou o GPS está desligado " + MainActivity.NUMERO);
    }

    public void mostraMensagem(String titulo, String msg) {
        AlertDialog.Builder mensagem = new AlertDialog.Builder(this);
        mensagem.setTitle(titulo);
        mensagem.setMessage(msg);
        // OK closes the whole activity, not only the dialog, so the user goes back to the previous
        // screen.
        mensagem.setNeutralButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        Dialog alerta = mensagem.create();
        alerta.show();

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

}
