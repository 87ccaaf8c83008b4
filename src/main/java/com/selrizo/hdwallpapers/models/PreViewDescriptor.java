package com.selrizo.hdwallpapers.models;

/**
 * One category of the grid: its picture, its name and the URL suffix of its first page.
 */
public class PreViewDescriptor {

	private final int mImageResorseId;
	private final int mNameResorseId;
	private final String mUrlSufix;

	public PreViewDescriptor(int imageResorseId, int nameResorseId, String urlSufix) {
		mImageResorseId = imageResorseId;
		mNameResorseId = nameResorseId;
		mUrlSufix = urlSufix;
	}

	public int getImageResorseId() {
		return mImageResorseId;
	}

	public int getNameResorseId() {
		return mNameResorseId;
	}

	public String getUrlSufix() {
		return mUrlSufix;
	}
}
