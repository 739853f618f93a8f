// Stand-in for the support library's DialogFragment under its shrunk member names, on the platform's.
package android.support.v4.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class q extends DialogFragment {
	public Activity D;
	public Fragment.Manager C;
	/** The arguments. */
	public Bundle r;
	/** Cancelable, applied to the dialog when it is made. */
	public boolean c = true;
	/** The dialog once made. */
	public Dialog f;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// D is never cleared on detach in this stub, unlike the support library, which drops the
		// activity then.
		D = activity;
		C = new Fragment.Manager(getFragmentManager());
		r = getArguments();
	}

	public final void a(int style, int theme) {
		setStyle(style, theme);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(c);
		f = c(savedInstanceState);
		return f;
	}

	public Dialog c(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	public final void a(boolean allowStateLoss) {
		if (allowStateLoss) {
			dismissAllowingStateLoss();
		} else {
			dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		e_();
	}

	public void e_() {
	}

	@Override
	public void onStop() {
		super.onStop();
		c();
	}

	public void c() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
}
