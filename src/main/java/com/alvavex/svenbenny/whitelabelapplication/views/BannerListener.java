package com.alvavex.svenbenny.whitelabelapplication.views;

/**
 * Told by BannerViewPager when a touch pauses and resumes its auto-scroll.
 */
public interface BannerListener {
	/**
	 * Called when a touch goes down. resumeAutoScroll follows when it lifts.
	 */
	void pauseAutoScroll();

	void resumeAutoScroll();
}
