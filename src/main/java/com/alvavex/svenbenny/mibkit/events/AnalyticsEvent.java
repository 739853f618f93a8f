package com.alvavex.svenbenny.mibkit.events;

import java.util.HashMap;
import java.util.Map;

/**
 * An analytics event for AnalyticsTracker: a description, or a screen tag, and its parameters.
 */
public class AnalyticsEvent {
	public String mEventDescription;
	public String mScreenTag;
	/**
	 * Never null; senders add keys such as issue, article and duration.
	 */
	public Map<String, String> mParameters = new HashMap<String, String>();
}
