/*
 * Tests BaseHttpApi's GET and multipart POST against a JDK HttpServer started fresh for each test
 * on a free port and stopped after it. The handler answers with one line, "method rawQuery
 * Content-Type", followed by the request body, so each test checks what was sent by reading the
 * returned text. A request to the path /missing gets status 404 with the same kind of body, which
 * the last test expects to fail.
 */
package com.weldalor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.weldalor.core.http.BaseHttpApi;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** BaseHttpApi against a local server that echoes what it received. */
public class BaseHttpApiTest {

	private HttpServer server;
	private String url;

	@Before
	public void startEcho() throws IOException {
		// Port 0 lets the system pick a free port, which is read back into url; a backlog of 0
		// means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The raw query is echoed without decoding, so the test sees exactly what the client
			// encoded; a request with no query prints "null" in its place.
			String answer = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
					+ ex.getRequestHeaders().getFirst("Content-Type") + "\n"
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// The length is the byte count, not the char count, because the echoed text holds
			// multi-byte UTF-8 characters.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopEcho() {
		// A delay of 0 stops at once, without waiting for exchanges still in progress.
		server.stop(0);
	}

	@Test
	public void getSendsUtf8QueryAndReturnsBody() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value holds a space, an ampersand and non-ASCII text, so it comes back whole only if
		// the client percent-encodes it as UTF-8; a raw & would split it into two parameters.
		params.add(new BasicNameValuePair("name", "深圳 花园&1"));
		String body = new BaseHttpApi().get(url + "/Index/newhouse", params);
		// Once encoded, the query holds no spaces, so it is the second space-separated token.
		String query = body.split(" ")[1];
		// substring(5) drops the five characters of "name=" before decoding, and the assertion
		// adds them back.
		assertEquals("name=深圳 花园&1", "name=" + URLDecoder.decode(query.substring(5), "UTF-8"));
		assertTrue(body.startsWith("GET "));
	}

	@Test
	public void postsMultipartAndReturnsBody() throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("content", new StringBody("房子很好", Charset.forName("UTF-8")));
		String body = new BaseHttpApi().post(url + "/Mixed/feedback", entity);
		// Without a query the second token is "null"; the content type starts with
		// multipart/form-data, and its boundary follows.
		assertTrue(body, body.startsWith("POST null multipart/form-data"));
		assertTrue(body, body.contains("name=\"content\"") && body.contains("房子很好"));
	}

	/**
	 * Passes only if get throws IOException or a subclass of it for the 404 reply.
	 */
	@Test(expected = IOException.class)
	public void refusesAnErrorStatus() throws Exception {
		new BaseHttpApi().get(url + "/missing", new ArrayList<NameValuePair>());
	}
}
