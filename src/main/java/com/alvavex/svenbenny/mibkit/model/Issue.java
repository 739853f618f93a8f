package com.alvavex.svenbenny.mibkit.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * An issue read from its file, a JSON list of verticals; path names the file.
 */
public class Issue {
	public final String path;
	public final List<Vertical> verticals;

	public Issue(String path, InputStream in) throws IOException {
		this.path = path;
		try {
			// Jackson reads the whole list; finally closes the stream even when parsing fails.
			verticals = new ObjectMapper().readValue(in, new TypeReference<List<Vertical>>() { });
		} finally {
			in.close();
		}
		// Positions follow list order: the third vertical gets 2.
		for (int i = 0; i < verticals.size(); i++) {
			verticals.get(i).position = i;
		}
	}
}
