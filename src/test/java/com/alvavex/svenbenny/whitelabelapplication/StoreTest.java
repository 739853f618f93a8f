/*
 * Robolectric tests for the store screen: the featured product and its buttons, the banners,
 * buying, downloading, reading and deleting an issue, the preview dialog and the config sync.
 * buttons reports which of the six buttons are visible, as their resource names in a fixed order,
 * so one string comparison covers the whole button state. Tests act through clicks on the featured
 * view or calls on the activity, and they await background work with until.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import billing.Billing;
import com.alvavex.svenbenny.serviceplus.sync.IssueSyncManager;
import com.alvavex.svenbenny.whitelabelapplication.adapters.PreviewPagerAdapter;
import com.alvavex.svenbenny.whitelabelapplication.views.FeaturedContentViewPager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ubicuostudio.mayday.R;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StoreTest extends AppTest {

	String buttons() {
		StringBuilder shown = new StringBuilder();
		// This order fixes the order of names in the result. For example, a downloaded issue with
		// a subscription gives "read_button delete_button subscribe_button".
		for (int id : new int[] { R.id.buy_button, R.id.download_button, R.id.download_progress, R.id.read_button, R.id.delete_button, R.id.subscribe_button }) {
			if (activity.featured.findViewById(id).getVisibility() == View.VISIBLE) {
				shown.append(' ').append(app.getResources().getResourceEntryName(id));
			}
		}
		return shown.toString().trim();
	}

	String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	void click(int id) {
		activity.featured.findViewById(id).performClick();
	}

	@Test
	public void configShowsTheProductsAndBannersFeatureThem() {
		assertEquals("Spring Issue", text(activity.featured, R.id.product_title));
		assertEquals("Gardens, trails and the first long weekends of the year.", text(activity.featured, R.id.product_description));
		FeaturedContentViewPager previews = (FeaturedContentViewPager) activity.featured.findViewById(R.id.featured_content_previews);
		assertEquals(Arrays.asList("covers/1.png", "previews/1.png"), ((PreviewPagerAdapter) previews.getAdapter()).previews);
		assertEquals(Arrays.asList("covers/1.png", "covers/2.png"), ((PreviewPagerAdapter) activity.banners.getAdapter()).previews);
		// The first issue shows download, and the subscription in the config adds subscribe.
		assertEquals("download_button subscribe_button", buttons());

		// Tapping the banner shown at position 1 features the second issue, which is locked, so
		// buy replaces download.
		activity.banners.setCurrentItem(1);
		activity.banners.getChildAt(0).performClick();
		assertEquals("Summer Issue", text(activity.featured, R.id.product_title));
		assertEquals("buy_button subscribe_button", buttons());
	}

	@Test
	public void buttonsFollowTheState() {
		String[] expected = { "buy_button", "download_button", "download_progress", "read_button delete_button" };
		// The expected strings are indexed by the state number, so the loop relies on states 0 to
		// 3 meaning locked, available, downloading and downloaded, in that order.
		for (int state = 0; state < expected.length; state++) {
			product(0).state = state;
			activity.featured.refresh();
			assertEquals(expected[state] + " subscribe_button", buttons());
		}
	}

	@Test
	public void purchasesAnswerUnpaidAndKeepTheLock() {
		ProductInfo locked = product(1);
		activity.feature(locked);
		// Both purchase paths report unpaid, so each shows a toast, two in all, and the issue
		// stays locked.
		click(R.id.buy_button);
		click(R.id.subscribe_button);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Not paid: the issue stays locked", ShadowToast.getTextOfLatestToast());
		assertEquals(ProductInfo.LOCKED, locked.state);

		// The finally block resets the static billing flag, so later tests see unpaid again.
		Billing.setPaidForTest(true);
		try {
			click(R.id.buy_button);
		} finally {
			Billing.setPaidForTest(false);
		}
		assertEquals("download_button subscribe_button", buttons());
	}

	@Test
	public void downloadReadAndDelete() throws IOException {
		ProductInfo product = product(0);
		click(R.id.download_button);
		until(() -> buttons().startsWith("read_button"));
		// available() on the asset stream is taken as the full file size. The downloaded copy, the
		// dialog maximum and the final progress must all equal it.
		int size = app.getAssets().open("issues/1.mib").available();
		assertEquals(size, activity.issueFile(product).length());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(size, dialog.getMax());
		assertEquals(size, dialog.getProgress());
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(dialog.isShowing());

		click(R.id.read_button);
		assertEquals(View.VISIBLE, activity.reader.getVisibility());
		assertEquals(3, ((com.alvavex.svenbenny.mibkit.views.IssueViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

		click(R.id.delete_button);
		assertFalse(activity.issueFile(product).exists());
		assertEquals("download_button subscribe_button", buttons());
	}

	@Test
	public void downloadFromAMissingSourceFailsBack() {
		ProductInfo product = product(0);
		// Pointing the product at a missing asset makes the download fail. The state must return
		// to available, with no file left behind.
		product.file = "issues/missing.mib";
		click(R.id.download_button);
		until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ProductInfo.AVAILABLE, product.state);
		assertFalse(activity.issueFile(product).exists());
	}

	@Test
	public void featuredTapPreviewsTheProductAlone() throws InterruptedException {
		// A refresh from a plain thread has to post its work to the main looper. The null product
		// set afterwards only affects later refreshes, and idling then runs the posted update.
		Thread refresh = new Thread(activity.featured::refresh);
		refresh.start();
		refresh.join();
		activity.featured.setProduct(null);
		shadowOf(Looper.getMainLooper()).idle();
		activity.feature(product(0));
		activity.featured.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Spring Issue", text(dialog.getWindow().getDecorView(), R.id.product_title));
	}

	@Test
	public void bannersAdvanceWhileResumedAndUntouched() {
		assertEquals(app.getResources().getDimensionPixelSize(R.dimen.banner_height), activity.banners.getLayoutParams().height);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each idle of one banner delay moves the banners one page while they are untouched. A
		// down touch pauses this and an up resumes it; with two banners the next step wraps from
		// page 1 back to page 0. After pause, the banners do not advance.
		Duration delay = Duration.ofMillis(WhiteLabelActivity.BANNER_DELAY);
		looper.idleFor(delay);
		assertEquals(1, activity.banners.getCurrentItem());

		activity.banners.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		looper.idleFor(delay);
		assertEquals(1, activity.banners.getCurrentItem());
		activity.banners.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		looper.idleFor(delay);
		assertEquals(0, activity.banners.getCurrentItem());

		controller.pause();
		looper.idleFor(delay);
		assertEquals(0, activity.banners.getCurrentItem());
	}

	@Test
	public void syncLoadsTheConfigTheSettingNames() throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode config = (ObjectNode) mapper.readTree(app.getAssets().open("app_config.json"));
		// The subscription is removed and a third issue is added. The config is then written to a
		// file that the setting points to, so the sync must load three products and three banners
		// with no subscribe button.
		config.remove("subscription");
		((ArrayNode) config.get("issues")).addObject().put("id", 3).put("title", "Autumn Issue").put("cover", "covers/1.png").put("file", "issues/1.mib");
		File file = new File(app.getFilesDir(), "other_config.json");
		mapper.writeValue(file, config);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(IssueSyncManager.CONFIG_SETTING, "file://" + file.getAbsolutePath()).commit();

		IssueSyncManager.requestSync(true);
		until(() -> activity.products.size() == 3);
		assertEquals("Autumn Issue", product(2).title);
		assertEquals(3, activity.banners.getAdapter().getCount());
		assertEquals("download_button", buttons());
	}
}
