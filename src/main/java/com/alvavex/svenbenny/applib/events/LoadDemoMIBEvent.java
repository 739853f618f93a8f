package com.alvavex.svenbenny.applib.events;

/**
 * Asks the reader to open the demo issue shipped in the assets.
 */
public class LoadDemoMIBEvent {
}
