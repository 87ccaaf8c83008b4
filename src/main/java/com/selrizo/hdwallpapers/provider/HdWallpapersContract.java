package com.selrizo.hdwallpapers.provider;

import android.net.Uri;

/**
 * The URIs of {@link HdWallpapersProvider}.
 */
public class HdWallpapersContract {

	public static final String CONTENT_AUTHORITY = "com.selrizo.hdwallpapers";

	private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

	static final String PATH_FAVORITES = "favorites";

	/** Saved wallpapers; the name column holds the file's full path. */
	public static class Favorites {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_FAVORITES).build();

		/** The URI of one favorite: its file path is the last path segment. */
		public static Uri buildFavoriteUri(String path) {
			return CONTENT_URI.buildUpon().appendPath(path).build();
		}
	}
}
