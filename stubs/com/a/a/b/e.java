// Stand-in for an Omniture-like measurement library (a service that can't be had): keeps each hit it would send, in order, and logs it.
package com.a.a.b;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class e {
	private static final e instance = new e();

	/** Every hit, in order. */
	public static final List<String> hits = new ArrayList<>();

	/** The tracking server. */
	public String e;
	public String reportSuite;
	public boolean ssl;

	public static e a(Activity activity) {
		return instance;
	}

	public static e a() {
		return instance;
	}

	/** Sets the report suite. */
	public void c(String reportSuite) {
		this.reportSuite = reportSuite;
	}

	/** Sets SSL. */
	public void b(boolean ssl) {
		this.ssl = ssl;
	}

	/** Tracks a state or event. */
	public void a(String state, Hashtable<String, String> data) {
		hit("state " + state + " " + data);
	}

	/** Tracks a link. */
	public void a(String url, String type, String name, Hashtable<String, String> data, Hashtable<String, String> events) {
		// The events table is left out of the kept hit.
		hit("link " + url + " " + type + " " + name + " " + data);
	}

	void hit(String hit) {
		synchronized (hits) {
			hits.add(hit);
		}
		Log.i("Omniture", reportSuite + "@" + e + ": " + hit);
	}
}
