package com.alvavex.svenbenny.applib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.greenrobot.event.EventBus;
import com.alvavex.svenbenny.applib.R;
import com.alvavex.svenbenny.serviceplus.events.ServicePlusGetAppConfigCompleteEvent;

/**
 * Shows the publisher's site named in the app config.
 */
public final class SiteFragment extends WebFragment {

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflate(R.layout.web_fragment, container, false);
		webView = (WebView) view.findViewById(R.id.web_view);
		showActionBarTitle(R.string.web_title);
		// The config event is sticky, so a config loaded earlier configures the view at once.
		EventBus.getDefault().registerSticky(this);
		return view;
	}

	@Override
	public void configureWebView() {
		super.configureWebView();
		// Only a successful load is posted sticky, so this reads the last config that loaded.
		ServicePlusGetAppConfigCompleteEvent event = EventBus.getDefault().getStickyEvent(ServicePlusGetAppConfigCompleteEvent.class);
		// path returns a missing node rather than null when the config has no site entry.
		webView.loadUrl(event.config.path("site").asText());
	}

	@Override
	public void n() {
		// Unregistered before the superclass tears down, pairing the registerSticky in a.
		EventBus.getDefault().unregister(this);
		super.n();
	}
}
