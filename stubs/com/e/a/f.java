// Stand-in for a Localytics-like session (a service that can't be had): keeps each hit it would send, in order, and logs it.
package com.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class f {
	/** Every hit of every session, in order. */
	public static final List<String> hits = new ArrayList<>();

	/** The session's handler: message 7 tags a screen. */
	public final Handler g = new Handler(Looper.getMainLooper(), message -> {
		if (message.what == 7) {
			hit("screen " + message.obj);
		}
		return true;
	});

	public f(Context context, String key) {
		hit("key " + key);
	}

	/** Opens the session. */
	public void a() {
		hit("open");
	}

	/** Uploads the session. */
	public void b() {
		hit("upload");
	}

	/** Tags an event. */
	public void a(String event, Map<String, String> attributes) {
		hit("event " + event + " " + attributes);
	}

	static void hit(String hit) {
		synchronized (hits) {
			hits.add(hit);
		}
		Log.i("Localytics", hit);
	}
}
