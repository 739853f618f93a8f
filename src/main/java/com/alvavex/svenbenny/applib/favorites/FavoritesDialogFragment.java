/*
 * A full-screen dialog that lists the favorites saved for the issue held by the ReaderState
 * fragment. The user can jump to a favorite or add the vertical currently shown in the pager. The
 * list comes from a cursor loader over FavoritesService's database, queried with the issue path
 * and swapped into a FavoritesAdapter. e_ binds to FavoritesService, and the connection registers
 * replyMessenger with message 1, so FavoritesHandler can call the loader's g() when message 3 or 4
 * arrives. c sends message 2 with the same messenger and then unbinds.
 */
package com.alvavex.svenbenny.applib.favorites;

import a.a.a.c_2;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.a.e;
import android.support.v4.app.ai;
import android.support.v4.app.q;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alvavex.svenbenny.applib.R;
import com.alvavex.svenbenny.applib.ReaderActivity;
import com.alvavex.svenbenny.applib.fragments.ReaderState;
import com.alvavex.svenbenny.applib.services.FavoritesService;
import com.alvavex.svenbenny.mibkit.adapters.IssuePagerAdapter;
import com.alvavex.svenbenny.mibkit.events.FavoriteEvent;
import com.alvavex.svenbenny.mibkit.model.Vertical;
import com.alvavex.svenbenny.mibkit.views.IssueViewPager;

public final class FavoritesDialogFragment extends q implements ai  {
	
	/**
	 * This same messenger goes out as replyTo with both message 1 and message 2. Its handler keeps
	 * this fragment so it can reach cursorLoader.
	 */
	final Messenger replyMessenger = new Messenger(new FavoritesHandler(this));
	Messenger serviceMessenger;
	/**
	 * True only once message 1 was sent. It decides whether c sends message 2, and it is cleared
	 * when the service disconnects.
	 */
	boolean bound;
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(final ComponentName name) {
			serviceMessenger = null;
			bound = false;
		}

		@Override
		public void onServiceConnected(final ComponentName name,
				final IBinder service) {
			serviceMessenger = new Messenger(service);

			Message message = Message.obtain(null, 1);
			message.replyTo = replyMessenger;
			try {
				// If this send throws RemoteException, bound stays false and c sends no message 2
				// later.
				serviceMessenger.send(message);
				bound = true;
			} catch (RemoteException e) {
			}
		}
	};
	
	
	/**
	 * Created in c(Bundle) only when an issue is known. Otherwise it stays null and a() returns
	 * null.
	 */
	com.c.a.a.a.b_2 cursorLoader;

	@Override
	public final e<Cursor> a() {
		return cursorLoader;
	}

	@Override
	public final void a(e loader, Object data) {
		Cursor cursor = (Cursor) data;
		// swapCursor leaves the previous cursor open for the loader to manage, unlike
		// changeCursor, which would close it.
		adapter.swapCursor(cursor);
	}

	@Override
	public final void f_() {
		// Clears the adapter's cursor so the list stops reading data the loader is about to
		// release.
		adapter.swapCursor(null);
	
	}

    FavoritesAdapter adapter;
    String issueId;

    public static FavoritesDialogFragment newInstance() {
    	FavoritesDialogFragment f = new FavoritesDialogFragment();
        
        f.a(STYLE_NO_TITLE, 0);

        return f;
    }

    @Override
    public final Dialog c(Bundle savedInstanceState) {
        Dialog dialog = super.c(savedInstanceState);
        
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookmarksAnimationStyle; 
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Without a ReaderState fragment or an open issue there is nothing to query, so a(true) is
        // called and no loader is created.
        ReaderState mState = (ReaderState) C.a(ReaderActivity.STATE_FRAGMENT_TAG);
        if (mState == null || mState.issue == null) {
			a(true);
		}
        else {
        	// The issue path is both the query argument and the key for the favorite check in the
        	// add button.
        	issueId = mState.issue.path;
        	cursorLoader = new com.c.a.a.a.b_2(D, FavoritesService.getInstance().database, FavoritesService.QUERY, new String[] { issueId });
        	// Uses loader id 0. initLoader reuses an existing loader with that id instead of
        	// creating a new one.
        	getLoaderManager().initLoader(0, null, this);
        }
        
        return dialog;
    }

    @Override
    public final void e_() {
        super.e_();
        
        // Connecting to the service.  If it's not already running it will be started.
    	Intent serviceIntent = new Intent(D, FavoritesService.class);
    	D.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

    @Override
    public final void c() {
        super.c();	
        
        // Message 2 unregisters replyMessenger before unbinding; it is sent only once the
        // connection came up and registered it.
        if (bound) {
        	Message message = Message.obtain(null, 2);
			message.replyTo = replyMessenger;
			try {
				serviceMessenger.send(message);
			} catch (RemoteException e) {
			}
        }
		
		// Unbinding happens whether or not message 2 was sent.
		D.unbindService(serviceConnection);
	}
    
    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.favorites_dialog, null);
		
		ListView lv = (ListView) v.findViewById(R.id.bookmarksListView);
	
		String[] from = { "bookmark_name" };
		int[] to = { R.id.vertical_name };
		
        // The adapter starts with a null cursor, and rows appear once the loader delivers one.
        // bookmark_name is shown in vertical_name.
        adapter = new FavoritesAdapter(D, R.layout.favorites_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        lv.setAdapter(adapter);
        
        lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// On a cursor-backed list this returns the adapter's cursor, already moved to the
				// clicked row.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			
				ReaderActivity readerActivity = (ReaderActivity) D;
				// Goes to the favorite's stored position of its vertical in the issue.
				readerActivity.setCurrentVertical(cursor.getInt(cursor.getColumnIndex("position")));
			}
		});
        
		// Add button
		ImageView addButton = (ImageView) v.findViewById(R.id.favorites_plus_button);
		addButton.setOnClickListener(new View.OnClickListener() {
			        	
        	public void onClick(View v) {
				        	
				// Add vertical to favorites
				IssueViewPager pager = (IssueViewPager) D.getWindow().findViewById(R.id.pager); 
				IssuePagerAdapter viewAdapter = (IssuePagerAdapter) pager.getAdapter();		
				// The vertical on the pager's current page is the one that gets added.
				Vertical currentVertical = viewAdapter.getVertical(pager.getCurrentItem());

				String vId = currentVertical.descriptor.id;
				String displayName = currentVertical.name;
				int orderInIssue = currentVertical.position;
			
				// If this issue and vertical are already a favorite, only a toast is shown and
				// nothing is stored twice.
				if (FavoritesService.getInstance().isFavorite(issueId, vId)) {
					Toast.makeText(D, R.string.favorites_already_added, Toast.LENGTH_SHORT).show();
				}
				else {
					ReaderActivity readerActivity = (ReaderActivity) D;
					readerActivity.addFavorite(issueId, vId, displayName, orderInIssue, 2, true);
				
					FavoriteEvent event = new FavoriteEvent();
					// After the add, a FavoriteEvent of type 1 carrying the issue, vertical id and
					// position is passed to c_2.a().d.
					event.mType = 1;
					event.mIssueID = issueId;
					event.mVerticalID = vId;
					event.mVerticalPosition = orderInIssue;
					c_2.a().d(event);
				}
			}
        });
		
		return v;
	}
}
