/*
 * Drives the friend screens end to end against the stubbed backend store: the pinyin-sorted friend
 * picker and its filter, the grouped friend list, group creation through three chained screens,
 * chat settings (blacklist and delete) and another user's friend list. Each test builds an
 * activity with Robolectric, waits with waitFor until the asynchronously loaded rows appear,
 * clicks through, and then reads started intents, toasts, preferences or store rows. Activities
 * are built separately, so a test hands started intents and results from one screen to the next
 * itself. The helpers at the end check tap clearance, text contrast and which friend rows belong
 * to user 7.
 */
package com.norlemex.activity;

import static com.norlemex.activity.AfterLandingActivityTest.rowOf;
import static com.norlemex.activity.AfterLandingActivityTest.texts;
import static com.norlemex.activity.AfterLandingActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.MyFriendsModel;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

/** The friend lists (pinyin-sorted, in groups, another user's), groups, the blacklist and deleting a friend. */
public class MyFriendsResultActivityTest extends AppTestBase {

	private Context app;

	@Before
	public void signIn() {
		// Signs in as user 7 through the "user" preferences, then seeds three mutual friends, of
		// whom only friend 8 is online.
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		backend.store.insert("users", Store.row("id", "7", "email", "ann@x.example", "pass", "pw", "name", "Ann", "head", ""));
		friend("8", "张伟", "1");
		friend("9", "Amy", "0");
		friend("10", "李雷", "0");
	}

	/**
	 * Inserts the user row and both directions of the friendship, so the friend shows up in user
	 * 7's lists and user 7 shows up in theirs.
	 */
	private void friend(String id, String name, String online) {
		backend.store.insert("users", Store.row("id", id, "name", name, "head", "", "motto", name + "'s motto", "is_login", online));
		backend.store.insert("friends", Store.row("uid", "7", "fid", id, "gid", ""));
		backend.store.insert("friends", Store.row("uid", id, "fid", "7", "gid", ""));
	}

	@Test
	public void thePickerListsTheFriendsByPinyinAndReturnsTheChecked() throws Exception {
		MyFriendsResultActivity picker = Robolectric.buildActivity(MyFriendsResultActivity.class,
				new Intent(app, MyFriendsResultActivity.class)).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.myfriendresult_list);
		// Rows load asynchronously, and names sees only rows the list has laid out as children, so
		// the test waits for all three before it checks the order.
		waitFor(() -> names(list, R.id.myfriendresult_item_name).size() == 3);
		// The Latin name sorts first, then the two Chinese names by their pinyin initials, L
		// before Z.
		assertEquals("[Amy, 李雷, 张伟]", names(list, R.id.myfriendresult_item_name).toString());

		// The tick box must lie outside the letter bar's rectangle, or the tap below could land on
		// the bar instead of the row.
		assertClearOf(rowOf(withText(list, "李雷")).findViewById(R.id.myfriendresult_item_ok), picker.findViewById(R.id.myfriendresult_sidrbar));
		rowOf(withText(list, "李雷")).findViewById(R.id.myfriendresult_item_rel).performClick();
		picker.findViewById(R.id.myfriendresult_index).performClick();

