/*
 * Opens QuestionAndRecommendActivity for lamp 5 of signed-in user 1 and checks its tabs against
 * the backend store. The first case seeds two clubs and one lamp answer whose spid is 100, and
 * expects the recommend grid to list only that club. The second makes the first comments request
 * fail and checks that a comment sent afterwards is stored, shown in the list and cleared from the
 * input.
 */
package com.norlemex.fragment;

import static com.norlemex.activity.SeeClubListActivityTest.names;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.norlemex.AppTestBase;
import com.norlemex.activity.QuestionAndRecommendActivity;
import com.norlemex.uniclubber.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;
import stub.backend.DiscussApi;
import stub.backend.Store;

/** The clubs recommended in the answers to a lamp. */
public class RecommendClubFragmentTest extends AppTestBase {

	@Test
	public void theRecommendTabListsTheClubsTheAnswersRecommend() throws Exception {
		signInWithALamp();
		// Two clubs exist, but only club 100 is named by the answer's spid, so Knights must not
		// appear.
		backend.store.insert("clubs", Store.row("id", "100", "name", "Peak Walkers", "uid", "2", "createtime", "1"));
		backend.store.insert("clubs", Store.row("id", "101", "name", "Knights", "uid", "2", "createtime", "2"));
		backend.store.insert("discuss", Store.row("type", "lamp", "conId", "5", "uid", "2", "spid", "100"));

		final QuestionAndRecommendActivity a = openTheLamp();
		// the question tab shows the lamp, then asks for its answers; switching tabs drops that tab's fragment
		waitFor(() -> a.findViewById(R.id.listview_pinlun) != null
				&& ((ListView) a.findViewById(R.id.listview_pinlun)).getAdapter() != null);
		((TabHost) a.findViewById(R.id.question_tabhost)).setCurrentTab(1);
		// Tab 1 holds the recommend grid, which may not exist until its fragment is created, hence
		// the null check.
		waitFor(() -> a.findViewById(R.id.xgridView11_club) != null
				&& names((GridView) a.findViewById(R.id.xgridView11_club)).size() == 1);
		assertEquals("[Peak Walkers]", names((GridView) a.findViewById(R.id.xgridView11_club)).toString());
	}

	@Test
	public void aCommentSentWhenTheCommentsFailedToLoadEmptiesTheInputAndShowsInTheList() throws Exception {
		signInWithALamp();
		// the first load of the comments fails; later loads work again
		final AtomicBoolean commentsAsked = new AtomicBoolean();
		// The handler registers DiscussApi on the backend before failing with "busy", which gives
		// later requests their normal handling.
		backend.on("/App/commonality/showDisscuss", r -> {
			new DiscussApi().register(backend);
			commentsAsked.set(true);
			return Backend.Reply.fail("busy");
		});

		final QuestionAndRecommendActivity a = openTheLamp();
		// The comment is sent only after the failed load, so the send path is the one that must
		// fill the list.
		waitFor(commentsAsked::get);
		final EditText input = a.findViewById(R.id.send_content);
		input.setText("Try the ridge path");
		a.findViewById(R.id.send).performClick();

		// The comment is stored under conId 5, the lamp's id; then the list must show one entry
		// and the input be empty.
		waitFor(() -> backend.store.where("discuss", "conId", "5").size() == 1);
		assertEquals("Try the ridge path", backend.store.where("discuss", "conId", "5").get(0).get("message"));
		final ListView comments = a.findViewById(R.id.listview_pinlun);
		waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		assertEquals("", input.getText().toString());
	}

	/** Ann (user 1) is signed in, and her lamp 5 asks a question. */
	private void signInWithALamp() {
		// commit writes the uid synchronously, before the screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Ann"));
		backend.store.insert("lamps", Store.row("id", "5", "uid", "1", "content", "Where to walk?", "addtime", "10"));
	}

	/**
	 * The "id" extra names lamp 5.
	 */
	private static QuestionAndRecommendActivity openTheLamp() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionAndRecommendActivity.class);
		intent.putExtra("id", "5");
		return Robolectric.buildActivity(QuestionAndRecommendActivity.class, intent).setup().get();
	}
}
