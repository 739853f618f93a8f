/*
 * Product view for the featured section that shows a product's cover and preview images in a
 * pager, together with its title, description, subscribe button and download progress. Tapping the
 * view or a preview page posts an IssuePreviewEvent for this product on the default EventBus. The
 * inherited buy, download, read and delete buttons get listeners whenever a product is present at
 * inflation or is set later. refresh rebuilds the pager and text on the UI thread from one
 * snapshot of the product.
 */
package com.alvavex.svenbenny.whitelabelapplication.views;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.whitelabelapplication.BuyClickListener;
import com.alvavex.svenbenny.whitelabelapplication.DeleteClickListener;
import com.alvavex.svenbenny.whitelabelapplication.DownloadClickListener;
import com.alvavex.svenbenny.whitelabelapplication.ProductDisplay;
import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;
import com.alvavex.svenbenny.whitelabelapplication.ReadClickListener;
import com.alvavex.svenbenny.whitelabelapplication.SubscribeClickListener;
import com.alvavex.svenbenny.whitelabelapplication.adapters.PreviewPagerAdapter;
import com.alvavex.svenbenny.whitelabelapplication.events.IssuePreviewEvent;
import com.ubicuostudio.mayday.R;

import java.util.ArrayList;

/**
 * Subclass to show preview of a title in featured section
 *
 */
public class FeaturedContentView extends ProductView implements ProductDisplay {
    Button subscribeButton;
    FeaturedContentViewPager pager;
    /**
     * Shared by the view itself and by each newly created preview adapter, so tapping the card or
     * a preview page has the same effect; it does nothing while no product is set.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (product != null) {
                IssuePreviewEvent event = new IssuePreviewEvent();
                event.mProduct = product;
                event.mOnlyThisProduct = true;
                EventBus.getDefault().post(event);
            }
        }
    };

    public FeaturedContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturedContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeaturedContentView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up only at runtime; in the layout editor the buttons stay unbound
        // and the pager is not configured.
        if (!isInEditMode()) {
            subscribeButton = (Button) findViewById(R.id.subscribe_button);
            // Covers a product set before inflation finished; setProduct covers products set
            // later.
            if (product != null)
                bindButtons();

            pager = (FeaturedContentViewPager) findViewById(R.id.featured_content_previews);
            // Keeps two preview pages on each side of the current one attached offscreen.
            pager.setOffscreenPageLimit(2);
        }
    }

    /**
     * Each call replaces earlier listeners with new ones that capture the current product, so
     * rebinding after setProduct makes the buttons act on the new product.
     */
    private void bindButtons() {
        setOnClickListener(clickListener);

        // Each button may be absent from the layout, so it is bound only when present.
        if (buyButton != null)
            buyButton.setOnClickListener(
                    new BuyClickListener(product, actionHandler));

        if (downloadButton != null)
            downloadButton.setOnClickListener(
                    new DownloadClickListener(product, actionHandler));

        if (readButton != null)
            readButton.setOnClickListener(
                    new ReadClickListener(product, actionHandler));

        if (deleteButton != null)
            deleteButton.setOnClickListener(
                    new DeleteClickListener(product, actionHandler));
    }

    @Override
    public void setProduct(ProductInfo product) {
        super.setProduct(product);
        if (this.product != null)
            bindButtons();
    }

    @Override
    public final void refresh() {
        super.refresh();
        // ensure product is set
        if (product == null) return;

        // The pager work is posted to the UI thread, so it may run after refresh returns and can
        // see a product changed in between.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // construct list of previews and set it on the pager
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) pager.getAdapter();
                // The pager's adapter is reused across refreshes; only the first refresh, with no
                // adapter yet, creates one and gives it the shared click listener.
                if (adapter == null) {
                    adapter = new PreviewPagerAdapter();
                    adapter.onClickListener = clickListener;
                }
                // product is copied so the whole view is built from one consistent value within
                // this run.
                ProductInfo currentProduct = product;
                // A copy of the previous preview list is kept so that the rebuilt list can be
                // compared against it below.
                ArrayList<String> shown = adapter.previews == null ? null : new ArrayList<>(adapter.previews);
                if (currentProduct != null) {
                    if (adapter.previews == null) {
                        adapter.previews = new ArrayList<>();
                    } else {
                        adapter.previews.clear();
                    }
                    // The cover is the first page, followed by the product's previews; e.g. cover
                    // c with previews [p1, p2] gives [c, p1, p2].
                    adapter.previews.add(currentProduct.cover);
                    if (currentProduct.previews != null) {
                        adapter.previews.addAll(currentProduct.previews);
                    }
                    adapter.d();
                }
                // Setting the adapter resets the pager to its first page, so it is set only for a
                // new adapter (no list shown yet) or other previews.
                if (shown == null || !shown.equals(adapter.previews))
                    pager.setAdapter(adapter);
                // A product cleared since refresh was called leaves the view as it is.
                if (currentProduct == null) return;

                // set title
                ((TextView) findViewById(R.id.product_title)).setText(currentProduct.title);

                // set description
                TextView textView = (TextView) findViewById(R.id.product_description);
                // The description view is optional in the layout.
                if (textView != null) {
                    textView.setText(currentProduct.description);
                    textView.setMovementMethod(new ScrollingMovementMethod());
                    // While the description is touched, the parent is asked not to intercept, so
                    // the surrounding views do not take over the text's scrolling; returning false
                    // lets the TextView still handle the touch.
                    textView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                }

                // decide whether subscribe button should be shown, and bind click handler
                if (subscribeButton != null) {
                    // Visibility is recomputed on every refresh, so a subscription becoming
                    // unavailable hides a button that was shown earlier.
                    if (ProductView.isSubscriptionAvailable()) {
                        subscribeButton.setVisibility(View.VISIBLE);
                        subscribeButton.setOnClickListener(new SubscribeClickListener(currentProduct, actionHandler));
                    } else {
                        subscribeButton.setVisibility(View.GONE);
                    }
                }
                // The progress bar is filled only while downloading, using the (current, total)
                // pair cut down to int.
                if (currentProduct.state == ProductInfo.DOWNLOADING) {
                    Pair<Long,Long> progress = currentProduct.getDownloadProgress();
                    // Example: a progress pair (5242880, 10485760) sets max 10485760 and progress
                    // 5242880, a half-full bar; intValue keeps only the low 32 bits of larger
                    // values.
                    progressBar.setMax(progress.second.intValue());
                    progressBar.setProgress(progress.first.intValue());
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
