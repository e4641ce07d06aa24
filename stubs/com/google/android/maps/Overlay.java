// Stand-in for the Google Maps v1 add-on's Overlay: draws nothing and lets taps through.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		return false;
	}
}
