/*
 * Wraps the AppboyFeedFragment feed view in the alert_fragment layout. While shown, it puts a
 * centered alerts title and a grey background on the action bar and passes a
 * ToggleMenuItemVisbilityEvent with View.GONE to c_2.a().d. n() restores the normal background,
 * sends the VISIBLE event, and sends LoadDemoMIBEvent when the current non-demo issue's file no
 * longer exists. The reflective reset of Fragment's field E matches BaseFragment.
 */
package com.alvavex.svenbenny.applib.fragments;

import a.a.a.c_2;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appboy.ui.AppboyFeedFragment;
import com.alvavex.svenbenny.applib.R;
import com.alvavex.svenbenny.applib.ReaderActivity;
import com.alvavex.svenbenny.applib.events.LoadDemoMIBEvent;
import com.alvavex.svenbenny.applib.events.ToggleMenuItemVisbilityEvent;
import com.alvavex.svenbenny.mibkit.utils.Logger;

import java.io.File;
import java.lang.reflect.Field;

public final class AlertsFragment extends AppboyFeedFragment {

	/**
	 * Null when the lookup failed, in which case g_ skips the reset.
	 */
	private static final Field childFragmentManagerField;
	private static final String TAG = BaseFragment.class.getSimpleName();
	// Static initializer to allow reflective access to mChildFragmentManager
	static {
		Field f = null;
		try {
			// Looks up the field that Fragment declares as E. If no such field exists,
			// NoSuchFieldException is caught and the handle stays null.
			f = Fragment.class.getDeclaredField("E");
			f.setAccessible(true);
		} catch (NoSuchFieldException e) {
			Logger.error(TAG, "Error getting mChildFragmentManager field", e);
		}
		childFragmentManagerField = f;
	}

	@Override
	public final View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		int titleId = R.string.alerts_title;
		ActionBar actionBar = D.getActionBar();
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		LayoutInflater mInflater = D.getLayoutInflater();
		View customView = mInflater.inflate(R.layout.actionbar_title_view, null);
		TextView textview = (TextView) customView.findViewById(R.id.action_bar_title);
		textview.setText(titleId);

		actionBar.setCustomView(customView, lp);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(e().getColor(R.color.solid_grey_40)));
		c_2.a().d(new ToggleMenuItemVisbilityEvent(View.GONE));
		
		// The parent builds the feed's own view. That view is then added as a child of the
		// alert_fragment root, and the root is what gets returned.
		View v = super.a(inflater, container, savedInstanceState);

		// attachToRoot is false, so container only supplies layout parameters and the root is
		// returned unattached.
		ViewGroup  root = (ViewGroup) LayoutInflater.from(D).inflate(R.layout.alert_fragment, container, false);
		root.addView(v);
		
		return root;
	}

	@Override
	public final void n() {
		ActionBar actionBar = D.getActionBar();
		actionBar.setDisplayShowCustomEnabled(false);
		// Replaces the grey background set in a(...) with the normal action bar color.
		actionBar.setBackgroundDrawable(new ColorDrawable(e().getColor(R.color.custom_actionbar_background_color)));
		c_2.a().d(new ToggleMenuItemVisbilityEvent(View.VISIBLE));
		ReaderState mState = (ReaderState) C.a(ReaderActivity.STATE_FRAGMENT_TAG);
		// A non-demo issue whose file has vanished from disk triggers LoadDemoMIBEvent. A demo
		// state or a missing issue skips the check.
		if (mState != null && !mState.demo && mState.issue != null) {
			File file = new File(mState.issue.path);
			if (!file.exists()) {
				c_2.a().d(new LoadDemoMIBEvent());
			}
		}

		// The parent's n() runs last, after the action bar has been restored.
		super.n();
	}

	@Override
	public final void g_() {
		super.g_();

		// HACK: Set mChildFragmentManager to null
		if (childFragmentManagerField != null) {
			try {
				// Clears field E on this instance after the parent's g_ has run. A failure is only
				// logged.
				childFragmentManagerField.set(this, null);
			} catch (Exception e) {
				Logger.error(TAG, "Error setting mChildFragmentManager field", e);
			}
		}
	}

}
