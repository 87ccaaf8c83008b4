package com.selrizo.hdwallpapers.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the favorites in an SQLite table of (_id, name), name being the file's full path.
 */
public class HdWallpapersProvider extends ContentProvider {

	private static final String TABLE_FAVORITES = "favorites";

	private static final int FAVORITES = 1;
	private static final int FAVORITES_ID = 2;

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		sUriMatcher.addURI(HdWallpapersContract.CONTENT_AUTHORITY,
				HdWallpapersContract.PATH_FAVORITES, FAVORITES);
		sUriMatcher.addURI(HdWallpapersContract.CONTENT_AUTHORITY,
				HdWallpapersContract.PATH_FAVORITES + "/*", FAVORITES_ID);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Version 1 of hdwallpapers.db; onCreate runs only when the database doesn't exist
			// yet.
			super(context, "hdwallpapers.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_FAVORITES
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLE_FAVORITES, projection,
				selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The row id from insert isn't used: the returned URI names the row by its name value, the
		// same path that delete matches on.
		mOpenHelper.getWritableDatabase().insert(TABLE_FAVORITES, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return HdWallpapersContract.Favorites.buildFavoriteUri(values.getAsString("name"));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		// For favorites/<path> the last segment is the path, and the caller's selection is ignored
		// in that case.
		if (sUriMatcher.match(uri) == FAVORITES_ID) {
			count = db.delete(TABLE_FAVORITES, "name = ?", new String[] { uri.getLastPathSegment() });
		} else {
			count = db.delete(TABLE_FAVORITES, selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(HdWallpapersContract.Favorites.CONTENT_URI, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
