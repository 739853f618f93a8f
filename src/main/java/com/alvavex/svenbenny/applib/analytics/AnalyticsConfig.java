package com.alvavex.svenbenny.applib.analytics;

/**
 * One analytics entry of the app config: type 1 to 4 selects the backend, value is its key or
 * property id, extra the tracking server of type 4.
 */
public class AnalyticsConfig {
	/**
	 * Filled by Jackson from the config's analytics entries, matched by field name.
	 */
	public int type;
	public String value;
	public String extra;
}
