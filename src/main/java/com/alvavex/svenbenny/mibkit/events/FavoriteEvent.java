package com.alvavex.svenbenny.mibkit.events;

/**
 * Posted when a vertical is added to the favorites (type 1).
 */
public class FavoriteEvent {
	/**
	 * WhiteLabelActivity's handler reads none of these fields and only refreshes the star.
	 */
	public int mType;
	public String mIssueID;
	public String mVerticalID;
	public int mVerticalPosition;
}
