/*
 * Shows the help screen: onCreate inflates the layout, makes the back button finish the activity
 * and asks the layout's banner view to fetch an ad. The pause, resume and destroy overrides pass
 * each lifecycle step on to that banner, checking for null because the field is set only in
 * carregaMobclix.
 */
package br.com.talsaria.localizadorinteligente;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Ajuda extends Activity{

    private Button btnVoltar;
    private AdView adView;
    private MobclixMMABannerXLAdView adview_mobclix;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajuda);
        btnVoltar = (Button) findViewById(R.id.btnVoltarAjuda);
        clickVoltar();
        carregaMobclix();
    }

    private void carregaMobclix(){
        // The banner is looked up in the layout by id rather than built in code, unlike
        // carregaAdView below.
        adview_mobclix = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view);
        adview_mobclix.getAd();
    }

    private void clickVoltar(){
        btnVoltar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a smart-banner ad view in code, adds it to the propaganda container and loads a
     * default request; any exception, such as a missing container, is only printed.
     */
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
