/*
 * Starts ApiService with a request and a result receiver bound to a Handler of the constructing
 * thread. Replies therefore reach the given receiver on that thread. It must be constructed on a
 * thread with a Looper, since new Handler() requires one.
 */
package com.selrizo.hdwallpapers.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.selrizo.hdwallpapers.io.request.Request;
import com.selrizo.hdwallpapers.utils.DetachableResultReceiver;

/**
 * Sends API requests through {@link ApiService}; the results reach the given receiver on the
 * main thread.
 */
public class ApiHelper {

	private final Context mContext;
	private final DetachableResultReceiver mResultReceiver;

	public ApiHelper(Context context, DetachableResultReceiver.Receiver receiver) {
		mContext = context;
		mResultReceiver = new DetachableResultReceiver(new Handler());
		mResultReceiver.setReceiver(receiver);
	}

	public void sendRequest(Request request) {
		Intent intent = new Intent(mContext, ApiService.class);
		intent.putExtra(ApiService.EXTRA_REQUEST, request);
		// The same receiver goes with every request, so one listener sees the results of all of
		// them.
		intent.putExtra(ApiService.EXTRA_RECEIVER, mResultReceiver);
		mContext.startService(intent);
	}
}
