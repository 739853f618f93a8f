package com.alvavex.svenbenny.whitelabelapplication;

/**
 * A view that shows a product.
 */
public interface ProductDisplay {
	void setProduct(ProductInfo product);

	/**
	 * Redraws from the product's current state, for example after a download step.
	 */
	void refresh();
}
