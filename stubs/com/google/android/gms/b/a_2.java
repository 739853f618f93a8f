// Stand-in for Google Analytics (a service that can't be had): its trackers keep each hit they would send.
package com.google.android.gms.b;

import android.content.Context;

public class a_2 {
	private static a_2 instance;

	/** The logger. */
	public final Logger a = new Logger();

	public static final class Logger {
		public int level;

		/** Sets the log level. */
		public void a(int level) {
			this.level = level;
		}
	}

	public static synchronized a_2 a(Context context) {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	/** A tracker for the property. */
	public h a(String propertyId) {
		return new h(propertyId);
	}
}
