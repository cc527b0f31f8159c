/*
 * Sends GET and POST requests through Apache HttpClient and returns the response body as a string
 * decoded with CHARENCODE. generateGetUrl URL-encodes GET parameters onto the query string. POST
 * takes either a form-encoded list or a prepared multipart entity. Every public request method
 * ends in execute. CHARENCODE is shared state: setEncode changes how later calls encode parameters
 * and decode responses.
 */
package com.weldalor.core.http;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * GET / POST 请求，返回响应体字符串（按 CHARENCODE 解码）。状态码不是200时抛出 IOException。
 */
public class BaseHttpApi {

	/** 参数与响应的编码 */
	protected String CHARENCODE = "UTF-8";

	/**
	 * Takes effect on the next request made through this instance.
	 */
	public void setEncode(String encode) {
		this.CHARENCODE = encode;
	}

	/**
	 * 拼出 url?name=value&name=value，名字和值都按 CHARENCODE 做 URL 编码。没有参数时返回原 url。
	 */
	public String generateGetUrl(String url, List<NameValuePair> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		builder.append('?');
		try {
			for (int i = 0; i < params.size(); i++) {
				NameValuePair pair = params.get(i);
				if (i > 0) {
					builder.append('&');
				}
				builder.append(URLEncoder.encode(pair.getName(), CHARENCODE));
				builder.append('=');
				if (pair.getValue() != null) {
					builder.append(URLEncoder.encode(pair.getValue(), CHARENCODE));
				}
			}
		} catch (UnsupportedEncodingException e) {
			// Rethrown unchecked so callers handle only IOException; it happens only when
			// CHARENCODE names a charset the platform lacks.
			throw new IllegalArgumentException(e);
		}
		return builder.toString();
	}

	public String get(String url, List<NameValuePair> params) throws IOException {
		return execute(new HttpGet(generateGetUrl(url, params)), null);
	}

	/**
	 * @param timeout 连接和读取超时，毫秒
	 */
	public String get(String url, List<NameValuePair> params, int timeout)
			throws IOException {
		// The same value bounds both connecting and the wait for incoming data, and it applies
		// only to the client built for this request.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
				.setSocketTimeout(timeout).build();
		return execute(new HttpGet(generateGetUrl(url, params)), config);
	}

	public String post(String url, List<NameValuePair> params) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, CHARENCODE));
		return execute(post, null);
	}

	public String post(String url, MultipartEntity entity) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return execute(post, null);
	}

	private String execute(HttpUriRequest request, RequestConfig config)
			throws IOException {
		// 只注册 http：android.jar 自带的旧 org.apache.http.conn.ssl 类与 HttpClient 4.5 的 SSL 工厂不兼容
		Registry<ConnectionSocketFactory> registry = RegistryBuilder
				.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build();
		// Each call builds its own connection manager and client and closes them in finally, so no
		// connection carries over between requests.
		HttpClientBuilder builder = HttpClients.custom().setConnectionManager(
				new BasicHttpClientConnectionManager(registry));
		if (config != null) {
			builder.setDefaultRequestConfig(config);
		}
		CloseableHttpClient client = builder.build();
		try {
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			// The body is read before the status check, so on a non-200 reply it is discarded and
			// only the status and URI reach the exception. A reply without an entity returns null.
			String body = entity == null ? null : EntityUtils.toString(entity, CHARENCODE);
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				throw new IOException("http status " + status + " for " + request.getURI());
			}
			return body;
		} finally {
			client.close();
		}
	}
}
