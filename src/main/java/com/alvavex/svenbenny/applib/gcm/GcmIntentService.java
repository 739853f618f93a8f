package com.alvavex.svenbenny.applib.gcm;

import android.app.IntentService;
import android.content.Intent;

/**
 * Base of the push message service; subclasses handle the message and then call this.
 */
public abstract class GcmIntentService extends IntentService {

	/**
	 * name names the worker thread that IntentService starts.
	 */
	public GcmIntentService(String name) {
		super(name);
	}

	/**
	 * The receiver starts the service plainly, holding nothing to release here.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
