package com.selrizo.hdwallpapers;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric's own ResultReceiver shadow calls onReceiveResult on the sending thread; this one
 * runs the real send, which posts the result to the receiver's Handler as Android does.
 */
@Implements(ResultReceiver.class)
public class ShadowMainThreadResultReceiver {

	@RealObject
	private ResultReceiver mRealReceiver;

	@Implementation
	protected void send(int resultCode, Bundle resultData) {
		reflector(ResultReceiverReflector.class, mRealReceiver).send(resultCode, resultData);
	}

	@ForType(ResultReceiver.class)
	interface ResultReceiverReflector {
		@Direct
		void send(int resultCode, Bundle resultData);
	}
}
