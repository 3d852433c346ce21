/*
 * Starts a stub ChatServer, points the app's "SP" preferences at its address and port, and signs
 * Ann (uid 7) in with Bob (uid 8) as a friend in both directions. Bob is a Peer, a raw socket
 * whose reader thread queues JSON frames, so a test can send frames built by Send_Geshi_Tool and
 * wait for the frames the app sends. Before each test the static chat state in Send_Geshi_Tool and
 * Constants is reset, and after it the app socket, Bob's socket and the server are closed.
 * signedIn reads the server's private connection list to tell when the app's login has reached it.
 */
package com.norlemex.activity;

import static com.norlemex.activity.AfterLandingActivityTest.rowOf;
import static com.norlemex.activity.AfterLandingActivityTest.texts;
import static com.norlemex.activity.AfterLandingActivityTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlemex.AppTestBase;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.IOUtils;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import stub.backend.ChatServer;
import stub.backend.Store;

/** Chatting with a friend over the chat socket (Bob is a plain socket client here), the chat list, history and voice. */
public class ChatActivityTest extends AppTestBase {

	private Context app;
	private ChatServer chat;
	private Peer bob;

	@Before
	public void signIn() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The server is started with port 0, and the port it ends up on is read back through
		// chat.port() both here and in Peer.
		chat = ChatServer.start(backend.store, 0);
		app.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("ipstr", "127.0.0.1")
				.putString("port", String.valueOf(chat.port())).commit();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").putString("Pwd", "pw").commit();
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", "", "is_login", "1"));
		backend.store.insert("users", Store.row("id", "8", "email", "bob@x.example", "pass", "pw8", "name", "Bob", "head", ""));
		backend.store.insert("friends", Store.row("uid", "7", "fid", "8"));
		backend.store.insert("friends", Store.row("uid", "8", "fid", "7"));
		// Clears the static message list, unread count, open-chat id and xintiao. Otherwise a
		// value left from an earlier test could satisfy the waits on xintiao or on the unread
		// count.
		Send_Geshi_Tool.chat_Message_Models.clear();
		Send_Geshi_Tool.new_message_num = 0;
		Constants.temp_socket_id = null; // no chat screen is open
		Send_Geshi_Tool.xintiao = null;
	}

	@After
	public void stopChat() throws IOException {
		// bob stays null in tests that never create a Peer, hence the check below.
		Send_Geshi_Tool.stopSocket();
		if (bob != null) {
			bob.socket.close();
		}
		chat.stop();
	}

	@Test
	public void annGetsBobsMessageOnTheMainScreenAndAnswersInTheChat() throws Exception {
		// A stored earlier message from Bob to Ann; the chat screen must show it next to the live
		// one.
		backend.store.insert("chats", Store.row("uid", "8", "fid", "7", "msg", "Are you coming?", "nickName", "Bob", "time", "1700000000", "is_read", "1"));
		bob = new Peer("8", "pw8");

		// the main screen as LoginActivity opens it: the socket signs in a second after it is up
		Intent intent = new Intent(app, AfterLandingActivity.class).putExtra("isStartSocket", true).putExtra("isStartTwoClose", true)
				.putExtra("is_recommend_event", true).putExtra("version_gengxin", true);
		AfterLandingActivity main = Robolectric.buildActivity(AfterLandingActivity.class, intent).setup().get();
		waitFor(() -> Send_Geshi_Tool.xintiao != null); // the socket is up: its heartbeat came
		// Moves the main looper's clock on by one second, so the sign-in the app posts after the
		// socket comes up actually runs. signedIn("7") waits for its effect on the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> signedIn("7"));

		bob.send(Send_Geshi_Tool.fenzhuang_Send("8", "Bob", "7", "Ann", "See you at eight?"));
		final ListView menu = (ListView) main.findViewById(R.id.after_landing_left_listView);
		// Row 10 of the left menu is the chat entry. Its view is taken straight from the adapter,
		// and the test waits until it shows the unread count 1 for Bob's live message.
		waitFor(() -> texts(menu.getAdapter().getView(10, null, menu)).contains("1"));

		// the chat list lists Bob with his message; his row opens the chat
		menu.performItemClick(null, 10, 10);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AfterLandingChatXinActivity.class.getName(), next.getComponent().getClassName());
		AfterLandingChatXinActivity chats = Robolectric.buildActivity(AfterLandingChatXinActivity.class, next).setup().get();
		final ListView rows = (ListView) chats.findViewById(R.id.chat_message_list);
		waitFor(() -> texts(rows).contains("Bob"));
		assertTrue(texts(rows).contains("See you at eight?"));
		// rowOf(withText(...)) turns the view showing Bob's name into his row, which is passed as
		// the clicked view.
		rows.performItemClick(rowOf(withText(rows, "Bob")), 0, 0);
		next = shadowOf(chats).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("8", next.getStringExtra("id"));
		assertEquals("Bob", next.getStringExtra("name"));

		// the chat shows the history, Bob's side
		final ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
		final View list = screen.findViewById(R.id.chat_message_list);
		waitFor(() -> texts(list).contains("Are you coming?") && texts(list).contains("See you at eight?"));
		// char_list_itme_you is the visible part for the friend's messages, and char_list_itme_me
		// for Ann's own, as checked further down.
		assertEquals(View.VISIBLE, rowOf(withText(list, "Are you coming?")).findViewById(R.id.char_list_itme_you).getVisibility());
		// Reads the private userInfoModel field by reflection. The sends below start only after
		// the screen has loaded it.
		waitFor(() -> ReflectionHelpers.getField(screen, "userInfoModel") != null);

		// a message over 200 characters stays in the box
		EditText box = (EditText) screen.findViewById(R.id.chat);
		// A char array of 201 NUL characters with each one replaced by 'a' gives 201 characters,
		// one over the 200 in the toast. Send must refuse it and leave the text in the box.
		String tooLong = new String(new char[201]).replace('\0', 'a');
		box.setText(tooLong);
		screen.findViewById(R.id.Send).performClick();
		assertEquals(String.format(app.getString(R.string.wx2_23), "200"), ShadowToast.getTextOfLatestToast());
		assertEquals(tooLong, box.getText().toString());

		box.setText("Yes, at eight");
		screen.findViewById(R.id.Send).performClick();
		// Waits, while the looper runs, for the server to forward Ann's Talk frame to Bob. Its msg
		// field carries the text and its name field the sender's name.
		JsonObject got = bob.next("Talk");
		assertEquals("Yes, at eight", got.get("msg").getAsString());
		assertEquals("Ann", got.get("name").getAsString());
		waitFor(() -> texts(list).contains("Yes, at eight"));
		assertEquals(View.VISIBLE, rowOf(withText(list, "Yes, at eight")).findViewById(R.id.char_list_itme_me).getVisibility());
		assertEquals("", box.getText().toString());

		bob.send(Send_Geshi_Tool.fenzhuang_Send("8", "Bob", "7", "Ann", "Great"));
		waitFor(() -> texts(list).contains("Great"));
		assertEquals(View.VISIBLE, rowOf(withText(list, "Great")).findViewById(R.id.char_list_itme_you).getVisibility());
		// The four rows are the seeded one, Bob's two live messages and Ann's reply, so each Talk
		// was stored once. Only Ann's reply has uid 7.
		assertEquals(4, backend.store.all("chats").size());
		assertEquals("Yes, at eight", backend.store.where("chats", "uid", "7").get(0).get("msg"));

		// quotes in the text go out and come back whole
		box.setText("At \"Blue Moon\"");
		screen.findViewById(R.id.Send).performClick();
		assertEquals("At \"Blue Moon\"", bob.next("Talk").get("msg").getAsString());
		waitFor(() -> texts(list).contains("At \"Blue Moon\""));
	}

	@Test
	public void theFirstSendConnectsAndAHeldVoiceMessageGoesOutWithItsLength() throws Exception {
		// Bob connects, but no screen has opened the app's socket yet, so the first Send only
		// connects.
		bob = new Peer("8", "pw8");
		Intent intent = new Intent(app, ChatActivity.class).putExtra("id", "8").putExtra("name", "Bob").putExtra("head", "");
		final ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		waitFor(() -> ReflectionHelpers.getField(screen, "userInfoModel") != null);
		EditText box = (EditText) screen.findViewById(R.id.chat);
		box.setText("Hello Bob");

		// no socket yet: Send connects and signs in a second later, the text stays for another try
		screen.findViewById(R.id.Send).performClick();
		assertEquals("Hello Bob", box.getText().toString());
		waitFor(() -> Send_Geshi_Tool.xintiao != null); // the socket is up: its heartbeat came
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> signedIn("7"));
		screen.findViewById(R.id.Send).performClick();
		assertEquals("Hello Bob", bob.next("Talk").get("msg").getAsString());

		// hold to talk for about a second
		screen.findViewById(R.id.voice).performClick();
		View hold = screen.findViewById(R.id.chat_group);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.anzhu_tishi).getVisibility());
		// The file is named from IOUtils.getSaveObjectPath plus currentThreadTimeMillis and .amr,
		// computed just before ACTION_DOWN. The test relies on the screen picking the same name
		// when recording starts, and it writes the bytes to that file itself.
		File recording = new File(IOUtils.getSaveObjectPath(screen), SystemClock.currentThreadTimeMillis() + ".amr");
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		byte[] voice = "#!AMR\n voice".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(recording); // what the recorder writes
		out.write(voice);
		out.close();
		// Real sleep between ACTION_DOWN and ACTION_UP. The length sent must be a single digit
		// from 1 to 9.
		Thread.sleep(1000); // held for a second
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

		String sent = bob.next("Talk").get("msg").getAsString();
		// msg has the form of an uploaded path, a comma and the length. For
		// "/Public/music/Uploads/x.amr,1", seconds is "1", and cutting the "/Public/music" prefix
		// leaves "/Uploads/x.amr". That is the key under which the store's uploaded bytes must
		// equal voice.
		assertTrue(sent, sent.matches("/Public/music/Uploads/.*\\.amr,[1-9]"));
		final String seconds = sent.substring(sent.indexOf(',') + 1);
		assertArrayEquals(voice, backend.store.file(sent.substring("/Public/music".length(), sent.indexOf(','))));
		final View list = screen.findViewById(R.id.chat_message_list);
		waitFor(() -> texts(list).contains(seconds));
		assertTrue(rowOf(withText(list, seconds)).findViewById(R.id.voice2) != null);
	}

	@Test
	public void theHistoryPagesThroughTheChatEightAtATime() throws Exception {
		// Ten messages one minute apart: odd i come from Bob and even i from Ann. An eleventh, a
		// voice message, has a later time than all ten. Eleven rows make a first page of 8 and a
		// second page of 3.
		for (int i = 1; i <= 10; i++) {
			backend.store.insert("chats", Store.row("uid", i % 2 == 0 ? "7" : "8", "fid", i % 2 == 0 ? "8" : "7", "msg", "message " + i,
					"nickName", i % 2 == 0 ? "Ann" : "Bob", "time", String.valueOf(1700000000 + i * 60), "is_read", "1"));
		}
		backend.store.insert("chats", Store.row("uid", "8", "fid", "7", "msg", "/Public/music/Uploads/1_v.amr,2", "nickName", "Bob",
				"time", "1700001000", "is_read", "1"));
		Intent intent = new Intent(app, ChatActivity.class).putExtra("id", "8").putExtra("name", "Bob").putExtra("head", "");
		ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		// The settings screen gets fid 8, and its history entry opens Chat_history_Activity.
		screen.findViewById(R.id.chat_setting).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals("8", next.getStringExtra("fid"));
		ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, next).setup().get();
		settings.findViewById(R.id.activity_chat_setting_see_historical_data).performClick();
		next = shadowOf(settings).getNextStartedActivity();
		assertEquals(Chat_history_Activity.class.getName(), next.getComponent().getClassName());

		Chat_history_Activity history = Robolectric.buildActivity(Chat_history_Activity.class, next).setup().get();
		final ListView list = (ListView) history.findViewById(R.id.chat_history_list);
		final TextView page = (TextView) history.findViewById(R.id.chat_history_pagenum);
		waitFor(() -> texts(list).contains("message 10"));
		// The voice row is expected to show the wx2_6 text rather than the raw path.
		assertTrue(texts(list).contains(app.getString(R.string.wx2_6)));
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("第1页", page.getText().toString());

		history.findViewById(R.id.chat_history_after).performClick();
		waitFor(() -> "第2页".equals(page.getText().toString()));
		waitFor(() -> texts(list).contains("message 1") && list.getAdapter().getCount() == 3);

		ShadowToast.reset(); // the chat and its settings, still open behind, may show their own
		// A second next click, on the last page, must show the l_xa10 toast and leave the label at
		// page 2.
		history.findViewById(R.id.chat_history_after).performClick();
		waitFor(() -> ShadowToast.showedToast(app.getString(R.string.l_xa10)));
		waitFor(() -> "第2页".equals(page.getText().toString()));
	}

	@Test
	public void theInformationPageOpensTheChatList() throws Exception {
		ZhanNeiXinChatActivity info = Robolectric.buildActivity(ZhanNeiXinChatActivity.class, new Intent(app, ZhanNeiXinChatActivity.class))
				.setup().get();
		// chatId is waited for because the view may not exist right after setup.
		waitFor(() -> info.findViewById(R.id.chatId) != null);
		info.findViewById(R.id.chatId).performClick();
		assertEquals(AfterLandingChatXinActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Reflects on ChatServer's private conns list and each entry's uid field. It is true once a
	 * connection carries this uid, and false for an empty list or before login.
	 */
	private boolean signedIn(String uid) {
		for (Object c : (List<?>) ReflectionHelpers.getField(chat, "conns")) {
			if (uid.equals(ReflectionHelpers.getField(c, "uid"))) {
				return true;
			}
		}
		return false;
	}

	/** A second chat user: a plain socket speaking the chat server's protocol. */
	private class Peer {
		final String uid;
		final Socket socket;
		final PrintWriter out;
		final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<JsonObject>();

		/**
		 * Reads with GBK and writes GB2312 through an auto-flushing PrintWriter, so each line goes
		 * out as soon as it is printed.
		 */
		Peer(String uid, String pass) throws Exception {
			this.uid = uid;
			socket = new Socket("127.0.0.1", chat.port());
			final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "GBK"));
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "GB2312"), true);
			Thread reader = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						for (String line; (line = in.readLine()) != null;) {
							// Each line is trimmed and URL-decoded as GB2312. Only lines starting
							// with "{" are parsed and queued; anything else is dropped.
							line = URLDecoder.decode(line.trim(), "GB2312");
							if (line.startsWith("{")) {
								frames.add(JsonParser.parseString(line).getAsJsonObject());
							}
						}
					} catch (IOException e) {
					}
				}
			});
			// The reader ends quietly at end of stream or on the IOException from closing the
			// socket. As a daemon thread it cannot keep the JVM running.
			reader.setDaemon(true);
			reader.start();
			// Sends the login frame and blocks until a Login frame comes back, so a Peer is signed
			// in once it is constructed.
			send(Send_Geshi_Tool.fengzhuang_Login(uid, pass));
			next("Login");
		}

		void send(String line) {
			out.println(line);
		}

		/**
		 * The next frame with this SIGN (heartbeats and the echo of its own talk skipped), while
		 * the app's main looper runs.
		 */
		JsonObject next(final String sign) throws Exception {
			// A one-element array carries the match out of the lambda.
			final JsonObject[] found = new JsonObject[1];
			waitFor(() -> {
				for (JsonObject o; (o = frames.poll()) != null;) {
					// Polled frames that don't match are gone from the queue for good, including
					// Bob's own Talk echoes and frames with another SIGN that arrive before the
					// match.
					if (sign.equals(o.get("SIGN").getAsString()) && !(sign.equals("Talk") && uid.equals(o.get("id").getAsString()))) {
						found[0] = o;
						return true;
					}
				}
				return false;
			});
			return found[0];
		}
	}
}
