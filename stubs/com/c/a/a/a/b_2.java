// Stand-in for an outside SQLite cursor loader: runs a raw query with parameters on a SQLiteOpenHelper
// and delivers the cursor, closing the one it replaces.
package com.c.a.a.a;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.a.e;

public class b_2 extends e<Cursor> {
	final SQLiteOpenHelper helper;
	final String sql;
	final String[] args;
	Cursor cursor;

	public b_2(Context context, SQLiteOpenHelper helper, String sql, String[] args) {
		super(context);
		this.helper = helper;
		this.sql = sql;
		this.args = args;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	protected void onForceLoad() {
		deliverResult(helper.getReadableDatabase().rawQuery(sql, args));
	}

	/** Closes the cursor that the new one replaces. */
	@Override
	public void deliverResult(Cursor data) {
		Cursor old = cursor;
		cursor = data;
		super.deliverResult(data);
		if (old != null && old != data) {
			old.close();
		}
	}

	@Override
	protected void onReset() {
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
	}
}
