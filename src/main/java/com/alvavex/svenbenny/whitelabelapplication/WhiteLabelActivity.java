/*
 * Combines the store and the reader in one activity, switching between them by showing one of two
 * views. The app config from IssueSyncManager fills the product list, the cover banners and the
 * featured view. Product buttons call back through ProductActionHandler: buy and subscribe run a
 * billing purchase, download copies the issue file into app storage on a worker thread, read opens
 * the stored file with openIssue, and delete removes it. Whenever a config arrives, each product's
 * state is recomputed from its stored file and its free flag. A launch intent waits until products
 * exist and is then handled once.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import billing.Billing;
import com.alvavex.svenbenny.applib.ReaderActivity;
import com.alvavex.svenbenny.applib.analytics.AnalyticsConfig;
import com.alvavex.svenbenny.applib.analytics.AnalyticsTracker;
import com.alvavex.svenbenny.applib.events.SwitchFragmentEvent;
import com.alvavex.svenbenny.applib.fragments.AlertsFragment;
import com.alvavex.svenbenny.applib.fragments.ProgressDialogFragment;
import com.alvavex.svenbenny.applib.services.FavoritesService;
import com.alvavex.svenbenny.mibkit.events.FavoriteEvent;
import com.alvavex.svenbenny.mibkit.model.Vertical;
import com.alvavex.svenbenny.mibkit.utils.Logger;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;
import com.alvavex.svenbenny.serviceplus.sync.IssueSyncManager;
import com.alvavex.svenbenny.whitelabelapplication.adapters.PreviewPagerAdapter;
import com.alvavex.svenbenny.whitelabelapplication.events.IssuePreviewEvent;
import com.alvavex.svenbenny.whitelabelapplication.views.BannerListener;
import com.alvavex.svenbenny.whitelabelapplication.views.BannerViewPager;
import com.alvavex.svenbenny.whitelabelapplication.views.FavoriteStarView;
import com.alvavex.svenbenny.whitelabelapplication.views.FeaturedContentView;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ubicuostudio.mayday.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The app's one activity: the store (banners of covers and a featured issue) above the reader.
 */
public class WhiteLabelActivity extends ReaderActivity implements ProductActionHandler, BannerListener {

	private static final String TAG = WhiteLabelActivity.class.getSimpleName();

	/**
	 * The SwitchFragmentEvent value that shows the alerts fragment.
	 */
	public static final int SLIDEUP_FRAGMENT = 1;

	/** How long a banner shows before the next one. */
	static final long BANNER_DELAY = 5000;

	/**
	 * Filled in config order from each successful config. A banner's position indexes this list
	 * directly, because the covers are added in the same order.
	 */
	final ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
	String subscription;
	/**
	 * Held until a config has filled products; handleLaunch clears it, so each intent is acted on
	 * only once.
	 */
	Intent launchIntent;
	View store;
	View reader;
	BannerViewPager banners;
	FeaturedContentView featured;
	/**
	 * Null until an IssuePreviewEvent builds a preview dialog; after that, refreshProducts redraws
	 * it as well.
	 */
	FeaturedContentView previewView;
	FavoriteStarView star;

	final Handler bannerHandler = new Handler();
	final Runnable advanceBanners = new Runnable() {
		@Override
		public void run() {
			// There is no adapter until a config arrives. The runnable still reposts itself, so
			// banners start advancing once covers exist.
			int count = banners.getAdapter() == null ? 0 : banners.getAdapter().getCount();
			if (count > 0) {
				// Wraps around: with 3 covers, item 2 moves to (2 + 1) % 3 = 0.
				banners.setCurrentItem((banners.getCurrentItem() + 1) % count);
			}
			// Reposts itself every BANNER_DELAY ms until pauseAutoScroll removes it.
			bannerHandler.postDelayed(this, BANNER_DELAY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are found here, before ReaderActivity registers on the bus in onPostCreate, so
		// a sticky config event delivered at registration already finds banners and featured set.
		setContentView(R.layout.activity_white_label);
		store = findViewById(R.id.store);
		reader = findViewById(R.id.reader);
		banners = (BannerViewPager) findViewById(R.id.banners);
		banners.setListener(this);
		banners.setHeight(getResources().getDimensionPixelSize(R.dimen.banner_height));
		featured = (FeaturedContentView) findViewById(R.id.featured);
		featured.actionHandler = this;
		star = (FavoriteStarView) findViewById(R.id.favorite_star);
		star.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavorite();
			}
		});
		// Kept rather than acted on now, because products only arrive later with the config.
		launchIntent = getIntent();
		IssueSyncManager.init(this);
		// Passing false reuses a config already posted sticky; otherwise the worker loads it and
		// posts it.
		IssueSyncManager.requestSync(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent replaces any that hasn't been handled. It runs at once if products are
		// loaded; otherwise it waits for the config.
		launchIntent = intent;
		handleLaunch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IssueSyncManager.active = true;
		// Restarts the banner timer on resume; onPause stops it, so banners don't advance off
		// screen.
		resumeAutoScroll();
	}

