// Stand-in for Google Cloud Messaging (a service that can't be had): a(Context) returns the messaging instance.
package com.google.android.gms.d;

import android.content.Context;

public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a(Context context) {
		return instance;
	}
}
