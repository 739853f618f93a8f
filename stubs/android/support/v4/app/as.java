// Stand-in for the support library's NotificationCompat.Builder under its shrunk names, on Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class as {
	final Notification.Builder builder;
	/** The content intent. */
	public PendingIntent d;

	public as(Context context) {
		builder = new Notification.Builder(context);
	}

	public as a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public as a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	public as b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	public as a(ar style) {
		builder.setStyle(style.style);
		return this;
	}

	public as a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public Notification a() {
		return builder.setContentIntent(d).build();
	}
}
