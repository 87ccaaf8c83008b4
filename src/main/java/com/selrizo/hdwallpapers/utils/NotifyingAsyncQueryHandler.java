/*
 * Extends AsyncQueryHandler, which runs its operations on a worker thread and delivers completions
 * on the thread that created the handler; here they are passed on to the listener. The shorthand
 * insert and delete use token -1 and a null cookie. Delete passes no selection, so it removes
 * whatever the URI names.
 */
package com.selrizo.hdwallpapers.utils;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * An {@link AsyncQueryHandler} that tells its listener, if any, of finished queries.
 */
public class NotifyingAsyncQueryHandler extends AsyncQueryHandler {

	public interface AsyncQueryListener {
		void onQueryComplete(int token, Object cookie, Cursor cursor);
	}

	private final AsyncQueryListener mListener;

	public NotifyingAsyncQueryHandler(ContentResolver resolver, AsyncQueryListener listener) {
		super(resolver);
		mListener = listener;
	}

	public void startInsert(Uri uri, ContentValues values) {
		startInsert(-1, null, uri, values);
	}

	public void startDelete(Uri uri) {
		startDelete(-1, null, uri, null, null);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (mListener != null) {
			mListener.onQueryComplete(token, cookie, cursor);
		} else if (cursor != null) {
			cursor.close();
		}
	}
}
