// Stand-in for a Google Analytics tracker: keeps each hit it would send, in order, and logs it.
package com.google.android.gms.b;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class h {
	/** Every hit sent by any tracker, in order. */
	public static final List<Map<String, String>> hits = new ArrayList<>();

	final Map<String, String> fields = new HashMap<>();

	h(String propertyId) {
		fields.put("&tid", propertyId);
	}

	/** Sets a field for the hits that follow. */
	public void a(String key, String value) {
		fields.put(key, value);
	}

	/** Sends a hit. */
	public void a(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<>(fields);
		sent.putAll(hit);
		synchronized (hits) {
			hits.add(sent);
		}
		Log.i("GoogleAnalytics", sent.toString());
	}
}
