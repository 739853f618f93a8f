package com.alvavex.svenbenny.whitelabelapplication;

/**
 * Carries out what the store's buttons ask for a product.
 */
public interface ProductActionHandler {
	/**
	 * Each method matches one store button's click listener class.
	 */
	void buy(ProductInfo product);

	void download(ProductInfo product);

	void read(ProductInfo product);

	void delete(ProductInfo product);

	void subscribe(ProductInfo product);
}
