// Stand-in for Google Analytics' event builder: b category, a action, c label.
package com.google.android.gms.b;

public class d extends HitBuilder<d> {
	public d() {
		super("event");
	}

	public d b(String category) {
		return set("&ec", category);
	}

	public d a(String action) {
		return set("&ea", action);
	}

	public d c(String label) {
		return set("&el", label);
	}
}
