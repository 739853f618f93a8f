package com.alvavex.svenbenny.mibkit.model;

/**
 * One vertical of an issue: its descriptor, its name and its position in the issue.
 */
public class Vertical {
	public Descriptor descriptor;
	public String name;
	/**
	 * Overwritten by Issue with the list index, whatever the JSON holds.
	 */
	public int position;

	public static class Descriptor {
		public String id;
	}
}
