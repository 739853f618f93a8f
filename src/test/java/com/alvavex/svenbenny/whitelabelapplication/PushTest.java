/*
 * Robolectric tests of push handling. A push broadcast with a JSON payload reaches the receiver,
 * which starts WhiteLabelIntentService; the test then runs that service itself and reads
 * notification id 1. Other tests feed the notification's saved intent back through newIntent and
 * check which screen shows. The rest cover the result codes the receiver sets on ordered
 * broadcasts, and the broadcasts for opened notifications and slide-up clicks.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.applib.fragments.AlertsFragment;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.alvavex.svenbenny.whitelabelapplication.gcm.WhiteLabelIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {
	static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/** Sends the push to the app as the platform does and runs the service the receiver started. */
	Notification push(String payload) {
		app.sendBroadcast(new Intent(RECEIVE).putExtra("payload", payload));
		shadowOf(Looper.getMainLooper()).idle();
		// The started-service list keeps every intent from earlier pushes in the same test, so the
		// loop keeps the last match.
		Intent started = null;
		for (Intent intent : shadowOf(app).getAllStartedServices()) {
			if (intent.getComponent().getClassName().equals(WhiteLabelIntentService.class.getName())) {
				started = intent;
			}
		}
		// Robolectric does not run started services by itself, so the service is created here and
		// its handleIntent runs synchronously.
		Robolectric.buildIntentService(WhiteLabelIntentService.class, started).create().handleIntent();
		// Null when no notification with id 1 was posted, as for an unparsable payload.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	static String opens(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent().getDataString();
	}

	@Test
	public void pushNotifiesTheNewIssueAndFeaturesIt() {
		// The extra top-level field is ignored. The issue's title fills the text, and its id fills
		// the link.
		Notification notification = push("{\"issue\": {\"id\": 2, \"title\": \"Summer Issue\"}, \"extra\": 1}");
		assertEquals("Mayday", shadowOf(notification).getContentTitle());
		assertEquals("New issue: Summer Issue", shadowOf(notification).getContentText());
		assertEquals("internal://issue/2", opens(notification));

		controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals(2, activity.featured.product.id);
		assertEquals(View.VISIBLE, activity.store.getVisibility());
	}

	@Test
	public void messageWinsAndNoIssueOpensTheLibrary() {
		// A message replaces the issue text. Without an issue, the link opens the library, and an
		// empty payload still gives a notification whose text is the prefix alone.
		Notification notification = push("{\"message\": \"Hello\", \"issue\": {\"id\": 1, \"title\": \"Spring\"}}");
		assertEquals("Hello", shadowOf(notification).getContentText());

		notification = push("{\"message\": \"Hello\"}");
		assertEquals("internal://library/open", opens(notification));
		assertEquals("New issue: ", shadowOf(push("{}")).getContentText());
		// Reading first brings up the reader, so the library link has to switch back to the store
		// and hide the reader.
		readIssue();
		controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		assertEquals(View.VISIBLE, activity.store.getVisibility());
		assertEquals(View.GONE, activity.reader.getVisibility());
	}

	@Test
	public void downloadedIssueIsRead() {
		readIssue();
		activity.showReader(false);
		// A link to an issue that is already downloaded opens the reader instead of the store.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("internal://issue/1")));
		assertEquals(View.VISIBLE, activity.reader.getVisibility());
	}

	@Test
	public void unparsablePayloadGivesNoNotification() {
		assertNull(push("{not json"));
	}

	@Test
	public void syncIsAskedOnlyWhenInitializedAndActive() throws InterruptedException {
		// The sticky config is cleared and the activity paused, so a push must not bring back a
		// config event within 300 ms. After resume, the same push has to replace the featured
		// product.
		EventBus.getDefault().removeAllStickyEvents();
		controller.pause();
		push("{\"message\": \"Hello\"}");
		Thread.sleep(300);
		assertNull(EventBus.getDefault().getStickyEvent(ServicePlusGetAppConfigCompleteEvent.class));

		controller.resume();
		ProductInfo before = activity.featured.product;
		push("{\"message\": \"Hello\"}");
		until(() -> activity.featured.product != before);
	}

	int resultCode(Intent intent) {
		// 99 is also the initial result code passed below. The final receiver copies whatever
		// result code the receivers leave.
		int[] code = { 99 };
		app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent result) {
				code[0] = getResultCode();
			}
		}, null, 99, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		return code[0];
	}

	@Test
	public void resultCodes() {
		assertEquals(Activity.RESULT_OK, resultCode(new Intent(RECEIVE)));
		assertEquals(Activity.RESULT_OK, resultCode(new Intent("com.ubicuostudio.mayday.intent.APPBOY_NOTIFICATION_OPENED")));
		// An action the receiver doesn't handle, aimed at it by class name, must be answered with
		// RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, resultCode(new Intent("other").setClassName(app, "com.alvavex.svenbenny.whitelabelapplication.gcm.WhiteLabelBroadcastReceiver")));
	}

	@Test
	public void appboyOpenedShowsTheStore() {
		readIssue();
		// The opened-notification broadcast starts the activity with a home destination, the cid
		// and a source. Feeding that intent back must show the store.
		app.sendBroadcast(new Intent("com.ubicuostudio.mayday.intent.APPBOY_NOTIFICATION_OPENED").putExtra("cid", "c7"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("home", started.getStringExtra("destination"));
		assertEquals("c7", started.getStringExtra("cid"));
		assertEquals("Appboy", started.getStringExtra("source"));

		controller.newIntent(started);
		assertEquals(View.VISIBLE, activity.store.getVisibility());
	}

	@Test
	public void appboySlideupShowsAlerts() {
		app.sendBroadcast(new Intent("com.ubicuostudio.mayday.intent.APPBOY_SLIDEUP_CLICKED"));
		shadowOf(Looper.getMainLooper()).idle();
		// The slide-up click shows the alerts fragment and puts one entry on the back stack.
		assertTrue(activity.getFragmentManager().findFragmentById(com.ubicuostudio.mayday.R.id.fragment_container) instanceof AlertsFragment);
		assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
	}
}
