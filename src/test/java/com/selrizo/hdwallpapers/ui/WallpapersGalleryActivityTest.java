/*
 * Runs the gallery screen against a local HTTP server started from WallpapersApiStub over a
 * temporary folder. startApi writes the six images of the 3d_graphics category and routes the
 * app's HTTP to the server. openCategory taps a category in the grid and builds the gallery from
 * the intent that tap starts, and the tests then drive arrows, slideshow, saving, setting the
 * wallpaper, the quick-action popup and error cases. The server gives five images a page, so the
 * first category opens with five pages and the sixth arrives only through the update button. The
 * second category has no folder and comes back empty.
 */
package com.selrizo.hdwallpapers.ui;

import static com.selrizo.hdwallpapers.TestSupport.favoriteNames;
import static com.selrizo.hdwallpapers.TestSupport.useProxyPort;
import static com.selrizo.hdwallpapers.TestSupport.waitFor;
import static com.selrizo.hdwallpapers.TestSupport.writeImage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.ShadowRecordingWallpaperManager;
import com.selrizo.hdwallpapers.utils.Prefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import api.WallpapersApiStub;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpapersGalleryActivityTest {

	/** The colours of the six wallpapers of the first category; the second has none. */
	private static final int[] COLORS = { 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x00ffff, 0xff00ff };

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final Application mApp = RuntimeEnvironment.getApplication();
	/**
	 * Bytes of each written image, kept to compare against the file that the save action writes.
	 */
	private final byte[][] mImages = new byte[COLORS.length][];
	private HttpServer mServer;
	private ActivityController<WallpapersGalleryActivity> mController;
	private WallpapersGalleryActivity mGallery;
	private ViewPager mPager;

	@Before
	public void startApi() throws Exception {
		for (int i = 0; i < COLORS.length; i++) {
			// Files are named w0 to w5, the order the server sorts them in, so page n shows
			// COLORS[n].
			mImages[i] = writeImage(new File(mFolder.getRoot(), "3d_graphics/w" + i + ".png"), COLORS[i]);
		}
		// Port 0 lets the system pick a free port, which is then handed to useProxyPort.
		mServer = WallpapersApiStub.start(0, mFolder.getRoot());
		useProxyPort(mServer.getAddress().getPort());
	}

	@After
	public void stopApi() {
		mServer.stop(0);
		// The proxy properties are cleared so that later tests don't route through this stopped
		// server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts the grid and taps the category in it. */
	private static WallpapersCageroriesActivity tapCategory(int position) {
		WallpapersCageroriesActivity grid = Robolectric.setupActivity(WallpapersCageroriesActivity.class);
		GridView gridView = (GridView) grid.findViewById(R.id.gridview_wallpapers_categories);
		// Clicks the item view the adapter builds for the position, so the grid itself starts the
		// gallery.
		gridView.performItemClick(gridView.getAdapter().getView(position, null, gridView), position, position);
		return grid;
	}

	/** Taps the category in the grid and opens the gallery that it starts, with its first page. */
	private void openCategory(int position) throws Exception {
		// The intent the grid started carries the category's extras into the gallery.
		Intent intent = shadowOf(tapCategory(position)).getNextStartedActivity();
		mController = Robolectric.buildActivity(WallpapersGalleryActivity.class, intent).setup();
		mGallery = mController.get();
		mPager = (ViewPager) mGallery.findViewById(R.id.wallpaper_image_view);
		// A progress dialog shows while the first page loads, and is gone once the pager has an
		// adapter.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> mPager.getAdapter() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private View page(int position) {
		// Page URLs follow the form the server returns for 3d_graphics, so this finds only pages
		// of the first category.
		String url = "http://wallpapers.example/images/3d_graphics/w" + position + ".png";
		for (int i = 0; i < mPager.getChildCount(); i++) {
			// Only attached pages are searched; one not built yet fails with AssertionError.
			if (url.equals(mPager.getChildAt(i).findViewById(R.id.wallpaper_image).getTag())) {
				return mPager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + position);
	}

	private void click(int id) {
		mGallery.findViewById(id).performClick();
	}

	private static boolean shows(ImageView view, int color) {
		// The colours are plain RGB, so full alpha is added before comparing the top-left pixel; a
		// drawable that is not yet a bitmap counts as not shown.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == (0xff000000 | color);
	}

	@Test
	public void categoryOpensWithItsTitleAndFirstPage() throws Exception {
		openCategory(0);
		assertEquals("3D Graphics", ((TextView) mGallery.findViewById(R.id.txt_gallery_title)).getText().toString());
		// Six images at five a page give five pages at first.
		assertEquals(5, mPager.getAdapter().getCount());
		ImageView first = (ImageView) page(0).findViewById(R.id.wallpaper_image);
		waitFor(() -> shows(first, COLORS[0]));
	}

	@Test
	public void arrowsMoveOnePageForwardAndBack() throws Exception {
		openCategory(0);
		// The left arrow moves one page forward and the right arrow one page back; the second
		// right press at page 0 leaves it at 0.
		click(R.id.btn_go_left);
		assertEquals(1, mPager.getCurrentItem());
		click(R.id.btn_go_right);
		click(R.id.btn_go_right);
		assertEquals(0, mPager.getCurrentItem());
	}

	@Test
	public void updateButtonOfTheLastPageAppendsTheNextPage() throws Exception {
		openCategory(0);
		mPager.setCurrentItem(4);
		// Only the last loaded page shows the update button.
		assertEquals(View.GONE, page(3).findViewById(R.id.btn_update_wallpapers).getVisibility());
		page(4).findViewById(R.id.btn_update_wallpapers).performClick();
		// Tapping it loads the server's second page, holding the sixth image, and moves the pager
		// onto it.
		waitFor(() -> mPager.getAdapter().getCount() == 6);
		assertEquals(5, mPager.getCurrentItem());
	}

	@Test
	public void slideshowMovesPagesUntilStoppedOrOnTheLastPage() throws Exception {
		// The bar's lowest setting; the slideshow takes it as one second.
		Prefs.setIntProperty(mApp, R.string.key_show_time, 0);
		openCategory(0);
		click(R.id.btn_slide_show);
		// While the slideshow runs, setting the wallpaper is disabled; stopping the slideshow
		// enables it again.
		assertFalse(mGallery.findViewById(R.id.btn_set_wallpaper).isEnabled());
		waitFor(() -> mPager.getCurrentItem() == 1);
		click(R.id.btn_slide_show);
		assertTrue(mGallery.findViewById(R.id.btn_set_wallpaper).isEnabled());

		// Started from page 3, the slideshow stops by itself on the last page, 4, enabling the
		// wallpaper button and disabling the slideshow button.
		mPager.setCurrentItem(3);
		click(R.id.btn_slide_show);
		waitFor(() -> mPager.getCurrentItem() == 4);
		assertTrue(mGallery.findViewById(R.id.btn_set_wallpaper).isEnabled());
		assertFalse(mGallery.findViewById(R.id.btn_slide_show).isEnabled());
	}

	@Test
	public void closingTheGalleryDuringTheSlideshowOrWithoutExtrasThrowsNothing() throws Exception {
		openCategory(0);
		click(R.id.btn_slide_show);
		Handler handler = ReflectionHelpers.getField(mGallery, "mHalperHandler");
		// Polls for up to about five seconds (500 × 10 ms) until the next-slide message is queued
		// on the activity's handler, so the close below happens with a slide pending.
		for (int i = 0; i < 500 && !handler.hasMessages(WallpapersGalleryActivity.SET_CHANGE_SLIDE); i++) {
			Thread.sleep(10);
		}
		mController.pause().stop().destroy();
		// Runs the pending slide message after destroy; the test fails only if something throws.
		shadowOf(Looper.getMainLooper()).idle();

		// A gallery started with no intent extras must also set up and close without throwing.
		Robolectric.buildActivity(WallpapersGalleryActivity.class).setup().destroy();
	}

	@Test
	public void slideshowOfAnEmptyCategoryGivesTheToast() throws Exception {
		openCategory(1);
		// The second category has no images, so starting the slideshow shows the not-available
		// toast.
		click(R.id.btn_slide_show);
		assertEquals(mApp.getString(R.string.error_not_available_image), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setWallpaperSetsTheCurrentWallpaper() throws Exception {
		openCategory(0);
		click(R.id.btn_go_left);
		// Cleared so the wait ends only on this click's bitmap; after the arrow the current page
		// is 1, so COLORS[1] is expected.
		ShadowRecordingWallpaperManager.sBitmap = null;
		click(R.id.btn_set_wallpaper);
		waitFor(() -> ShadowRecordingWallpaperManager.sBitmap != null);
		assertEquals(0xff000000 | COLORS[1], ShadowRecordingWallpaperManager.sBitmap.getPixel(0, 0));
	}

	@Test
	public void saveWritesTheFileAndInsertsTheFavorite() throws Exception {
		openCategory(0);
		click(R.id.btn_save_wallpaper);
		// The saved file keeps the image URL's file name, w0.png, in the external files folder,
		// and its favorite row is named by the absolute path.
		File saved = new File(mApp.getExternalFilesDir(null), "w0.png");
		waitFor(() -> favoriteNames().contains(saved.getAbsolutePath()));
		// The saved file must equal the served bytes exactly.
		assertArrayEquals(mImages[0], Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void randomItemLoadsRandomWallpapersUnderTheRandomTitle() throws Exception {
		openCategory(1);
		click(R.id.btn_action_quickaction);
		// The third popup item (index 2) is the random action.
		View popup = shadowOf(mApp).getLatestPopupWindow().getContentView();
		((ViewGroup) popup.findViewById(R.id.tracks)).getChildAt(2).performClick();
		// Random draws from every category folder, here only 3d_graphics with six images, so its
		// first page holds five.
		waitFor(() -> mPager.getAdapter().getCount() == 5);
		assertEquals("Random", ((TextView) mGallery.findViewById(R.id.txt_gallery_title)).getText().toString());
	}

	@Test
	public void withoutConnectionTheDialogShowsAndNoGalleryOpens() {
		// With no active network, the tap opens no gallery and shows an alert with the no-internet
		// text.
		shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(shadowOf(tapCategory(0)).getNextStartedActivity());
		assertEquals(mApp.getString(R.string.text_no_internet),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Opens the gallery on the suffix and waits for the toast that starts with the prefix. */
	private void expectErrorToast(String urlSufix, String prefix) throws Exception {
		// Resets the toasts so that one from an earlier call can't end the wait.
		ShadowToast.reset();
		Intent intent = new Intent(mApp, WallpapersGalleryActivity.class)
				.putExtra(WallpapersGalleryActivity.KEY_URL_SUFIX_STRING, urlSufix)
				.putExtra(WallpapersGalleryActivity.TITLE_ID_STRING, R.string.category_cats);
		Robolectric.buildActivity(WallpapersGalleryActivity.class, intent).setup();
		// Waits for any toast, then checks its prefix; the toast text is passed as the message so
		// that a wrong toast shows in the failure.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(prefix));
		// An error also dismisses the progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedRequestGivesTheErrorToast() throws Exception {
		String connectionError = mApp.getString(R.string.error_connection) + ": ";
		// The last segment, "page-one", lacks the five dash-separated numbers the server expects,
		// so it answers HTTP 400.
		expectErrorToast("/3d_graphics/page-one", connectionError + "HTTP 400");

		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A second server answers every path with 200 and the 8-byte body "not json", so the
		// parse-error toast is expected.
		other.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 8);
			exchange.getResponseBody().write("not json".getBytes());
			exchange.close();
		});
		other.start();
		useProxyPort(other.getAddress().getPort());
		expectErrorToast("/3d_graphics/1-1-0-0-2", mApp.getString(R.string.error_xml_prefix) + ": ");

		other.stop(0);
		// With that server stopped, the request can't connect, and the toast carries only the
		// connection-error prefix.
		expectErrorToast("/3d_graphics/1-1-0-0-2", connectionError);
	}
}
