/*
 * A store button listener that passes its product to the handler's buy action on each click.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.view.View;

public class BuyClickListener extends ProductClickListener {
	public BuyClickListener(ProductInfo product, ProductActionHandler handler) {
		super(product, handler);
	}

	@Override
	public void onClick(View v) {
		handler.buy(product);
	}
}
