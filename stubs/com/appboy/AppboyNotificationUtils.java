// Stand-in for Appboy (a marketing service that can't be had): tells the app's Appboy push actions.
package com.appboy;

import android.content.Intent;

public final class AppboyNotificationUtils {
	public static boolean isAppboyPushMessage(Intent intent) {
		return intent.getAction() != null && intent.getAction().contains(".intent.APPBOY_");
	}
}
