/*
 * Checks whether an active network is connected, and shows a plain OK dialog saying there is none.
 * The dialog needs a Context that can host a window, such as an Activity.
 */
package com.selrizo.hdwallpapers.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrizo.hdwallpapers.R;

public class ConnectionUtil {

	public static boolean haveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static void showDialogWhenNoInternet(Context context) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.text_no_internet)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
