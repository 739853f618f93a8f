/*
 * Base for fragments that show a WebView with back, forward, reload/stop and external-browser menu
 * items. The WebView is configured only when a ServicePlusGetAppConfigCompleteEvent reports
 * success. That configuration installs a WebFragmentClient, which keeps the menu items and the
 * loading flag in step with page loads. The menu handler defers to the parent when webView is null
 * or the item is not one of its own.
 */
package com.alvavex.svenbenny.applib.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvavex.svenbenny.applib.R;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;

public class WebFragment extends BaseFragment {
	public WebView webView = null;
	
	public Menu optionsMenu = null;
	public MenuItem backItem = null;
	public MenuItem forwardItem = null;
	public MenuItem reloadItem = null;
	
	/**
	 * Written by WebFragmentClient on page start and finish. It decides whether the reload item
	 * stops the load or reloads the page.
	 */
	protected boolean loading = false;
	
	@Override
	public void a(final Menu menu,final MenuInflater inflater) {
		inflater.inflate(R.menu.base_web_menu, menu);
		optionsMenu = menu;
		
		backItem = optionsMenu.findItem(R.id.back);
		forwardItem = optionsMenu.findItem(R.id.forward);
		reloadItem = optionsMenu.findItem(R.id.reload);
		
		if (webView != null) {
			if (backItem != null) {
				backItem.setEnabled(webView.canGoBack());
			}
			if (forwardItem != null) {
				forwardItem.setEnabled(webView.canGoForward());
			}
		}
	}
	
	@Override
	public boolean a(final MenuItem item) {
		if (webView == null) {
			return super.a(item);
		}
		else if (item.getItemId() == R.id.externalBrowser) {
			// Opens the current page in an external browser; before any page has loaded there is
			// no URL and nothing is opened.
			if (webView.getUrl() != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));		
				D.startActivity(intent);
			}
			
			return true;
		}
		else if (item.getItemId() == R.id.back) {
			webView.goBack();
			
			// The item is disabled only once no history is left in that direction. It is
			// re-enabled on the next page start.
			if (!webView.canGoBack()) {
				item.setEnabled(false);
			}
			
			return true;
		}
		else if (item.getItemId() == R.id.forward) {
			webView.goForward();
			
			if (!webView.canGoForward()) {
				item.setEnabled(false);
			}
			
			return true;
		}
		else if (item.getItemId() == R.id.reload) {	
			// During a load the same item stops it, and otherwise it reloads.
			if (loading) {
				webView.stopLoading();
			}
			else {		
				webView.reload();
			}
			
			return true;
		}
		else {
			return super.a(item);
		}
	}
	
	@Override
	public final void a(final Bundle savedInstanceState) {
		super.a(savedInstanceState);
		
		c(true);
	}

	@Override
	public final void l() {
		super.l();
		
		if (webView != null) {
			// Forwarded only when a WebView exists, and after the parent's call.
			webView.onResume();
		}
	}
	
	@Override
	public final void m() {
		super.m();
		
		if (webView != null) {
			webView.onPause();
		}
	}
	
	public void onEventMainThread(final ServicePlusGetAppConfigCompleteEvent event) {
		// A failed config load leaves the WebView without the client, JavaScript or zoom settings.
		if (event.success) {
			configureWebView();
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void configureWebView() {
		webView.setWebViewClient(createWebViewClient());
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	}
	
	/**
	 * Subclasses can override this to supply another client, and configureWebView installs
	 * whatever it returns.
	 */
	public WebViewClient createWebViewClient() {
		return new WebFragmentClient(this);		
	}
}
