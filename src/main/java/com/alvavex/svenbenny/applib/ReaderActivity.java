/*
 * Reads an issue file into the retained ReaderState, shows its verticals on the subclass's pager,
 * and keeps track of which vertical is current. Each page change goes through enterVertical. That
 * method first calls leaveVertical, which posts the previous vertical's viewing time, then posts
 * an entry event and calls the onVerticalEntered hook. Analytics go out as AnalyticsEvent posts on
 * the default EventBus, and every one carries the open issue's path, so track needs state.issue to
 * be set. The activity binds the favorites service and listens on the bus from creation until
 * onDestroy, where it receives menu-visibility and demo-load events.
 */
package com.alvavex.svenbenny.applib;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.applib.events.LoadDemoMIBEvent;
import com.alvavex.svenbenny.applib.events.ToggleMenuItemVisbilityEvent;
import com.alvavex.svenbenny.applib.favorites.FavoritesDialogFragment;
import com.alvavex.svenbenny.applib.fragments.ReaderState;
import com.alvavex.svenbenny.applib.fragments.SiteFragment;
import com.alvavex.svenbenny.applib.services.FavoritesService;
import com.alvavex.svenbenny.mibkit.adapters.IssuePagerAdapter;
import com.alvavex.svenbenny.mibkit.events.AnalyticsEvent;
import com.alvavex.svenbenny.mibkit.model.Issue;
import com.alvavex.svenbenny.mibkit.model.Vertical;
import com.alvavex.svenbenny.mibkit.utils.Logger;
import com.alvavex.svenbenny.mibkit.views.IssueViewPager;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reader of an issue's verticals on the R.id.pager of the subclass's layout; the open issue is kept
 * in the retained ReaderState.
 */
public class ReaderActivity extends Activity {

	private static final String TAG = ReaderActivity.class.getSimpleName();

	/**
	 * Tag under which a recreated activity finds the retained ReaderState again, so the open issue
	 * survives a configuration change.
	 */
	public static final String STATE_FRAGMENT_TAG = "reader_state";
	/** The demo issue shipped in the assets. */
	public static final String DEMO_ISSUE = "demo.mib";

	protected ReaderState state;
	protected IssueViewPager pager;
	/**
	 * Null until onCreateOptionsMenu has run, which is why the toggle handler checks it.
	 */
	MenuItem favoritesItem;
	/** Kept for the item that a rebuilt menu makes. */
	boolean favoritesVisible = true;
	/**
	 * Null when no vertical is current; leaveVertical uses this to decide whether there is a
	 * viewing time to report.
	 */
	protected Vertical currentVertical;
	/**
	 * Taken from elapsedRealtime, which wall-clock changes don't move, so durations stay correct.
	 */
	long enteredAt;
	/**
	 * Both callbacks are empty: the bind is kept only for its BIND_AUTO_CREATE effect, and
	 * addFavorite reaches the service through getInstance, not the binder.
	 */
	final ServiceConnection favoritesConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation the retained state is found here; only on first creation is a new one
		// made and added.
		state = (ReaderState) getFragmentManager().findFragmentByTag(STATE_FRAGMENT_TAG);
		if (state == null) {
			state = new ReaderState();
			getFragmentManager().beginTransaction().add(state, STATE_FRAGMENT_TAG).commit();
		}
		// Keeps the favorites service running for addFavorite.
		bindService(new Intent(this, FavoritesService.class), favoritesConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Registered once the subclass has made its views, so that a sticky event reaches them.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		unbindService(favoritesConnection);
		super.onDestroy();
	}

