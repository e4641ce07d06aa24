/*
 * Shows one map marker for a location held in the static fields LATITUDE, LONGITUDE, DATA and
 * HORA, which this class reads but never writes. onCreate gets the map from the mapaGeral
 * fragment. minhaLocalizacao then either warns and closes the screen when both coordinates are 0,
 * or places the marker, animates the camera to it and shows the marker's title in a dialog on tap.
 * A banner ad view is loaded, then paused, resumed and destroyed along with the activity.
 */
package br.com.talsaria.localizadorinteligente;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Mapa extends FragmentActivity {
	private String tag = "GPL";
	public static String DATA;
	public static String HORA;
	public static double LATITUDE;
	public static double LONGITUDE;
	/**
	 * Not read by this class; the camera in minhaLocalizacao zooms to 15.
	 */
	public static int zoom = 17;

	private GoogleMap map;

	private MobclixMMABannerXLAdView adview_mobclix;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa);

		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapaGeral)).getMap();

		// Localização atual recebida pelo SMS
		Log.d(tag, "LATITUDE " + VerificaSms.LATITUDE);
		Log.d(tag, "LONGITUDE " + VerificaSms.LONGITUDE);

		try {
			// Any failure while placing the marker, such as a null map, is only logged and the
			// screen stays open.
			minhaLocalizacao();
		} catch (Exception e) {
			Log.d(tag, "Erro " + e);

		}

		carregaMobclix();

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

	private void minhaLocalizacao() {
		// Exact zeros for both coordinates are taken as no location received, since static doubles
		// stay 0 until something assigns them; the warning dialog then finishes the activity on
		// OK.
		if (LATITUDE == 0 && LONGITUDE == 0) {
			mostraMensagemAviso(getString(R.string.aviso_coordenadas),
					getString(R.string.msg_coordenadas));
		} else {
			LatLng coordinate = new LatLng(LATITUDE, LONGITUDE);

			Marker mark = map.addMarker(new MarkerOptions()
					.position(coordinate)
					.title("Data: " + DATA + " - Hora: " + HORA + " Latitude: "
							+ LATITUDE + " Longitude: " + LONGITUDE));
			mark.isVisible();

			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(coordinate).zoom(15).build();
			map.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					mostraMensagem("Info", marker.getTitle());
					// Returning false keeps the map's default marker handling, which centers the
					// map and opens the info window, alongside the dialog.
					return false;
				}
			});
		}

	}

	public void mostraMensagem(String titulo, String msg) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(Mapa.this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(msg);
		mensagem.setNeutralButton("OK", null);
		mensagem.show();
	}

	public void mostraMensagemAviso(String titulo, String msg) {
		AlertDialog.Builder mensagem = new AlertDialog.Builder(Mapa.this);
		mensagem.setTitle(titulo);
		mensagem.setMessage(msg);
		mensagem.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		mensagem.show();
	}

}
