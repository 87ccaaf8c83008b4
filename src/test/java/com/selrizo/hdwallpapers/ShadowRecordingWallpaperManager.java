package com.selrizo.hdwallpapers;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks
 * (android.app.wallpaper.WallpaperDescription), so WallpaperManager can't load with it; this one
 * takes its place and keeps the bitmap that was set; a test clears it before it sets one.
 */
@Implements(WallpaperManager.class)
public class ShadowRecordingWallpaperManager {

	public static Bitmap sBitmap;

	@Implementation
	protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
		sBitmap = fullImage;
		return 1;
	}
}
