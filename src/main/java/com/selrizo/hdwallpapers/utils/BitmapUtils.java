package com.selrizo.hdwallpapers.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.selrizo.hdwallpapers.io.HttpManager;

import java.io.IOException;

/**
 * Downloads and decodes images off the main thread.
 */
public class BitmapUtils {

	private static final String TAG = "BitmapUtils";

	public interface OnFetchCompleteListener {
		/** Called on the main thread; the bitmap is null when the image could not be had. */
		void onFetchComplete(Object cookie, Bitmap result);
	}

	public static void fetchImage(Context context, final String url,
			final BitmapFactory.Options options, final Object cookie,
			final OnFetchCompleteListener listener) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					byte[] data = HttpManager.get(url);
					return BitmapFactory.decodeByteArray(data, 0, data.length, options);
				} catch (IOException e) {
					Log.w(TAG, "Can't fetch " + url, e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				listener.onFetchComplete(cookie, result);
			}
		}.execute();
	}
}
