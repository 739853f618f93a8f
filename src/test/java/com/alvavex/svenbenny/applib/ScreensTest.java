/*
 * Robolectric tests for the screens shown over the store: the alerts panel and the website screen
 * with its web view. They check how the action bar title, the bar color and the favorites menu
 * item change with these screens, and that back restores them. Navigation goes through an EventBus
 * event or a menu click, each followed by idling the main looper so the fragment transaction
 * commits. back pops the fragment back stack directly. The web tests expect SITE as the configured
 * site and drive the web view through its shadow and its client.
 */
package com.alvavex.svenbenny.applib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.applib.events.SwitchFragmentEvent;
import com.alvavex.svenbenny.applib.fragments.WebFragment;
import com.alvavex.svenbenny.applib.fragments.WebFragmentClient;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.alvavex.svenbenny.whitelabelapplication.AppTest;
import com.alvavex.svenbenny.whitelabelapplication.WhiteLabelActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class ScreensTest extends AppTest {
	static final String SITE = "https://www.example.com/";

	ActionBar bar() {
		return activity.getActionBar();
	}

	String title() {
		// The title is read only while the bar shows its custom view. Null means the custom title
		// is off, and the tests treat that as the default bar.
		boolean shown = (bar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
		return shown ? ((TextView) bar().getCustomView().findViewById(R.id.action_bar_title)).getText().toString() : null;
	}

	int barColor() {
		// The action bar container id belongs to the platform, not the app's R, so it is looked up
		// by name. Its background is read by reflection to get the color.
		View container = activity.findViewById(app.getResources().getIdentifier("action_bar_container", "id", "android"));
		return ((ColorDrawable) ReflectionHelpers.getField(container, "mBackground")).getColor();
	}

	boolean favoritesItemVisible() {
		return ((ReaderActivity) activity).favoritesItem.isVisible();
	}

	void showAlerts() {
		EventBus.getDefault().post(new SwitchFragmentEvent(WhiteLabelActivity.SLIDEUP_FRAGMENT));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The platform's back pops the back stack (Robolectric's only finishes the activity). */
	void back() {
		activity.getFragmentManager().popBackStackImmediate();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alertsShowUnderTheirTitleAndBackRestores() {
		showAlerts();
		assertEquals("Alerts", title());
		assertEquals(app.getResources().getColor(R.color.solid_grey_40), barColor());
		assertFalse(favoritesItemVisible());
		assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());

		back();
		assertNull(title());
		assertEquals(app.getResources().getColor(R.color.custom_actionbar_background_color), barColor());
		assertTrue(favoritesItemVisible());
	}

	@Test
	public void closingAlertsLoadsTheDemoOnlyForAMissingIssueFile() {
		readIssue();
		showAlerts();
		back();
		assertFalse(activity.state.demo);

		// Deleting the issue file makes closing the alerts fall back to the demo. The third round
		// checks, by the identity of the issue object, that an open demo is not loaded again.
		new File(activity.state.issue.path).delete();
		showAlerts();
		back();
		assertTrue(activity.state.demo);
		Object demo = activity.state.issue;
		showAlerts();
		back();
		assertSame(demo, activity.state.issue);
	}

	WebFragment openSite() {
		shadowOf(activity).clickMenuItem(R.id.site);
		shadowOf(Looper.getMainLooper()).idle();
		return (WebFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void siteMenuShowsTheConfiguredSite() {
		WebFragment web = openSite();
		ShadowWebView view = shadowOf(web.webView);
		assertEquals("Website", title());
		assertFalse(favoritesItemVisible());
		assertTrue(view.getWebViewClient() instanceof WebFragmentClient);
		assertTrue(web.webView.getSettings().getJavaScriptEnabled());
		assertEquals(SITE, view.getLastLoadedUrl());

		// After the external browser item is passed to a, the next started activity must be a view
		// intent for the site.
		web.a(web.optionsMenu.findItem(R.id.externalBrowser));
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(SITE, browser.getDataString());

		back();
		assertNull(title());
		assertTrue(favoritesItemVisible());
	}

	@Test
	public void webViewWaitsForTheConfig() {
		// The sticky config is removed, so the site screen opens before any config exists. Until
		// the config is posted again, no URL is loaded, no client is set and no browser is
		// started.
		ServicePlusGetAppConfigCompleteEvent config = EventBus.getDefault().removeStickyEvent(ServicePlusGetAppConfigCompleteEvent.class);
		WebFragment web = openSite();
		assertNull(shadowOf(web.webView).getLastLoadedUrl());
		assertFalse(shadowOf(web.webView).getWebViewClient() instanceof WebFragmentClient);
		web.a(web.optionsMenu.findItem(R.id.externalBrowser));
		assertNull(shadowOf(app).getNextStartedActivity());

		// Posting the config sticky again must load the site at once, without idling.
		EventBus.getDefault().postSticky(config);
		assertEquals(SITE, shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void reloadStopsWhileLoadingAndBackEndsWithTheHistory() {
		WebFragment web = openSite();
		ShadowWebView view = shadowOf(web.webView);
		WebFragmentClient client = (WebFragmentClient) view.getWebViewClient();
		// While a page is loading, the reload item triggers nothing. Once the page has finished,
		// the same item triggers exactly one reload.
		client.onPageStarted(web.webView, SITE, null);
		web.a(web.reloadItem);
		assertEquals(0, view.getReloadInvocations());
		client.onPageFinished(web.webView, SITE);
		web.a(web.reloadItem);
		assertEquals(1, view.getReloadInvocations());

		// Two history entries, with the client at the second, enable back. Going back once leaves
		// no earlier entry, so the item is disabled.
		view.pushEntryToHistory(SITE);
		view.pushEntryToHistory(SITE + "a");
		client.onPageStarted(web.webView, SITE + "a", null);
		assertTrue(web.backItem.isEnabled());
		web.a(web.backItem);
		assertEquals(1, view.getGoBackInvocations());
		assertFalse(web.backItem.isEnabled());
	}
}
