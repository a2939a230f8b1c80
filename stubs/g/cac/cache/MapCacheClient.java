package g.cac.cache;

import java.util.Map;

/**
 * Stand-in for the cache server: an in-memory cache over the map handed to it when it is created.
 */
public class MapCacheClient implements ICacheClient {
	private final Map<String, Object> entries;

	public MapCacheClient(Map<String, Object> entries) {
		this.entries = entries;
	}

	@Override
	public Object get(String key) {
		return entries.get(key);
	}
}
