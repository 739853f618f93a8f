/*
 * Builds a horizontal ProgressDialog titled with compressProgressBarTitle that can't be cancelled
 * by back or by touching outside. Its maximum comes from the "max" int in the r bundle.
 */
package com.alvavex.svenbenny.applib.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.q;

import com.alvavex.svenbenny.applib.R;

public final class ProgressDialogFragment extends q {

	public ProgressDialogFragment() {
		c = false;

		if (f != null) {
			f.setCancelable(false);
		}
	}

	@Override
	public final Dialog c(Bundle savedInstanceState) {
		ProgressDialog progressDlg = new ProgressDialog(D);

		Bundle args = r;

		if (args != null) {
			// getInt returns 0 when the bundle has no "max" entry. With no bundle at all,
			// ProgressDialog's default maximum stays.
			progressDlg.setMax(args.getInt("max"));
		}

		progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDlg.setTitle(R.string.compressProgressBarTitle);
		progressDlg.setIndeterminate(false);
		progressDlg.setCancelable(false);
		progressDlg.setCanceledOnTouchOutside(false);

		return progressDlg;
	}
}
