package com.selrizo.hdwallpapers.utils;

import android.content.Context;

import java.io.File;

/**
 * Places of the saved wallpapers.
 */
public class FilesUtils {

	/** The app's folder for saved wallpapers on external storage, made if missing. */
	public static String getMainFilePath(Context context) {
		File folder = context.getExternalFilesDir(null);
		folder.mkdirs();
		return folder.getAbsolutePath();
	}

	/** The file name of a URL: its last path segment. */
	public static String getUrlToFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
