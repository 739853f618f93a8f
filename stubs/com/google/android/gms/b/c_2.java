// Stand-in for Google Analytics' screen view builder.
package com.google.android.gms.b;

public class c_2 extends HitBuilder<c_2> {
	public c_2() {
		super("screenview");
	}
}
