/*
 * Checks MinhaLocalizacaoOverlay on a MapView: the pixel where it draws its marker bitmap for a
 * point, and the toast with coordinates, date and time that a nearby tap shows while a distant tap
 * is ignored. GeoPoint values are microdegrees, so -23550500 is -23.5505.
 */
package br.com.talsaria.localizadorinteligente;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MinhaLocalizacaoOverlayTest {

	@Test
	public void desenhaOMarcadorNoPontoEMostraALocalizacaoAoTocar() {
		MapView mapa = new MapView(RuntimeEnvironment.getApplication());
		mapa.layout(0, 0, 360, 180); // a pixel per degree
		GeoPoint ponto = new GeoPoint(-23550500, -46633300);
		MinhaLocalizacaoOverlay overlay = new MinhaLocalizacaoOverlay(ponto,
				android.R.drawable.star_big_on, "10/12/2026", "14:30");

		final RectF[] desenhado = new RectF[1];
		// This Canvas only records the destination rectangle passed to drawBitmap instead of
		// drawing.
		overlay.draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect origem, RectF destino, Paint paint) {
				desenhado[0] = destino;
			}
		}, mapa, false);
		// With a pixel per degree, x ≈ 180 − 46.63 = 133.4 and y ≈ 90 + 23.55 = 113.6, so the
		// bitmap's top-left corner falls on the point's truncated pixel.
		assertEquals(133, desenhado[0].left, 0);
		assertEquals(113, desenhado[0].top, 0);

		// A tap far from the point returns false and shows no toast.
		assertFalse(overlay.onTap(new GeoPoint(40000000, 100000000), mapa));
		assertNull(ShadowToast.getTextOfLatestToast());

		// A tap about 0.05 degrees away counts as a hit.
		assertTrue(overlay.onTap(new GeoPoint(-23600000, -46600000), mapa));
		assertEquals("Localização Atual \n Latitude: -23.5505\nLongitude: -46.6333\nData: 10/12/2026\nHora: 14:30",
				ShadowToast.getTextOfLatestToast());
	}
}
