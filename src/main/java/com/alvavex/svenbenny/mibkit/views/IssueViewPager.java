package com.alvavex.svenbenny.mibkit.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reader's pager of an issue's verticals.
 */
public class IssueViewPager extends BaseViewPager {
	/**
	 * Inflated from the reader layout as R.id.pager, hence the XML constructor.
	 */
	public IssueViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
