package g.cac.cache;

/**
 * Stand-in for the cache server's client interface.
 */
public interface ICacheClient {
	Object get(String key);
}
