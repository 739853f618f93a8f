/*
 * A store button listener that passes its product to the handler's delete action on each click.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.view.View;

public class DeleteClickListener extends ProductClickListener {
	public DeleteClickListener(ProductInfo product, ProductActionHandler handler) {
		super(product, handler);
	}

	@Override
	public void onClick(View v) {
		handler.delete(product);
	}
}