		// The confirm click ends the picker with result code 3 and the whole list serialised under
		// "result".
		assertEquals(3, shadowOf(picker).getResultCode());
		@SuppressWarnings("unchecked")
		List<MyFriendsModel> result = (List<MyFriendsModel>) shadowOf(picker).getResultIntent().getSerializableExtra("result");
		List<String> checked = new ArrayList<String>();
		for (MyFriendsModel m : result) {
			if (m.isJudge()) {
				checked.add(m.getId());
			}
		}
		// Only friend 10's row was tapped, so it is the only model whose isJudge flag is set.
		assertEquals("[10]", checked.toString());
	}

	@Test
	public void aShorterFilterInThePickerWidensTheListAgain() throws Exception {
		// A fourth friend whose name also starts with A, so that "Am" excludes it but "A" includes
		// it.
		friend("11", "Alan", "0");
		MyFriendsResultActivity picker = Robolectric.buildActivity(MyFriendsResultActivity.class,
				new Intent(app, MyFriendsResultActivity.class)).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.myfriendresult_list);
		waitFor(() -> names(list, R.id.myfriendresult_item_name).size() == 4);
		EditText filter = (EditText) picker.findViewById(R.id.myfriendresult_edit);
		filter.setText("Am");
		waitFor(() -> "[Amy]".equals(names(list, R.id.myfriendresult_item_name).toString()));
		// Shortening the filter must search the full list again, not the already narrowed one;
		// otherwise friend 11 would stay hidden.
		filter.setText("A");
		waitFor(() -> names(list, R.id.myfriendresult_item_name).contains("Alan"));
	}

	@Test
	public void theFriendsScreenShowsTheGroupsAndAFriendOpensTheChat() throws Exception {
		AfterLandingFreindXinActivity friends = Robolectric.buildActivity(AfterLandingFreindXinActivity.class,
				new Intent(app, AfterLandingFreindXinActivity.class)).setup().get();
		final ExpandableListView groups = (ExpandableListView) friends.findViewById(R.id.after_landing_my_friends_expandableListView1);
		// The header counts online friends over all friends: only friend 8 has is_login "1", so it
		// shows 1 of 3.
		waitFor(() -> texts(groups).contains("我的好友 (1/3)"));
		assertTrue(texts(groups).contains("黑名单 (0/0)"));

		// Child rows are built only for an expanded group, so the group is expanded before the
		// wait for friend 9's row.
		groups.expandGroup(0);
		waitFor(() -> texts(groups).contains("Amy"));
		rowOf(withText(groups, "Amy")).performClick();
		Intent chat = shadowOf(friends).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("9", chat.getStringExtra("id"));
		assertEquals("Amy", chat.getStringExtra("name"));
	}

	@Test
	public void aNewGroupTakesTheChosenFriends() throws Exception {
		AfterLandingFreindXinActivity friends = Robolectric.buildActivity(AfterLandingFreindXinActivity.class,
				new Intent(app, AfterLandingFreindXinActivity.class)).setup().get();
		friends.findViewById(R.id.after_landing_index).performClick();
		// Confirms the dialog that the index button opens; running the main looper until idle lets
		// any posted navigation happen before the started intent is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent next = shadowOf(friends).getNextStartedActivity();
		assertEquals(GroupManagementActivity.class.getName(), next.getComponent().getClassName());
		GroupManagementActivity management = Robolectric.buildActivity(GroupManagementActivity.class, next).setup().get();
		final ListView groupList = (ListView) management.findViewById(R.id.activity_group_management_list);
		waitFor(() -> texts(groupList).contains("我的好友"));
		// The management list leaves the blacklist group out, although the friends screen shows
		// it.
		assertFalse(texts(groupList).contains("黑名单"));

		management.findViewById(R.id.addFenzu).performClick();
		next = shadowOf(management).getNextStartedActivity();
		final AddAGroupActivity add = Robolectric.buildActivity(AddAGroupActivity.class, next).setup().get();
		// an empty name is refused, and so is a name in use
		add.findViewById(R.id.Save).performClick();
		assertEquals(app.getString(R.string.l_xb17), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.add_group_name)).setText("我的好友");
		add.findViewById(R.id.Save).performClick();
		// The duplicate-name check reaches the backend, so its toast arrives later; the empty name
		// above is refused at once.
		waitFor(() -> app.getString(R.string.wx_txt_118).equals(ShadowToast.getTextOfLatestToast()));

		((EditText) add.findViewById(R.id.add_group_name)).setText("Hikers");
		add.findViewById(R.id.Save).performClick();
		// peek leaves the intent in the queue for the get on the next line.
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		Intent choose = shadowOf(add).getNextStartedActivity();
		assertEquals(ChoiceCrewActivity.class.getName(), choose.getComponent().getClassName());
		final ChoiceCrewActivity crew = Robolectric.buildActivity(ChoiceCrewActivity.class, choose).setup().get();
		final ListView crewList = (ListView) crew.findViewById(R.id.country_lvcountry);
		waitFor(() -> texts(crewList).contains("Amy"));
		View amy = rowOf(withText(crewList, "Amy"));
		assertClearOf(amy.findViewById(R.id.ChoiceCrew_select), crew.findViewById(R.id.sidrbar));
		// Selecting friend 9 in the crew picker; friend 8 stays unselected.
		crewList.performItemClick(amy, crewList.getPositionForView(amy), 0);
		crew.findViewById(R.id.Finish_btn).performClick();
		waitFor(() -> crew.isFinishing());
		// Robolectric does not pass results between activities that are built separately, so the
		// picker's result is handed back to the add screen by hand.
		shadowOf(add).receiveResult(choose, shadowOf(crew).getResultCode(), shadowOf(crew).getResultIntent());

		waitFor(() -> add.isFinishing());
		Map<String, Object> group = backend.store.one("friend_groups", "type", "Hikers");
		assertEquals("7", group.get("uid"));
		// Friend 9's row on user 7's side now points at the new group, while friend 8's row keeps
		// its seeded gid.
		assertEquals(group.get("id"), ownRow("9").get("gid"));
		assertEquals("", ownRow("8").get("gid"));
	}

	@Test
	public void theChatSettingsMoveAFriendToTheBlacklistAndDeleteAnother() throws Exception {
		Intent intent = new Intent(app, ChatSettingActivity.class).putExtra("fid", "9");
		ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
		// the blacklist word reads on the window, as it shows until the friend's data arrives, and on the row's colours
		TypedValue window = new TypedValue();
		settings.getTheme().resolveAttribute(android.R.attr.colorBackground, window, true);
		TextView word = (TextView) withText(settings.getWindow().getDecorView(), settings.getString(R.string.add_to_blacklist));
		View row = settings.findViewById(R.id.linear_fensuo);
		// This check runs before the friend's data has arrived, against the theme's window
		// background; 4.5 is the minimum ratio required here.
		assertTrue(contrast(word.getCurrentTextColor(), window.data) >= 4.5);
		final TextView name = (TextView) settings.findViewById(R.id.activity_chat_setting_name);
		waitFor(() -> "Amy".equals(name.getText().toString()));
		// Once the data has loaded, the word is checked again against the colour of the row's
		// current background.
		assertTrue(contrast(word.getCurrentTextColor(), colour(row)) >= 4.5);
		assertEquals("Amy's motto", ((TextView) settings.findViewById(R.id.activity_chat_setting_qianming)).getText().toString());
		final Spinner group = (Spinner) settings.findViewById(R.id.activity_chat_setting_fenzhu);
		// The group spinner gets its adapter only after the groups have loaded.
		waitFor(() -> group.getAdapter() != null);
		// the spinner's first selection moves the friend into the group it is in, shows the answer and reads the blacklist
		waitFor(() -> ShadowToast.getLatestToast() != null
				&& app.getSharedPreferences("user", Context.MODE_PRIVATE).contains("black_list_id"));

		// The lock row moves friend 9 into the blacklist group; the store row, the preference and
		// the hidden group row are then checked in turn.
		settings.findViewById(R.id.message_lock).performClick();
		final Object blacklist = backend.store.one("friend_groups", "type", "黑名单").get("id");
		waitFor(() -> blacklist.equals(ownRow("9").get("gid")));
		waitFor(() -> "9".equals(app.getSharedPreferences("user", Context.MODE_PRIVATE).getString("black_list_id", null)));
		assertEquals(View.GONE, settings.findViewById(R.id.fenzu_linear).getVisibility());
		// The row's background may change after blacklisting, so the contrast is checked a third
		// time.
		assertTrue(contrast(word.getCurrentTextColor(), colour(row)) >= 4.5);

		// A second settings screen for friend 10 tests the delete path.
		intent = new Intent(app, ChatSettingActivity.class).putExtra("fid", "10");
		final ChatSettingActivity other = Robolectric.buildActivity(ChatSettingActivity.class, intent).setup().get();
		other.findViewById(R.id.activity_chat_setting_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> other.isFinishing());
		// Deleting removes the friendship in both directions, so neither side keeps a row.
		assertTrue(backend.store.where("friends", "fid", "10").isEmpty());
		assertTrue(backend.store.where("friends", "uid", "10").isEmpty());
	}

	/** The tick box lies clear of the letter bar, where a tap reaches it. */
	private static void assertClearOf(View box, View bar) {
		// getGlobalVisibleRect returns false for a view that is not on screen at all, so the
		// assertion also fails if either view is hidden.
		Rect boxSeen = new Rect();
		Rect barSeen = new Rect();
		assertTrue(box.getGlobalVisibleRect(boxSeen) && bar.getGlobalVisibleRect(barSeen) && !Rect.intersects(boxSeen, barSeen));
	}

	private static int colour(View row) {
		// getCurrent selects the drawable for the row's present state, and that drawable is
		// expected to be a GradientDrawable with a solid colour.
		return ((GradientDrawable) row.getBackground().getCurrent()).getColor().getDefaultColor();
	}

	/** The contrast of two colours, from 1 to 21, as the web's accessibility guidelines count it. */
	private static double contrast(int a, int b) {
		double la = luminance(a);
		double lb = luminance(b);
		// The 0.05 offsets keep the ratio finite: white against black gives (1 + 0.05) / (0 +
		// 0.05) = 21, and equal colours give 1.
		return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
	}

	private static double luminance(int colour) {
		int[] rgb = { Color.red(colour), Color.green(colour), Color.blue(colour) };
		double[] weight = { 0.2126, 0.7152, 0.0722 };
		double l = 0;
		for (int i = 0; i < 3; i++) {
			double c = rgb[i] / 255.0;
			// Each sRGB channel is linearised, with a linear part below 0.03928 and a 2.4 power
			// curve above it. White gives c = 1 for every channel, and the weights add up to 1, so
			// the luminance is 1.
			l += weight[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
		}
		return l;
	}

	@Test
	public void anotherUsersFriendsAreSortedByPinyinAndOpenTheirSpace() throws Exception {
		// Shows user 8's friends, as seen by user 7.
		Intent intent = new Intent(app, PinyinSeeOtherPeopleFriendActivity.class).putExtra("uid", "8").putExtra("fid", "7");
		backend.store.insert("users", Store.row("id", "11", "name", "Bob", "head", ""));
		// Friend 8 now has user 7 (seeded in signIn) and user 11 as friends, so the list expects
		// exactly two names.
		backend.store.insert("friends", Store.row("uid", "8", "fid", "11", "gid", ""));
		PinyinSeeOtherPeopleFriendActivity screen = Robolectric.buildActivity(PinyinSeeOtherPeopleFriendActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.country_lvcountry);
		waitFor(() -> names(list, R.id.tv_nickName).size() == 2);
		assertEquals("[Ann, Bob]", names(list, R.id.tv_nickName).toString());

		View bob = rowOf(withText(list, "Bob"));
		list.performItemClick(bob, list.getPositionForView(bob), 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SeeOtherPeopleSpaceActivity.class.getName(), next.getComponent().getClassName());
		// A tap on user 11 opens that user's space, and the id is passed as friend_id.
		assertEquals("11", next.getStringExtra("friend_id"));
	}

	/**
	 * Finds user 7's own row for the friend, which is the row that carries gid; returns null if
	 * there is no such friendship.
	 */
	private Map<String, Object> ownRow(String fid) {
		for (Map<String, Object> f : backend.store.where("friends", "uid", "7")) {
			if (fid.equals(f.get("fid"))) {
				return f;
			}
		}
		return null;
	}

	private static List<String> names(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a view of that id are skipped rather than counted.
			View name = list.getChildAt(i).findViewById(id);
			if (name != null) {
				out.add(((TextView) name).getText().toString());
			}
		}
		return out;
	}
}
