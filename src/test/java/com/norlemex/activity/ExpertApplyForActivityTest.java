/*
 * Walks the expert application from the profile screen through the type picker to the form, where
 * a file is attached through the system chooser and the application is submitted, then checks the
 * stored rows. The seed makes user "1" current, with the email, sex "2" and phone that the form
 * shows prefilled, and offers two expert types, ids 50 and 51. chooseType and pickFile each assert
 * the toasts and Intents of their step, so both tests share the same checks for an empty choice
 * and for the chooser.
 */
package com.norlemex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlemex.AppTestBase;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.uniclubber.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stub.backend.Store;

/** Applying to be an expert, from the profile (MyDataActivity): the type, the data, the file. */
public class ExpertApplyForActivityTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seed() {
		app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		// Sex "2" is shown on the form as the string l_x3; after the change in the second test,
		// "1" shows as l_x4.
		backend.store.insert("users", Store.row("id", "1", "name", "Ann", "email", "ann@x.example", "sex", "2", "phone",
				"5551234", "head", ""));
		// Type rows 50 and 51 fill one picker page in that order, so position 0 picks Kite expert
		// (id 50) and position 1 picks Photographer (id 51).
		backend.store.insert("master_types", Store.row("id", "51", "name", "Photographer"));
		backend.store.insert("types", Store.row("id", "50", "name", "Kite expert", "type", "daren"));
		backend.store.insert("types", Store.row("id", "51", "name", "Photographer", "type", "daren"));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The type picker as MyDataActivity opens it; the type at position is chosen, and Finish opens the form. */
	private Intent chooseType(int position) throws Exception {
		return chooseType(new Intent(app, DataSetChoseExpertApplyForTypeActivity.class).putExtra("userInfoModel",
				new UserInfoModel()), position);
	}

