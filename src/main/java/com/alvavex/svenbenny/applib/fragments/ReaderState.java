package com.alvavex.svenbenny.applib.fragments;

import android.support.v4.app.Fragment;

import com.alvavex.svenbenny.mibkit.model.Issue;

/**
 * Retained fragment that keeps the reader's open issue.
 */
public final class ReaderState extends Fragment {
	public Issue issue;
	public boolean demo;

	public ReaderState() {
		// Retained, so the open issue survives the activity being recreated.
		setRetainInstance(true);
	}
}
