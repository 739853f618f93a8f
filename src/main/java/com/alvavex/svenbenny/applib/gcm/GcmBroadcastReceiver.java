package com.alvavex.svenbenny.applib.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each push message on to the intent service that getServiceComponent names.
 */
public abstract class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The copy keeps the push message's action and extras and only changes the target
		// component.
		context.startService(new Intent(intent).setComponent(getServiceComponent(context)));
	}

	protected abstract ComponentName getServiceComponent(Context context);
}
