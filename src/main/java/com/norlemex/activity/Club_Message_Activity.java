/*
 * Shows a club's lamp content in one fragment container, switching between a map fragment and a
 * list fragment and filtering both by a chosen type id. Two header rows open drop-down popups: one
 * loads the type list from the server on the shared thread pool and hands it back through the
 * handler, the other picks map or list mode. Each choice rebuilds the current mode's fragment with
 * the type id and user id as arguments. The mode label's text decides which fragment is rebuilt.
 * The handler is also published through a static field so outside code can update the title count.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.adapter.Popwindows_Adapter;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.fragment.LampMapFragment;
import com.norlemex.fragment.Lamp_List_Fragment;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.LampListModel;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Club_Message_Activity extends BaseActivity implements
		OnClickListener {
	private PopupWindow clubpopup = null, clubpopopwindow = null,
			clubpopopwin = null;
	private ListView type_list;
	private Popwindows_Liebie_Adapter popwindows_liebie;
	private List<ClueTypeModel> clueTypeModels;
	private Popwindows_Adapter_1 clubpopwindows_Adapter_one;
	private Popwindows_Adapter clubpopwindows_Adapter;
	private LinearLayout clubinterest, clublisttype;
	private List<LampListModel> listsModel;
	private TextView clublampinterest;
	private TextView clublamplisttype;
	/**
	 * tid is the type filter passed to each fragment; it stays null until a type is picked, and
	 * the first list row sets it to "0".
	 */
	private String tid, uid;
	private FragmentTransaction transaction;
	private LampMapFragment lampMapFragment;
	private Lamp_List_Fragment lamp_List_Fragment;
	private FragmentManager manager = getSupportFragmentManager();
	private Button say_something;
	private TextView club_message_tital;
	private String languageType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.club__message);
		languageType = Dialog.getSystemLanguageTypegrzx(Club_Message_Activity.this);
		uid = Utils.getUid(Club_Message_Activity.this);
		// The map fragment is built before any type is chosen, so on first open its arguments
		// carry a null tid.
		initlampmap();
		init();
	}

	@Override
	protected void onStart() {
		// The handler is published through a static field so code outside this activity can post
		// to it. Message 4, with a "count" extra, updates the title. The field is cleared when
		// this activity is destroyed.
		Constants.lamphandler = handler;
		super.onStart();
	}

	private void init() {
		club_message_tital = (TextView) findViewById(R.id.club_message_tital);
		clublampinterest = (TextView) findViewById(R.id.interestidclublamp);
		findViewById(R.id.club_message_back).setOnClickListener(this);
		clublamplisttype = (TextView) findViewById(R.id.ListtypeclublampId);
		clubinterest = (LinearLayout) findViewById(R.id.interestclublamplayout);
		clublisttype = (LinearLayout) findViewById(R.id.listtypeclublamplayout);
		say_something = (Button) findViewById(R.id.club_shuo);
		club_message_tital.setOnClickListener(this);
		say_something.setOnClickListener(this);
		clubinterest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowsclub(clubinterest);

			}
		});
		clublisttype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OpenOrClosePopWindowstwoclub(clublisttype);
			}
		});
	}

	/**
	 * Runs on the main thread. Cases 1 to 3 each close the progress indicator that Ahow_Type_Clue
	 * opened: case 1 follows a null response, case 2 a rejected result or a parse failure, and
	 * case 3 a parsed type list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Club_Message_Activity.this);
				try {
					Utils.showMessage(Club_Message_Activity.this, getResources()
							.getString(R.string.l_net_error));
				} catch (Exception e) {

				}
				break;
			case 2:
				Utils.ExitPrgress(Club_Message_Activity.this);
				try {
					Utils.ExitPrgress(Club_Message_Activity.this);
					Utils.showMessage(Club_Message_Activity.this, getResources()
							.getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(Club_Message_Activity.this);
				// This runs on the main thread, which takes the worker's loaded list here.
				listsModel = (List<LampListModel>) msg.obj;
				// Each loaded entry is copied, in the same order, into an id-and-name model for
				// the popup adapter.
				clueTypeModels = new ArrayList<ClueTypeModel>();
				for (int i = 0; i < listsModel.size(); i++) {
					ClueTypeModel clueTypeModel = new ClueTypeModel();
					clueTypeModel.setId(listsModel.get(i).getId());
					clueTypeModel.setName(listsModel.get(i).getName());
					clueTypeModels.add(clueTypeModel);
				}
				clubpopwindows_Adapter_one = new Popwindows_Adapter_1(
						clueTypeModels, Club_Message_Activity.this);
				type_list.setAdapter(clubpopwindows_Adapter_one);
				type_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows are offset by one from listsModel. Row 0 sets tid to "0" and leaves
						// the label as it was, while row 2, for example, takes the id and name of
						// listsModel entry 1.
						if (position == 0) {
							tid = "0";
						} else {
							tid = listsModel.get(position - 1).getId();
							clublampinterest
									.setText(listsModel.get(position - 1)
											.getName());
						}
						// The mode label decides which fragment is rebuilt, so the new tid applies
						// to whichever view is showing.
						if (clublamplisttype.getText().toString().equals(getResources()
								.getString(R.string.maps))) {
							initlampmap();
						} else {
							initlamplist();
						}

						if (clubpopup != null) {
							clubpopup.dismiss();
						}
					}
				});
				break;
			case 4:
				// With count "5" the title reads the lamp string followed by "(5)"; if the count
				// extra is missing, the title shows "(null)".
				club_message_tital.setText(getResources().getString(R.string.lamp)
						+ "(" + msg.getData().getString("count") + ")");
				break;
			}

		};
	};

	/**
	 * Builds a fresh popup on every tap, so type_list points at the newest popup's list. That list
	 * stays empty until the request started by Ahow_Type_Clue posts message 3 and the handler
	 * fills it. Only the first arrow image is shown.
	 */
	public void OpenOrClosePopWindowsclub(View v) {
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		type_list = (ListView) menuView.findViewById(R.id.type_list);
		// 建立popupwindow的实例
		clubpopup = new PopupWindow(menuView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView im1 = (ImageView) menuView.findViewById(R.id.popwindows_display);
		im1.setVisibility(View.VISIBLE);
		ImageView im2 = (ImageView) menuView
				.findViewById(R.id.popwindows_display_1);
		im2.setVisibility(View.GONE);
		// The popup gets a background so that, on older platform versions, taps outside it and the
		// back key can dismiss it.
		clubpopup.setBackgroundDrawable(new BitmapDrawable());
		clubpopup.setFocusable(true);
		clubpopup.setTouchable(true);
		clubpopup.setOutsideTouchable(true);
		Ahow_Type_Clue();
		// The negative y offset draws the popup 20 pixels higher, overlapping the bottom of the
		// anchor row.
		clubpopup.showAsDropDown(v, 0, -20);
	}

	/**
	 * Offers the two fixed modes, map and list, with only the third arrow image visible. Unlike
	 * the type popup, its adapter is set at once because no request is needed.
	 */
	public void OpenOrClosePopWindowstwoclub(View v) {
		final String TypeLiebie[] = { getResources().getString(R.string.maps),
				getResources().getString(R.string.ListMode) };
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.fragment_club_overview_popwindows_sanjiao, null);
		type_list = (ListView) menuView.findViewById(R.id.type_list);
		ImageView im2 = (ImageView) menuView.findViewById(R.id.popwindows_display);
		im2.setVisibility(View.GONE);
		ImageView im0 = (ImageView) menuView
				.findViewById(R.id.popwindows_display_1);
		im0.setVisibility(View.GONE);
		ImageView im1 = (ImageView) menuView
				.findViewById(R.id.popwindows_display_2);
		im1.setVisibility(View.VISIBLE);
		// 建立popupwindow的实例
		clubpopopwin = new PopupWindow(menuView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		clubpopopwin.setBackgroundDrawable(new BitmapDrawable());
		clubpopopwin.setFocusable(true);
		clubpopopwin.setTouchable(true);
		clubpopopwin.setOutsideTouchable(true);
		clubpopopwin.showAsDropDown(v, 0, -20);
		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, this);
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The chosen text is written to the label first and then compared, so any choice
				// other than the list-mode string opens the map.
				clublamplisttype.setText(TypeLiebie[position] + "");
				if (clublamplisttype.getText().toString().equals(getResources()
						.getString(R.string.ListMode))) {
					initlamplist();
				} else {
					initlampmap();
				}
				if (clubpopopwin != null) {
					clubpopopwin.dismiss();
				}
			}
		});

	}

	/**
	 * Replaces whatever occupies the club_message container with a new map fragment on each call,
	 * carrying the current tid and uid.
	 */
	private void initlampmap() {
		transaction = manager.beginTransaction();
		lampMapFragment = new LampMapFragment();
		Bundle bun = new Bundle();
		bun.putString("tid", tid);
		bun.putString("uid", uid);
		lampMapFragment.setArguments(bun);
		transaction.replace(R.id.club_message, lampMapFragment);
		// commitAllowingStateLoss lets this run from handler callbacks after the state has been
		// saved without throwing, at the cost that the change may be lost if the activity is
		// restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Mirrors initlampmap for the list fragment, putting the same "tid" and "uid" keys so either
	 * mode gets the same filter.
	 */
	private void initlamplist() {
		transaction = manager.beginTransaction();
		lamp_List_Fragment = new Lamp_List_Fragment();
		Bundle bun = new Bundle();
		bun.putString("tid", tid);
		bun.putString("uid", uid);
		lamp_List_Fragment.setArguments(bun);
		transaction.replace(R.id.club_message, lamp_List_Fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Shows the progress indicator before starting the request. Every path through the worker
	 * sends message 1, 2 or 3, and each of those cases closes the indicator.
	 */
	private void Ahow_Type_Clue() {
		Utils.showPrgress(Club_Message_Activity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				// The result is parsed into a local list and handed to the main thread with
				// message 3. If parsing throws, message 2 is sent.
				List<LampListModel> loaded = new ArrayList<LampListModel>();
				Map<String, Object> map = new HashMap<String, Object>();
				// The request sends "all" set to 0 along with the device language type read in
				// onCreate.
				map.put("all", 0);
				map.put("languageType", languageType);
				String cluecontent = Utils.sendRequest(map,
						"https://www.sample-host.example/App/lamp/get_type");
				System.out.println("julebutype" + cluecontent + map);
				if (cluecontent != null) {
					Results results = Utils.checkResult_NNN(Club_Message_Activity.this,
							cluecontent);
					// A result with no retmsg is treated like a parse failure and reported through
					// message 2.
					if (results != null && results.getRetmsg() != null) {
						try {
							loaded = JSONUtils.getListByJsonString(results.getRetmsg(),
									LampListModel.class);
							System.out.println("jule" + results.getRetmsg());
							handler.obtainMessage(3, loaded).sendToTarget();
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
						}
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					// A null response is reported as the network error of case 1.
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// The fragment for the mode the label shows reloads only when the shared flag has been
		// cleared. Setting the flag back to true limits this to one reload per clear.
		if (!Constants.pinglunlamp) {
			if (clublamplisttype.getText().toString().equals(getResources()
					.getString(R.string.ListMode))) {
				initlamplist();
			} else {
				initlampmap();
			}
			Constants.pinglunlamp = true;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clears the static handler only if it still belongs to this instance, so a newer instance
		// that has already published its own handler keeps it.
		if (Constants.lamphandler == handler) {
			Constants.lamphandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		// Back finishes this activity; the say button opens Create_SayActivity without extras.
		switch (arg0.getId()) {
		case R.id.club_message_back:
			finish();
			break;
		case R.id.club_shuo:
			Intent intent = new Intent(Club_Message_Activity.this,
					Create_SayActivity.class);
			startActivity(intent);

			break;
		}
	}
}
