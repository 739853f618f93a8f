// Stand-in for the support library's Fragment under its shrunk member names, on the platform's Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
	/** The activity, set on attach and null after detach. */
	public Activity D;
	/** The fragment manager and the child fragment manager. */
	public Manager C, E;
	/** Whether the fragment is being removed. */
	public boolean K;

	/** The fragment manager under its shrunk name: a(tag) finds a fragment by tag. */
	public static final class Manager {
		final android.app.FragmentManager manager;

		Manager(android.app.FragmentManager manager) {
			this.manager = manager;
		}

		public android.app.Fragment a(String tag) {
			return manager.findFragmentByTag(tag);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		D = activity;
		C = new Manager(getFragmentManager());
		E = new Manager(getChildFragmentManager());
		// K holds isRemoving() as of the last lifecycle callback overridden here, so between
		// callbacks it can lag behind isRemoving().
		K = isRemoving();
	}

	public final Resources e() {
		return getResources();
	}

	public final boolean g() {
		return isAdded();
	}

	public final void c(boolean hasMenu) {
		setHasOptionsMenu(hasMenu);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		K = isRemoving();
		a(savedInstanceState);
	}

	public void a(Bundle savedInstanceState) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		K = isRemoving();
		l();
	}

	public void l() {
	}

	@Override
	public void onPause() {
		super.onPause();
		K = isRemoving();
		m();
	}

	public void m() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		K = isRemoving();
		n();
	}

	public void n() {
	}

	@Override
	public void onDetach() {
		super.onDetach();
		K = isRemoving();
		g_();
		D = null;
	}

	public void g_() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(menu, inflater);
	}

	public void a(Menu menu, MenuInflater inflater) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return a(item);
	}

	public boolean a(MenuItem item) {
		return false;
	}
}
