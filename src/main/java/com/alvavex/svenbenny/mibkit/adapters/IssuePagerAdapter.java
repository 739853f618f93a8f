/*
 * Makes one page per vertical of a single issue, each page a centered TextView showing the
 * vertical's name. Pages are built when the pager asks for them and removed when it drops them.
 * The page view serves as its own key object, which isViewFromObject compares by identity.
 */
package com.alvavex.svenbenny.mibkit.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvavex.svenbenny.mibkit.model.Issue;
import com.alvavex.svenbenny.mibkit.model.Vertical;

/**
 * A page per vertical of the issue, showing its name.
 */
public class IssuePagerAdapter extends PagerAdapter {
	final Issue issue;

	public IssuePagerAdapter(Issue issue) {
		this.issue = issue;
	}

	public Vertical getVertical(int position) {
		// The position indexes verticals directly; Issue numbers the verticals from 0 in this same
		// order.
		return issue.verticals.get(position);
	}

	@Override
	public int getCount() {
		return issue.verticals.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView page = new TextView(container.getContext());
		page.setText(getVertical(position).name);
		page.setTextSize(24);
		page.setGravity(Gravity.CENTER);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		return view == page;
	}
}
