/*
 * Shows one saved favorite image, whose file path arrives as an intent extra, and lets the user
 * delete it or make it the device wallpaper. onCreate must store the path in mImagePath before
 * findViews runs, because findViews decodes a downsampled preview from that path and then builds
 * the quick-action menu. Deleting removes the favorites provider entry and the file, then closes
 * the screen. Setting the wallpaper opens a progress dialog and hands the path to a background
 * task, which closes the dialog when it finishes.
 */
package com.selrizo.hdwallpapers.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.provider.HdWallpapersContract;
import com.selrizo.hdwallpapers.ui.widget.quickaction.ActionItem;
import com.selrizo.hdwallpapers.ui.widget.quickaction.QuickAction;
import com.selrizo.hdwallpapers.utils.FilesUtils;
import com.selrizo.hdwallpapers.utils.NotifyingAsyncQueryHandler;
import com.selrizo.hdwallpapers.utils.Prefs;

import java.io.IOException;

/**
 * View the favorite image.
 * 
 * @see FavoriteActivity
 * @see Activity
 */
public class FavoriteActivity extends Activity {

	/**
	 * Ids given to the two ActionItems; the menu's click listener switches on them to choose
	 * between SettingsActivity and OptionsActivity.
	 */
	private static final int ID_SETTINGS = 100;
	private static final int ID_INFO = 200;

	/**
	 * Intent extra key under which callers put the image file path that onCreate reads.
	 */
	public static String IMAGE_PATH_KEY = "IMAGE_PATH_KEY";
	private QuickAction mQuickAction;
	private Context mContext;
	private String mImagePath;
	private ImageView mImageWallpaper;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorite);
		mContext = this;
		Bundle extras = getIntent().getExtras();
		// Without extras, mImagePath stays null and findViews still passes it to the decoder.
		if (extras != null) {
			mImagePath = extras.getString(IMAGE_PATH_KEY);
		}
		findViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The color is read on every resume rather than once in onCreate, so a color chosen in
		// SettingsActivity shows as soon as the user returns.
		int currentColor = Prefs.getColorIntProperty(this,
				R.string.key_skin_color);
		findViewById(R.id.layot_favorite).setBackgroundColor(currentColor);
	}

	private void findViews() {
		mImageWallpaper = (ImageView) this.findViewById(R.id.image_wallpaper);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The preview is decoded at about a fifth of the size on each side, so a 2000-pixel-wide
		// image comes out a few hundred pixels wide and keeps memory low. The decoder may round
		// the factor to a power of two. The full-size decode happens only when setting the
		// wallpaper.
		options.inSampleSize = 5;
		Bitmap wallpaperBitmap = BitmapFactory.decodeFile(mImagePath, options);
		mImageWallpaper.setImageBitmap(wallpaperBitmap);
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

	/**
	 * Returns to the category grid and finishes this activity, so Back does not come back to this
	 * favorite.
	 */
	public void onHoneClick(View v) {
		Intent intent = new Intent(this, WallpapersCageroriesActivity.class);
		startActivity(intent);
		finish();
	}

	public void onQuickactionClick(View v) {
		mQuickAction.show(v);
	}

	public void onDelWallpaperClick(View v) {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle(R.string.text_dialog_confirm_deleting_favorite);
		alertbox.setPositiveButton(R.string.text_dialog_button_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The favorite row is addressed by its file path, the same value passed to
						// the file deletion below.
						Uri uri = HdWallpapersContract.Favorites
								.buildFavoriteUri(mImagePath);
						NotifyingAsyncQueryHandler handler = new NotifyingAsyncQueryHandler(
								getContentResolver(), null);
						handler.startDelete(uri);
						FilesUtils.deleteFile(mImagePath);
						// Closes the screen right after deletion, because the image it shows no
						// longer exists.
						FavoriteActivity.this.finish();
					}
				});
		alertbox.setNegativeButton(R.string.text_dialog_button_cancel, null);
		alertbox.show();
	}

	public void onSetWallpaperClick(View v) {
		// Indeterminate dialog. It stays up until WallpaperSetService.onPostExecute dismisses it.
		mDialog = ProgressDialog.show(FavoriteActivity.this,
				getString(R.string.text_wait),
				getString(R.string.text_setting_wallpaper), true);
		new WallpaperSetService().execute(mImagePath);
	}

	/**
	 * Decodes the file and sets the wallpaper off the main thread, then dismisses mDialog in
	 * onPostExecute on the UI thread.
	 */
	private class WallpaperSetService extends AsyncTask<String, Void, Void> {
		@Override
		public Void doInBackground(String... params) {
			String imagePath = params[0];
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(mContext);
			// No options here, so the file is decoded at full resolution, unlike the sampled
			// preview in findViews.
			Bitmap wallpaperBitmap = BitmapFactory.decodeFile(imagePath);
			try {
				wallpaperManager.setBitmap(wallpaperBitmap);
			} catch (IOException e) {
				// A failure is only logged. onPostExecute still runs and dismisses the dialog.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mDialog.dismiss();
		}

	}
}
