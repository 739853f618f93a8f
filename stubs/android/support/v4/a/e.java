// Stand-in for the support library's Loader under its shrunk names, on the platform's Loader.
package android.support.v4.a;

import android.content.Context;
import android.content.Loader;

public class e<D> extends Loader<D> {
	public e(Context context) {
		super(context);
	}

	/** The content changed: reloads while started. */
	public final void g() {
		onContentChanged();
	}
}
