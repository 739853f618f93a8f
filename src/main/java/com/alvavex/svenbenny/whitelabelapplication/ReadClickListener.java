/*
 * A store button listener that passes its product to the handler's read action on each click.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.view.View;

public class ReadClickListener extends ProductClickListener {
	public ReadClickListener(ProductInfo product, ProductActionHandler handler) {
		super(product, handler);
	}

	@Override
	public void onClick(View v) {
		handler.read(product);
	}
}
