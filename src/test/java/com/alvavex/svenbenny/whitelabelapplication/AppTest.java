package com.alvavex.svenbenny.whitelabelapplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.applib.services.FavoritesService;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * Launches the app as the host does: the favorites service created and bound, the activity set up
 * and its app config loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	protected FavoritesService service;
	ServiceController<FavoritesService> serviceController;
	protected ActivityController<WhiteLabelActivity> controller;
	protected WhiteLabelActivity activity;

	@Before
	public void launch() {
		app = RuntimeEnvironment.getApplication();
		// Sticky events outlive a test. Without this, the previous test's config would be seen as
		// loaded.
		EventBus.getDefault().removeAllStickyEvents();
		serviceController = Robolectric.buildService(FavoritesService.class).create();
		service = serviceController.get();
		// Must come before the activity is set up, so its bind gets this service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FavoritesService.class), service.onBind(null));
		controller = Robolectric.buildActivity(WhiteLabelActivity.class).setup();
		activity = controller.get();
		// The products come from the config, which loads off the main thread.
		until(() -> !activity.products.isEmpty());
	}

	/** Drains the main looper too: the bus stops delivering if a test ends with its message queued. */
	@After
	public void close() {
		// The first idle runs queued work while the activity is still alive. The last idle drains
		// what teardown posted.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
		serviceController.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected ProductInfo product(int index) {
		return activity.products.get(index);
	}

	/** Downloads the free issue and reads it, as its buttons do. */
	protected void readIssue() {
		ProductInfo product = product(0);
		activity.download(product);
		// The download runs in the background, so its end is polled.
		until(() -> product.state == ProductInfo.DOWNLOADED);
		activity.read(product);
	}

	/** Idles the main looper until the condition holds, while background work runs. */
	protected static void until(BooleanSupplier condition) {
		// Up to 250 rounds of 20 ms, about 5 seconds. A final idle and check follow, so a
		// condition met in the last round still passes.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}
}
