package com.selrizo.hdwallpapers.io.request;

import com.selrizo.hdwallpapers.io.response.GetAllImagesResponseHandler;

import java.io.Serializable;

/**
 * An API request: the URL to get and the handler that parses the reply.
 */
public class Request implements Serializable {

	private final String mUrl;
	private final Class<? extends GetAllImagesResponseHandler> mHandlerClass;

	public Request(String url, Class<? extends GetAllImagesResponseHandler> handlerClass) {
		mUrl = url;
		mHandlerClass = handlerClass;
	}

	public String getUrl() {
		return mUrl;
	}

	public Class<? extends GetAllImagesResponseHandler> getHandlerClass() {
		return mHandlerClass;
	}
}
