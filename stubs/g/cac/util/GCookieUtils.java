package g.cac.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the sign-in service's cookie helpers.
 */
public class GCookieUtils {
	/**
	 * The value of the request's "ticket" cookie, null when it has none.
	 */
	public static String getTicket(HttpServletRequest request) {
		if (request.getCookies() != null) {
			for (Cookie cookie : request.getCookies()) {
				if ("ticket".equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}
}
