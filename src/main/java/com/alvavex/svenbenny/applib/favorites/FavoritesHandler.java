/*
 * Handles messages arriving through the dialog's replyMessenger. Codes 3 and 4 both call g() on
 * the owner's cursorLoader, and any other code falls through to Handler's default.
 */
package com.alvavex.svenbenny.applib.favorites;

import android.os.Handler;
import android.os.Message;

final class FavoritesHandler extends Handler {	

	final FavoritesDialogFragment owner;
	
	FavoritesHandler(FavoritesDialogFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
		case 4:
			owner.cursorLoader.g();

			break;
		default:
			super.handleMessage(message);
		}
	}

}
