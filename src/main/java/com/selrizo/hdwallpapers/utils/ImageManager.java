package com.selrizo.hdwallpapers.utils;

import android.content.Context;
import android.util.Log;

import com.selrizo.hdwallpapers.io.HttpManager;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves wallpapers into the folder of {@link FilesUtils#getMainFilePath(Context)}.
 */
public class ImageManager {

	private static final String TAG = "ImageManager";

	/** Downloads the image under the file name of its URL; must run off the main thread. */
	public static boolean saveImage(Context context, String url) {
		String path = FilesUtils.getMainFilePath(context) + "/" + FilesUtils.getUrlToFileName(url);
		try {
			byte[] data = HttpManager.get(url);
			FileOutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			Log.w(TAG, "Can't save " + url, e);
			return false;
		}
	}
}
