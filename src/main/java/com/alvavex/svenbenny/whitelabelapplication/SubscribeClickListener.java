/*
 * A store button listener that passes its product to the handler's subscribe action on each click.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.view.View;

public class SubscribeClickListener extends ProductClickListener {
	public SubscribeClickListener(ProductInfo product, ProductActionHandler handler) {
		super(product, handler);
	}

	@Override
	public void onClick(View v) {
		handler.subscribe(product);
	}
}
