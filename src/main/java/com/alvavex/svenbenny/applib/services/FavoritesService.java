/*
 * Stores favorites in a SQLite table and tells bound clients about changes through Messengers. A
 * client binds, then sends message 1 with replyTo set to register, and 2 to unregister.
 * addFavorite sends 3 only when notify is true; removeFavorite always sends 4. Callers in the same
 * process reach the running service through the static instance, which is set in onCreate and
 * cleared in onDestroy.
 */
package com.alvavex.svenbenny.applib.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Keeps the bookmarked verticals in SQLite. Clients register with message 1 and unregister with
 * message 2; they are sent 3 after an add and 4 after a remove.
 */
public class FavoritesService extends Service {

	/** An issue's favorites, in reading order. */
	public static final String QUERY = "SELECT _id, vertical_id, bookmark_name, position FROM favorites WHERE issue_id = ? ORDER BY position";

	/**
	 * Identifies rows by issue and vertical. isFavorite and removeFavorite share it, so a removal
	 * deletes every row of that pair.
	 */
	private static final String WHERE = "issue_id = ? AND vertical_id = ?";

	private static FavoritesService instance;

	final ArrayList<Messenger> clients = new ArrayList<Messenger>();
	final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			// replyTo is the client's own Messenger. Registering twice adds it twice, and one
			// unregister removes only the first copy.
			if (message.what == 1) {
				clients.add(message.replyTo);
			} else if (message.what == 2) {
				clients.remove(message.replyTo);
			}
			// Every message counts as handled, whether its code is known or not.
			return true;
		}
	}));
	/** Also read by the favorites list's loader. */
	public Database database;

	/**
	 * The running service, or null while it is not running.
	 */
	public static FavoritesService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		database = new Database(this);
		// Set only after the database exists, so getInstance never returns a service without one.
		instance = this;
	}

	@Override
	public void onDestroy() {
		// Cleared before the database closes, so no caller picks up a closing service.
		instance = null;
		database.close();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	public boolean isFavorite(String issueId, String verticalId) {
		// True for one or more matching rows, counted by queryNumEntries.
		return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "favorites", WHERE, new String[] { issueId, verticalId }) > 0;
	}

	public void addFavorite(String issueId, String verticalId, String name, int position, int type, boolean notify) {
		ContentValues values = new ContentValues();
		values.put("issue_id", issueId);
		values.put("vertical_id", verticalId);
		values.put("bookmark_name", name);
		values.put("position", position);
		values.put("type", type);
		// Nothing checks for uniqueness: adding the same pair twice stores two rows.
		database.getWritableDatabase().insert("favorites", null, values);
		if (notify) {
			notifyClients(3);
		}
	}

	public void removeFavorite(String issueId, String verticalId) {
		database.getWritableDatabase().delete("favorites", WHERE, new String[] { issueId, verticalId });
		notifyClients(4);
	}

	void notifyClients(int what) {
		// Runs in reverse so that clients.remove(i) doesn't shift entries still to be visited. A
		// RemoteException means the client is gone, so it is dropped.
		for (int i = clients.size() - 1; i >= 0; i--) {
			try {
				clients.get(i).send(Message.obtain(null, what));
			} catch (RemoteException e) {
				clients.remove(i);
			}
		}
	}

	public static final class Database extends SQLiteOpenHelper {
		public Database(Context context) {
			// Schema version 1; the table is created by onCreate on the first open.
			super(context, "favorites.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY AUTOINCREMENT, issue_id TEXT, vertical_id TEXT, bookmark_name TEXT, position INTEGER, type INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
