/*
 * Shows one product and switches its buttons and progress bar by the product's state.
 * onFinishInflate has to run before refresh, because refresh uses the views it looks up.
 * setProduct only stores the product; refresh then shows buy, download or progress alone, or read
 * and delete together, and hides the rest, while any other state hides all five. The visibility
 * changes go through runOnUiThread, so refresh may be called from any thread.
 * isSubscriptionAvailable reads the sticky app-config event from the default EventBus.
 */
package com.alvavex.svenbenny.whitelabelapplication.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.alvavex.svenbenny.whitelabelapplication.ProductActionHandler;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.ubicuostudio.mayday.R;

/**
 * Shows a product with the buttons for its state: buy when locked, download when available, the
 * progress bar while downloading, read and delete when downloaded.
 */
public class ProductView extends LinearLayout {
	/**
	 * Shared by every ProductView and bound to the main looper, so a runnable posted from any
	 * thread runs on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ProductInfo product;
	public ProductActionHandler actionHandler;
	Button buyButton;
	Button downloadButton;
	Button readButton;
	Button deleteButton;
	ProgressBar progressBar;

	public ProductView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookups happen here, after the children are inflated. Before this call the fields
		// are null, and show would throw a NullPointerException on the first refresh.
		buyButton = (Button) findViewById(R.id.buy_button);
		downloadButton = (Button) findViewById(R.id.download_button);
		readButton = (Button) findViewById(R.id.read_button);
		deleteButton = (Button) findViewById(R.id.delete_button);
		progressBar = (ProgressBar) findViewById(R.id.download_progress);
	}

	public void setProduct(ProductInfo product) {
		this.product = product;
	}

	public void refresh() {
		if (product == null) return;
		// The state is read now, on the caller's thread, so the posted runnable uses the value
		// from call time even if product.state changes before it runs.
		final int state = product.state;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(buyButton, state == ProductInfo.LOCKED);
				show(downloadButton, state == ProductInfo.AVAILABLE);
				show(progressBar, state == ProductInfo.DOWNLOADING);
				show(readButton, state == ProductInfo.DOWNLOADED);
				show(deleteButton, state == ProductInfo.DOWNLOADED);
			}
		});
	}

	static void show(View view, boolean shown) {
		view.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public void runOnUiThread(Runnable action) {
		// On the main thread the action runs at once, so the views have changed when the call
		// returns. From any other thread it is only queued, and callers can't count on the change
		// having happened yet.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
		} else {
			mainHandler.post(action);
		}
	}

	/**
	 * Whether the app config offers a subscription.
	 */
	public static boolean isSubscriptionAvailable() {
		ServicePlusGetAppConfigCompleteEvent event = EventBus.getDefault().getStickyEvent(ServicePlusGetAppConfigCompleteEvent.class);
		// Gives false while no config has been posted as sticky. A subscription field that is
		// present but null also counts as none.
		return event != null && event.config.hasNonNull("subscription");
	}
}