	@Override
	protected void onPause() {
		IssueSyncManager.active = false;
		pauseAutoScroll();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// With the reader showing and nothing on the back stack, Back returns to the store instead
		// of leaving the activity.
		if (reader.getVisibility() == View.VISIBLE && getFragmentManager().getBackStackEntryCount() == 0) {
			showReader(false);
		} else {
			super.onBackPressed();
		}
	}

	public void onEventMainThread(ServicePlusGetAppConfigCompleteEvent event) {
		// A failed load changes nothing, so any products already shown stay.
		if (!event.success) return;
		ObjectMapper mapper = new ObjectMapper();
		// Cleared before refilling, so a later config replaces the earlier list rather than adding
		// to it.
		products.clear();
		products.addAll(mapper.convertValue(event.config.path("issues"), new TypeReference<ArrayList<ProductInfo>>() { }));
		subscription = event.config.path("subscription").asText();
		PreviewPagerAdapter covers = new PreviewPagerAdapter();
		covers.previews = new ArrayList<String>();
		for (ProductInfo product : products) {
			// A stored file takes precedence: the product is DOWNLOADED if issue_<id>.mib exists;
			// otherwise free issues are AVAILABLE and the rest LOCKED.
			product.state = issueFile(product).exists() ? ProductInfo.DOWNLOADED : product.free ? ProductInfo.AVAILABLE : ProductInfo.LOCKED;
			covers.previews.add(product.cover);
		}
		covers.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The banner's position equals the product index because covers were added in
				// product order.
				feature(products.get(banners.getCurrentItem()));
			}
		};
		banners.setAdapter(covers);
		// Needs the config to list at least one issue.
		feature(products.get(0));
		if (!AnalyticsTracker.enabled) {
			// The config's analytics array is mapped onto one AnalyticsConfig per entry.
			AnalyticsTracker.getInstance().start(this, mapper.convertValue(event.config.path("analytics"), new TypeReference<ArrayList<AnalyticsConfig>>() { }));
		}
		// Products now exist, so a launch intent waiting since onCreate or onNewIntent can be
		// resolved.
		handleLaunch();
	}

	/**
	 * internal://issue/ID reads that issue if it is downloaded, else features it; any other launch
	 * shows the store.
	 */
	void handleLaunch() {
		// While products are empty the intent stays stored, and the config handler runs this
		// again.
		if (launchIntent == null || products.isEmpty()) return;
		Uri uri = launchIntent.getData();
		// Cleared before acting, so the same intent is never handled twice.
		launchIntent = null;
		// Every handled launch starts from the store; read switches to the reader only if the
		// issue opens.
		showReader(false);
		if (uri != null && "issue".equals(uri.getHost())) {
			for (ProductInfo product : products) {
				if (Long.toString(product.id).equals(uri.getLastPathSegment())) {
					if (product.state == ProductInfo.DOWNLOADED) {
						read(product);
					} else {
						feature(product);
					}
				}
			}
		}
	}

	void feature(ProductInfo product) {
		featured.setProduct(product);
		featured.refresh();
	}

	/**
	 * Redraws every view that shows product state: the featured view, and the preview dialog if
	 * one has been made.
	 */
	void refreshProducts() {
		featured.refresh();
		if (previewView != null) {
			previewView.refresh();
		}
	}

	void showReader(boolean reading) {
		store.setVisibility(reading ? View.GONE : View.VISIBLE);
		reader.setVisibility(reading ? View.VISIBLE : View.GONE);
	}

	File issueFile(ProductInfo product) {
		// One file per product id in app-private storage. Whether this file exists is what marks a
		// product DOWNLOADED when a config arrives.
		return new File(getFilesDir(), "issue_" + product.id + ".mib");
	}

	@Override
	public void buy(ProductInfo product) {
		// The per-issue SKU is issue_<id>, e.g. issue_42; subscribe uses the config's subscription
		// SKU instead.
		purchase("issue_" + product.id, product);
	}

	@Override
	public void subscribe(ProductInfo product) {
		purchase(subscription, product);
	}

	void purchase(String sku, ProductInfo product) {
		if (Billing.purchase(sku)) {
			// The unlock is kept in memory only; the next config recomputes the state from the
			// file and the free flag.
			product.state = ProductInfo.AVAILABLE;
			refreshProducts();
		} else {
			Toast.makeText(this, R.string.purchase_unpaid, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Copies the issue file from its source into app storage off the main thread.
	 */
	@Override
	public void download(final ProductInfo product) {
		// DOWNLOADING is set before the worker starts so the buttons update at once. bytesDone is
		// reset for a repeated download.
		product.state = ProductInfo.DOWNLOADING;
		product.bytesDone = 0;
		refreshProducts();
		final ProgressDialogFragment dialog = new ProgressDialogFragment();
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = issueFile(product);
				try (InputStream in = IssueSyncManager.open(WhiteLabelActivity.this, product.file);
						OutputStream out = new FileOutputStream(file)) {
					// in.available() serves as both the total size and the dialog's maximum. The
					// field is volatile, so UI runnables see the worker's write.
					product.bytesTotal = in.available();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Bundle args = new Bundle();
							args.putInt("max", (int) product.bytesTotal);
							dialog.setArguments(args);
							dialog.show(getFragmentManager(), "download");
							// Makes the show take effect at once, so progress updates posted after
							// it find the dialog attached.
							getFragmentManager().executePendingTransactions();
						}
					});
					byte[] buffer = new byte[4096];
					// Stops when read returns -1 at the end of the stream.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						// Only this worker writes bytesDone; volatile makes each new value visible
						// to the UI runnables.
						product.bytesDone += n;
						// One UI post per chunk of up to 4096 bytes, refreshing the product views
						// and the dialog's progress.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								refreshProducts();
								if (dialog.f != null) {
									((ProgressDialog) dialog.f).setProgress((int) product.bytesDone);
								}
							}
						});
					}
					// Set inside the try. If closing the streams then fails, the catch still
					// deletes the file and overrides this with AVAILABLE.
					product.state = ProductInfo.DOWNLOADED;
				} catch (IOException e) {
					Logger.error(TAG, "Unable to download " + product.file, e);
					// The partial file is removed so a later config doesn't count it as
					// DOWNLOADED.
					file.delete();
					product.state = ProductInfo.AVAILABLE;
				}
				// Final UI step for both outcomes: dismiss the dialog if it is attached, show a
				// toast on failure, then redraw.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Null when the dialog was never shown, as when opening the source failed
						// before the show was posted.
						if (dialog.getFragmentManager() != null) {
							dialog.a(true);
						}
						if (product.state != ProductInfo.DOWNLOADED) {
							Toast.makeText(WhiteLabelActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
						}
						refreshProducts();
					}
				});
			}
		}).start();
	}

	@Override
	public void read(ProductInfo product) {
		// openIssue returns false when the file can't be read or parsed; the store then stays
		// shown.
		if (openIssue(issueFile(product).getPath(), false)) {
			showReader(true);
		}
	}

	@Override
	public void delete(ProductInfo product) {
		issueFile(product).delete();
		// Goes back to AVAILABLE, not LOCKED, so the issue can be downloaded again.
		product.state = ProductInfo.AVAILABLE;
		refreshProducts();
	}

	public void onEventMainThread(IssuePreviewEvent event) {
		// A new view is inflated without a parent for each event. previewView points at the latest
		// one, so refreshProducts keeps it current during a download.
		previewView = (FeaturedContentView) getLayoutInflater().inflate(R.layout.featured, null);
		previewView.actionHandler = this;
		previewView.setProduct(event.mProduct);
		previewView.refresh();
		new AlertDialog.Builder(this).setView(previewView).show();
	}

	public void onEventMainThread(SwitchFragmentEvent event) {
		// Any other fragment value is ignored.
		if (event.fragment == SLIDEUP_FRAGMENT) {
			showFragment(new AlertsFragment());
		}
	}

	@Override
	public void pauseAutoScroll() {
		bannerHandler.removeCallbacks(advanceBanners);
	}

	@Override
	public void resumeAutoScroll() {
		// Any pending advance is removed first so that repeated resumes don't stack timers.
		pauseAutoScroll();
		bannerHandler.postDelayed(advanceBanners, BANNER_DELAY);
	}

	/**
	 * The star shows whether the current vertical is a favorite.
	 */
	@Override
	protected void onVerticalEntered(Vertical vertical) {
		FavoritesService service = FavoritesService.getInstance();
		// Shown unchecked while the service isn't running. A favorite is keyed by issue path plus
		// the vertical's descriptor id.
		star.setChecked(service != null && service.isFavorite(state.issue.path, vertical.descriptor.id));
	}

	public void onEventMainThread(FavoriteEvent event) {
		// Re-reads the favorite state of the current vertical after a FavoriteEvent.
		onVerticalEntered(currentVertical);
	}

	void toggleFavorite() {
		Vertical vertical = currentVertical;
		// A checked star adds the current vertical as a type 2 favorite and notifies clients; an
		// unchecked one removes every row for it.
		if (star.isChecked()) {
			addFavorite(state.issue.path, vertical.descriptor.id, vertical.name, vertical.position, 2, true);
		} else {
			FavoritesService.getInstance().removeFavorite(state.issue.path, vertical.descriptor.id);
		}
	}
}
