package com.google.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which can't be had here. It shows nothing; the grid
 * activity only declares a field of this type.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}
