package com.alvavex.svenbenny.applib.events;

/**
 * Asks the activity to show one of its fragments.
 */
public class SwitchFragmentEvent {
	/**
	 * Only WhiteLabelActivity.SLIDEUP_FRAGMENT is acted on; other values are ignored.
	 */
	public final int fragment;

	public SwitchFragmentEvent(int fragment) {
		this.fragment = fragment;
	}
}
