/*
 * Screen that shows the app's version after its label and paints its content background in the
 * skin colour saved in Prefs.
 */
package com.selrizo.hdwallpapers.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.utils.Prefs;

/**
 * Info about the app: the about text, the links and the version.
 * 
 * @see Activity
 */
public class OptionsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_options);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The app is looking up its own package; if that still fails, the exception is
			// rethrown unchecked and the activity fails to start.
			throw new IllegalStateException(e);
		}
		((TextView) findViewById(R.id.text_vervion)).setText(getString(R.string.text_vervion) + " " + version);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a colour saved while this screen was in the background shows
		// when the user returns.
		int currentColor = Prefs.getColorIntProperty(this, R.string.key_skin_color);
		findViewById(R.id.conntent_wrapper).setBackgroundColor(currentColor);
	}
}
