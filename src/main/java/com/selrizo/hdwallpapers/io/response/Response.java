/*
 * Carries a parsed API reply across process and thread boundaries. Parceling writes only the
 * Bundle, and CREATOR reads that Bundle back into a new Response.
 */
package com.selrizo.hdwallpapers.io.response;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parsed API reply; its values are kept in a {@link Bundle}.
 */
public class Response implements Parcelable {

	private final Bundle mParams;

	public Response(Bundle params) {
		mParams = params;
	}

	public Bundle getAllBundleParams() {
		return mParams;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(mParams);
	}

	public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {
		@Override
		public Response createFromParcel(Parcel source) {
			// The class loader lets the Bundle rebuild the app's own classes, such as the
			// serialized ImageUrlItem list, when its values are read.
			return new Response(source.readBundle(Response.class.getClassLoader()));
		}

		@Override
		public Response[] newArray(int size) {
			return new Response[size];
		}
	};
}
