// Stand-in for Google Analytics' hit builders: a() builds the hit map.
package com.google.android.gms.b;

import java.util.HashMap;
import java.util.Map;

class HitBuilder<T extends HitBuilder<T>> {
	final Map<String, String> hit = new HashMap<>();

	HitBuilder(String type) {
		hit.put("&t", type);
	}

	@SuppressWarnings("unchecked")
	final T set(String key, String value) {
		hit.put(key, value);
		return (T) this;
	}

	public Map<String, String> a() {
		return new HashMap<>(hit);
	}
}
