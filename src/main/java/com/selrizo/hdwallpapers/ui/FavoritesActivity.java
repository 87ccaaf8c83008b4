/*
 * Pages through every saved favorite image and lets the user delete them all at once. onCreate
 * binds the views and starts a loader on the favorites provider. Each finished load copies the
 * name column into mImagePaths and gives that list to a new FavoritesAdapter2 on the pager.
 * Clearing deletes every provider row, then a background task deletes the files listed in
 * mImagePaths, so the file deletion relies on the list from the last load. The progress dialog
 * opened on confirmation is closed by that task, which also empties the pager and shows the empty
 * text.
 */
package com.selrizo.hdwallpapers.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.provider.HdWallpapersContract;
import com.selrizo.hdwallpapers.ui.adapter.FavoritesAdapter2;
import com.selrizo.hdwallpapers.ui.widget.quickaction.ActionItem;
import com.selrizo.hdwallpapers.ui.widget.quickaction.QuickAction;
import com.selrizo.hdwallpapers.utils.FilesUtils;
import com.selrizo.hdwallpapers.utils.NotifyingAsyncQueryHandler;
import com.selrizo.hdwallpapers.utils.Prefs;

import java.util.ArrayList;

/**
 * View the favorites images.
 * 
 * @see FavoritesActivity
 * @see Activity
 */
public class FavoritesActivity extends FragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Ids given to the two ActionItems; the listener switches on them to open SettingsActivity or
	 * OptionsActivity.
	 */
	private static final int ID_SETTINGS = 100;
	private static final int ID_INFO = 200;

	private QuickAction mQuickAction;
	private Context mContext;

	/**
	 * Paths from the most recent load. It is null until the first onLoadFinished, which
	 * ClearSDCardService checks before deleting files.
	 */
	private ArrayList<String> mImagePaths;
	private TextView mTextEmpty;
	private ViewPager mPager;

	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorites);
		mContext = this;
		findViews();
		setQuickActions();
		// Id 0 is the only loader; onCreateLoader does not read the empty Bundle.
		getSupportLoaderManager().initLoader(0, new Bundle(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		int currentColor = Prefs.getColorIntProperty(this,
				R.string.key_skin_color);
		// favorites_gallery is the pager itself, recolored on every resume so it follows changes
		// made in SettingsActivity.
		findViewById(R.id.favorites_gallery).setBackgroundColor(currentColor);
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

	private void findViews() {
		mPager = (ViewPager) this.findViewById(R.id.favorites_gallery);
		mTextEmpty = (TextView) findViewById(R.id.text_no_images_title);
	}

	public void onClearAllClick(View v) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(R.string.text_dialog_confirm_deleting_all_favorites);
		alertbox.setPositiveButton(R.string.text_dialog_button_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The dialog is dismissed in ClearSDCardService.onPostExecute once the files
						// are gone.
						mDialog = ProgressDialog.show(FavoritesActivity.this,
								getString(R.string.text_wait),
								getString(R.string.text_clearing_sdcard), true);
						// The base URI without a path segment targets every favorite row in one
						// delete.
						Uri uri = HdWallpapersContract.Favorites.CONTENT_URI;
						NotifyingAsyncQueryHandler handler = new NotifyingAsyncQueryHandler(
								getContentResolver(), null);
						handler.startDelete(uri);
						// The files are deleted in the background because their count is
						// unbounded.
						new ClearSDCardService().execute();
					}
				});
		alertbox.setNegativeButton(R.string.text_dialog_button_cancel, null);
		alertbox.show();
	}

	public void onQuickactionClick(View v) {
		mQuickAction.show(v);
	}

	/*--------------------------------------------------------------------------*/
	/*------------------LOADER CALLBACK-----------------------------------------*/
	/*--------------------------------------------------------------------------*/

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// No selection and no sort order, so every favorite row is returned in the provider's
		// default order.
		return new CursorLoader(this,
				HdWallpapersContract.Favorites.CONTENT_URI,
				FavoritesQuery.PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A new list is built for each load, so paths dropped since the previous load do not
		// remain.
		mImagePaths = new ArrayList<String>();
		// A fresh cursor sits before its first row, so moveToNext visits each row once and stops
		// after the last one.
		while (cursor.moveToNext()) {
			String path = cursor.getString(FavoritesQuery.NAME);
			mImagePaths.add(path);
		}
		// The empty text is only hidden here. It is shown again only by ClearSDCardService.
		if (mImagePaths.size() != 0) {
			mTextEmpty.setVisibility(View.GONE);
		}
		// A new adapter is set for each load. For an empty result the pager is empty and the empty
		// text keeps its current visibility.
		mPager.setAdapter(new FavoritesAdapter2(this, mImagePaths));
	}

	/**
	 * The indexes match the positions in PROJECTION: ID is 0 for "_id" and NAME is 1 for "name".
	 * Values read at NAME are used as image file paths.
	 */
	public interface FavoritesQuery {
		String[] PROJECTION = { "_id", "name", };

		int ID = 0;
		int NAME = 1;
	}

	/**
	 * The paths are already copied into mImagePaths, so no reference to the cursor is kept.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}

	/**
	 * Deletes each file listed in mImagePaths off the main thread, then resets the screen on the
	 * UI thread.
	 */
	private class ClearSDCardService extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// If the clear is confirmed before the first load has finished, no file is deleted,
			// but onPostExecute still empties the pager and dismisses the dialog.
			if (mImagePaths != null) {
				for (String imagePath : mImagePaths) {
					FilesUtils.deleteFile(imagePath);
				}
			} else {
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Detaching the adapter empties the pager at once, without waiting for the loader to
			// deliver the now-empty table.
			mPager.setAdapter(null);
			mDialog.dismiss();
			mTextEmpty.setVisibility(View.VISIBLE);
		}
	}

}
