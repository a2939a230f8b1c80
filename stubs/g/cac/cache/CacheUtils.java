package g.cac.cache;

/**
 * Stand-in for the cache's key helpers.
 */
public class CacheUtils {
	/**
	 * The key an account is cached under.
	 */
	public static String getAccountKey(Long accountId) {
		return "account." + accountId;
	}
}
