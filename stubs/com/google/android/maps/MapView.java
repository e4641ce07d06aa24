// Stand-in for the Google Maps v1 add-on's MapView: a View that renders no map; its Projection maps
// the whole world linearly onto the view's pixels.
package com.google.android.maps;

import android.content.Context;
import android.view.View;

public class MapView extends View {

	public MapView(Context context) {
		super(context);
	}

	public Projection getProjection() {
		return new Projection(this);
	}
}