	/**
	 * Waits for the single page and its fragment view, checks that next with nothing chosen toasts
	 * l_xb68, then picks a type and returns the Intent for the form, which the picker starts as it
	 * finishes.
	 */
	private Intent chooseType(Intent opened, int position) throws Exception {
		DataSetChoseExpertApplyForTypeActivity types = Robolectric.buildActivity(DataSetChoseExpertApplyForTypeActivity.class,
				opened).setup().get();
		final ViewPager pager = (ViewPager) types.findViewById(R.id.expert_apply_cType_viewpager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		waitFor(() -> ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView() != null);
		types.findViewById(R.id.next_step).performClick();
		assertEquals(types.getString(R.string.l_xb68), ShadowToast.getTextOfLatestToast());
		android.view.View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
		assertEquals("Photographer", ((TextView) page.findViewById(R.id.feac_text1)).getText().toString());
		// Position 0 clicks slot 0; any other value clicks slot 1.
		page.findViewById(position == 0 ? R.id.feac_img0 : R.id.feac_img1).performClick();
		types.findViewById(R.id.next_step).performClick();
		assertTrue(types.isFinishing());
		Intent form = shadowOf(types).getNextStartedActivity();
		assertEquals(ExpertApplyForActivity.class.getName(), form.getComponent().getClassName());
		return form;
	}

	/** Picks the file in the system chooser that the form opens. */
	private static void pickFile(ExpertApplyForActivity form, File file) throws Exception {
		form.findViewById(R.id.RL_UpData).performClick();
		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * Writes a fixed text to a cache file; only the name differs between calls, and the tests
	 * expect .txt to be refused while .doc and .jpg are accepted.
	 */
	private static File file(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write("Certificate of kite repair".getBytes("UTF-8"));
		out.close();
		return f;
	}

	@Test
	public void anApplicationWithTypeAndFileIsSubmitted() throws Exception {
		final MyDataActivity mine = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		waitFor(() -> "Ann".equals(text(mine, R.id.mingcheng)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ApplyFor).getVisibility());
		// RL6drlx opens the same picker; Started.next takes that Intent and checks its class, so
		// the ApplyFor click below is checked against its own Intent.
		mine.findViewById(R.id.RL6drlx).performClick();
		Started.next(mine, DataSetChoseExpertApplyForTypeActivity.class);
		mine.findViewById(R.id.ApplyFor).performClick();
		Intent types = Started.next(mine, DataSetChoseExpertApplyForTypeActivity.class);
		final ExpertApplyForActivity form = Robolectric.buildActivity(ExpertApplyForActivity.class, chooseType(types, 1)).setup().get();
		waitFor(() -> "Ann".equals(text(form, R.id.Name)));
		assertEquals("ann@x.example", text(form, R.id.E_mail));
		assertEquals(form.getString(R.string.l_x3), text(form, R.id.Sex));
		assertEquals("5551234", text(form, R.id.PhoneNumber));

		// Submitting before a file is attached is refused with l_xb71.
		form.findViewById(R.id.ExpertApply_btn).performClick();
		assertEquals(form.getString(R.string.l_xb71), ShadowToast.getTextOfLatestToast());
		pickFile(form, file("notes.txt"));
		assertEquals(form.getString(R.string.wx_txt_120), ShadowToast.getTextOfLatestToast());
		pickFile(form, file("kite-cert.doc"));
		waitFor(() -> "kite-cert.doc".equals(text(form, R.id.UpData)));
		// The accepted file is uploaded and kept as an expert_files row whose path holds the same
		// bytes.
		Map<String, Object> kept = backend.store.one("expert_files", "uid", "1");
		assertEquals("Certificate of kite repair", new String(backend.store.file((String) kept.get("path")), "UTF-8"));

		form.findViewById(R.id.ExpertApply_btn).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals(form.getString(R.string.l_xb70), ShadowToast.getTextOfLatestToast());
		Map<String, Object> applied = backend.store.one("master_applies", "uid", "1");
		assertEquals("51", applied.get("typeId"));
		assertEquals("Ann", applied.get("nickName"));
		assertEquals("ann@x.example", applied.get("email"));
		// The application's dataInfo is the file's stored path with the photo service host in
		// front.
		assertEquals("http://photo.service.example" + kept.get("path"), applied.get("dataInfo"));
		final MyDataActivity again = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		// A fresh profile screen then shows the application as pending.
		waitFor(() -> again.getString(R.string.pending).equals(text(again, R.id.drlx)));
	}

	@Test
	public void changingTheSexOnTheFormKeepsTheChosenType() throws Exception {
		// Position 0 chooses Kite expert, id 50, so the test can check that this type survives the
		// restart.
		final ExpertApplyForActivity form = Robolectric.buildActivity(ExpertApplyForActivity.class, chooseType(0)).setup().get();
		waitFor(() -> "Ann".equals(text(form, R.id.Name)));
		form.findViewById(R.id.RL_Sex).performClick();
		AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
		// The sex dialog's second child is a spinner; position 1 together with the negative button
		// saves sex "1" to the user row.
		Spinner choice = (Spinner) ((android.view.ViewGroup) shadowOf(sex).getView()).getChildAt(1);
		choice.setSelection(1);
		sex.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "1".equals(backend.store.one("users", "id", "1").get("sex")));
		// After saving, the form starts itself again with a new Intent and finishes; that Intent
		// must still carry the chosen type, as the submitted typeId of 50 shows.
		Intent again = shadowOf(form).getNextStartedActivity();
		assertTrue(form.isFinishing());

		final ExpertApplyForActivity reopened = Robolectric.buildActivity(ExpertApplyForActivity.class, again).setup().get();
		waitFor(() -> reopened.getString(R.string.l_x4).equals(text(reopened, R.id.Sex)));
		pickFile(reopened, file("kite-cert.jpg"));
		waitFor(() -> "kite-cert.jpg".equals(text(reopened, R.id.UpData)));
		reopened.findViewById(R.id.ExpertApply_btn).performClick();
		waitFor(() -> reopened.isFinishing());
		assertNotNull(backend.store.one("master_applies", "uid", "1"));
		assertEquals("50", backend.store.one("master_applies", "uid", "1").get("typeId"));
		assertEquals("1", backend.store.one("master_applies", "uid", "1").get("sex"));
	}
}
