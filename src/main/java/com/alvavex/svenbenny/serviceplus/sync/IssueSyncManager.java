package com.alvavex.svenbenny.serviceplus.sync;

import android.content.Context;
import android.preference.PreferenceManager;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.mibkit.utils.Logger;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the publisher's app config off the main thread and posts it sticky on the bus.
 */
public final class IssueSyncManager {

	private static final String TAG = IssueSyncManager.class.getSimpleName();

	/** The setting that names the app config: an asset name, or a URL. */
	public static final String CONFIG_SETTING = "app_config";

	public static boolean initialized = false;
	/** True while the activity is resumed. */
	public static boolean active = false;

	/**
	 * The application context, so the static field holds no activity.
	 */
	private static Context context;

	/**
	 * requestSync reads context, so init must run before it.
	 */
	public static void init(Context c) {
		context = c.getApplicationContext();
		initialized = true;
	}

	/**
	 * Loads the config unless one is loaded already and force is false.
	 */
	public static void requestSync(final boolean force) {
		// Each call starts its own thread; the result arrives on the bus.
		new Thread(new Runnable() {
			@Override
			public void run() {
				EventBus bus = EventBus.getDefault();
				// Without force, an earlier successful load, the only kind kept sticky, is reused.
				if (!force && bus.getStickyEvent(ServicePlusGetAppConfigCompleteEvent.class) != null) {
					return;
				}
				ServicePlusGetAppConfigCompleteEvent event = new ServicePlusGetAppConfigCompleteEvent();
				// Falls back to the asset app_config.json when the setting is unset.
				String source = PreferenceManager.getDefaultSharedPreferences(context).getString(CONFIG_SETTING, "app_config.json");
				try {
					event.config = new ObjectMapper().readTree(open(context, source));
					event.success = true;
					// Only a success is sticky, so a later subscriber never receives a failure.
					bus.postSticky(event);
				} catch (IOException e) {
					Logger.error(TAG, "Unable to load app config " + source, e);
					// A failure reaches only current subscribers, with success false and config
					// null.
					bus.post(event);
				}
			}
		}).start();
	}

	/**
	 * Opens a source named in the config: a URL, or else an asset.
	 */
	public static InputStream open(Context context, String source) throws IOException {
		// Any source containing :// is opened as a URL; anything else is an asset name.
		return source.contains("://") ? new URL(source).openStream() : context.getAssets().open(source);
	}
}
