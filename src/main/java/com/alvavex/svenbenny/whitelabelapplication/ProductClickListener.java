package com.alvavex.svenbenny.whitelabelapplication;

import android.view.View;

/**
 * A store button's listener: hands its product to the action handler.
 */
abstract class ProductClickListener implements View.OnClickListener {
	/**
	 * Fixed at construction, so a listener serves only one product.
	 */
	final ProductInfo product;
	final ProductActionHandler handler;

	ProductClickListener(ProductInfo product, ProductActionHandler handler) {
		this.product = product;
		this.handler = handler;
	}
}
