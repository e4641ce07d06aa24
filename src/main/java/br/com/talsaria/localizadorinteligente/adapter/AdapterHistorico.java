/*
 * Binds a list of ModeloHistorico records to a list view, one row per record showing name, number,
 * date, time and the permitido value. The list is held by reference, so changes the caller makes
 * to it show up once the view refreshes.
 */
package br.com.talsaria.localizadorinteligente.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.talsaria.localizadorinteligente.R;
import br.com.talsaria.localizadorinteligente.modelo.ModeloHistorico;

import java.util.List;

public class AdapterHistorico extends BaseAdapter {
	
	private Context ctx;
	private List<ModeloHistorico> listaHistorico;
	
	public AdapterHistorico(Context ctx, List<ModeloHistorico> lista){
		this.ctx = ctx;
		listaHistorico = lista;
	}

	public int getCount() {
		return listaHistorico.size();
	}

	public Object getItem(int posicao) {
		return listaHistorico.get(posicao);
	}

	/**
	 * Row ids come from the record's own id rather than its position, so list listeners receive
	 * that id.
	 */
	public long getItemId(int posicao) {
		return listaHistorico.get(posicao).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ModeloHistorico historico = listaHistorico.get(position);
		// A new row view is inflated from layouthistorico on each call, and convertView is not
		// used.
		View v = LayoutInflater.from(ctx).inflate(R.layout.layouthistorico, null);
		
		TextView txtNome = (TextView) v.findViewById(R.id.nome);
		TextView txtNumero = (TextView) v.findViewById(R.id.numero);
		TextView txtData = (TextView) v.findViewById(R.id.data);
		TextView txtHora = (TextView) v.findViewById(R.id.hora);
		TextView txtPermitido = (TextView) v.findViewById(R.id.acesso);
		
		txtNome.setText(historico.getNome());
		txtNumero.setText(historico.getNumero());
		txtData.setText(historico.getData());
		txtHora.setText(historico.getHora());
		txtPermitido.setText(historico.getPermitido());
		
		return v;
	}

}
