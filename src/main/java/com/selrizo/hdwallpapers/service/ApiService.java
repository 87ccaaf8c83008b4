/*
 * Handles each request intent on IntentService's worker thread, one at a time. It downloads the
 * request's URL, decodes the body as UTF-8, creates the request's handler class through its
 * no-argument constructor and parses the body with it. Every outcome is sent to the receiver
 * carried in the intent.
 */
package com.selrizo.hdwallpapers.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.selrizo.hdwallpapers.R;
import com.selrizo.hdwallpapers.io.HttpManager;
import com.selrizo.hdwallpapers.io.request.Request;

import org.json.JSONException;

import java.io.IOException;

/**
 * Runs one API request off the main thread and sends its outcome to the request's receiver:
 * {@link #STATUS_ERROR} with a message, or {@link #STATUS_FINISHED} with the parsed response.
 */
public class ApiService extends IntentService {

	public static final String EXTRA_REQUEST = "com.selrizo.mobilewallpapers.EXTRA_REQUEST";
	public static final String EXTRA_RECEIVER = "com.selrizo.mobilewallpapers.EXTRA_RECEIVER";
	public static final String EXTRA_ERROR = "com.selrizo.mobilewallpapers.EXTRA_ERROR";
	public static final String EXTRA_RESPONSE = "com.selrizo.mobilewallpapers.EXTRA_RESPONSE";

	public static final int STATUS_ERROR = 2;
	public static final int STATUS_FINISHED = 3;

	public ApiService() {
		super("ApiService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Request request = (Request) intent.getSerializableExtra(EXTRA_REQUEST);
		ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
		Bundle result = new Bundle();
		try {
			String body = new String(HttpManager.get(request.getUrl()), "UTF-8");
			// newInstance needs an accessible no-argument constructor on the handler class;
			// without one, the ReflectiveOperationException branch reports the failure.
			result.putParcelable(EXTRA_RESPONSE, request.getHandlerClass().newInstance().parse(body));
			receiver.send(STATUS_FINISHED, result);
		} catch (IOException e) {
			// Network failures and non-200 replies, for which HttpManager.get throws IOException
			// with a message such as HTTP 404, get the connection-error prefix.
			result.putString(EXTRA_ERROR, getString(R.string.error_connection) + ": " + e.getMessage());
			receiver.send(STATUS_ERROR, result);
		} catch (JSONException | ReflectiveOperationException e) {
			// Malformed JSON, or a handler class that can't be instantiated, gets the other prefix
			// followed by the exception message.
			result.putString(EXTRA_ERROR, getString(R.string.error_xml_prefix) + ": " + e.getMessage());
			receiver.send(STATUS_ERROR, result);
		}
	}
}
