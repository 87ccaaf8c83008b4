/*
 * Shows a grid of wallpaper categories and opens the gallery of a tapped category when the device
 * is online. onCreate binds the grid and builds the quick-action menu, then fills the grid with
 * GalleryPreViewManager's preview list through a PhotoAdapter. A tap reads the PreViewDescriptor
 * at that position and passes its URL suffix and title resource id as extras to
 * WallpapersGalleryActivity. When offline, a dialog is shown instead. The screen also links to the
 * favorites list and takes its background color from Prefs on each resume.
 */
package com.selrizo.hdwallpapers.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.dao.GalleryPreViewManager;
import com.selrizo.hdwallpapers.models.PreViewDescriptor;
import com.selrizo.hdwallpapers.ui.adapter.PhotoAdapter;
import com.selrizo.hdwallpapers.ui.widget.quickaction.ActionItem;
import com.selrizo.hdwallpapers.ui.widget.quickaction.QuickAction;
import com.selrizo.hdwallpapers.utils.ConnectionUtil;
import com.selrizo.hdwallpapers.utils.DetachableResultReceiver;
import com.selrizo.hdwallpapers.utils.Prefs;
import com.google.ads.AdView;

/**
 * Grid of the wallpaper categories.
 * 
 * @see WallpapersCageroriesActivity
 * @see Activity
 */
public class WallpapersCageroriesActivity extends Activity {

	private static final int ID_SETTINGS = 100;
	private static final int ID_INFO = 200;

	private GridView mWallpapersCategoriesGridView;
	private AdView mAdView;
	private QuickAction mQuickAction;

	private Context mContext;
	/**
	 * Position of the last tapped cell, set only when the device was online at the time of the
	 * tap.
	 */
	private int mPosition;
	private DetachableResultReceiver mReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wallpapers_categories);
		mContext = this;
		findViews();
		// Runs after findViews, because it needs the grid field that findViews assigns.
		updatePhotosView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int currentColor = Prefs.getColorIntProperty(this,
				R.string.key_skin_color);
		// The grid is recolored on each resume, so a color chosen in SettingsActivity appears when
		// the user returns.
		findViewById(R.id.gridview_wallpapers_categories)
				.setBackgroundColor(currentColor);
	}

	private void findViews() {
		mWallpapersCategoriesGridView = (GridView) findViewById(R.id.gridview_wallpapers_categories);
		setQuickActions();
	}

	private void setQuickActions() {
		String actionName = getString(R.string.text_settings);
		ActionItem settingsItem = new ActionItem(ID_SETTINGS, actionName,
				getResources().getDrawable(R.drawable.actionbar_settings));
		actionName = getString(R.string.text_info);
		ActionItem infoItem = new ActionItem(ID_INFO, actionName,
				getResources().getDrawable(R.drawable.actionbar_info));
		mQuickAction = new QuickAction(this, 1);
		mQuickAction.addActionItem(settingsItem);
		mQuickAction.addActionItem(infoItem);
		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					@Override
					public void onItemClick(QuickAction source, int pos,
							int actionId) {
						Intent intent = new Intent();
						switch (actionId) {
						case ID_SETTINGS:
							intent.setClass(mContext, SettingsActivity.class);
							startActivity(intent);
							break;
						case ID_INFO:
							intent.setClass(mContext, OptionsActivity.class);
							startActivity(intent);
							break;
						}
					}
				});
	}

	public void onFavoritesClick(View v) {
		Intent intent = new Intent(mContext, FavoritesActivity.class);
		// This activity is not finished, so Back from the favorites list returns to this grid.
		startActivity(intent);
	}

	public void onQuickactionClick(View v) {
		mQuickAction.show(v);
	}

	private void updatePhotosView() {
		// The grid cells come from GalleryPreViewManager's preview list, and each tap reads its
		// element back from this same adapter.
		ListAdapter adapter = new PhotoAdapter(this, GalleryPreViewManager
				.getInstance().getGalleryPreViewElements());
		mWallpapersCategoriesGridView.setAdapter(adapter);
		mWallpapersCategoriesGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Connectivity is checked on each tap, so no gallery is opened while
						// offline.
						if (ConnectionUtil.haveInternet(mContext)) {
							mPosition = position;
							PreViewDescriptor element = (PreViewDescriptor) mWallpapersCategoriesGridView
									.getAdapter().getItem(mPosition);
							Intent intent = new Intent(mContext, WallpapersGalleryActivity.class); 
							intent.putExtra(WallpapersGalleryActivity.KEY_URL_SUFIX_STRING,	element.getUrlSufix());
							// A resource id is passed rather than text, so the gallery resolves
							// the title in the current locale.
							intent.putExtra(WallpapersGalleryActivity.TITLE_ID_STRING,	element.getNameResorseId());
							mContext.startActivity(intent);
						} else {
							ConnectionUtil.showDialogWhenNoInternet(mContext);
						}
					}
				});
	}

}
