/*
 * Settings screen with two checkboxes whose state lives in the SQLite database viagem: any row in
 * table config means the first option is on, and any row in table historico means history saving
 * is on. On creation each box is set from its table before its listener is attached. Afterwards,
 * checking a box inserts a 'SIM' row and unchecking it deletes every row of that table. Every
 * database helper opens the database into the shared bancoDados field and closes it in finally, so
 * no handle stays open between calls.
 */
package br.com.talsaria.localizadorinteligente;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.ads.AdView;

public class Configuracoes extends Activity {

    /**
     * check maps to table config, checkHistorico to table historico.
     */
    CheckBox check,checkHistorico;

    private String nomeBanco = "viagem";
    private SQLiteDatabase bancoDados = null;
    private Cursor cursor, cursorHistorico;

    private Button btnVoltar;
    String tag = "GPL";
    private AdView adView;
    private MobclixMMABannerXLAdView adview_mobclix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuracao);

        check = (CheckBox) findViewById(R.id.checkBoxSalvar);
        btnVoltar = (Button) findViewById(R.id.btnVoltarConf);
        checkHistorico = (CheckBox) findViewById(R.id.checkBoxHistorico);

        // The state is read before the listener is attached; in the other order, setChecked(true)
        // here would fire ativa and insert another row every time the screen opens.
        verificaAtivo(); changeCheck();
        verificaAtivoHistorico();changeCheckHistorico();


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

    private void clickVoltar() {
        btnVoltar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Any exception here is swallowed, leaving the box as the layout defines it.
     */
    public void verificaAtivo(){
        try{
            if(verificaRegistro()){
                check.setChecked(true);
            }else{
                check.setChecked(false);}
        }catch(Exception e){}
    }
    public void changeCheck(){

        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked) {
                    ativa();
                }
                else {
                    desativa();
                }
            }});
    }

    /**
     * Each check adds a new row even when one exists; verificaRegistro only asks for at least one
     * row and desativa removes them all, so repeated rows don't change the result.
     */
    public void ativa() {
        try {

            // openOrCreateDatabase creates the database file if it is absent but not the config
            // table, so a missing table sends the INSERT to the catch.
            bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

            String sql = "INSERT INTO config (salvarUltimo) VALUES ('SIM') ";

            bancoDados.execSQL(sql);
            Toast.makeText(this, "Ativado com sucesso!", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Log.d(tag, "Não foi possivel gravar o registro "
                    + e);
        } finally {
            if (bancoDados != null)
                bancoDados.close();
        }
    }
    /**
     * Deletes only when verificaRegistro finds a row, so unchecking with an empty table shows no
     * toast; the DELETE has no WHERE and clears the whole config table.
     */
    public void desativa(){
        if(verificaRegistro()){
            try {
                bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

                String sql = "DELETE FROM config ";
                bancoDados.execSQL(sql);
                Toast.makeText(this, "Desativa com sucesso!", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Log.d(tag, "Não foi possivel gravar o registro "
                        + e);
            } finally {
                if (bancoDados != null)
                    bancoDados.close();
            }
        }
    }
    /**
     * Returns true when the SELECT on config yields one or more rows, and false for zero rows or
     * any error such as a missing table; the cursor and the database are closed in finally on
     * every path, including the early returns.
     */
    private boolean verificaRegistro(){
        boolean existe = false;
        try{

            bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
            String sql = "SELECT * FROM config";

            cursor = bancoDados.rawQuery(sql, null);

            if(cursor.getCount() == 0)
                return existe;

            cursor.moveToFirst();
            return true;

        }catch(Exception e){
            Log.d(tag, "Não foi possivel verificar se existe dados no banco " +e);
            return existe;
        }finally{
            if (cursor != null) cursor.close();
            if (bancoDados != null) bancoDados.close();
        }
    }

    //HISTORICO ------------------//

    public void verificaAtivoHistorico(){
        try{
            if(verificaRegistroHistorico()){
                checkHistorico.setChecked(true);
            }else{
                checkHistorico.setChecked(false);}
        }catch(Exception e){}
    }
    public void changeCheckHistorico(){

        checkHistorico.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked) {
                    ativaHistorico();
                }
                else {
                    desativaHistorico();
                }
            }});
    }
    /**
     * Same check as verificaRegistro but on historico; any row counts, including the rows with a
     * nome that Historico lists, not only the flag rows that ativaHistorico writes.
     */
    private boolean verificaRegistroHistorico(){
        boolean existe = false;
        try{

            bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
            String sql = "SELECT * FROM historico";

            cursorHistorico = bancoDados.rawQuery(sql, null);

            if(cursorHistorico.getCount() == 0)
                return existe;

            cursorHistorico.moveToFirst();
            return true;

        }catch(Exception e){
            Log.d(tag, "Não foi possivel verificar se existe dados no banco " +e);
            return existe;
        }finally{
            if (cursorHistorico != null) cursorHistorico.close();
            if (bancoDados != null) bancoDados.close();
        }
    }
    /**
     * Writes only the salvarHistorico column, while Historico lists only rows that carry a nome.
     */
    public void ativaHistorico() {
        try {

            bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

            String sql = "INSERT INTO historico (salvarHistorico) VALUES ('SIM') ";

            bancoDados.execSQL(sql);
            Toast.makeText(this, "Ativado com sucesso!", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            Log.d(tag, "Não foi possivel gravar o registro "
                    + e);
        } finally {
            if (bancoDados != null)
                bancoDados.close();
        }
    }
    /**
     * The DELETE without WHERE removes every row of historico, so unchecking also clears the
     * entries Historico shows, unlike Historico's delete-all, which keeps rows without a nome.
     */
    public void desativaHistorico(){
        if(verificaRegistroHistorico()){
            try {
                bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

                String sql = "DELETE FROM historico ";
                bancoDados.execSQL(sql);
                Toast.makeText(this, "Desativa com sucesso!", Toast.LENGTH_LONG).show();

            } catch (Exception e) {
                Log.d(tag, "Não foi possivel gravar o registro "
                        + e);
            } finally {
                if (bancoDados != null)
                    bancoDados.close();
            }
        }
    }



}
