/*
 * Robolectric tests of the profile screens: MyDataActivity for the signed-in user,
 * ModifyTheMyDataActivity for one field, the picture picker, the consulting fee dialog,
 * DataActivity for another user, and RechargeActivity. The @Before step stores two areas and user
 * 7 and writes the "user" and "login_first" preferences; open builds MyDataActivity with uid 7.
 * Edits go out through the stub backend and are checked in its store. Results pass between
 * activities by handing one activity's result code and intent to the other through receiveResult.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.mytools.SelectPicLayoutActivity;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stub.backend.Backend;
import stub.backend.Store;

/** My data (view, edit a field, the head picture), another user's data, and recharging. */
public class MyDataActivityTest extends AppTestBase {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The page as the side menu opens it: the signed-in user's own uid. */
	private static MyDataActivity open() {
		Intent intent = new Intent(app(), MyDataActivity.class);
		intent.putExtra("uid", "7");
		return Robolectric.buildActivity(MyDataActivity.class, intent).setup().get();
	}

	@Before
	public void signedIn() {
		// Area 2 has area 1 as parent, so area_id 2 is expected to show as the parent's name, a
		// space, then the child's name.
		backend.store.insert("areas", Store.row("id", "1", "pid", "0", "area_name", "四川"));
		backend.store.insert("areas", Store.row("id", "2", "pid", "1", "area_name", "成都"));
		// Sex "2" is expected to show as l_x3; user 8 later has sex "1", shown as l_x4.
		backend.store.insert("users", Store.row("id", "7", "email", "ann@mail.example", "pass", "pw", "name",
				"Ann", "sex", "2", "gold", "30", "area_id", "2", "motto", "Carpe diem"));
		app().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "7").commit();
		// the interests guide was done
		app().getSharedPreferences("login_first", Context.MODE_PRIVATE).edit().putString("turn_white", "editInfo")
				.commit();
	}

	@Test
	public void showsTheProfileEditsTheNameAndUploadsAHeadPicture() throws Exception {
		final MyDataActivity page = open();
		waitFor(() -> "Ann".equals(text(page, R.id.mingcheng)));
		assertEquals("ann@mail.example", text(page, R.id.yx));
		assertEquals("30", text(page, R.id.jbye));
		assertEquals(page.getString(R.string.l_x3), text(page, R.id.xb));
		assertEquals("四川 成都", text(page, R.id.lz));
		assertEquals("Carpe diem", text(page, R.id.zym));

		// the name row opens the edit screen; a blank name is refused
		page.findViewById(R.id.RL1mingcheng).performClick();
		Intent toEdit = shadowOf(page).getNextStartedActivity();
		assertEquals(ModifyTheMyDataActivity.class.getName(), toEdit.getComponent().getClassName());
		final ModifyTheMyDataActivity edit = Robolectric.buildActivity(ModifyTheMyDataActivity.class, toEdit)
				.setup().get();
		assertEquals(page.getString(R.string.Designation), text(edit, R.id.title));
		assertEquals("Ann", text(edit, R.id.Data_xiugai));
		((TextView) edit.findViewById(R.id.Data_xiugai)).setText("  ");
		// A name of two spaces is refused with the mingcheng toast and the edit screen stays open.
		edit.findViewById(R.id.btn_Save).performClick();
		assertEquals(edit.getString(R.string.mingcheng), toast());
		assertTrue(!edit.isFinishing());
		((TextView) edit.findViewById(R.id.Data_xiugai)).setText("Bea");
		edit.findViewById(R.id.btn_Save).performClick();
		// A valid name finishes the screen at once, before the store changes, so the saved name is
		// awaited afterwards.
		assertTrue(edit.isFinishing());
		waitFor(() -> "Bea".equals(backend.store.one("users", "id", "7").get("name")));
		// Saving one field leaves the others, such as motto, as they were.
		assertEquals("Carpe diem", backend.store.one("users", "id", "7").get("motto"));

		// back on the page, which opens itself again with the saved profile
		shadowOf(page).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		Intent reopened = shadowOf(page).getNextStartedActivity();
		assertEquals(MyDataActivity.class.getName(), reopened.getComponent().getClassName());
		assertEquals("7", reopened.getStringExtra("uid"));
		assertTrue(page.isFinishing());
		final MyDataActivity again = Robolectric.buildActivity(MyDataActivity.class, reopened).setup().get();
		waitFor(() -> "Bea".equals(text(again, R.id.mingcheng)));

		// the head row: a photo taken with the camera is uploaded as the head picture
		again.findViewById(R.id.RL0touxiang).performClick();
		Intent toPicker = shadowOf(again).getNextStartedActivity();
		assertEquals(SelectPicLayoutActivity.class.getName(), toPicker.getComponent().getClassName());
		SelectPicLayoutActivity picker = Robolectric.buildActivity(SelectPicLayoutActivity.class, toPicker).setup()
				.get();
		picker.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(picker).getNextStartedActivity();
		byte[] photo = { 1, 2, 3, 4, 5 };
		// The camera intent names an output file in EXTRA_OUTPUT; the test writes five bytes there
		// to play the camera, then reports RESULT_OK without data.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(shot);
		out.write(photo);
		out.close();
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		// The picker's result is passed on to the page, which is expected to upload the file as
		// the head picture.
		shadowOf(again).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("修改成功", toast());
		Map<String, Object> user = backend.store.one("users", "id", "7");
		// The store's file under the new head path must hold exactly the five bytes written.
		assertArrayEquals(photo, backend.store.file((String) user.get("head")));
		assertEquals("Bea", user.get("name"));
		assertEquals(MyDataActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachEditedRowSavesItsOwnField() throws Exception {
		// Rows and fields are paired by index; each round opens a fresh page and saves "text "
		// plus the index.
		int[] rows = { R.id.Ri_zxcjdjlb, R.id.Ri_ztydjlb, R.id.Ri_xlbj, R.id.R_zfbyhmc };
		String[] fields = { "like_club", "unlike_club", "education", "alipayName" };
		for (int i = 0; i < rows.length; i++) {
			final MyDataActivity page = open();
			waitFor(() -> "Ann".equals(text(page, R.id.mingcheng)));
			page.findViewById(rows[i]).performClick();
			ModifyTheMyDataActivity edit = Robolectric.buildActivity(ModifyTheMyDataActivity.class,
					shadowOf(page).getNextStartedActivity()).setup().get();
			((TextView) edit.findViewById(R.id.Data_xiugai)).setText("text " + i);
			edit.findViewById(R.id.btn_Save).performClick();
			final String field = fields[i], value = "text " + i;
			waitFor(() -> value.equals(backend.store.one("users", "id", "7").get(field)));
		}
		Map<String, Object> user = backend.store.one("users", "id", "7");
		// Values from earlier rounds must survive the later rounds' saves.
		assertEquals("text 0", user.get("like_club"));
		assertEquals("text 2", user.get("education"));
	}

	@Test
	public void theConsultingFeeNeedsAnAlipayAccountAndAtLeastTwenty() throws Exception {
		final MyDataActivity page = open();
		waitFor(() -> "Ann".equals(text(page, R.id.mingcheng)));
		page.findViewById(R.id.RL4_ckzxf).performClick();
		android.app.Dialog fee = ShadowDialog.getLatestDialog();
		fee.findViewById(R.id.Modify_Ok).performClick();
		// With no Alipay account stored, confirming the fee is refused with wx_txt_122.
		assertEquals(page.getString(R.string.wx_txt_122), toast());

		// The store row is changed directly, so the page is opened again to load it.
		backend.store.one("users", "id", "7").put("alipay", "ann@pay.example");
		backend.store.one("users", "id", "7").put("alipayName", "Ann Lee");
		final MyDataActivity again = open();
		waitFor(() -> "Ann Lee".equals(text(again, R.id.zfbyhmc)));
		again.findViewById(R.id.RL4_ckzxf).performClick();
		fee = ShadowDialog.getLatestDialog();
		((TextView) fee.findViewById(R.id.et_Advisory_fees)).setText("15");
		fee.findViewById(R.id.Modify_Ok).performClick();
		// A fee of 15 is below the minimum of 20, and the toast joins l_xb7, the number 20 and
		// l_xb8.
		assertEquals(again.getString(R.string.l_xb7) + 20 + again.getString(R.string.l_xb8), toast());
		// a fee that is not a number asks for a fee again and keeps the stored one
		((TextView) fee.findViewById(R.id.et_Advisory_fees)).setText("abc");
		fee.findViewById(R.id.Modify_Ok).performClick();
		assertEquals(again.getString(R.string.l_xb6), toast());
		assertNull(backend.store.one("users", "id", "7").get("advisory_fees"));
		((TextView) fee.findViewById(R.id.et_Advisory_fees)).setText("20");
		fee.findViewById(R.id.Modify_Ok).performClick();
		// A saved fee restarts the page, and the new page must show "20".
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals("20", backend.store.one("users", "id", "7").get("advisory_fees"));
		final MyDataActivity reloaded = Robolectric.buildActivity(MyDataActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		waitFor(() -> "20".equals(text(reloaded, R.id.ckzxf)));
	}

	@Test
	public void aFeeTheServerDoesNotTakeClosesTheProgressAndShowsTheNetworkError() throws Exception {
		backend.store.one("users", "id", "7").put("alipay", "ann@pay.example");
		backend.store.one("users", "id", "7").put("alipayName", "Ann Lee");
		// The stub answers the save path with not found, so the request fails.
		backend.on("/App/Index/userDataSet", r -> Backend.Reply.notFound());
		final MyDataActivity page = open();
		waitFor(() -> "Ann".equals(text(page, R.id.mingcheng)));
		page.findViewById(R.id.RL4_ckzxf).performClick();
		android.app.Dialog fee = ShadowDialog.getLatestDialog();
		((TextView) fee.findViewById(R.id.et_Advisory_fees)).setText("20");
		fee.findViewById(R.id.Modify_Ok).performClick();
		waitFor(() -> page.getString(R.string.l_net_error).equals(toast()));
		// After the failure the progress popup must no longer be showing.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void anotherUsersDataShowsTheirProfileWithoutThePrivateRows() throws Exception {
		backend.store.insert("users", Store.row("id", "8", "email", "bo@mail.example", "name", "Bo", "sex", "1"));
		Intent intent = new Intent(app(), DataActivity.class);
		intent.putExtra("uid", "8");
		final DataActivity data = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
		waitFor(() -> "Bo".equals(text(data, R.id.mingcheng)));
		assertEquals(data.getString(R.string.l_x4), text(data, R.id.xb));
		// The apply, gold balance and phone rows are hidden on another user's data.
		assertEquals(View.GONE, data.findViewById(R.id.ApplyFor).getVisibility());
		assertEquals(View.GONE, data.findViewById(R.id.R_jbye).getVisibility());
		assertEquals(View.GONE, data.findViewById(R.id.R_sjhm).getVisibility());
		// nothing but the QR code opens from here
		data.findViewById(R.id.RL1mingcheng).performClick();
		assertNull(shadowOf(data).getNextStartedActivity());
	}

	@Test
	public void rechargingAsksForAnAmountAndAnswersUnpaid() throws Exception {
		final MyDataActivity page = open();
		waitFor(() -> "30".equals(text(page, R.id.jbye)));
		page.findViewById(R.id.R_jbye).performClick();
		Intent toRecharge = shadowOf(page).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), toRecharge.getComponent().getClassName());
		final RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup()
				.get();
		waitFor(() -> "30".equals(text(recharge, R.id.xianshijinbi)));

		// With no amount typed, recharging asks for one; with 50 it answers with
		// payment_unfinished.
		recharge.findViewById(R.id.btn_recharge).performClick();
		assertEquals(recharge.getString(R.string.recharge_amount), toast());
		((TextView) recharge.findViewById(R.id.et_amount)).setText("50");
		recharge.findViewById(R.id.btn_recharge).performClick();
		assertEquals(recharge.getString(R.string.payment_unfinished), toast());
	}
}
