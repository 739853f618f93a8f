package com.alvavex.svenbenny.applib.events;

/**
 * Shows (View.VISIBLE) or hides the reader's favorites menu item.
 */
public class ToggleMenuItemVisbilityEvent {
	/**
	 * A View visibility constant; anything but VISIBLE hides the item.
	 */
	public final int visibility;

	public ToggleMenuItemVisbilityEvent(int visibility) {
		this.visibility = visibility;
	}
}
