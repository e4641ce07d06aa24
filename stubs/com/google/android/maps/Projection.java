// Stand-in for the Google Maps v1 add-on's Projection: longitude -180..180 to x 0..width,
// latitude 90..-90 to y 0..height.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		// Linear in this stub, unlike the Maps v1 add-on, which projects in Mercator.
		out.x = (int) ((in.getLongitudeE6() / 1E6 + 180) / 360 * mapView.getWidth());
		out.y = (int) ((90 - in.getLatitudeE6() / 1E6) / 180 * mapView.getHeight());
		return out;
	}
}
