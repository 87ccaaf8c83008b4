package com.selrizo.hdwallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.selrizo.hdwallpapers.provider.HdWallpapersContract;
import com.selrizo.hdwallpapers.service.ApiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

public final class TestSupport {

	/**
	 * Runs the services that the app started, as the host would, and idles the main looper until
	 * the condition holds; background threads (downloads, loaders, queries) get time to finish.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				Robolectric.buildService(ApiService.class, intent).create().startCommand(0, 1);
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Sends the app's HTTP requests to a server on this machine, as its proxy. */
	public static void useProxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** The paths of the favorites rows. */
	public static List<String> favoriteNames() {
		List<String> names = new ArrayList<String>();
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(HdWallpapersContract.Favorites.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		return names;
	}

	/** Writes a PNG of one colour and returns its bytes. */
	public static byte[] writeImage(File file, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
		return Files.readAllBytes(file.toPath());
	}
}
