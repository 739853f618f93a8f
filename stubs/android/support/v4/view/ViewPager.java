// Stand-in for the support library's ViewPager, on the platform's internal ViewPager.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {
	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the page transformer. */
	public final void a(boolean reverseDrawingOrder, by transformer) {
		setPageTransformer(reverseDrawingOrder, transformer::a);
	}
}
