package com.alvavex.svenbenny.applib.favorites;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Binds the favorites cursor to the list rows.
 */
public class FavoritesAdapter extends SimpleCursorAdapter {
	/**
	 * Columns in from bind to views in to by index; the cursor needs an _id column, which QUERY
	 * selects.
	 */
	public FavoritesAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
		super(context, layout, cursor, from, to, flags);
	}
}
