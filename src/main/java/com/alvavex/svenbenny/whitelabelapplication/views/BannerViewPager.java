/*
 * ViewPager that tells its single registered BannerListener to pause auto-scrolling while a touch
 * is in progress and to resume it when the finger lifts, keeping two pages on each side of the
 * current one alive offscreen. setHeight applies a fixed pixel height only while the layout height
 * is still one of the negative special values.
 */
package com.alvavex.svenbenny.whitelabelapplication.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alvavex.svenbenny.mibkit.utils.LogUtils;
import com.alvavex.svenbenny.mibkit.views.BaseViewPager;

/**
 * Banner ViewPager to toggle handlers for auto-scrolling.
 *
 */
public class BannerViewPager extends BaseViewPager {
    private static final String logTag = BannerViewPager.class.getSimpleName();
    /**
     * The listener in which the callbacks for touch events are received.
     * Note: Only one listener is supported currently!
     */
    private BannerListener listener;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(2);
    }

    public void setListener(BannerListener listener) {
            this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Any action other than ACTION_UP, such as DOWN or MOVE, counts as an ongoing touch and
        // pauses; the event is still passed to the pager afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.info(logTag, "adding callback");
            if (listener != null)
                listener.resumeAutoScroll();
        } else {
            LogUtils.info(logTag, "removing callback");
            if (listener != null)
                listener.pauseAutoScroll();
        }
        return super.onTouchEvent(ev);
    }


    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Negative heights are MATCH_PARENT (-1) and WRAP_CONTENT (-2); a height already set in
        // pixels is left unchanged.
        if (lp.height < 0) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
