// Stand-in for the support library's PagerAdapter, on the platform's internal PagerAdapter.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
	/** Notifies the pager that the data changed. */
	public final void d() {
		notifyDataSetChanged();
	}
}
