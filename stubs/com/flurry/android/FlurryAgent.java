// Stand-in for Flurry Analytics (a service that can't be had): keeps each hit it would send, in order, and logs it.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	/** Every hit, in order. */
	public static final List<String> hits = new ArrayList<>();

	public static void onStartSession(Context context, String apiKey) {
		hit("session " + apiKey);
	}

	/**
	 * Ignored in this stub; Flurry's own call switches its uploads to HTTPS.
	 */
	public static void setUseHttps(boolean useHttps) {
	}

	public static void logEvent(String event) {
		hit("event " + event);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		hit("event " + event + " " + parameters);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
		hit((timed ? "timed " : "event ") + event + " " + parameters);
	}

	public static void endTimedEvent(String event) {
		hit("end " + event);
	}

	static void hit(String hit) {
		synchronized (hits) {
			hits.add(hit);
		}
		Log.i("Flurry", hit);
	}
}
