/*
 * Preview pager with a gap between pages taken from a dimension resource. It supplies a per-page
 * callback that turns each page about its vertical axis by -45 degrees per page of offset. The
 * same callback fades the page to no less than 75% opacity.
 */
package com.alvavex.svenbenny.whitelabelapplication.views;

import android.content.Context;
import android.support.v4.view.by;
import android.util.AttributeSet;
import android.view.View;

import com.alvavex.svenbenny.mibkit.views.BaseViewPager;
import com.ubicuostudio.mayday.R;

/**
 * Pager to show preview images of a title
 *
 */
public class FeaturedContentViewPager extends BaseViewPager {
    public FeaturedContentViewPager(Context context) {
        this(context, null);
    }

    public FeaturedContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pageMargin = (int) getResources().getDimension(R.dimen.featured_issue_page_margin);
        setPageMargin(pageMargin);
        a(false,
          new by() {
              @Override
              public final void a(View page, float position) {
                  page.setRotationY(-45.0f * position);
                  // Example: at position 0.5 a page is rotated -22.5 degrees with alpha 0.75; the
                  // centred page at position 0 gets 0 degrees and alpha 1.
                  page.setAlpha(Math.max(0.75f, 1.0f - Math.abs(position)));
              }
          });
    }
}
