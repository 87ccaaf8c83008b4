/*
 * Checks the settings screen, its link to the categories grid, and the info screen. A colour
 * picked in a dialog is stored in Prefs and shown by the grid after it resumes, and the slideshow
 * time bar stores its value and labels it at least 1. The grid's quick-action popup opens settings
 * and info, and the info screen shows its version text. Prefs is the state the screens share, so
 * the stored values are read back through Prefs as well as through the views.
 */
package com.selrizo.hdwallpapers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * Reads a view's background colour; a background that is not a ColorDrawable fails with
	 * ClassCastException.
	 */
	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void pickedColourIsStoredAndShownByTheGridOnResume() {
		// The grid is built before the colour is picked, so the pause and resume below show that
		// it rereads the colour on resume and not only at creation.
		ActivityController<WallpapersCageroriesActivity> grid = Robolectric.buildActivity(WallpapersCageroriesActivity.class).setup();
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.layout_color_show).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker's content holds one child with rows of swatches; this takes the third swatch
		// of the second row.
		ViewGroup rows = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		View swatch = ((ViewGroup) rows.getChildAt(1)).getChildAt(2);
		swatch.performClick();

		// Picking closes the dialog, stores the colour, and repaints the settings preview at once.
		assertFalse(picker.isShowing());
		assertEquals(color(swatch), Prefs.getColorIntProperty(mApp, R.string.key_skin_color));
		assertEquals(color(swatch), color(settings.findViewById(R.id.layout_color_show)));
		grid.pause().resume();
		assertEquals(color(swatch), color(grid.get().findViewById(R.id.gridview_wallpapers_categories)));
	}

	@Test
	public void showTimeBarStoresTheTimeAndLabelsItAtLeastOne() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		SeekBar bar = (SeekBar) settings.findViewById(R.id.seekbar_slideshow_time);
		TextView label = (TextView) settings.findViewById(R.id.text_time_selection_show);
		// The label starts at 5 in a fresh run.
		assertEquals("5", label.getText().toString());
		bar.setProgress(7);
		assertEquals(7, Prefs.getShowTimeIntProperty(mApp, R.string.key_show_time));
		assertEquals("7", label.getText().toString());
		// Progress 0 is both stored and labelled as 1, so neither the stored time nor the label
		// drops below 1.
		bar.setProgress(0);
		assertEquals("1", label.getText().toString());
		assertEquals(1, Prefs.getShowTimeIntProperty(mApp, R.string.key_show_time));

		bar.setProgress(12);
		// A new settings instance restores the bar from the stored 12.
		SeekBar reopened = (SeekBar) Robolectric.setupActivity(SettingsActivity.class).findViewById(R.id.seekbar_slideshow_time);
		assertEquals(12, reopened.getProgress());
	}

	@Test
	public void quickActionItemsOpenSettingsAndInfo() {
		WallpapersCageroriesActivity grid = Robolectric.setupActivity(WallpapersCageroriesActivity.class);
		String[] screens = { SettingsActivity.class.getName(), OptionsActivity.class.getName() };
		for (int item = 0; item < screens.length; item++) {
			// The popup is opened again for each item, because tapping an item dismisses it, as
			// checked below.
			grid.findViewById(R.id.btn_action_quickaction).performClick();
			// Item 0 opens settings and item 1 opens info (OptionsActivity), picked by index among
			// the popup's tracks children.
			View popup = shadowOf(mApp).getLatestPopupWindow().getContentView();
			((ViewGroup) popup.findViewById(R.id.tracks)).getChildAt(item).performClick();
			assertFalse(shadowOf(mApp).getLatestPopupWindow().isShowing());
			assertEquals(screens[item], shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void infoShowsTheVersion() {
		OptionsActivity options = Robolectric.setupActivity(OptionsActivity.class);
		assertEquals("Version 1.0", ((TextView) options.findViewById(R.id.text_vervion)).getText().toString());
	}
}
