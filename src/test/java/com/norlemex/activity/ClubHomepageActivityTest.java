/*
 * Exercises the club home page and the screens it opens, against the stubbed backend with club 100
 * created by user 2 (Bob) and holding one trend. open writes the viewing uid to preferences and
 * builds the page with fixed extras, so the same page is seen by a visitor, member or manager
 * depending on the membership rows a test adds before opening. The feed list is wrapped in a
 * HeaderViewListAdapter; feed unwraps it. In the wrapped adapter, position 0 is the club header
 * and later positions are trends, so a count of 2 means header plus one trend. Tests click header
 * buttons, popups and dialogs and assert on started intents, toasts and store rows.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.abcpinying.SortModel;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.mail.MailLianXiClubGLYActivity;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.PinyinSeeClubMemberJCZYActivity;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stub.backend.Store;

/** The club home page as a club list opens it: header, feed, role-based buttons, collect. */
public class ClubHomepageActivityTest extends AppTestBase {

	/**
	 * Set in seed, before each test.
	 */
	private Context app;

	@Before
	public void seed() {
		app = RuntimeEnvironment.getApplication();
		// a transfer earlier in the run asks the next club page to load again
		Constants.is_shuaxin = false;
		// Ann (1) starts as no member; Bob (2) is creator with role "2". Type 10, "Hiking", is
		// what the join window shows.
		backend.store.insert("users", Store.row("id", "1", "name", "Ann"));
		backend.store.insert("users", Store.row("id", "2", "name", "Bob"));
		backend.store.insert("types", Store.row("id", "10", "name", "Hiking", "type", "julebu"));
		backend.store.insert("clubs", Store.row("id", "100", "name", "Peak Walkers", "uid", "2", "tid", "10",
				"info", "We walk", "originate_address", "Chengdu", "logo", "/l.png", "createtime", "100"));
		backend.store.insert("members", Store.row("cid", "100", "uid", "2", "role", "2", "time", "100"));
		mood("200", "2", "First walk", "300");
	}

	private void mood(String id, String uid, String text, String time) {
		// The same id goes into id, trendsId and trends_id, and time into both time and addtime,
		// so any of those keys reads the same value. Pictures are empty, counters are zero and cid
		// is always "100".
		backend.store.insert("trends", Store.row("id", id, "trendsId", id, "trends_id", id, "type", "humor_trends",
				"trends_type", "yuanchuang", "uid", uid, "contents", text, "trends_img", "", "imgIdStr", "", "address",
				"", "time", time, "addtime", time, "cid", "100", "name", "Peak Walkers", "admire", "0", "discuss", "0",
				"collect", "0", "share", "0", "is_praise", "0"));
	}

	private ClubHomepageActivity open(String uid) {
		// The uid is committed before the build so the page loads as that user. is_join is always
		// "0"; member tests still see member buttons, so the header follows the loaded data.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
		Intent i = new Intent(app, ClubHomepageActivity.class);
		i.putExtra("cid", "100");
		i.putExtra("c_uid", "2");
		i.putExtra("is_join", "0");
		i.putExtra("logo", "/l.png");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return Robolectric.buildActivity(ClubHomepageActivity.class, i).setup().get();
	}

	static ListAdapter feed(ClubHomepageActivity a) {
		ListView list = (ListView) a.findViewById(R.id.my_xListView1);
		// Unwrapping drops the list's own header and footer views, so positions index only the
		// page's data.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aVisitorSeesTheClubAndItsTrendsAndMayJoin() throws Exception {
		final ClubHomepageActivity a = open("1");
		// A count of 2 is the club header plus trend 200.
		waitFor(() -> a.findViewById(R.id.my_xListView1) != null && feed(a).getCount() == 2);
		assertEquals("Peak Walkers", ((TextView) a.findViewById(R.id.zhuyetitlename)).getText().toString());
		View head = feed(a).getView(0, null, null);
		assertEquals("Peak Walkers", text(head, R.id.tv_nickName));
		assertEquals("We walk", text(head, R.id.tv_motto));
		assertEquals("Chengdu", text(head, R.id.tv_city));
		// addnum "1": Bob is the only member.
		assertEquals("1", text(head, R.id.addnum));
		// A visitor sees wx_add on the function button.
		assertEquals(a.getString(R.string.wx_add), text(head, R.id.top_text_gongneng));
		View row = feed(a).getView(1, null, null);
		assertEquals("First walk", text(row, R.id.contents));
	}

