/*
 * Shows the last saved location: it reads the first row of the config table in the viagem database
 * and places a marker labelled with that row's date, time and coordinates. verificaRegistroConfig
 * opens the database, queries config into the field cursor and moves it to the first row; onCreate
 * reads that row and closes the cursor afterwards. Failures while parsing or querying are logged
 * and leave an empty map. A banner ad view follows the activity lifecycle.
 */
package br.com.talsaria.localizadorinteligente;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapaUltimo extends FragmentActivity {
	private Cursor cursor;
	private String tag = "MAPA ULTIMO";
	private GoogleMap map;
	public static int zoom = 17;

	private AdView adView;
	private InterstitialAd interstitial;
	private String nomeBanco = "viagem";
	private SQLiteDatabase bancoDados = null;
	
	private MobclixMMABannerXLAdView adview_mobclix;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa);
		
		// The banner is requested before the map is fetched, so it is already loading even if the
		// map lookup below throws.
		carregaMobclix();

		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapaGeral)).getMap();

		try {
			if (verificaRegistroConfig()) {
				// Coordinates are stored as TEXT and parsed here; a null or non-numeric value,
				// such as in a config row saved before any location, throws and is caught below
				// without adding a marker.
				double latitude = Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("latitude")));
				double longitude = Double.parseDouble(cursor.getString(cursor
						.getColumnIndex("longitude")));
				String data = cursor.getString(cursor.getColumnIndex("data"));
				String hora = cursor.getString(cursor.getColumnIndex("hora"));

				Log.d(tag, "Latitude banco " + latitude
						+ "\n Longitude banco: " + longitude);

				LatLng coordinate = new LatLng(latitude, longitude);

				Marker mark = map.addMarker(new MarkerOptions()
						.position(coordinate)
						.title("Data: " + data + " - Hora: " + hora
								+ " Latitude: " + latitude + " Longitude: "
								+ longitude));
				mark.isVisible();

				// Zooms to 15 and animates from the current camera; the static zoom field is not
				// used here.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(coordinate).zoom(15).build();
				map.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));

				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						mostraMensagem("Info", marker.getTitle());
						// false keeps the default marker behaviour in addition to showing the
						// title dialog.
						return false;
					}

				});

			}
		} catch (Exception e) {
			Log.d(tag, "Erro " + e);

		}
		// Closed whenever the query produced a cursor, including when it found no rows, because
		// verificaRegistroConfig leaves the cursor open for its caller.
		if (cursor != null)
			cursor.close();

	}
	

	private void carregaMobclix() {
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

	public void mostraMensagem(String titulo, String msg) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(
				MapaUltimo.this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(msg);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}

	/**
	 * True only when config has a row; the cursor stays open on row one while the database itself
	 * is closed in finally.
	 */
	private boolean verificaRegistroConfig() {
		boolean resultado = true;
		try {
			bancoDados = openOrCreateDatabase(nomeBanco, MODE_PRIVATE,
					null);
			String consulta = "SELECT * FROM config";
			cursor = bancoDados.rawQuery(consulta, null);

			if (cursor.getCount() == 0) {
				resultado = false;
			} else {
				cursor.moveToFirst();
			}

		} catch (Exception e) {
			Log.d(tag,
					"Não foi possivel verificar se existe dados no banco " + e);
			resultado = false;
		} finally {
			if (bancoDados != null)
				bancoDados.close();
		}

		return resultado;

	}

}
