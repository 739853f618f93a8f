/*
 * A process-wide singleton that sends each AnalyticsEvent to several analytics back ends. Each
 * back end is chosen by the integer type of an AnalyticsConfig, from 1 to 4. start stores the
 * config list, passes this object to c_2.a().a, builds one client per config and only then sets
 * the static enabled flag. onEventBackgroundThread ignores events until that flag is set. For each
 * event it walks the same list in order and maps the event's description, screen tag and
 * parameters onto the calls of the matching client. gaTracker and sessionTracker are filled in
 * only by start, so types 1 and 2 rely on start having seen the same configs.
 */
package com.alvavex.svenbenny.applib.analytics;

import a.a.a.c_2;

import android.app.Activity;

import com.a.a.b.e;
import com.e.a.f;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.b.d;
import com.google.android.gms.b.h;
import com.alvavex.svenbenny.mibkit.events.AnalyticsEvent;
import com.alvavex.svenbenny.mibkit.utils.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class AnalyticsTracker {

	private static final String TAG = AnalyticsTracker.class.getSimpleName();
	
	/**
	 * Static, so every caller shares it. It becomes true only as the last step of start, so if
	 * building any client throws, events keep being ignored.
	 */
	public static boolean enabled = false;
	
	private static AnalyticsTracker instance = null;

	/**
	 * Set by start and read by onEventBackgroundThread, so the list order is the order in which
	 * the back ends receive each event.
	 */
	public ArrayList<AnalyticsConfig> configs;
	public h gaTracker;
	public f sessionTracker;
	
	private AnalyticsTracker() { }
	
	/**
	 * Creates the one instance on first call. The method is synchronized, so every call takes the
	 * class lock.
	 */
	public static synchronized AnalyticsTracker getInstance() {
		if (instance == null) {
			synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                	instance = new AnalyticsTracker();
                }
            }
		}

		return instance;
	}
	
	/**
	 * Throwing here keeps the object from getInstance the only instance, even if someone tries to
	 * clone it.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Expects a non-null list. An empty list still sets enabled, after which events are accepted
	 * but go nowhere. Two configs of type 1 or 2 each build a client, and the field keeps the last
	 * one. Unknown types are skipped.
	 */
	public final void start(Activity activity, ArrayList<AnalyticsConfig> configs) {
    	
		this.configs = configs;
		c_2.a().a(this);
		
        for (AnalyticsConfig config : this.configs) {
        	
	        switch (config.type) {
	        case 1: {
	        	// Because the application context is used, the client holds no reference to this
	        	// activity.
	        	com.google.android.gms.b.a_2 autoGA = com.google.android.gms.b.a_2.a(activity.getApplicationContext());
	        	gaTracker = autoGA.a(config.value);
	        
	        	if (Logger.debugEnabled) {
	        		autoGA.a.a(1);
	        	}
	        } break;
	        case 2: {
	        	sessionTracker = new f(activity.getApplicationContext(), config.value);
	    		sessionTracker.a();
	    		sessionTracker.b();
	        } break;
	        case 3: {
	        	// HTTPS is switched on right after the session starts for this activity.
	        	FlurryAgent.onStartSession(activity, config.value);
	        	FlurryAgent.setUseHttps(true);
	        } break;
	        case 4: {
	        	e tracker = e.a(activity);
				String propertyId = config.value;
				String siteSrc = config.extra;
				tracker.c(propertyId);
				// Type 4 is the only case that reads config.extra as well as config.value.
				tracker.e = siteSrc;
				tracker.b(true);
	        } break;
	        }
        }
        enabled = true;
	}
	
	/**
	 * Returns at once until start has finished. An exception from one back end ends the loop, so
	 * configs later in the list miss that event. Examples are an empty screen tag for type 2, or a
	 * missing or non-numeric price on a type 1 purchase.
	 */
	public void onEventBackgroundThread(AnalyticsEvent event) {
		if (enabled) {
			Logger.debug(TAG, "Log event: " + event.mEventDescription);
			
			for (AnalyticsConfig config : configs) {
		    	switch (config.type) {
		    	case 1: {
		    		// Type 1 ignores "Article Entered" completely. A non-null screen tag takes
		    		// priority over every description below.
		    		if (!("Article Entered".equals(event.mEventDescription))){    	
			    		if (event.mScreenTag != null) {	
			    			// &cd is the Measurement Protocol screen name. It is set before the
			    			// screen hit is built and sent.
			    			gaTracker.a("&cd", event.mScreenTag);	
			    			gaTracker.a(new com.google.android.gms.b.c_2().a());
			    		}
			    		
			    		else if ("Item purchased".equals(event.mEventDescription) ) {	
			    			String issueID = event.mParameters.get("issue");
			    			String itemPrice = event.mParameters.get("price");
			    			String currencyCode = event.mParameters.get("currency");
			    			com.google.android.gms.b.f transaction = new com.google.android.gms.b.f();
			    			transaction.a("&in", issueID);
			    			// The price makes a round trip through Double, so "4.5" goes out as
			    			// "4.5" and "5" as "5.0". A null price throws NullPointerException and
			    			// a non-numeric one throws NumberFormatException.
			    			transaction.a("&ip", Double.toString(Double.valueOf(itemPrice)));
			    			transaction.a("&cu", currencyCode);
			    			// Each purchase event counts as a quantity of exactly one item.
			    			transaction.a("&iq", Long.toString(1));
			    			
			    			gaTracker.a(transaction.a());
			    		}
			    		else if ("Article Viewed".equals(event.mEventDescription)) {	
			    			// These four descriptions set &cd to "Reading" first. They differ only
			    			// in which parameter goes to c: article, video id, article or link.
			    			gaTracker.a("&cd", "Reading");
			    			gaTracker.a(new d()
			    			.b(event.mParameters.get("issue"))
							.a(event.mEventDescription)
							.c(event.mParameters.get("article")).a());
			    		}
			    		else if ("Video Played".equals(event.mEventDescription)) {	
			    			gaTracker.a("&cd", "Reading");
			    			gaTracker.a(new d()
			    			.b(event.mParameters.get("issue"))
							.a(event.mEventDescription)
							.c(event.mParameters.get("video id")).a());
			    		}
			    		else if ("Vertical Bookmarked".equals(event.mEventDescription)) {	
			    			gaTracker.a("&cd", "Reading");
			    			gaTracker.a(new d()
			    			.b(event.mParameters.get("issue"))
							.a(event.mEventDescription)
							.c(event.mParameters.get("article")).a());
			    		}
			    		else if ("Link Area".equals(event.mEventDescription)) {
			    			gaTracker.a("&cd", "Reading");
			    			gaTracker.a(new d()
			    			.b(event.mParameters.get("issue"))
							.a(event.mEventDescription)
							.c(event.mParameters.get("link")).a());
			    		}
			    		else if ("Issue Opened".equals(event.mEventDescription)) {
			    			// Issue Opened sends no third value and doesn't set &cd. The fallback
			    			// below doesn't set &cd either.
			    			gaTracker.a(new d()
			    			.b(event.mParameters.get("issue"))
							.a(event.mEventDescription).a());
			    		}
			    		else {
			    			// Any other description is sent with its issue and article parameters.
			    			// These are null when the event doesn't carry them.
			    			gaTracker.a(new d()
			    			.b(event.mParameters.get("issue"))
							.a(event.mEventDescription)
							.c(event.mParameters.get("article")).a());
			    		}
		    		}
		    	}break;
		    	
		    	case 2: {	
		    		// Like type 1, type 2 drops "Article Entered".
		    		if (!("Article Entered".equals(event.mEventDescription))){	
			    		if (event.mScreenTag != null) {
			    			// Tag the screen through the session's handler
			    			if (event.mScreenTag.length() == 0) {
			    				// This exception leaves onEventBackgroundThread entirely, so
			    				// configs after this one don't see the event.
			    				throw new IllegalArgumentException("event cannot be empty");
			    			}
			    			sessionTracker.g.sendMessage(sessionTracker.g.obtainMessage(7, event.mScreenTag));
			    		}
			    		else {
			    			sessionTracker.a(event.mEventDescription, event.mParameters);
			    		}
		    		}
		    		
		    	}break;
		    	case 3: {
		    		// Opens a timed Flurry event named "Article Viewed" that carries this event's
		    		// parameters. A later "Article Viewed" event with a duration parameter closes
		    		// it below.
		    		if ("Article Entered".equals(event.mEventDescription)) {
		    			FlurryAgent.logEvent("Article Viewed", event.mParameters, true);
		    		}
		    		else if ("Article Viewed".equals(event.mEventDescription) && event.mParameters.containsKey("duration")) {
		    			// The description here is "Article Viewed", which matches the name opened
		    			// for "Article Entered". An "Article Viewed" event without duration is
		    			// logged as a plain event further down.
		    			FlurryAgent.endTimedEvent(event.mEventDescription);
		    			// Leaves only this config's switch, so configs after this one still get
		    			// the event.
		    			break;
		    		}
		    		else if (event.mScreenTag != null) {
		    			// A screen tag is logged as an event named by the tag, without parameters.
		    			FlurryAgent.logEvent(event.mScreenTag);
		    		}
		    		else {
		    			FlurryAgent.logEvent(event.mEventDescription, event.mParameters);
		    		}
		    	}break;
		    	case 4: {	
		    		// Type 4 skips "Article Viewed". Unlike the other types it does handle
		    		// "Article Entered", reporting it under the article parameter.
		    		if(!"Article Viewed".equals(event.mEventDescription)){	
			    		e tracker = e.a();
						// Hashtable accepts no null keys or values, so a null entry in mParameters
						// throws NullPointerException while copying.
						Hashtable<String, String> parameters = new Hashtable<String, String>();
			    		for (Map.Entry<String, String> element : event.mParameters.entrySet()) {
							parameters.put(element.getKey(), element.getValue());
						}
						
						if (event.mScreenTag != null) {
			    			tracker.a(event.mScreenTag, null);
			    		}
						else if(event.mEventDescription.equals("Link Area")){
							// Link Area reports the link parameter, the literal "o" and the link
							// type instead of the description.
							tracker.a(event.mParameters.get("link"), "o", event.mParameters.get("link type"), parameters, null);
						}
						else if ("Article Entered".equals(event.mEventDescription)) {
							tracker.a(event.mParameters.get("article"), parameters);
						}
						else {
							tracker.a(event.mEventDescription, parameters);
						}
		    		}
		    	}break;
				}
	    	}
		}
	}
}
