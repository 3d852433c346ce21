/*
 * Drives the four club-creation screens end to end under Robolectric, building each screen from
 * the Intent the previous one started, and checks the rows the stubbed backend store holds
 * afterwards. Each test starts from the seed: uid "1" in the "user" preferences, three users and
 * two club types. Loads, uploads and saves finish asynchronously, so assertions after a click wait
 * with waitFor until the screen or the store shows the result. Later tests enter the flow part way
 * by passing a model in the Intent, or change the type list to check paging and the empty case.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.CreateNewClubModel;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stub.backend.Store;

/** Create a club in steps (type, data, fees and links), then share it or invite members. */
public class CreationNewClubActivityTest extends AppTestBase {

	/**
	 * Application context, set in seed and reused for Intents and for the cache directory where
	 * test files are written.
	 */
	private Context app;

	@Before
	public void seed() {
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so uid "1" is in place before any screen reads it; the
		// created club's uid and the invite rows are later checked against this uid.
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		backend.store.insert("users", Store.row("id", "1", "name", "Ann"));
		backend.store.insert("users", Store.row("id", "3", "name", "Cid"));
		backend.store.insert("users", Store.row("id", "4", "name", "Dan"));
		// Insertion order sets the order on the type picker: Hiking fills slot 0 and Chess fills
		// slot 1, so clicking feac_img1 later yields tid "11".
		backend.store.insert("types", Store.row("id", "10", "name", "Hiking", "type", "julebu"));
		backend.store.insert("types", Store.row("id", "11", "name", "Chess", "type", "julebu"));
	}

