// Stand-in for the support library's big text notification style under its shrunk names.
package android.support.v4.app;

import android.app.Notification;

public class ar {
	final Notification.BigTextStyle style = new Notification.BigTextStyle();

	public ar b(CharSequence text) {
		style.bigText(text);
		return this;
	}
}
