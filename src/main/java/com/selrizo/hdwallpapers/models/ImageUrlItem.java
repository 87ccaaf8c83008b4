package com.selrizo.hdwallpapers.models;

import java.io.Serializable;

/**
 * One wallpaper of a gallery page, known by its URL.
 */
public class ImageUrlItem implements Serializable {

	private final String mImageUrl;

	public ImageUrlItem(String imageUrl) {
		mImageUrl = imageUrl;
	}

	public String getImageUrl() {
		return mImageUrl;
	}
}