	/**
	 * Reads a view's text as a String; it throws if the id is missing from the layout or the view
	 * is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the field's text in one call rather than simulating keystrokes.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	@Test
	public void aClubIsCreatedStepByStepAndSharedAndMembersInvited() throws Exception {
		// step 1: the club type
		final CreationNewClubActivity one = Robolectric.buildActivity(CreationNewClubActivity.class,
				new Intent(app, CreationNewClubActivity.class)).setup().get();
		// The type list loads asynchronously; waiting for "Chess" in slot 1 makes sure both seeded
		// types are shown before anything is clicked.
		waitFor(() -> one.findViewById(R.id.feac_text1) != null && "Chess".equals(text(one, R.id.feac_text1)));
		// Pressing next with nothing chosen must only toast and start no activity.
		one.findViewById(R.id.next_step).performClick();
		assertEquals(one.getString(R.string.PleaseSelectAClubType), ShadowToast.getTextOfLatestToast());
		one.findViewById(R.id.feac_img1).performClick();
		one.findViewById(R.id.next_step).performClick();
		// getNextStartedActivity removes the Intent it returns, so each step's Intent is taken
		// once and then used to build the next screen.
		Intent toTwo = shadowOf(one).getNextStartedActivity();
		assertEquals(CreationNewClub2Activity.class.getName(), toTwo.getComponent().getClassName());

		// step 2: name, logo, place
		final CreationNewClub2Activity two = Robolectric.buildActivity(CreationNewClub2Activity.class, toTwo).setup().get();
		// With every field still empty, the name check is the one that toasts.
		two.findViewById(R.id.next_step).performClick();
		assertEquals(two.getString(R.string.NameCantNull), ShadowToast.getTextOfLatestToast());
		type(two, R.id.name, "Chess Club");
		type(two, R.id.info, "We play");
		type(two, R.id.contact_phone, "555");
		// Three known bytes make a logo whose upload is compared byte for byte with the stored
		// file further down.
		File logo = new File(app.getCacheDir(), "logo.jpg");
		FileOutputStream out = new FileOutputStream(logo);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		two.findViewById(R.id.logo).performClick();
		Intent pick = shadowOf(two).getNextStartedActivity();
		assertEquals(SelectPicLayoutActivity.class.getName(), pick.getComponent().getClassName());
		// The picker is never run; its result goes straight to step two, with the file path in
		// photo_path.
		shadowOf(two).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", logo.getPath()));
		two.findViewById(R.id.dynamic_dingwei).performClick();
		Intent place = shadowOf(two).getNextStartedActivity();
		assertEquals(PunchCardActivity.class.getName(), place.getComponent().getClassName());
		// Delivers result code 2 with a place name and coordinates; the Latitude 30.6 is later
		// checked in the club's map_x column.
		shadowOf(two).receiveResult(place, 2, new Intent().putExtra("result", "Chengdu")
				.putExtra("Longitude", "104.0").putExtra("Latitude", "30.6"));
		assertEquals("Chengdu", text(two, R.id.originate_address));
		// The logo uploads in the background and then sets the logo on the private model field
		// cNew; waiting on that field keeps next from being pressed before the upload has
		// finished.
		waitFor(() -> ((CreateNewClubModel) ReflectionHelpers.getField(two, "cNew")).getLogo() != null);
		two.findViewById(R.id.next_step).performClick();
		Intent toThree = shadowOf(two).getNextStartedActivity();
		assertEquals(CreationNewClub3Activity.class.getName(), toThree.getComponent().getClassName());

		// step 3: fees, limit, a link, then create
		final CreationNewClub3Activity three = Robolectric.buildActivity(CreationNewClub3Activity.class, toThree)
				.setup().get();
		type(three, R.id.price, "5");
		type(three, R.id.limitnum, "20");
		three.findViewById(R.id.ztlj_facebook).performClick();
		AlertDialog link = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(link).getView()).getChildAt(1)).setText("chessclub");
		link.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// This option asks for confirmation; its positive button submits the club, and step four
		// starts only after the backend has answered, hence the wait.
		three.findViewById(R.id.create_club_number1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);

		Map<String, Object> club = backend.store.one("clubs", "name", "Chess Club");
		assertEquals("11", club.get("tid"));
		assertEquals("1", club.get("uid"));
		assertEquals("We play", club.get("info"));
		assertEquals("Chengdu", club.get("originate_address"));
		assertEquals("30.6", club.get("map_x"));
		// The stored logo path starts with /Public, which the file store's keys leave out, so it
		// is stripped before the bytes are compared.
		assertArrayEquals(new byte[] { 1, 2, 3 },
				backend.store.file(String.valueOf(club.get("logo")).replaceFirst("^/Public", "")));
		assertEquals("5", club.get("price"));
		assertEquals("1", club.get("is_gold"));
		assertEquals("20", club.get("limitnum"));
		assertEquals("http://www.facebook.com/chessclub", club.get("facebook_url"));
		// Creating the club also adds a members row for it with role "2".
		assertEquals("2", backend.store.where("members", "cid", club.get("id")).get(0).get("role"));
		// Step four gets the new club's id as the clubid extra, and step three finishes once it
		// has started it.
		Intent toFour = shadowOf(three).getNextStartedActivity();
		assertEquals(CreationNewClub4Activity.class.getName(), toFour.getComponent().getClassName());
		assertEquals(club.get("id"), toFour.getStringExtra("clubid"));
		assertTrue(three.isFinishing());

		// step 4: share and invite
		final CreationNewClub4Activity four = Robolectric.buildActivity(CreationNewClub4Activity.class, toFour)
				.setup().get();
		four.findViewById(R.id.share_qq).performClick();
		// Sharing writes a shares row in the background; that row ties the share to the club id
		// with type "club".
		waitFor(() -> backend.store.all("shares").size() == 1);
		assertEquals(club.get("id"), backend.store.all("shares").get(0).get("conId"));
		assertEquals("club", backend.store.all("shares").get(0).get("type"));
		four.findViewById(R.id.share_zanleiyaoqing).performClick();
		Intent crew = shadowOf(four).getNextStartedActivity();
		assertEquals(ChoiceCrewActivity.class.getName(), crew.getComponent().getClassName());
		// The crew picker is not run; result code 21 returns the chosen user ids as one
		// comma-separated string, and "3,4" must yield two invite rows.
		shadowOf(four).receiveResult(crew, 21, new Intent().putExtra("res", "3,4"));
		waitFor(() -> backend.store.where("club_invites", "cid", club.get("id")).size() == 2);
		waitFor(() -> four.getString(R.string.l_xb67).equals(ShadowToast.getTextOfLatestToast()));
		// The invite rows carry the inviting user, uid "1", in their uid column.
		assertEquals("1", backend.store.where("club_invites", "cid", club.get("id")).get(0).get("uid"));

		// the new club's home page starts with the news of its making
		Intent home = new Intent(app, ClubHomepageActivity.class).putExtra("cid", String.valueOf(club.get("id")));
		final ClubHomepageActivity page = Robolectric.buildActivity(ClubHomepageActivity.class, home).setup().get();
		// feed and text are helpers from ClubHomepageActivityTest; the feed must reach two
		// entries, and the news of the club's creation is the one at position 1.
		waitFor(() -> page.findViewById(R.id.my_xListView1) != null && ClubHomepageActivityTest.feed(page).getCount() == 2);
		View made = ClubHomepageActivityTest.feed(page).getView(1, null, null);
		assertEquals("Chess Club", ClubHomepageActivityTest.text(made, R.id.name));
		assertEquals("Chess", ClubHomepageActivityTest.text(made, R.id.typeName));
		made.findViewById(R.id.ll_discuss).performClick();
		// Opening the discussion passes the trend as a serializable extra; its id is the club id
		// and its trendsId matches the stored trend row of type club.
		User_trends_Model trend = (User_trends_Model) shadowOf(page).getNextStartedActivity()
				.getSerializableExtra("User_trends_Model");
		assertEquals(club.get("id"), trend.getId());
		assertEquals(backend.store.one("trends", "type", "club").get("trendsId"), trend.getTrendsId());
	}

	@Test
	public void aClubNeedsNoApplicationWhenItsFormIsLeftUnsaved() throws Exception {
		// Step two is opened directly with a model that carries only uid "1", skipping the type
		// screen.
		CreateNewClubModel model = new CreateNewClubModel();
		model.setUid("1");
		final CreationNewClub2Activity two = Robolectric.buildActivity(CreationNewClub2Activity.class,
				new Intent(app, CreationNewClub2Activity.class).putExtra("createNewClubModel", model)).setup().get();
		type(two, R.id.name, "Go Club");
		CheckBox needsForm = (CheckBox) two.findViewById(R.id.is_apply);
		// Checking the box opens the application-form screen.
		needsForm.performClick();
		Intent toForm = shadowOf(two).getNextStartedActivity();
		assertEquals(AddApplyFormActivity.class.getName(), toForm.getComponent().getClassName());
		AddApplyFormActivity form = Robolectric.buildActivity(AddApplyFormActivity.class, toForm).setup().get();
		// Leaving the form by its back view without saving, then relaying its result code and
		// Intent to step two, must leave the box unchecked.
		form.findViewById(R.id.activity_mail_back).performClick();
		shadowOf(two).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertFalse(needsForm.isChecked());

		two.findViewById(R.id.next_step).performClick();
		Intent toThree = shadowOf(two).getNextStartedActivity();
		// The model sent on to step three records is_apply "0", matching the unchecked box.
		assertEquals("0", ((CreateNewClubModel) toThree.getSerializableExtra("createNewClubModel")).getIs_apply());
	}

	/**
	 * The phone-sized qualifier fixes the screen on which the reachability checks run.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void typesBeyondNineAreOnTheNextPage() throws Exception {
		// Eight more club types, ids 12 to 19, make ten in all; at nine per page the picker needs
		// two pages, so slot 8 of page one holds id 18 and id 19 sits alone in slot 0 of page two.
		for (int i = 12; i < 20; i++) {
			backend.store.insert("types", Store.row("id", String.valueOf(i), "name", "Type" + i, "type", "julebu"));
		}
		final CreationNewClubActivity one = Robolectric.buildActivity(CreationNewClubActivity.class,
				new Intent(app, CreationNewClubActivity.class)).setup().get();
		final ViewPager pager = (ViewPager) one.findViewById(R.id.expert_apply_cType_viewpager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		// on a phone the whole first page of nine and both buttons are in the window
		View first = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
		for (View shown : new View[] { first.findViewById(R.id.feac_img8), first.findViewById(R.id.feac_text8),
				one.findViewById(R.id.expert_apply_for_chose_Return_btn), one.findViewById(R.id.next_step) }) {
			assertReachable(shown);
		}
		assertEquals("Type18", ((TextView) first.findViewById(R.id.feac_text8)).getText().toString());
		first.findViewById(R.id.feac_img8).performClick();
		// GetData returns the name of the chosen type.
		assertEquals("Type18", one.GetData());
		pager.setCurrentItem(1);
		// Passes once through waitFor after the page change, before the second page's view is
		// read.
		waitFor(() -> true);
		View second = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
		assertEquals("Type19", ((TextView) second.findViewById(R.id.feac_text0)).getText().toString());
		second.findViewById(R.id.feac_img0).performClick();
		one.findViewById(R.id.next_step).performClick();
		Intent toTwo = shadowOf(one).getNextStartedActivity();
		// The choice on page two replaced the earlier one on page one, so the model carries tid
		// "19".
		assertEquals("19", ((CreateNewClubModel) toTwo.getSerializableExtra("createNewClubModel")).getTid());
	}

	@Test
	public void withNoClubTypesNextAsksForAType() throws Exception {
		// Removing every julebu row leaves the picker with no types; it still gets an adapter, and
		// next must toast without starting a screen.
		backend.store.delete("types", "type", "julebu");
		final CreationNewClubActivity one = Robolectric.buildActivity(CreationNewClubActivity.class,
				new Intent(app, CreationNewClubActivity.class)).setup().get();
		final ViewPager pager = (ViewPager) one.findViewById(R.id.expert_apply_cType_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		one.findViewById(R.id.next_step).performClick();
		assertEquals(one.getString(R.string.PleaseSelectAClubType), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(one).getNextStartedActivity());
	}
}
