/*
 * Drives the favorites screens end to end under Robolectric: each test seeds image files and their
 * rows through the favorites content provider, the way the gallery saves them. It then opens
 * FavoritesActivity or a single FavoriteActivity and checks what is shown, what is started and
 * what is deleted. The helpers share mFavorites and mPager, so openFavorites must run before page,
 * emptyTextVisibility or the grid's buttons are used. Rows, files and page counts after a click
 * are polled with waitFor rather than asserted at once.
 */
package com.selrizo.hdwallpapers.ui;

import static com.selrizo.hdwallpapers.TestSupport.favoriteNames;
import static com.selrizo.hdwallpapers.TestSupport.waitFor;
import static com.selrizo.hdwallpapers.TestSupport.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.ShadowRecordingWallpaperManager;
import com.selrizo.hdwallpapers.provider.HdWallpapersContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

	/**
	 * The test's application, used both for the external files folder and for the content resolver
	 * the rows go through.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();
	private FavoritesActivity mFavorites;
	private ViewPager mPager;

	/** Saves the favorites as the gallery does, a file and a row each, and returns their paths. */
	private String[] saveFavorites(int count) throws Exception {
		// Each file i gets the colour 0x102030 * (i + 1), so file 1 holds 0x204060, the value
		// oneFavoriteSetsTheWallpaper expects. The row stores the absolute path under "name", the
		// same string later compared with tags and extras.
		String[] paths = new String[count];
		for (int i = 0; i < count; i++) {
			File file = new File(mApp.getExternalFilesDir(null), "f" + i + ".png");
			writeImage(file, 0x102030 * (i + 1));
			paths[i] = file.getAbsolutePath();
			ContentValues values = new ContentValues();
			values.put("name", paths[i]);
			mApp.getContentResolver().insert(HdWallpapersContract.Favorites.CONTENT_URI, values);
		}
		return paths;
	}

	private void openFavorites() throws Exception {
		mFavorites = Robolectric.setupActivity(FavoritesActivity.class);
		mPager = (ViewPager) mFavorites.findViewById(R.id.favorites_gallery);
		// Waits until the activity has given the pager an adapter; before that, page() and
		// getCount() would fail on null.
		waitFor(() -> mPager.getAdapter() != null);
	}

	/**
	 * Looks only among the pager's attached children, matching on the tag of the first image slot,
	 * which holds a favorite's path; a page not built yet fails with AssertionError.
	 */
	private View page(String firstPath) {
		for (int i = 0; i < mPager.getChildCount(); i++) {
			if (firstPath.equals(mPager.getChildAt(i).findViewById(R.id.image_1).getTag())) {
				return mPager.getChildAt(i);
			}
		}
		throw new AssertionError("no page of " + firstPath);
	}

	private int emptyTextVisibility() {
		return mFavorites.findViewById(R.id.text_no_images_title).getVisibility();
	}

	/**
	 * Presses the positive button of the latest alert, the confirmation that the delete and clear
	 * actions ask for before removing anything.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void favoritesShowTwoAPageAndOpenOnTap() throws Exception {
		String[] paths = saveFavorites(3);
		openFavorites();
		// Three favorites make two pages: the first holds paths 0 and 1, the second holds path 2
		// alone, as the tag and visibility checks below show.
		assertEquals(2, mPager.getAdapter().getCount());
		assertEquals(View.GONE, emptyTextVisibility());
		assertEquals(paths[1], page(paths[0]).findViewById(R.id.image_2).getTag());
		// Moving to the second page puts its view among the pager's children for page(paths[2]);
		// its second slot is empty, so that slot's delete button is gone.
		mPager.setCurrentItem(1);
		assertEquals(View.GONE, page(paths[2]).findViewById(R.id.btn_dell_image_2).getVisibility());

		page(paths[2]).findViewById(R.id.image_1).performClick();
		// Tapping the image starts FavoriteActivity with the favorite's path as an extra.
		Intent intent = shadowOf(mFavorites).getNextStartedActivity();
		assertEquals(FavoriteActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(paths[2], intent.getStringExtra(FavoriteActivity.IMAGE_PATH_KEY));
	}

	@Test
	public void withoutFavoritesTheEmptyTextStays() throws Exception {
		openFavorites();
		assertEquals(0, mPager.getAdapter().getCount());
		assertEquals(View.VISIBLE, emptyTextVisibility());
	}

	@Test
	public void deleteOneRemovesItsRowAndFileAfterConfirming() throws Exception {
		String[] paths = saveFavorites(2);
		openFavorites();
		page(paths[0]).findViewById(R.id.btn_dell_image_1).performClick();
		confirm();
		// Waits for both the provider rows, now only paths[1], and the pager, down to one page,
		// before checking the files.
		waitFor(() -> favoriteNames().equals(Arrays.asList(paths[1])) && mPager.getAdapter().getCount() == 1);
		assertFalse(new File(paths[0]).exists());
		assertTrue(new File(paths[1]).exists());
	}

	@Test
	public void clearAllRemovesEveryRowAndFileAfterConfirming() throws Exception {
		String[] paths = saveFavorites(3);
		openFavorites();
		mFavorites.findViewById(R.id.button_clear_all).performClick();
		confirm();
		List<String> none = Collections.emptyList();
		// Clearing ends with no rows at all and the empty text visible again.
		waitFor(() -> favoriteNames().equals(none) && emptyTextVisibility() == View.VISIBLE);
		for (String path : paths) {
			assertFalse(new File(path).exists());
		}
	}

	private FavoriteActivity openFavorite(String path) {
		// Opens one favorite straight from its path extra, without going through the grid.
		Intent intent = new Intent(mApp, FavoriteActivity.class).putExtra(FavoriteActivity.IMAGE_PATH_KEY, path);
		return Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
	}

	@Test
	public void oneFavoriteSetsTheWallpaper() throws Exception {
		String[] paths = saveFavorites(2);
		// Cleared first so that the wait below only ends on the bitmap from this click.
		ShadowRecordingWallpaperManager.sBitmap = null;
		openFavorite(paths[1]).findViewById(R.id.button_action_set_wallpaper).performClick();
		waitFor(() -> ShadowRecordingWallpaperManager.sBitmap != null);
		// paths[1] was written with 0x102030 * 2 = 0x204060; the recorded pixel carries that
		// colour with full alpha.
		assertEquals(0xff000000 | 0x204060, ShadowRecordingWallpaperManager.sBitmap.getPixel(0, 0));
	}

	@Test
	public void oneFavoriteDeletesItsRowAndFileAfterConfirming() throws Exception {
		String[] paths = saveFavorites(2);
		FavoriteActivity favorite = openFavorite(paths[0]);
		favorite.findViewById(R.id.button_action_dell_wallpaper).performClick();
		confirm();
		waitFor(() -> favoriteNames().equals(Arrays.asList(paths[1])));
		assertFalse(new File(paths[0]).exists());
		// The single-favorite screen finishes itself once the deletion is confirmed.
		assertTrue(favorite.isFinishing());
	}

	@Test
	public void homeOpensTheGrid() throws Exception {
		FavoriteActivity favorite = openFavorite(saveFavorites(1)[0]);
		favorite.findViewById(R.id.img_logo).performClick();
		// The logo leads to the categories grid and also finishes the favorite screen.
		assertEquals(WallpapersCageroriesActivity.class.getName(),
				shadowOf(favorite).getNextStartedActivity().getComponent().getClassName());
		assertTrue(favorite.isFinishing());
	}
}
