/*
 * Handles push intents handed to the service: it classifies the message type, logs send errors and
 * deleted-message notices, and for regular GCM messages parses the JSON payload extra into a
 * PushPayload. A parsed payload becomes one notification whose tap opens WhiteLabelActivity on an
 * issue URI or the library view, with text from the payload or a templated string resource. An
 * issue sync is then requested if IssueSyncManager is initialized and active. The base service's
 * onHandleIntent runs at the end.
 */
package com.alvavex.svenbenny.whitelabelapplication.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ar;
import android.support.v4.app.as;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alvavex.svenbenny.applib.gcm.GcmIntentService;
import com.alvavex.svenbenny.mibkit.utils.LogUtils;
import com.alvavex.svenbenny.serviceplus.sync.IssueSyncManager;
import com.alvavex.svenbenny.whitelabelapplication.WhiteLabelActivity;
import com.ubicuostudio.mayday.R;

/**
 * Handle push notification messages
 */
public class WhiteLabelIntentService extends GcmIntentService {

    private static final String logTag = WhiteLabelIntentService.class.getSimpleName();

    public WhiteLabelIntentService() {
        super(WhiteLabelIntentService.class.getSimpleName());
    }

    public WhiteLabelIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String messageType = null;

        com.google.android.gms.d.a_2.a(this);
        String action = intent.getAction();
        // Only GCM receive intents get a message type; any other action leaves it null, so none of
        // the branches below act on it.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            messageType = intent.getStringExtra("message_type");
            // A missing message_type extra marks an ordinary data message, which is handled as
            // "gcm".
            if (messageType == null)
                messageType = "gcm";
        }

        LogUtils.info(logTag, "onHandleIntent:\nintent: "+intent + "\n\ttype: "+messageType +
                "\n\textras: "+extras.toString());

        if (!extras.isEmpty()) {
            /*
             * Filter messages based on message type; message types that are not
             * recognized are ignored.
             */
            if ("send_error".equals(messageType))
                LogUtils.warn(logTag, "Send error: "+extras.toString());
            else if ("deleted_messages".equals(messageType))
                LogUtils.warn(logTag, "Deleted messages on server: "+extras.toString());
            else if ("gcm".equals(messageType)) {
                // If it's a regular GCM message, do some work.
                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON fields are ignored, so payloads with extra keys still map onto the
                // two known fields.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                PushPayload payload = null;
                try {
                    // The payload arrives as a JSON string in the "payload" extra; any parse
                    // failure is caught and leaves payload null, so no notification is posted but
                    // the sync request below still runs.
                    payload = mapper.readValue(extras.getString("payload"), PushPayload.class);
                }
                catch (Exception e) {
                    LogUtils.error(logTag, "Unable to parse GCM message", e);
                }

                // If there is no issue ID in the payload, pop up the library view without opening an issue.
                if (payload != null) {
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    Uri launchUri;
                    if (payload.getIssueId() != -1) {
                        launchUri = Uri.parse("internal://issue/"+ payload.getIssueId());
                    }
                    else {
                        launchUri = Uri.parse("internal://library/open");
                    }

                    String message;
                    if (payload.message != null)
                        message = payload.message;
                    else {
                        // The template's %& marker is replaced by the issue title, e.g. a template
                        // such as "New: %&" with title "May" becomes "New: May".
                        message = getResources().getString(R.string.push_new_issue_message);
                        String issueTitle = "";
                        if (payload.issue != null && payload.issue.title != null)
                            issueTitle = payload.issue.title;
                        // With no issue or no title in the payload, the title is left empty.
                        message = message.replace("%&", issueTitle);
                    }

                    // Request code 0 and flags 0 return an existing matching PendingIntent when
                    // one exists; Intent matching compares the data URI, so issue and library
                    // launches stay distinct.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, launchUri, this, WhiteLabelActivity.class), 0);
                    as notificationBuilder = new as(this).a(R.drawable.app_icon).a(getResources().getString(R.string.brand_app_name)).a(new ar().b(message)).b(message).a(true);
                    notificationBuilder.d = contentIntent;
                    Notification notification = notificationBuilder.a();
                    // The fixed id 1 makes each new push replace the previous notification rather
                    // than add another.
                    manager.notify(1, notification);
                }


                LogUtils.info(logTag, "Received message: "+extras.toString());
                // A sync is requested for every regular GCM message, parsed or not, but only once
                // the sync manager is both initialized and active.
                if (IssueSyncManager.initialized && IssueSyncManager.active) {
                    IssueSyncManager.requestSync(true);
                }
            }
        }

        // Runs after the local handling for every intent, including other actions and empty
        // extras.
        super.onHandleIntent(intent);
    }
}
