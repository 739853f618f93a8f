// Stand-in for the support library's LoaderCallbacks under their shrunk names, driven by the platform's LoaderManager.
package android.support.v4.app;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.a.e;

@SuppressWarnings({"rawtypes", "unchecked"})
public interface ai extends LoaderManager.LoaderCallbacks<Object> {
	/** Creates the loader. */
	e a();

	/** The load finished. */
	void a(e loader, Object data);

	/** The loader was reset. */
	void f_();

	@Override
	default Loader<Object> onCreateLoader(int id, Bundle args) {
		return a();
	}

	@Override
	default void onLoadFinished(Loader<Object> loader, Object data) {
		a((e) loader, data);
	}

	@Override
	default void onLoaderReset(Loader<Object> loader) {
		f_();
	}
}
