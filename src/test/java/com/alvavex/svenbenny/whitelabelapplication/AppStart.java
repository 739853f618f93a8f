/*
 * Launches the app once under Robolectric with native graphics and renders the whole window at 320
 * by 470 pixels. The favorites service is bound by hand, the same way as in AppTest. Before
 * drawing, the test waits for the app config event, polling at most 100 times at 50 ms each, so
 * about five seconds.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.applib.services.FavoritesService;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part only. Launches the app, writes its screen to target/screen.png and
 * prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		FavoritesService service = Robolectric.buildService(FavoritesService.class).create().get();
		// Robolectric does no real binding, so a bind to FavoritesService is answered with the
		// binder of the service created above.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FavoritesService.class), service.onBind(null));
		WhiteLabelActivity activity = Robolectric.buildActivity(WhiteLabelActivity.class).setup().get();
		// The app config loads off the main thread.
		for (int i = 0; i < 100 && EventBus.getDefault().getStickyEvent(ServicePlusGetAppConfigCompleteEvent.class) == null; i++) {
			Thread.sleep(50);
		}
		// Runs what the config load queued on the main thread, so the drawn screen shows the
		// loaded content.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at the bitmap's exact size. Without this
		// it has no size to draw at.
		screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 320, 470);
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(screen);
	}

	static void printTexts(View view) {
		// A view that isn't visible is skipped along with its whole subtree, so texts under a GONE
		// or INVISIBLE parent are not printed. The walk is depth first, in child order.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
