/*
 * Base for fragments that put a centered custom title in the action bar. showActionBarTitle
 * installs the title view and sends a ToggleMenuItemVisbilityEvent with GONE. n() turns the custom
 * view off and sends the VISIBLE counterpart. It also sends LoadDemoMIBEvent when the non-demo
 * issue's file is gone from disk. A static reflective handle on Fragment's field E lets g_ set
 * that field to null on every instance.
 */
package com.alvavex.svenbenny.applib.fragments;

import a.a.a.c_2;

import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvavex.svenbenny.applib.R;
import com.alvavex.svenbenny.applib.ReaderActivity;
import com.alvavex.svenbenny.applib.events.LoadDemoMIBEvent;
import com.alvavex.svenbenny.applib.events.ToggleMenuItemVisbilityEvent;
import com.alvavex.svenbenny.mibkit.utils.Logger;

import java.io.File;
import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment {

	/**
	 * Resolved once for all subclasses. It is null if the lookup failed, and then g_ does nothing
	 * extra.
	 */
	private static final Field childFragmentManagerField;
	private static final String TAG = BaseFragment.class.getSimpleName();
	// Static initializer to allow reflective access to mChildFragmentManager
	static {
		Field f = null;
		try {
			f = Fragment.class.getDeclaredField("E");
			f.setAccessible(true);
		} catch (NoSuchFieldException e) {
			Logger.error(TAG, "Error getting mChildFragmentManager field", e);
		}
		childFragmentManagerField = f;
	}
	
	/**
	 * attachToRoot is ignored. The view is always inflated with false, so container only supplies
	 * layout parameters and the caller must add the view itself.
	 */
	public final View inflate(final int resource, final ViewGroup container, final boolean attachToRoot) {
		LayoutInflater factory = LayoutInflater.from(D);
		return factory.inflate(resource, container, false);
	}
	
	/**
	 * Each call inflates a fresh title view and replaces whatever custom view the action bar had.
	 */
	public final void showActionBarTitle(int titleId) {
		ActionBar actionBar = D.getActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER);
		LayoutInflater mInflater = D.getLayoutInflater();
        View customView = mInflater.inflate(R.layout.actionbar_title_view,null);
        
        TextView textview = (TextView) customView.findViewById(R.id.action_bar_title);
        textview.setText(titleId);
        
        actionBar.setCustomView(customView, lp);
        actionBar.setDisplayShowCustomEnabled(true);	
        
        // Post an event to hide the menu item
	 	c_2.a().d(new ToggleMenuItemVisbilityEvent(View.GONE));
	}
	
	/**
	 * Unlike AlertsFragment, this leaves the action bar background as it is.
	 */
	@Override
	public void n() {

		ActionBar actionBar = D.getActionBar();
		actionBar.setDisplayShowCustomEnabled(false);	

		// Post an event to show the menu item
		c_2.a().d(new ToggleMenuItemVisbilityEvent(View.VISIBLE));
		
		ReaderState mState = (ReaderState) C.a(ReaderActivity.STATE_FRAGMENT_TAG);
		// The missing-file check applies only to a real, non-demo issue. A demo state or a null
		// issue skips it.
		if (mState != null && !mState.demo && mState.issue != null) {
			File file = new File(mState.issue.path);
			if (!file.exists()) {
				c_2.a().d(new LoadDemoMIBEvent());
			}
		}
		
		super.n();
	}

	@Override
	public void g_() {
		super.g_();

		// HACK: Set mChildFragmentManager to null
		if (childFragmentManagerField != null) {
			try {
				// Runs after the parent's g_. If setting the field throws, the error is logged and
				// the fragment carries on.
				childFragmentManagerField.set(this, null);
			} catch (Exception e) {
				Logger.error(TAG, "Error setting mChildFragmentManager field", e);
			}
		}
	}
}
