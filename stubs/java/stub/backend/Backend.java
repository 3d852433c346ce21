/*
 * Stand-in for the app's backend server, which can't be had here. Every host that the app names
 * (www.*.example, photo.*.example, the uniclubber hosts, the IP addresses) is this one server: a small
 * HTTP server on the JDK's com.sun.net.httpserver, answering the /App/... endpoints from an in-memory
 * Store and serving the pictures that were uploaded to it. The app reaches it only through the JVM's
 * proxy settings (http.proxyHost/https.proxyHost 127.0.0.1 and the port of its Front), so no URL in
 * the app changes.
 * Each area's endpoints are registered by the Api classes beside this one.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class Backend {

	/** One endpoint: reads the request, works on the store, and returns the reply. */
	public interface Endpoint {
		Reply call(Request r) throws Exception;
	}

	/** A part of the backend that registers its endpoints. */
	public interface Api {
		void register(Backend b);
	}

	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	public final Store store = new Store();
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private HttpServer server;
	private Front front;

	public Backend() {
		for (Api api : new Api[] { new FilesApi(), new TrendApi(), new DiscussApi(), new ActivityApi(), new PhotoApi(), new RecordApi(), new ClubApi(), new LampApi(), new AreaApi(), new TypeApi(), new SearchApi(), new UserApi(), new ChatApi(), new MailApi() }) {
			api.register(this);
		}
	}

	public void on(String path, Endpoint e) {
		routes.put(path, e);
	}

	public static Backend start(int port) throws IOException {
		Backend b = new Backend();
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		b.server.createContext("/", b::handle);
		b.server.setExecutor(Executors.newCachedThreadPool());
		b.server.start();
		b.front = new Front(port, b.server.getAddress().getPort());
		return b;
	}

	/** The port to use as the HTTP and HTTPS proxy. */
	public int port() {
		return front.port();
	}

	/** Points this JVM's HTTP and HTTPS traffic at this server, and has HTTPS trust its certificate. */
	public Backend useAsProxy() {
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
		}
		HttpsURLConnection.setDefaultSSLSocketFactory(Front.ssl(false).getSocketFactory());
		return this;
	}

	public void stop() throws IOException {
		front.close();
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request r = Request.read(ex);
			Endpoint e = routes.get(r.path);
			if (e == null && r.path.endsWith("/")) {
				e = routes.get(r.path.substring(0, r.path.length() - 1));
			}
			if (e == null) {
				e = routes.get("*");
			}
			reply = e == null ? Reply.notFound() : e.call(r);
		} catch (Exception e) {
			reply = Reply.fail(String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	/** What the app sent: the path, the fields of the query, the form or the multipart body, and uploaded files. */
	public static class Request {
		public String method, path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
		public byte[] body;

		public String get(String key) {
			return params.get(key);
		}

		public String get(String key, String otherwise) {
			String v = params.get(key);
			return v == null ? otherwise : v;
		}

		static Request read(HttpExchange ex) throws IOException {
			Request r = new Request();
			r.method = ex.getRequestMethod();
			r.path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			form(r.params, ex.getRequestURI().getRawQuery());
			r.body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				Multipart.parse(r, type);
			} else if (r.body.length > 0) {
				form(r.params, new String(r.body, StandardCharsets.UTF_8));
			}
			return r;
		}

		static void form(Map<String, String> into, String text) {
			if (text == null || text.isEmpty()) {
				return;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The answer: the app's {"ret","moredata","retmsg"} JSON, or raw bytes. */
	public static class Reply {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;

		public static Reply ok(Object retmsg) {
			return json(true, false, retmsg);
		}

		public static Reply more(Object retmsg, boolean moredata) {
			return json(true, moredata, retmsg);
		}

		public static Reply fail(Object retmsg) {
			return json(false, false, retmsg);
		}

		public static Reply json(boolean ret, boolean moredata, Object retmsg) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("ret", ret);
			m.put("moredata", moredata);
			m.put("retmsg", retmsg == null ? "null" : retmsg);
			return text(GSON.toJson(m));
		}

		public static Reply text(String s) {
			Reply r = new Reply();
			r.body = s.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Reply bytes(byte[] b, String type) {
			Reply r = new Reply();
			r.body = b;
			r.type = type;
			return r;
		}

		public static Reply notFound() {
			Reply r = text("not found");
			r.status = 404;
			r.type = "text/plain";
			return r;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Backend b = start(port);
		System.out.println("stub backend on 127.0.0.1:" + b.port() + " (use it as the HTTP and HTTPS proxy)");
	}
}
