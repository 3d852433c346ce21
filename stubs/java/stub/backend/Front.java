/*
 * The stub backend's front door (see Backend): the port that the app's proxy settings name. A plain
 * HTTP request is handed on to the backend's HTTP server as it is; an HTTPS request arrives as a
 * proxy CONNECT, is answered, its TLS is ended here with the backend's own certificate
 * (stub-backend.p12, made for the https hosts that the app names), and the HTTP inside it is handed
 * on the same way.
 */
package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

class Front {

	private final ServerSocket socket;
	private final int target;

	Front(int port, int target) throws IOException {
		this.target = target;
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::accept, "stub backend front");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return socket.getLocalPort();
	}

	void close() throws IOException {
		socket.close();
	}

	/** The backend's certificate: the server's key, and the trust that a client of it needs. */
	static SSLContext ssl(boolean server) {
		try {
			char[] pass = "stubpass".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = Front.class.getResourceAsStream("stub-backend.p12")) {
				ks.load(in, pass);
			}
			SSLContext ctx = SSLContext.getInstance("TLS");
			if (server) {
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, pass);
				ctx.init(kmf.getKeyManagers(), null, null);
			} else {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(ks);
				ctx.init(null, tmf.getTrustManagers(), null);
			}
			return ctx;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				final Socket s = socket.accept();
				new Thread(() -> serve(s)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			String head = readHead(in);
			Socket server = new Socket("127.0.0.1", target);
			if (head.startsWith("CONNECT ")) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				SSLSocket tls = (SSLSocket) ssl(true).getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
				tls.setUseClientMode(false);
				pump(tls.getInputStream(), server.getOutputStream(), server);
				pump(server.getInputStream(), tls.getOutputStream(), tls);
			} else {
				server.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
				pump(in, server.getOutputStream(), server);
				pump(server.getInputStream(), client.getOutputStream(), client);
			}
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Reads up to the end of the request's head, byte by byte, so that nothing after it is taken. */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c, matched = 0;
		while (matched < 4 && (c = in.read()) >= 0) {
			head.write(c);
			matched = (c == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (c == '\r' ? 1 : 0);
		}
		return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static void pump(InputStream from, OutputStream to, Socket closeAtEnd) {
		Thread t = new Thread(() -> {
			byte[] buf = new byte[8192];
			try {
				for (int n; (n = from.read(buf)) > 0;) {
					to.write(buf, 0, n);
					to.flush();
				}
			} catch (IOException ignored) {
			}
			try {
				closeAtEnd.close();
			} catch (IOException ignored) {
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
