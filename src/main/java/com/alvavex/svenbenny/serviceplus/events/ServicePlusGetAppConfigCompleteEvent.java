package com.alvavex.svenbenny.serviceplus.events;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Posted when the publisher's app config has been loaded (sticky), or has failed to load.
 */
public class ServicePlusGetAppConfigCompleteEvent {
	/**
	 * When false, config is null and the event is not sticky.
	 */
	public boolean success;
	public JsonNode config;
}
