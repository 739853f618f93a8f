/*
 * A store button listener that passes its product to the handler's download action on each click.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.view.View;

public class DownloadClickListener extends ProductClickListener {
	public DownloadClickListener(ProductInfo product, ProductActionHandler handler) {
		super(product, handler);
	}

	@Override
	public void onClick(View v) {
		handler.download(product);
	}
}
