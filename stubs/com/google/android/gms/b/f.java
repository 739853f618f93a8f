// Stand-in for Google Analytics' item builder.
package com.google.android.gms.b;

public class f extends HitBuilder<f> {
	public f() {
		super("item");
	}

	public f a(String key, String value) {
		return set(key, value);
	}
}
