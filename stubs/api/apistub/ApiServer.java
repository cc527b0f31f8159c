package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend API: a small HTTP server on this machine that answers every path
 * HttpApi calls in the JsonData envelope {status, message, data}, computed from the request, the
 * seed data (seed-*.json beside this file) and what users did since the start (kept in memory).
 * Images, uploaded files and the update package are served by the same server.
 *
 * Start alone: main(port). Tests: new ApiServer().start(0) and System.setProperty("hmfun.api.url", baseUrl()).
 */
public class ApiServer {

	/** One API path: answers the data of the envelope, or throws Fail for a refused request. */
	public interface Handler {
		Object handle(Req req) throws Fail;
	}

	/** A refused request: status other than 1 and the server's message. */
	public static class Fail extends Exception {
		final int status;

		public Fail(String message) {
			this(0, message);
		}

		public Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** A reply whose status is not 1 but which still carries data. */
	public static class Reply {
		final int status;
		final String message;
		final Object data;

		public Reply(int status, String message, Object data) {
			this.status = status;
			this.message = message;
			this.data = data;
		}
	}

	/** The request's parameters (query string, url-encoded or multipart body) and uploaded files. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, java.util.List<byte[]>> files = new HashMap<>();

		public String get(String name) {
			return params.get(name);
		}

		public String need(String name) throws Fail {
			String v = params.get(name);
			if (v == null || v.isEmpty()) {
				throw new Fail("缺少参数 " + name);
			}
			return v;
		}

		public int getInt(String name, int def) {
			String v = params.get(name);
			if (v == null || v.isEmpty()) {
				return def;
			}
			try {
				return (int) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	final Gson gson = new GsonBuilder().serializeNulls().create();
	final Map<String, Handler> routes = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	public final Store store;
	private HttpServer server;
	private int uploadCount;

	public ApiServer() {
		store = new Store();
		IndexApi.register(this);
		SecondhandApi.register(this);
		LoginApi.register(this);
		GrouponLoanApi.register(this);
		DesignerApi.register(this);
	}

	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	public ApiServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.start();
		return this;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	public String origin() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The value for the app's hmfun.api.url setting. */
	public String baseUrl() {
		return origin() + "/Api";
	}

	/** Keeps an uploaded file and answers the URL it is served back at. */
	public String keepUpload(byte[] content, String ext) {
		String name = "up" + (++uploadCount) + "." + ext;
		synchronized (uploads) {
			uploads.put(name, content);
		}
		return origin() + "/files/" + name;
	}

	/** A URL of a placeholder image served by this server. */
	public String image(String name) {
		return origin() + "/img/" + name + ".png";
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", placeholderPng(path.hashCode()));
				return;
			}
			if (path.startsWith("/files/")) {
				byte[] body;
				synchronized (uploads) {
					body = uploads.get(path.substring(7));
				}
				if (body == null) {
					send(ex, 404, "text/plain", new byte[0]);
				} else {
					send(ex, 200, "application/octet-stream", body);
				}
				return;
			}
			String[] parts = path.split("/");
			String key = parts.length >= 2 ? "/" + parts[parts.length - 2] + "/" + parts[parts.length - 1] : path;
			Handler handler = routes.get(key);
			if (handler == null) {
				send(ex, 404, "text/plain", ("no such path " + key).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req req = parse(ex);
			JsonObject env = new JsonObject();
			try {
				Object data;
				synchronized (store) {
					data = handler.handle(req);
				}
				if (data instanceof Reply) {
					Reply r = (Reply) data;
					env.addProperty("status", r.status);
					env.addProperty("message", r.message);
					env.add("data", gson.toJsonTree(r.data));
				} else {
					env.addProperty("status", 1);
					env.addProperty("message", "成功");
					env.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
				}
			} catch (Fail f) {
				env.addProperty("status", f.status);
				env.addProperty("message", f.getMessage());
			}
			String json = gson.toJson(env).replace("{base}", origin());
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		addQuery(req, ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
			parseMultipart(req, body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
		} else if (body.length > 0) {
			addQuery(req, new String(body, StandardCharsets.UTF_8));
		}
		return req;
	}

	private static void addQuery(Req req, String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			req.params.put(name, value);
		}
	}

	private static void parseMultipart(Req req, byte[] body, byte[] boundary) {
		int pos = indexOf(body, boundary, 0);
		while (pos >= 0) {
			int headStart = pos + boundary.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, boundary, headStart);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			if (head.contains("filename=")) {
				req.files.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(content);
			} else if (name != null) {
				req.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attr(String head, String attr) {
		int i = head.indexOf(" " + attr + "=\"");
		if (i < 0) {
			return null;
		}
		int start = i + attr.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** A 16x16 PNG of one solid colour picked from the name, so each image is a plain placeholder. */
	static byte[] placeholderPng(int seed) throws IOException {
		int rgb = 0x406080 ^ (seed & 0x7f7f7f);
		int size = 16;
		byte[] raw = new byte[size * (size * 3 + 1)];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int p = y * (size * 3 + 1) + 1 + x * 3;
				raw[p] = (byte) (rgb >> 16);
				raw[p + 1] = (byte) (rgb >> 8);
				raw[p + 2] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[4096];
		int len = deflater.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", java.util.Arrays.copyOf(buf, len));
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		java.io.DataOutputStream out = new java.io.DataOutputStream(png);
		out.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ApiServer api = new ApiServer().start(port);
		System.out.println("API stand-in at " + api.baseUrl() + " (set -Dhmfun.api.url to it)");
	}
}
