/*
 * Stand-in for the app's chat server (the socket that com.norlemex.socket.SocThread connects to at
 * the host and port of the SharedPreferences "SP", keys "ipstr" and "port"). It relays the chat
 * between the connected users and records it in the stub backend's store, where /App/chat/lists
 * (ChatApi) reads the history.
 *
 * The app writes one JSON object a line in gb2312:
 *   {"SIGN":"Login","Userid":..,"Pwd":..,"Remark":..}        signs the connection in
 *   {"SIGN":"Talk","id":..,"Name":..,"toid":..,"toName":..,"Msg":..,"Time":"HH:mm","IsRead":0}
 *   {"SIGN":"ChangeRead","id":peer,"toid":me}                 marks peer's messages to me read
 * and reads GBK text, each read one message, which it URL-decodes (GB2312) and parses as
 * {"SIGN":..,"id":..,"name":..,"msg":..,"time":..}; "心跳..." is the heartbeat. The app drops its
 * connection when nothing arrives for 3 seconds, so every connection gets a heartbeat each second.
 * A Talk is recorded (chats: uid, fid, msg, nickName, time, is_read) and sent to the receiver's
 * connections and back to the sender's (the app shows its own messages from the echo). A
 * connection belongs to the user who signed it in (Login with the stored password), or else to
 * the sender of its first Talk or the receiver of its first ChangeRead. A Login of a user who is
 * already signed in on another connection sends that one "LoginErr".
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ChatServer {

	static final String HEARTBEAT = "心跳...";
	private static final Charset GBK = Charset.forName("GBK");

	private final Store store;
	private final ServerSocket server;
	private final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	private volatile boolean running = true;

	private ChatServer(Store store, ServerSocket server) {
		this.store = store;
		this.server = server;
	}

	/** Listens on 127.0.0.1 at the port (0 for a free one), keeping the chat in the store. */
	public static ChatServer start(Store store, int port) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.bind(new InetSocketAddress("127.0.0.1", port));
		final ChatServer cs = new ChatServer(store, ss);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				cs.accept();
			}
		}, "chat-server");
		t.setDaemon(true);
		t.start();
		return cs;
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException e) {
		}
		for (Conn c : conns) {
			c.close();
		}
	}

	private void accept() {
		while (running) {
			try {
				Conn c = new Conn(server.accept());
				conns.add(c);
				c.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One frame as the app reads it: the JSON with '%' and '+' escaped for its URL decoding. */
	private static String frame(String text) {
		return text.replace("%", "%25").replace("+", "%2B");
	}

	private static String get(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private void received(Conn c, String line) {
		JsonObject o;
		try {
			o = JsonParser.parseString(line).getAsJsonObject();
		} catch (RuntimeException e) {
			return;
		}
		String sign = get(o, "SIGN");
		if ("Login".equals(sign)) {
			String uid = get(o, "Userid");
			Map<String, Object> u = UserApi.user(store, uid);
			if (u == null || !String.valueOf(u.get("pass")).equals(get(o, "Pwd"))) {
				return;
			}
			for (Conn other : conns) {
				if (other != c && uid.equals(other.uid)) {
					other.uid = null;
					other.send(Backend.GSON.toJson(Store.row("SIGN", "LoginErr", "id", uid, "name", "", "msg", "",
							"time", "")));
				}
			}
			c.uid = uid;
			c.send(Backend.GSON.toJson(Store.row("SIGN", "Login", "id", uid, "name", u.get("name"), "msg", "",
					"time", "")));
		} else if ("Talk".equals(sign)) {
			String from = get(o, "id");
			String to = get(o, "toid");
			if (from == null || to == null) {
				return;
			}
			if (c.uid == null) {
				c.uid = from;
			}
			Map<String, Object> u = UserApi.user(store, from);
			store.insert("chats", Store.row("uid", from, "fid", to, "msg", get(o, "Msg"), "nickName",
					u != null ? u.get("name") : get(o, "Name"), "time", TrendApi.now(), "is_read", "0"));
			String out = Backend.GSON.toJson(Store.row("SIGN", "Talk", "id", from, "name", get(o, "Name"), "msg",
					get(o, "Msg"), "time", get(o, "Time")));
			for (Conn other : conns) {
				if (to.equals(other.uid) || from.equals(other.uid)) {
					other.send(out);
				}
			}
		} else if ("ChangeRead".equals(sign)) {
			String peer = get(o, "id");
			String me = get(o, "toid");
			if (me == null) {
				return;
			}
			if (c.uid == null) {
				c.uid = me;
			}
			for (Map<String, Object> m : store.where("chats", "fid", me)) {
				if (String.valueOf(m.get("uid")).equals(peer)) {
					m.put("is_read", "1");
				}
			}
		}
	}

	/** One app connection: a reader, and a writer that sends the queued frames or the heartbeat. */
	private class Conn {
		final Socket socket;
		final BlockingQueue<String> out = new LinkedBlockingQueue<String>();
		volatile String uid;
		volatile boolean open = true;

		Conn(Socket socket) {
			this.socket = socket;
		}

		void start() {
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					read();
				}
			}, "chat-read");
			reader.setDaemon(true);
			reader.start();
			Thread writer = new Thread(new Runnable() {
				@Override
				public void run() {
					write();
				}
			}, "chat-write");
			writer.setDaemon(true);
			writer.start();
		}

		void send(String text) {
			out.add(text);
		}

		private void read() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), GBK));
				for (String line; (line = in.readLine()) != null;) {
					if (!line.trim().isEmpty()) {
						received(this, line.trim());
					}
				}
			} catch (IOException e) {
			}
			close();
		}

		/**
		 * Each read of the app takes one message, so frames go out one at a time with a pause
		 * between them.
		 */
		private void write() {
			try {
				OutputStream os = socket.getOutputStream();
				while (open) {
					String text = out.poll(1, TimeUnit.SECONDS);
					os.write((frame(text == null ? HEARTBEAT : text) + "\n").getBytes(GBK));
					os.flush();
					Thread.sleep(100);
				}
			} catch (IOException e) {
			} catch (InterruptedException e) {
			}
			close();
		}

		void close() {
			open = false;
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}
