package com.alvavex.svenbenny.whitelabelapplication.events;

import com.alvavex.svenbenny.whitelabelapplication.ProductInfo;

/**
 * Asks the activity to preview a product.
 */
public class IssuePreviewEvent {
	public ProductInfo mProduct;
	/**
	 * False unless set, like any boolean field.
	 */
	public boolean mOnlyThisProduct;
}
