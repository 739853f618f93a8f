package com.alvavex.svenbenny.whitelabelapplication.adapters;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvavex.svenbenny.mibkit.utils.Logger;
import com.alvavex.svenbenny.serviceplus.sync.IssueSyncManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * An image page for each of the previews (asset names or URLs).
 */
public class PreviewPagerAdapter extends PagerAdapter {
	public ArrayList<String> previews;
	public View.OnClickListener onClickListener;

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return previews == null ? 0 : previews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A page is still returned when the image cannot be read. It shows nothing, and the page
		// count and positions still match the list.
		ImageView page = new ImageView(container.getContext());
		try (InputStream in = IssueSyncManager.open(container.getContext(), previews.get(position))) {
			page.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Logger.error("PreviewPagerAdapter", "Unable to read " + previews.get(position), e);
		}
		// getItemPosition finds the page again by this tag, so it must be the exact string from
		// the list.
		page.setTag(previews.get(position));
		page.setOnClickListener(onClickListener);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object page) {
		container.removeView((View) page);
	}

	@Override
	public boolean isViewFromObject(View view, Object page) {
		// Each page object is its own view.
		return view == page;
	}

	/**
	 * The previews are replaced in place: a page keeps its place while its image is still listed,
	 * so a refresh of the same product decodes nothing again; the others are made anew.
	 */
	@Override
	public int getItemPosition(Object page) {
		// indexOf compares with equals. A preview listed twice keeps the page at its first index.
		int position = previews.indexOf(((View) page).getTag());
		return position < 0 ? POSITION_NONE : position;
	}
}
