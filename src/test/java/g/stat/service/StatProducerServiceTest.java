/*
 * Performs requests through MockMvc over the web application's configuration, then reads the
 * statistics message the service produced from the Capture queue, parsing its body as JSON, so
 * each test can assert the kind, the ticket and single fields. The casts to Capture assume the
 * injected producer bean is that class. The queue is the only state shared between requests and
 * tests, and setUp empties it before each test. Some tests instead call the service's helpers
 * directly, one on a service built without the context.
 */
package g.stat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import g.cac.cache.MapCacheClient;
import g.cac.gen.vo.Account;
import g.ms.producer.AbstractStatProducerManager;
import g.ms.producer.constants.Constants;
import g.stat.util.StatUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Runs requests through the web application's own configuration, with a capturing producer in
 * place of the logging one.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration({ "file:src/main/webapp/WEB-INF/stat-servlet.xml", "classpath:capture.xml" })
public class StatProducerServiceTest {
	// Records every message as a {kind, ticket, body} triple instead of delivering it.
	public static class Capture extends AbstractStatProducerManager {
		/**
		 * A blocking queue lets a request thread add while the test thread waits in poll with a
		 * timeout.
		 */
		final BlockingQueue<String[]> sent = new LinkedBlockingQueue<String[]>();

		@Override
		protected void send(String kind, String ticket, String msg) {
			sent.add(new String[] { kind, ticket, msg });
		}
	}

	@Autowired
	WebApplicationContext context;
	@Autowired
	StatProducerService service;
	@Autowired
	AbstractStatProducerManager producer;
	MockMvc mvc;

	@Before
	public void setUp() {
		// Emptied per test so a message left over from an earlier test cannot be read as this
		// test's message.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		((Capture) producer).sent.clear();
	}

	/** A GET whose servlet path is its whole path, as under the DispatcherServlet mapped to "/". */
	private static MockHttpServletRequestBuilder request(String path) {
		// MockMvc would otherwise leave the servlet path empty, and the service reads the servlet
		// path to decide the message kind.
		return get(path).servletPath(path);
	}

	/** Performs the request and answers the message it sent as kind, ticket and parsed body. */
	private Object[] send(MockHttpServletRequestBuilder request, long waitMillis) throws Exception {
		mvc.perform(request);
		// The poll waits up to waitMillis, so the message need not be queued the moment perform
		// returns; a null result means nothing arrived in time.
		String[] message = ((Capture) producer).sent.poll(waitMillis, TimeUnit.MILLISECONDS);
		return message == null ? null : new Object[] { message[0], message[1], new ObjectMapper().readTree(message[2]) };
	}

	private Object[] send(MockHttpServletRequestBuilder request) throws Exception {
		return send(request, 5000);
	}

	private static String text(Object[] message, String field) {
		// A missing field makes get return null and this throw; a JSON null gives a null text, so
		// id is checked with isNull instead.
		return ((JsonNode) message[2]).get(field).textValue();
	}

	@Test
	public void clientUserAndModulePathsEachSendTheirKind() throws Exception {
		// The parameter is spelled soureId, yet the message field is sourceId; the URL has no port
		// because the mock's port is 80.
		Object[] client = send(request("/client/download").param("platform", "android").param("imei", "860001").param("imsi", "460001").param("soureId", "7").header("User-Agent", "Mozilla/5.0 (Linux; Android 10)"));
		assertEquals("client", client[0]);
		assertEquals("android", text(client, "platId"));
		assertEquals("860001", text(client, "imei"));
		assertEquals("460001", text(client, "imsi"));
		assertEquals("7", text(client, "sourceId"));
		assertEquals("ANDROID", text(client, "rtus"));
		assertEquals("/client/download", text(client, "servletPath"));
		assertEquals("http://localhost/client/download", text(client, "url"));

		// The mixed-case path with a .json suffix reaches the message as "/user/login", and the
		// ticket parameter is passed through as the message ticket.
		Object[] user = send(request("/User/Login.json").param("ticket", "1001").header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0)"));
		assertEquals("user", user[0]);
		assertEquals("1001", user[1]);
		assertEquals("/user/login", text(user, "servletPath"));
		assertEquals("IOS", text(user, "rtus"));
		assertEquals("N1001", text(user, "id"));
		assertEquals("1", text(user, "sex"));
		assertEquals("11", text(user, "province"));
		assertEquals("1101", text(user, "city"));

		// No ticket and no platform: no account, and the configured platform.code.
		Object[] module = send(request("/module/list"));
		assertEquals("module", module[0]);
		assertEquals("web", text(module, "platId"));
		assertEquals("PC", text(module, "rtus"));
		// No User-Agent header counts as PC, as getRtus does for null, and with no account the id
		// is a JSON null.
		assertTrue(((JsonNode) module[2]).get("id").isNull());
	}

