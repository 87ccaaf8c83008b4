package com.selrizo.hdwallpapers.io.response;

import android.os.Bundle;

import com.selrizo.hdwallpapers.models.ImageUrlItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses a page of the wallpapers API, {"images": ["url", ...]}, into the list of its
 * {@link ImageUrlItem}s under {@link #IMAGE_URLS}.
 */
public class GetAllImagesResponseHandler {

	public static final String IMAGE_URLS = "com.selrizo.mobilewallpapers.IMAGE_URLS";

	public Response parse(String body) throws JSONException {
		JSONArray images = new JSONObject(body).getJSONArray("images");
		ArrayList<ImageUrlItem> items = new ArrayList<ImageUrlItem>();
		for (int i = 0; i < images.length(); i++) {
			items.add(new ImageUrlItem(images.getString(i)));
		}
		Bundle params = new Bundle();
		params.putSerializable(IMAGE_URLS, items);
		return new Response(params);
	}
}
