/*
 * Receives push broadcasts, lets the base receiver handle each one first, then reacts to Appboy
 * events and sets the broadcast result code. An opened Appboy notification launches
 * WhiteLabelActivity with a home destination, the incoming cid extra and an Appboy source marker;
 * a clicked slideup posts a fragment-switch event on the default EventBus. Appboy messages and GCM
 * receive broadcasts report RESULT_OK, anything else RESULT_CANCELED. The service component is
 * WhiteLabelIntentService.
 */
package com.alvavex.svenbenny.whitelabelapplication.gcm;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appboy.AppboyNotificationUtils;
import com.alvavex.svenbenny.applib.events.SwitchFragmentEvent;
import com.alvavex.svenbenny.applib.gcm.GcmBroadcastReceiver;
import com.alvavex.svenbenny.whitelabelapplication.WhiteLabelActivity;

/**
 * Broadcast receiver that delegates to IntentService
 *
 */
public class WhiteLabelBroadcastReceiver extends GcmBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver runs before any branch here, so it sees every broadcast whatever
        // result code is set afterwards.
        super.onReceive(context, intent);
        if (AppboyNotificationUtils.isAppboyPushMessage(intent)) {
            String packageName = context.getPackageName();
            // Action names are prefixed with the app's runtime package name, so only this app's
            // own Appboy intents match.
            if (intent.getAction().equals(packageName + ".intent.APPBOY_NOTIFICATION_OPENED")) {
                Bundle bundle =new Bundle();
                bundle.putString("destination","home");
                bundle.putString("cid",intent.getStringExtra("cid"));
                Intent startActivityIntent = new Intent(context, WhiteLabelActivity.class);
                // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP with
                // SINGLE_TOP reuses a WhiteLabelActivity already in the task instead of stacking
                // another.
                startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityIntent.putExtra("source","Appboy");
                startActivityIntent.putExtras(bundle);
                context.startActivity(startActivityIntent);
            } else if (intent.getAction().equals(packageName + ".intent.APPBOY_SLIDEUP_CLICKED")) {
                EventBus.getDefault().post(new SwitchFragmentEvent(WhiteLabelActivity.SLIDEUP_FRAGMENT));
            }

            setResultCode(Activity.RESULT_OK);
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            setResultCode(Activity.RESULT_OK);
        } else {
            setResultCode(Activity.RESULT_CANCELED);
        }
    }

    @Override
    protected final ComponentName getServiceComponent (Context context) {
        // Built from the runtime package name, so it resolves inside whichever package this
        // receiver runs in.
        return new ComponentName(context.getPackageName(), WhiteLabelIntentService.class.getName());
    }

}
