/*
 * Robolectric tests for the reader: opening a downloaded issue and the demo, the favorites dialog
 * and its star, and the analytics events recorded in the hit lists of h, f, FlurryAgent and e.
 * Each test starts from the activity that AppTest launched, and most call readIssue first so an
 * issue is open. Background work is awaited with until, which idles the main looper between
 * checks. The analytics tests clear the static hit lists first, so only hits from the current test
 * can match.
 */
package com.alvavex.svenbenny.applib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import de.greenrobot.event.EventBus;
import com.a.a.b.e;
import com.alvavex.svenbenny.applib.analytics.AnalyticsTracker;
import com.alvavex.svenbenny.applib.events.LoadDemoMIBEvent;
import com.alvavex.svenbenny.applib.events.ToggleMenuItemVisbilityEvent;
import com.alvavex.svenbenny.applib.favorites.FavoritesDialogFragment;
import com.alvavex.svenbenny.mibkit.events.AnalyticsEvent;
import com.alvavex.svenbenny.mibkit.views.IssueViewPager;
import com.alvavex.svenbenny.whitelabelapplication.AppTest;
import com.e.a.f;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.b.h;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReaderTest extends AppTest {

	IssueViewPager pager() {
		return (IssueViewPager) activity.findViewById(R.id.pager);
	}

	FavoritesDialogFragment openFavorites() {
		// Clicking the menu item only queues the dialog's transaction. Idling the main looper
		// commits it, so the fragment can then be found by its tag.
		shadowOf(activity).clickMenuItem(R.id.favorites);
		shadowOf(Looper.getMainLooper()).idle();
		return (FavoritesDialogFragment) activity.getFragmentManager().findFragmentByTag("favorites");
	}

	static ListView list(FavoritesDialogFragment dialog) {
		return (ListView) dialog.getDialog().findViewById(R.id.bookmarksListView);
	}

	@Test
	public void readerOpensIssuesAndTheDemo() {
		readIssue();
		// The downloaded issue has three pages and the demo below has two, so the page count shows
		// which issue is loaded.
		assertEquals(3, pager().getAdapter().getCount());
		assertFalse(activity.state.demo);
		activity.setCurrentVertical(2);
		assertEquals(2, pager().getCurrentItem());

		// The assertions right after this read the demo state without idling, so the handler has
		// to run inside post.
		EventBus.getDefault().post(new LoadDemoMIBEvent());
		assertTrue(activity.state.demo);
		assertEquals(ReaderActivity.DEMO_ISSUE, activity.state.issue.path);
		assertEquals(2, pager().getAdapter().getCount());

		EventBus.getDefault().post(new ToggleMenuItemVisbilityEvent(View.GONE));
		assertFalse(((ReaderActivity) activity).favoritesItem.isVisible());
		EventBus.getDefault().post(new ToggleMenuItemVisbilityEvent(View.VISIBLE));
		assertTrue(((ReaderActivity) activity).favoritesItem.isVisible());
		assertTrue(openFavorites().isAdded());
	}

	@Test
	public void favoritesAreAddedOnceListedAndLeadToTheirVertical() {
		readIssue();
		activity.setCurrentVertical(1);
		FavoritesDialogFragment dialog = openFavorites();
		View plus = dialog.getDialog().findViewById(R.id.favorites_plus_button);
		plus.performClick();
		// The list is filled asynchronously, so the test polls until it shows the one new entry
		// before checking the service and the star.
		until(() -> list(dialog).getCount() == 1);
		assertTrue(service.isFavorite(activity.state.issue.path, "s-gardens"));
		assertTrue(((CompoundButton) activity.findViewById(R.id.favorite_star)).isChecked());

		// A second add on the same vertical is refused with a toast. Idling afterwards lets any
		// queued reload run, and the list must still hold exactly one entry.
		plus.performClick();
		assertEquals("Already in your favorites", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list(dialog).getCount());

		// Moving to vertical 0 first shows that the item click navigates: it has to bring the
		// pager back to vertical 1, where the favorite was added.
		activity.setCurrentVertical(0);
		list(dialog).performItemClick(null, 0, 0);
		assertEquals(1, pager().getCurrentItem());
	}

	@Test
	public void favoritesDismissWithoutAnIssue() {
		// With no issue read, the dialog fragment is not found after the menu click, so
		// openFavorites returns null.
		assertNull(openFavorites());
	}

	@Test
	public void starTogglesTheFavoriteAndRemoveReloadsTheList() {
		readIssue();
		FavoritesDialogFragment dialog = openFavorites();
		CompoundButton star = (CompoundButton) activity.findViewById(R.id.favorite_star);
		// Each click flips the favorite for the current vertical, and the dialog's list follows it
		// from one entry to none.
		star.performClick();
		until(() -> list(dialog).getCount() == 1);
		star.performClick();
		until(() -> list(dialog).getCount() == 0);
		assertFalse(service.isFavorite(activity.state.issue.path, "s-cover"));

		// The favorite is re-added on vertical 0. The star must then show the favorite state of
		// whichever vertical is current, not the result of the last click.
		star.performClick();
		activity.setCurrentVertical(1);
		assertFalse(star.isChecked());
		activity.setCurrentVertical(0);
		assertTrue(star.isChecked());
	}

	static void clearHits() {
		h.hits.clear();
		f.hits.clear();
		FlurryAgent.hits.clear();
		e.hits.clear();
	}

	static boolean has(List<String> hits, String start) {
		// Holding the list's monitor while streaming keeps the scan from overlapping any writer
		// that locks the same list.
		synchronized (hits) {
			return hits.stream().anyMatch(hit -> hit.startsWith(start));
		}
	}

	static boolean hasGa(String key, String value) {
		synchronized (h.hits) {
			// Matches when any hit map in h holds exactly this value under key. A missing key
			// gives null, which never equals value.
			return h.hits.stream().anyMatch(hit -> value.equals(hit.get(key)));
		}
	}

	@Test
	public void readerEventsReachEveryBackend() {
		clearHits();
		readIssue();
		activity.setCurrentVertical(1);
		activity.addFavorite(activity.state.issue.path, "s-gardens", "Gardens", 1, 2, true);
		// The test waits only for this last hit in e, and the checks below assume the earlier
		// reading events have been recorded by then.
		until(() -> has(e.hits, "state Vertical Bookmarked"));

		assertTrue(hasGa("&ea", "Issue Opened"));
		assertTrue(hasGa("&el", "Spring Cover"));
		assertTrue(hasGa("&cd", "Reading"));
		// The negative checks pin each list's filtering: article entering must not reach h or f,
		// and e must record no state hit for an article view.
		assertFalse(hasGa("&ea", "Article Entered"));
		assertTrue(has(f.hits, "event Article Viewed"));
		assertFalse(has(f.hits, "event Article Entered"));
		assertTrue(has(FlurryAgent.hits, "timed Article Viewed"));
		assertTrue(has(FlurryAgent.hits, "end Article Viewed"));
		assertTrue(has(e.hits, "state Spring Cover"));
		assertFalse(has(e.hits, "state Article Viewed"));
	}

	static AnalyticsEvent event(String description, String screenTag, String... parameters) {
		AnalyticsEvent event = new AnalyticsEvent();
		event.mEventDescription = description;
		event.mScreenTag = screenTag;
		// The parameters come in key-value pairs, so ("link", "x", "link type", "external") gives
		// two entries.
		for (int i = 0; i < parameters.length; i += 2) {
			event.mParameters.put(parameters[i], parameters[i + 1]);
		}
		return event;
	}

	@Test
	public void eachBackendMapsScreensAndLinks() {
		clearHits();
		// The screen event carries its name in the screen tag, while the link event carries its
		// target and type as parameters with no screen tag.
		EventBus.getDefault().post(event("Screen", "Store"));
		EventBus.getDefault().post(event("Link Area", null, "link", "https://example.org/", "link type", "external"));
		// Waits for a hit in both e and f, since the two events may arrive in the lists at
		// different times.
		until(() -> has(e.hits, "link") && has(f.hits, "screen Store"));

		assertTrue(hasGa("&t", "screenview"));
		assertTrue(hasGa("&cd", "Store"));
		assertTrue(hasGa("&el", "https://example.org/"));
		assertTrue(has(FlurryAgent.hits, "event Store"));
		assertTrue(has(FlurryAgent.hits, "event Link Area"));
		assertTrue(has(e.hits, "state Store"));
		assertTrue(has(e.hits, "link https://example.org/ o external"));
	}

	@Test
	public void eventsBeforeStartAreDropped() {
		clearHits();
		// With tracking disabled, the handler is called directly, bypassing the bus, and no list
		// may gain a hit. The finally block turns the static flag back on, so later tests keep
		// tracking.
		AnalyticsTracker.enabled = false;
		try {
			AnalyticsTracker.getInstance().onEventBackgroundThread(event("Issue Opened", null, "issue", "1"));
		} finally {
			AnalyticsTracker.enabled = true;
		}
		assertTrue(h.hits.isEmpty() && f.hits.isEmpty() && FlurryAgent.hits.isEmpty() && e.hits.isEmpty());
	}
}