	@Test
	public void pathWithNoTypeSendsNothing() throws Exception {
		// The short 300 ms wait keeps the test fast; it only shows that no message arrived within
		// that time.
		assertNull(send(request("/no/such/path"), 300));
	}

	@Test
	public void undecryptableTicketFallsBackToAccountAttribute() throws Exception {
		Account account = new Account();
		account.setAccountNumberId("N7");
		// "not-a-ticket" cannot be decrypted, so the id must come from the account set as a
		// request attribute.
		Object[] user = send(request("/user/logout").param("ticket", "not-a-ticket").requestAttr("account", account));
		assertEquals("user", user[0]);
		assertEquals("N7", text(user, "id"));
	}

	@Test
	public void concurrentRequestsKeepTheirOwnPaths() throws Exception {
		// entered signals that the user request is parked inside getAccountSex; release lets it
		// continue.
		final CountDownLatch entered = new CountDownLatch(1), release = new CountDownLatch(1);
		// Holds the user request inside doProcess while a client request runs through.
		final Account account = new Account() {
			@Override
			public Integer getAccountSex() {
				entered.countDown();
				try {
					// Bounded, so a client request that never arrives cannot hang the test; the
					// sex is 1 either way.
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return 1;
			}
		};
		Thread user = new Thread() {
			@Override
			public void run() {
				try {
					mvc.perform(request("/user/login").requestAttr("account", account));
				} catch (Exception e) {
					// JUnit does not see failures in this thread; a failed user request shows up
					// as a missing message below.
					throw new RuntimeException(e);
				}
			}
		};
		user.start();
		// Once the user request is parked, the client request runs while it is in flight; if
		// per-request data were shared, the user message would carry "/client/download".
		entered.await(5, TimeUnit.SECONDS);
		mvc.perform(request("/client/download"));
		release.countDown();
		// Both requests have finished before the queue is read.
		user.join();
		Set<String> sent = new HashSet<String>();
		// The two messages may arrive in either order, so they are compared as a set of "kind
		// path" strings.
		for (int i = 0; i < 2; i++) {
			String[] message = ((Capture) producer).sent.poll(5, TimeUnit.SECONDS);
			sent.add(message[0] + " " + new ObjectMapper().readTree(message[2]).get("servletPath").textValue());
		}
		assertEquals(new HashSet<String>(Arrays.asList("client /client/download", "user /user/login")), sent);
	}

	@Test
	public void ticketCookieAndTypeByUrl() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertNull(service.getTicketFromCookie(request));
		request.setCookies(new Cookie("ticket", "1001"));
		assertEquals("1001", service.getTicketFromCookie(request));

		// The configured service knows no type for this path and answers -1.
		assertEquals(-1, service.getTypeByUrl("/no/such/path"));
		Map<String, Object> cache = new HashMap<String, Object>();
		StatProducerService bare = new StatProducerService();
		bare.cacheClient = new MapCacheClient(cache);
		// An empty cache still gives 0 for "/user/login", so that type does not come from the
		// cache.
		assertEquals(0, bare.getTypeByUrl("/user/login"));
		cache.put(StatUtils.genCodeNameKey(), new HashMap<String, Map<String, String>>(Collections.singletonMap("api_type", Collections.singletonMap("/page", "page"))));
		// The code-name map's "api_type" entry maps "/page" to "page", and "/Page" still matches,
		// giving type 3.
		assertEquals(3, bare.getTypeByUrl("/Page"));
	}

	@Test
	public void rtusFromUserAgent() {
		assertEquals(Constants.RTUS.ANDROID, StatProducerService.getRtus("Mozilla/5.0 (Linux; Android 10)"));
		assertEquals(Constants.RTUS.IOS, StatProducerService.getRtus("Mozilla/5.0 (iPhone; CPU iPhone OS 16_0)"));
		assertEquals(Constants.RTUS.PC, StatProducerService.getRtus("Mozilla/5.0 (Windows NT 10.0; Win64; x64)"));
		// A null agent counts as PC, because the parser treats it as an empty string.
		assertEquals(Constants.RTUS.PC, StatProducerService.getRtus(null));
	}
}
