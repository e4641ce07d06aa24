/*
 * Lists the saved history entries, the rows of table historico that have a nome, through
 * AdapterHistorico, and lets the user act on them. Tapping an entry offers three choices: send an
 * SMS, which opens Convite with the entry's number; delete that entry after a yes/no confirmation;
 * or cancel. The delete-all button also asks first. After each delete, preencheLista reloads the
 * list from the database and decides whether the empty message or the delete-all button is shown.
 * The database helpers share the bancoDados field, each opening it and closing it before
 * returning.
 */
package br.com.talsaria.localizadorinteligente;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.talsaria.localizadorinteligente.adapter.AdapterHistorico;
import br.com.talsaria.localizadorinteligente.modelo.ModeloHistorico;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Historico extends Activity {

    private String nomeBanco = "viagem";
    private SQLiteDatabase bancoDados = null;
    private Cursor cursorHistorico;
    /**
     * Filled by verificaRegistroHistorico and handed to the adapter; it stays null until a query
     * first finds a row.
     */
    private List<ModeloHistorico> listaHistorico;

    private String tag = "GPL";
    private ListView lista;

    private Button btnExcluir;
    private Button btnVoltar;
    private TextView texto;

    private AdView adView;
    private MobclixMMABannerXLAdView adview_mobclix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historico);
        lista = (ListView) findViewById(R.id.listViewHistorico);
        btnExcluir = (Button) findViewById(R.id.btnExcluirTd);
        // Hidden until preencheLista finds entries, so delete-all is not offered for an empty
        // list.
        btnExcluir.setVisibility(View.INVISIBLE);
        btnVoltar = (Button) findViewById(R.id.btnVoltarHistorico);
        texto = (TextView) findViewById(R.id.textHistorico);

        preencheLista();

        clickLista();
        clickExcluirTudo();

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
     * Empties the current list, queries again and then picks the screen state. With zero rows,
     * verificaRegistroHistorico returns without replacing listaHistorico, so the cleared list
     * (size 0) or a still-null list shows the empty message. Otherwise a new adapter is built on
     * the fresh list.
     */
    public void preencheLista() {
        try {
            if (listaHistorico != null) {
                try {
                    listaHistorico.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            verificaRegistroHistorico();

            if ((listaHistorico == null) || (listaHistorico.size() <= 0)) {
                texto.setText("Nenhum Registro Encontrado");
                btnExcluir.setVisibility(View.INVISIBLE);
            } else {
                texto.setText("Clique no contato (Numero) para enviar SMS");
                btnExcluir.setVisibility(View.VISIBLE);
                AdapterHistorico adapter = new AdapterHistorico(this,
                        listaHistorico);
                lista.setAdapter(adapter);

            }

        } catch (Exception e) {
            Log.d(tag, "Erro " + e);
        }

    }

    public void clickLista() {
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int posicao, long rowId) {


                // The id comes from the adapter's getItemId for this position and is used below as
                // the historico _id, both for deletion and for the SMS lookup.
                final long idLista = lista.getItemIdAtPosition(posicao);

                final CharSequence[] itens = { "Enviar SMS",
                        "Excluir Registro", "Cancelar" };

                AlertDialog.Builder mensagem = new AlertDialog.Builder(
                        Historico.this);
                mensagem.setItems(itens, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is matched by its label text, so renaming an entry in itens
                        // means changing these comparisons too; Cancelar does nothing and lets the
                        // dialog close.
                        String opcao = (String) itens[which];

                        if (opcao.equals("Excluir Registro")) {
                            mostraSimNao(idLista+"");
                        } else if (opcao.equals("Cancelar")) {
                        }
                        if (opcao.equals("Enviar SMS")) {
                            enviarSms(idLista+"");
                        }
                    }
                });
                // The item dialog has no buttons; picking any item dismisses it.
                mensagem.create().show();
            }
        });
    }

    /**
     * Not cancelable, so the user must answer; only Sim reaches excluir, with the row id as text.
     */
    public void mostraSimNao(final String idr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Deseja excluir?")
                .setCancelable(false)
                .setPositiveButton("Sim",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                excluir(idr);
                            }

                        })
                .setNegativeButton("Não",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }//excluir quando clica na lista


    public void excluir(String id) {
        try {

            bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

            String sql = "DELETE FROM historico WHERE _id = '" + id + "'";

            bancoDados.execSQL(sql);
            // Closed before preencheLista reopens the database into this same field, so the handle
            // opened here is not left open.
            bancoDados.close();
            preencheLista();

        } catch (Exception e) {
            Log.d(tag, "Não foi possivel excluir o registro " + e);
        } finally {
            if (bancoDados != null)
                bancoDados.close();
        }
    }

    /**
     * Reads every historico row that has a nome into a new listaHistorico, one ModeloHistorico per
     * row. Zero rows return early without creating the list, and the cursor and the database are
     * closed in finally on every path.
     */
    private void verificaRegistroHistorico() {

        try {

            bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
            String sql = "SELECT * FROM historico WHERE nome is not null";

            cursorHistorico = bancoDados.rawQuery(sql, null);

            if (cursorHistorico.getCount() == 0)
                return;

            // moveToFirst is needed because a new cursor starts before the first row; the do-while
            // then reads that row before moving on.
            cursorHistorico.moveToFirst();
            listaHistorico = new ArrayList<ModeloHistorico>();
            do {
                ModeloHistorico m = new ModeloHistorico();
                // _id is read as text and parsed; a non-numeric value throws
                // NumberFormatException, which is caught below and leaves listaHistorico holding
                // only the rows read before it.
                m.setId(Integer.parseInt(cursorHistorico.getString(cursorHistorico.getColumnIndex("_id"))));
                m.setNome(cursorHistorico.getString(cursorHistorico
                        .getColumnIndex("nome")));
                m.setNumero(cursorHistorico.getString(cursorHistorico
                        .getColumnIndex("numero")));
                m.setData(cursorHistorico.getString(cursorHistorico
                        .getColumnIndex("data")));
                m.setHora(cursorHistorico.getString(cursorHistorico
                        .getColumnIndex("hora")));
                m.setPermitido(cursorHistorico.getString(cursorHistorico
                        .getColumnIndex("permitido")));
                listaHistorico.add(m);

            } while (cursorHistorico.moveToNext());

        } catch (Exception e) {
            Log.d(tag, "Não foi possivel verificar se existe dados no banco "
                    + e);
        } finally {
            if (cursorHistorico != null)
                cursorHistorico.close();
            if (bancoDados != null)
                bancoDados.close();
        }
    }

    /**
     * Looks the entry up again by _id instead of reading it from the adapter, then opens Convite
     * with its numero as the NUMERO extra; when no row matches, nothing happens.
     */
    public void enviarSms(String id) {
        try {
            bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);
            String sql = "SELECT * FROM historico WHERE _id = '"+id+"'";
            Cursor registro = bancoDados.rawQuery(sql, null);
            if(registro.getCount() != 0){

                registro.moveToFirst();
                String numero = registro.getString(registro
                        .getColumnIndex("numero"));
                Intent myIntent = new Intent(getApplicationContext(),
                        Convite.class);
                myIntent.putExtra("NUMERO", numero);
                startActivity(myIntent);
            }
            registro.close();

        } catch (Exception e) {
            Log.d(tag, "Não foi possivel verificar se existe dados no banco "
                    + e);
        } finally {

            if (bancoDados != null)
                bancoDados.close();
        }
    }

    public void clickExcluirTudo(){
        btnExcluir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mostraMsg();
            }
        });
    }

    /**
     * Removes only rows with a nome, the same set verificaRegistroHistorico lists, so rows without
     * a nome remain, and Configuracoes treats any remaining historico row as history saving
     * switched on.
     */
    public void excluirTudo() {
        try {

            bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE, null);

            String sql = "DELETE FROM historico WHERE nome is not null";

            bancoDados.execSQL(sql);


            // preencheLista sets a new adapter only when rows remain, so clearing it here keeps
            // the old adapter from staying attached once everything is deleted.
            lista.setAdapter(null);
            bancoDados.close();
            preencheLista();

        } catch (Exception e) {
            Log.d(tag, "Não foi possivel excluir o registro " + e);
        } finally {
            if (bancoDados != null)
                bancoDados.close();
        }
    }

    /**
     * Same non-cancelable yes/no dialog as mostraSimNao, but Sim runs excluirTudo.
     */
    public void mostraMsg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Deseja excluir?")
                .setCancelable(false)
                .setPositiveButton("Sim",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                excluirTudo();
                            }
                        })
                .setNegativeButton("Não",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
