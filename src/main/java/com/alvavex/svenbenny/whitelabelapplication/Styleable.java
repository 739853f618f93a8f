package com.alvavex.svenbenny.whitelabelapplication;

import com.ubicuostudio.mayday.R;

/**
 * Attribute sets of the app's views.
 */
public final class Styleable {
	/** {fill colour, outline colour} of FavoriteStarView. */
	public static final int[] FavoriteStarColor = R.styleable.FavoriteStarColor;
}
