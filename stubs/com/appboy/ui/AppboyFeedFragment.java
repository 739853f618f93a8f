// Stand-in for Appboy's news feed (a marketing service that can't be had): the feed has no cards here.
package com.appboy.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AppboyFeedFragment extends Fragment {
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView empty = new TextView(D);
		empty.setText("No cards");
		return empty;
	}
}