	/**
	 * Reads an issue file into the reader; the demo issue is read from the assets.
	 */
	public boolean openIssue(String path, boolean demo) {
		Issue issue;
		try {
			// The demo flag picks the assets over the file system. Issue closes the stream itself,
			// even when parsing fails.
			issue = new Issue(path, demo ? getAssets().open(path) : new FileInputStream(path));
		} catch (IOException e) {
			Logger.error(TAG, "Unable to read issue " + path, e);
			// On failure the previous issue, pager and current vertical are left as they were.
			return false;
		}
		// Runs before state.issue is replaced, so the old vertical's "Article Viewed" event still
		// carries the old issue's path.
		leaveVertical();
		state.issue = issue;
		state.demo = demo;
		// Looked up on each open because the subclass supplies the layout; its R.id.pager must be
		// an IssueViewPager.
		pager = (IssueViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new IssueViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				enterVertical(position);
			}
		});
		pager.setAdapter(new IssuePagerAdapter(issue));
		track("Issue Opened", null, null);
		// The first page is entered here so that its entry is tracked and the hook runs for the
		// opening vertical.
		enterVertical(0);
		return true;
	}

	public void setCurrentVertical(int position) {
		// Tracking is not done here but through the page listener that openIssue set.
		pager.setCurrentItem(position);
	}

	void enterVertical(int position) {
		leaveVertical();
		currentVertical = ((IssuePagerAdapter) pager.getAdapter()).getVertical(position);
		enteredAt = SystemClock.elapsedRealtime();
		track("Article Entered", currentVertical.name, null);
		onVerticalEntered(currentVertical);
	}

	void leaveVertical() {
		if (currentVertical != null) {
			// Duration is in whole seconds, truncated: 2500 ms gives "2".
			track("Article Viewed", currentVertical.name, Long.toString((SystemClock.elapsedRealtime() - enteredAt) / 1000));
			// Cleared so that a second call, such as the one from openIssue, does not report the
			// same vertical twice.
			currentVertical = null;
		}
	}

	/**
	 * Called when a vertical becomes the current one.
	 */
	protected void onVerticalEntered(Vertical vertical) {
	}

	void track(String description, String article, String duration) {
		AnalyticsEvent event = new AnalyticsEvent();
		event.mEventDescription = description;
		// Reads state.issue, so this must only be called once an issue is open. article and
		// duration keys are added only when given, so an entry event has no duration.
		event.mParameters.put("issue", state.issue.path);
		if (article != null) {
			event.mParameters.put("article", article);
		}
		if (duration != null) {
			event.mParameters.put("duration", duration);
		}
		EventBus.getDefault().post(event);
	}

	public void addFavorite(String issueId, String verticalId, String name, int position, int type, boolean notify) {
		// getInstance returns null while the service isn't running; the bind made in onCreate
		// keeps it running.
		FavoritesService.getInstance().addFavorite(issueId, verticalId, name, position, type, notify);
		track("Vertical Bookmarked", name, null);
	}

	/**
	 * Shows a fragment over the activity, on the back stack.
	 */
	public void showFragment(Fragment fragment) {
		// The fragment goes on the back stack, so Back pops it and restores what
		// R.id.fragment_container held.
		getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.reader_menu, menu);
		favoritesItem = menu.findItem(R.id.favorites);
		// A rebuilt menu makes a fresh item that missed earlier toggle events, so the remembered
		// visibility is applied to it.
		favoritesItem.setVisible(favoritesVisible);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.favorites) {
			FavoritesDialogFragment.newInstance().show(getFragmentManager(), "favorites");
			return true;
		}
		if (item.getItemId() == R.id.site) {
			showFragment(new SiteFragment());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onEventMainThread(ToggleMenuItemVisbilityEvent event) {
		// Any value other than View.VISIBLE hides the item, both INVISIBLE and GONE.
		favoritesVisible = event.visibility == View.VISIBLE;
		if (favoritesItem != null) {
			favoritesItem.setVisible(favoritesVisible);
		}
	}

	public void onEventMainThread(LoadDemoMIBEvent event) {
		// The result is ignored; openIssue only logs a failure.
		openIssue(DEMO_ISSUE, true);
	}
}
