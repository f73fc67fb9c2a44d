/*
 * Runs HTTPHelper requests against a real HttpServer on the loopback address and checks both what
 * the server received and the requestCB call that NativeGame records.
 */
package com.welneria.helpers;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HTTPHelperTest {
	private HttpServer server;
	private String url;
	/**
	 * Set on the server's handler thread and read by the test thread, so it is volatile.
	 */
	private volatile String received;

	@Before
	public void setUp() throws IOException {
		NativeGame.start();
		// Port 0 lets the system pick a free port, read back below to build the url.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			received = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = "reply".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/game";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getHandsTheBodyBackWithTheHandlesUnchanged() throws Exception {
		HTTPHelper.httpGet(url, 1, 2, 3, 4);
		// The reply comes back through HttpGet's AsyncTask, so the checks wait for
		// NativeGame.settle().
		NativeGame.settle();
		// A GET carries no Content-Type or body, so getFirst gives null and the record reads "GET
		// null ".
		assertEquals("GET null ", received);
		assertEquals(asList("requestCB reply arrCount=2 httpTaskHandle=3 requestCB=1 requestKey=4"), NativeGame.calls);
	}

	@Test
	public void postSendsTheFormFields() throws Exception {
		HTTPHelper.httpPost(url, "name=hero&score=7", 5, 6, 7, 8);
		NativeGame.settle();
		assertEquals("POST application/x-www-form-urlencoded name=hero&score=7", received);
		assertEquals(asList("requestCB reply arrCount=6 httpTaskHandle=7 requestCB=5 requestKey=8"), NativeGame.calls);
	}

	@Test
	public void aRefusedConnectionAnswersNull() throws Exception {
		// With the server stopped the connection is refused, HttpGet catches the IOException and
		// passes null with the same handles.
		server.stop(0);
		HTTPHelper.httpGet(url, 1, 2, 3, 4);
		NativeGame.settle();
		assertEquals(asList("requestCB null arrCount=2 httpTaskHandle=3 requestCB=1 requestKey=4"), NativeGame.calls);
	}
}