	@Test
	public void theVisitorJoinsThroughTheJoinWindow() throws Exception {
		final ClubHomepageActivity a = open("1");
		waitFor(() -> a.findViewById(R.id.my_xListView1) != null && feed(a).getCount() == 2);
		// the join window shows the club's data, which comes with its own request
		waitFor(() -> {
			// The click is repeated on every check, so a popup opened before its data arrived is
			// replaced by a later one; the wait ends once the latest popup shows the club name.
			feed(a).getView(0, null, null).findViewById(R.id.btn_zhuanrang).performClick();
			return "Peak Walkers".equals(text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.names));
		});
		PopupWindow join = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("Hiking", text(join.getContentView(), R.id.type));
		join.getContentView().findViewById(R.id.ok).performClick();
		// The join is confirmed through the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// peek does not consume the intent, so getNextStartedActivity below still returns it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// Index 0 is Bob's seeded row and index 1 the new one, which relies on the store keeping
		// insertion order.
		assertEquals("1", backend.store.where("members", "cid", "100").get(1).get("uid"));
		assertEquals(a.getString(R.string.wx_add_success), ShadowToast.getTextOfLatestToast());
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals(ClubHomepageActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("100", again.getStringExtra("cid"));
		// After joining, the page reopens itself for the same cid and finishes.
		assertTrue(a.isFinishing());
	}

