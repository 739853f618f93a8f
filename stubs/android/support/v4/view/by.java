// Stand-in for the support library's ViewPager.PageTransformer under its shrunk names.
package android.support.v4.view;

import android.view.View;

public interface by {
	void a(View page, float position);
}
