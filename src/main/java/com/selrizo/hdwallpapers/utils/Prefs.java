package com.selrizo.hdwallpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrizo.hdwallpapers.R;

/**
 * The app's settings, each keyed by the string resource that holds its key.
 */
public class Prefs {

	private static final int DEFAULT_SHOW_TIME = 5;

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(context.getString(R.string.preference_file),
				Context.MODE_PRIVATE);
	}

	public static int getColorIntProperty(Context context, int keyResId) {
		return getPrefs(context).getInt(context.getString(keyResId),
				context.getResources().getColor(R.color.grey));
	}

	/** The slideshow time in seconds; a stored 0 reads as 1, the least time the slideshow takes. */
	public static int getShowTimeIntProperty(Context context, int keyResId) {
		return Math.max(1, getPrefs(context).getInt(context.getString(keyResId), DEFAULT_SHOW_TIME));
	}

	public static void setIntProperty(Context context, int keyResId, int value) {
		getPrefs(context).edit().putInt(context.getString(keyResId), value).apply();
	}
}
