/*
 * Map overlay for the older MapView API that draws a bitmap resource at one geographic point and
 * shows the point's coordinates, date and time in a toast when tapped near it. draw projects the
 * point to screen pixels and paints the image with its top-left corner there. onTap compares the
 * tap's pixel position with a box around that same point.
 */
package br.com.talsaria.localizadorinteligente;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class MinhaLocalizacaoOverlay extends Overlay {
	private GeoPoint geoPoint;
	/**
	 * Drawable resource id, decoded again on every draw.
	 */
	private int imagem;
	/**
	 * Never assigned, so drawBitmap receives null and draws with default settings.
	 */
	private Paint paint;
	private String data;
	private String hora;

	public MinhaLocalizacaoOverlay(GeoPoint geoPonto, int ImgRes, String data, String hora) {
		this.geoPoint = geoPonto;
		this.imagem = ImgRes;
		this.data = data;
		this.hora = hora;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		if (geoPoint != null) {
			Point ponto = mapView.getProjection().toPixels(geoPoint, null);
			Bitmap desenho = BitmapFactory.decodeResource(
					mapView.getResources(), imagem);
			RectF recTf = new RectF(ponto.x, ponto.y,
					ponto.x + desenho.getWidth(), ponto.y + desenho.getHeight());
			canvas.drawBitmap(desenho, null, recTf, paint);
		}
	}

	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		boolean resultado = true;

		try {

			Point ponto = mapView.getProjection().toPixels(this.geoPoint, null);
			// 60 by 60 pixel hit box centered on the stored point: a point at (100, 200) accepts
			// taps with x from 70 to 130 and y from 170 to 230.
			RectF recTf = new RectF(ponto.x - 30, ponto.y - 30, ponto.x + 30,
					ponto.y + 30);

			Point pontoNovo = mapView.getProjection().toPixels(geoPoint, null);

			boolean pontoClicado = recTf.contains(pontoNovo.x, pontoNovo.y);

			if (pontoClicado) {
				// E6 values are in microdegrees; dividing by 1E6 turns 23550520 into 23.55052
				// degrees.
				Toast.makeText(
						mapView.getContext(),
						"Localização Atual \n Latitude: "
								+ this.geoPoint.getLatitudeE6() / 1E6 + "\nLongitude: "
								+ this.geoPoint.getLongitudeE6() / 1E6 + "\nData: " + data + "\nHora: " + hora,
						Toast.LENGTH_LONG).show();
				// Returning true marks the tap as handled by this overlay.
				return resultado;
			}

		} catch (Exception e) {
			Log.d("Modo viagem", "Erro no onTap " + e);
		}

		// Taps outside the box, and failures such as a null stored point, fall through to the
		// default handling.
		resultado = super.onTap(geoPoint, mapView);
		return resultado;
	}

}