	@Test
	public void theManagersButtonsTransferWriteToAllAndShowTheMembers() throws Exception {
		// Adding Ann as role "1" gives a member count of 2 and two people in the transfer list.
		backend.store.insert("members", Store.row("cid", "100", "uid", "1", "role", "1", "time", "200"));
		final ClubHomepageActivity a = open("2");
		waitFor(() -> a.findViewById(R.id.my_xListView1) != null && feed(a).getCount() == 2);
		View head = feed(a).getView(0, null, null);
		// Viewed as Bob, the creator, the function button offers wx_zhuanrang.
		assertEquals(a.getString(R.string.wx_zhuanrang), text(head, R.id.top_text_gongneng));
		assertEquals("2", text(head, R.id.addnum));

		head.findViewById(R.id.btn_zhannei).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals("com.norlemex.mail.MailSendAMassMailActivity", mail.getComponent().getClassName());
		assertEquals("2", mail.getStringExtra("admin_uid"));
		assertEquals("Peak Walkers", mail.getStringExtra("clubname"));

		head.findViewById(R.id.btn_zhuanrang).performClick();
		Intent transfer = shadowOf(a).getNextStartedActivity();
		assertEquals(PinyinSeeClubMemberJCZYActivity.class.getName(), transfer.getComponent().getClassName());
		assertEquals("1", transfer.getStringExtra("flags"));
		final PinyinSeeClubMemberJCZYActivity members = Robolectric
				.buildActivity(PinyinSeeClubMemberJCZYActivity.class, transfer).setup().get();
		final ListView list = (ListView) members.findViewById(com.libjph.R.id.country_lvcountry);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The list order is not fixed, so Ann's position comes from item 0's nickname; the click
		// passes a null view with that position as both position and id.
		int ann = "Ann".equals(((SortModel) list.getAdapter().getItem(0)).getNickName()) ? 0 : 1;
		list.performItemClick(null, ann, ann);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> members.isFinishing());
		// Confirming the dialog moves club 100's uid to Ann.
		assertEquals("1", backend.store.one("clubs", "id", "100").get("uid"));
	}

	@Test
	public void theCollectTabListsWhatTheClubCollected() throws Exception {
		backend.store.insert("members", Store.row("cid", "100", "uid", "1", "role", "1", "time", "200"));
		mood("201", "1", "Second walk", "310");
		// Ann, now a member, has collected Bob's trend 200; with two trends, the feed count is 3.
		backend.store.insert("collects", Store.row("uid", "1", "cid", "100", "nid", "200", "nuid", "2", "type",
				"humor_trends", "time", "400"));
		final ClubHomepageActivity a = open("1");
		waitFor(() -> a.findViewById(R.id.my_xListView1) != null && feed(a).getCount() == 3);
		assertEquals(a.getString(R.string.l_xb30), text(feed(a).getView(0, null, null), R.id.top_text_gongneng));

		// ll_collect swaps the feed to the collected items: header plus trend 200 gives 2.
		feed(a).getView(0, null, null).findViewById(R.id.ll_collect).performClick();
		waitFor(() -> feed(a).getCount() == 2);
		assertEquals("First walk", text(feed(a).getView(1, null, null), R.id.contents));
	}

	@Test
	public void aMembersOnlyClubKeepsItsPicturesFromVisitors() throws Exception {
		// room_limit "2" is set directly on the stored row; a visitor gets the wx_txt_52 toast on
		// load.
		backend.store.one("clubs", "id", "100").put("room_limit", "2");
		final ClubHomepageActivity a = open("1");
		waitFor(() -> a.getString(R.string.wx_txt_52).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> feed(a).getCount() == 2);
		// Clearing toasts proves the picture click raises wx_txt_52 again by itself.
		ShadowToast.reset();
		feed(a).getView(0, null, null).findViewById(R.id.ll_picture).performClick();
		assertEquals(a.getString(R.string.wx_txt_52), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// Once Ann is a member, a freshly opened page b starts SeeClubPolyActivity with the cid.
		backend.store.insert("members", Store.row("cid", "100", "uid", "1", "role", "1", "time", "200"));
		final ClubHomepageActivity b = open("1");
		waitFor(() -> feed(b).getCount() == 2);
		feed(b).getView(0, null, null).findViewById(R.id.ll_picture).performClick();
		Intent pictures = shadowOf(b).getNextStartedActivity();
		assertEquals(SeeClubPolyActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals("100", pictures.getStringExtra("cid"));
	}

	@Test
	public void theLinksScreenListsTheClubsOtherPlaces() throws Exception {
		backend.store.one("clubs", "id", "100").putAll(Store.row("qq_url", "qq.example/peak", "sina_url",
				"http://weibo.example/peak"));
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		Intent i = new Intent(app, ClubOtherSpaceActivity.class).putExtra("cid", "100");
		final ClubOtherSpaceActivity a = Robolectric.buildActivity(ClubOtherSpaceActivity.class, i).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.club_other_space);
		waitFor(() -> list.getAdapter().getCount() == 2);
		View qq = list.getAdapter().getView(0, null, list);
		assertEquals("qq", text(qq, R.id.name));
		assertEquals("sina", text(list.getAdapter().getView(1, null, list), R.id.name));
		qq.findViewById(R.id.Link).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://qq.example/peak", web.getDataString());
	}

	@Test
	public void theManagerMayDeleteAMembersTrend() throws Exception {
		// Ann's trend 201 (time 310) is listed at position 1, above trend 200 (time 300).
		backend.store.insert("members", Store.row("cid", "100", "uid", "1", "role", "1", "time", "200"));
		mood("201", "1", "Off topic", "310");
		final ClubHomepageActivity a = open("2");
		waitFor(() -> a.findViewById(R.id.my_xListView1) != null && feed(a).getCount() == 3);
		View row = feed(a).getView(1, null, null);
		assertEquals("Off topic", text(row, R.id.contents));
		row.findViewById(R.id.drop_down).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(a.getString(R.string.Delete), text(menu.getContentView(), R.id.delete_hands));
		menu.getContentView().findViewById(R.id.delete_hands).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> feed(a).getCount() == 2);
		assertEquals(a.getString(R.string.wx_delete_success), ShadowToast.getTextOfLatestToast());
		// Deleting removes every stored row with trendsId 201, and trend 200 moves up to position
		// 1.
		assertTrue(backend.store.where("trends", "trendsId", "201").isEmpty());
		assertEquals("First walk", text(feed(a).getView(1, null, null), R.id.contents));
	}

	@Test
	public void aTrendsPicturesOpenInThePreview() throws Exception {
		// Paths and ids are paired by index: cell 1 carries id 32 and /p/b.jpg, and its imgnum
		// reads " + 2".
		backend.store.one("trends", "id", "200").putAll(Store.row("trends_img", "/p/a.jpg,/p/b.jpg", "imgIdStr", "31,32"));
		final ClubHomepageActivity a = open("1");
		waitFor(() -> a.findViewById(R.id.my_xListView1) != null && feed(a).getCount() == 2);
		GridView pictures = (GridView) feed(a).getView(1, null, null).findViewById(R.id.xinqingpicture);
		assertEquals(2, pictures.getAdapter().getCount());
		assertEquals(" + 2", text(pictures.getAdapter().getView(1, null, pictures), R.id.imgnum));
		pictures.performItemClick(null, 1, 1);
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(PicturePreviewIdoActivity.class.getName(), preview.getComponent().getClassName());
		// The preview opens at the clicked position, 1.
		assertEquals(1, preview.getIntExtra("picture_postion", -1));
		List<?> list = (List<?>) preview.getSerializableExtra("picture_list");
		assertEquals("32", ((BrowseAllPhoto_Model) list.get(1)).getId());
		assertEquals("/p/b.jpg", ((BrowseAllPhoto_Model) list.get(1)).getPath());
	}

	@Test
	public void aMemberWritesToTheManager() throws Exception {
		// As a member, Ann sees wx_administrator, and btn_zhannei writes to admin_uid 2.
		backend.store.insert("members", Store.row("cid", "100", "uid", "1", "role", "1", "time", "200"));
		final ClubHomepageActivity a = open("1");
		waitFor(() -> a.findViewById(R.id.my_xListView1) != null && feed(a).getCount() == 2);
		View head = feed(a).getView(0, null, null);
		assertEquals(a.getString(R.string.wx_administrator), text(head, R.id.top_text_mail));
		head.findViewById(R.id.btn_zhannei).performClick();
		Intent write = shadowOf(a).getNextStartedActivity();
		assertEquals(MailLianXiClubGLYActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("2", write.getStringExtra("admin_uid"));

		final MailLianXiClubGLYActivity mail = Robolectric.buildActivity(MailLianXiClubGLYActivity.class, write)
				.setup().get();
		// Send is pressed only after the private userInfoModel field has been filled.
		waitFor(() -> ReflectionHelpers.getField(mail, "userInfoModel") != null);
		((TextView) mail.findViewById(R.id.et_zhuzhi)).setText("Next walk");
		((TextView) mail.findViewById(R.id.activity_mail_content)).setText("When do we go?");
		mail.findViewById(R.id.activity_mail_send).performClick();
		// The stored mail has Ann as ask, Bob as answer and the typed title.
		waitFor(() -> !backend.store.all("mails").isEmpty());
		assertEquals("1", backend.store.all("mails").get(0).get("ask"));
		assertEquals("2", backend.store.all("mails").get(0).get("answer"));
		assertEquals("Next walk", backend.store.all("mails").get(0).get("title"));
	}

	@Test
	public void aClubActivityInTheFeedShowsItsTypeAndOpensTheActivity() throws Exception {
		// The activity trend has id 300 but trendsId 202; at time 350 it sits at position 1. The
		// link opens ActivityReadingActivity with actId "300", the trend's id.
		backend.store.insert("activities", Store.row("id", "300", "uid", "2", "cid", "100", "tid", "10", "title",
				"Hill walk", "is_online", "0", "address", "Peak", "time", "350"));
		backend.store.insert("trends", Store.row("id", "300", "trendsId", "202", "trends_id", "202", "type", "activity",
				"trends_type", "yuanchuang", "uid", "2", "names", "Hill walk", "title", "Hill walk", "image", "",
				"start_time", "400", "end_time", "500", "is_online", "0", "address", "Peak", "type_name", "Hiking",
				"cid", "100", "name", "Peak Walkers", "time", "350", "addtime", "350", "admire", "0", "discuss", "0",
				"collect", "0", "share", "0", "is_praise", "0"));
		final ClubHomepageActivity a = open("1");
		waitFor(() -> a.findViewById(R.id.my_xListView1) != null && feed(a).getCount() == 3);
		View row = feed(a).getView(1, null, null);
		assertEquals("Hill walk", text(row, R.id.names));
		assertEquals("Hiking", text(row, R.id.typeid));
		assertEquals("0", text(row, R.id.admire));
		row.findViewById(R.id.ll_link).performClick();
		Intent read = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityReadingActivity.class.getName(), read.getComponent().getClassName());
		assertEquals("300", read.getStringExtra("actId"));
	}
}
