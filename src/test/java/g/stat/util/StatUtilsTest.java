/*
 * Checks that getServletPath lowercases the path, strips ".json" and ".html" but keeps ".txt", and
 * appends the lowercased "register" attribute after stripping. Also checks that getUrl leaves out
 * port 80 and appends the query string after "?".
 */
package g.stat.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class StatUtilsTest {

	@Test
	public void servletPathIsLowercasedWithoutSuffixAndWithRegister() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServletPath("/User/Login.JSON");
		assertEquals("/user/login", StatUtils.getServletPath(request));
		request.setServletPath("/Page.txt");
		assertEquals("/page.txt", StatUtils.getServletPath(request));
		request.setServletPath("/User/Login.html");
		request.setAttribute("register", "Register");
		assertEquals("/user/loginregister", StatUtils.getServletPath(request));
	}

	@Test
	public void urlLeavesOutPort80AndKeepsQuery() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServletPath("/user/login");
		assertEquals("http://localhost/user/login", StatUtils.getUrl(request));
		request.setServerPort(8080);
		request.setQueryString("ticket=1");
		// With port 8080 set, the port appears in the URL and the query string follows the path.
		assertEquals("http://localhost:8080/user/login?ticket=1", StatUtils.getUrl(request));
	}
}
