/*
 * Keeps a WebFragment's loading flag and menu items in step with its WebView. On page start it
 * sets loading, refreshes back and forward from history and shows the stop icon. On page finish it
 * clears loading and restores the reload icon, but only when owner.K is false and owner.g() is
 * true.
 */
package com.alvavex.svenbenny.applib.fragments;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvavex.svenbenny.applib.R;

public class WebFragmentClient extends WebViewClient {
	
	final WebFragment owner;
	
	public WebFragmentClient(WebFragment f) {
		owner = f;
	}

	@Override
	public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		owner.loading = true;
		
		if (owner.backItem != null) {
			owner.backItem.setEnabled(owner.webView.canGoBack());
		}
		
		if (owner.forwardItem != null) {
			owner.forwardItem.setEnabled(owner.webView.canGoForward());
		}
		
		if (owner.reloadItem != null) {
			owner.reloadItem.setIcon(R.drawable.web_stop_button);
		}
	}
	
	@Override
	public void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		
		// If these checks fail, loading stays true, so the reload item keeps stopping instead of
		// reloading.
		if (!owner.K) {
			if (owner.g()) {
				owner.loading = false;
				
				if (owner.optionsMenu != null) {
					if (owner.backItem != null) {
						owner.backItem.setEnabled(owner.webView.canGoBack());
					}
					
					if (owner.forwardItem != null) {
						owner.forwardItem.setEnabled(owner.webView.canGoForward());
					}
					
					// The reload icon is restored only when e() returns non-null, because the
					// drawable is fetched through it.
					if (owner.reloadItem != null && owner.e() != null) {
						owner.reloadItem.setIcon(owner.e().getDrawable(R.drawable.web_reload_button));
					}
				}	
			}
		}
	}
}
