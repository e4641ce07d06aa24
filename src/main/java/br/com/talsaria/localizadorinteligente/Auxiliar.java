package br.com.talsaria.localizadorinteligente;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dorrarix.android.sdk.DorrarixMMABannerXLAdView;
import com.google.android.gms.ads.AdView;

public class Auxiliar extends Activity {

    private AdView adView;
    private DorrarixMMABannerXLAdView adview_dorrarix;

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
        mensagem.setNeutralButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        Dialog alerta = mensagem.create();
        alerta.show();

        carregaDorrarix();
    }

    private void carregaDorrarix(){
        adview_dorrarix = (DorrarixMMABannerXLAdView) findViewById(R.id.advertising_banner_view);
        adview_dorrarix.getAd();
    }

    @Override
    public void onPause() {
        if (adview_dorrarix != null) {
            adview_dorrarix.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adview_dorrarix != null) {
            adview_dorrarix.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adview_dorrarix != null) {
            adview_dorrarix.destroy();
        }
        super.onDestroy();
    }

}
