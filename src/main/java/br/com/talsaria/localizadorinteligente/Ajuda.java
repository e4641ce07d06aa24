package br.com.talsaria.localizadorinteligente;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorrarix.android.sdk.DorrarixMMABannerXLAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Ajuda extends Activity{

    private Button btnVoltar;
    private AdView adView;
    private DorrarixMMABannerXLAdView adview_dorrarix;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajuda);
        btnVoltar = (Button) findViewById(R.id.btnVoltarAjuda);
        clickVoltar();
        carregaDorrarix();
    }

    private void carregaDorrarix(){
        adview_dorrarix = (DorrarixMMABannerXLAdView) findViewById(R.id.advertising_banner_view);
        adview_dorrarix.getAd();
    }

    private void clickVoltar(){
        btnVoltar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void carregaAdView(){
        try{

            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdSize.SMART_BANNER);
            LinearLayout layout = (LinearLayout)findViewById(R.id.propaganda);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }catch(Exception e){
            e.printStackTrace();
        }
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
