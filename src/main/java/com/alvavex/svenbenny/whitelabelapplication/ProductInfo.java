package com.alvavex.svenbenny.whitelabelapplication;

import android.util.Pair;

import java.util.List;

/**
 * An issue in the store, as the app config lists it, with its state.
 */
public class ProductInfo {
	/**
	 * state holds one of these four; each config load recomputes it from the stored file.
	 */
	public static final int LOCKED = 0;
	public static final int AVAILABLE = 1;
	public static final int DOWNLOADING = 2;
	public static final int DOWNLOADED = 3;

	public long id;
	public String title;
	public String description;
	public String cover;
	public List<String> previews;
	/** The issue file's source: an asset name, or a URL. */
	public String file;
	public boolean free;
	public int state;

	/**
	 * Written by the download thread and read on the main thread, hence volatile.
	 */
	volatile long bytesDone;
	volatile long bytesTotal;

	/**
	 * (bytes done, bytes in all) of the download.
	 */
	public Pair<Long, Long> getDownloadProgress() {
		return new Pair<Long, Long>(bytesDone, bytesTotal);
	}
}
