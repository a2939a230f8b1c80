/*
 * Checks getIpAddr's header precedence and getCreatorName's fallback order on mock requests. The
 * IPv6 loopback address gives the fixed "本地" label. A WL-Proxy-Client-IP header replaces it, and a
 * Proxy-Client-IP header wins over WL-Proxy-Client-IP. An x-forwarded-for value of "unknown" is
 * skipped.
 */
package g.stat.util;

import static org.junit.Assert.assertEquals;
import g.cac.gen.vo.Account;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class RequestUtilsTest {

	@Test
	public void ipAddrFollowsHeaderOrder() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("0:0:0:0:0:0:0:1");
		assertEquals("本地", RequestUtils.getIpAddr(request));
		request.addHeader("WL-Proxy-Client-IP", "192.0.2.3");
		assertEquals("192.0.2.3", RequestUtils.getIpAddr(request));
		request.addHeader("x-forwarded-for", "unknown");
		request.addHeader("Proxy-Client-IP", "192.0.2.2");
		assertEquals("192.0.2.2", RequestUtils.getIpAddr(request));
	}

	@Test
	public void creatorNameIsNicknameThenAccountNameThenId() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		Account account = new Account();
		account.setAccountId(7L);
		request.setAttribute("account", account);
		assertEquals("7", RequestUtils.getCreatorName(request));
		account.setAccountName("name");
		// A nickname of only a space counts as absent, so the account name is used.
		account.setAccountNickname(" ");
		assertEquals("name", RequestUtils.getCreatorName(request));
		account.setAccountNickname("nick");
		assertEquals("nick", RequestUtils.getCreatorName(request));
	}
}
