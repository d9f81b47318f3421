/*
 * Runs Misc.callURL against a local HTTP server and checks the script call it produces. The server
 * records the method and body of each request and answers "hello". It returns 404 for the path
 * /none and 200 for every other path.
 */
package com.zalberia.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.cocos2dx.javascript.AppRun;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallUrlTest {
	private HttpServer server;
	private String url;
	private volatile String got;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back to build url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Stored for the test thread to read after the server thread writes it.
			got = ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			byte[] out = "hello".getBytes("UTF-8");
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/none") ? 404 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		AppRun.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static String call(String path, String msg) {
		// Counts the scripts first, waits until one more has appeared, and returns that new script
		// as the call's result.
		int n = AppRun.scripts().size();
		Misc.callURL(path, "cb", msg);
		AppRun.await(() -> AppRun.scripts().size() > n);
		return AppRun.scripts().get(n);
	}

	@Test
	public void getTellsScriptTheBody() {
		assertEquals("cb('','hello')", call(url + "/", ""));
		// An empty msg is sent as a GET with an empty body; a non-empty msg is sent as a POST
		// body.
		assertEquals("GET ", got);
	}

	@Test
	public void msgIsPostedAndErrorsReachScript() {
		assertEquals("cb('','hello')", call(url + "/", "a='1'"));
		assertEquals("POST a='1'", got);
		// The status code is passed as the first script argument, and the body is left empty.
		assertEquals("cb('404','')", call(url + "/none", ""));
	}
}
