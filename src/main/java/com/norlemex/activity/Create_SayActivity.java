/*
 * Reuses the type-choosing screen of ExpertApplyForChoseTypeActivity to pick a type and pass it
 * on. initInterNet loads the list of type "julebu" on a background thread and copies each entry's
 * id and name into masterListView and its names into list. It then sets ItemNum and sends mHandler
 * message 0 on success or 1 on failure. getTuPianMing pads the names to a multiple of nine before
 * converting them. The next-step button passes the chosen id on to Create_Say_oneActivity.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.CreateNewClubModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.MasterModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Convert;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

/**
 * SAYActivity
 */
public class Create_SayActivity extends ExpertApplyForChoseTypeActivity {
	private CreateNewClubModel createNewClubModel;
	private String uid;
	private String KEY ="CreationNewClubActivity";
	private ListsModel listsModel;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createNewClubModel = new CreateNewClubModel();
		uid = Utils.getUid(this);
		init();

	}
	@Override
	protected void initItemNum(int itemNum) {
		super.initItemNum(itemNum);
	}
	@Override
	protected void initInterNet() {
		// The progress dialog is opened here. The failure paths close it before sending message 1,
		// while the success path returns after message 0 without closing it.
		Utils.showPrgress(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "julebu");
				map.put("languageType",Dialog.getSystemLanguageType(Create_SayActivity.this));
				// The request carries the type "julebu" and the device language from
				// Dialog.getSystemLanguageType.
				String content = Utils.sendRequest(map,"https://www.app-host.example/App/type/listType");
				if (content != null) {
					Results results = Utils.checkResult_NNN(Create_SayActivity.this, content);
					if (results != null) {
						if (results.getRetmsg() != null) {
							// Any exception while parsing or copying, for example getLists()
							// returning null where ItemNum is set, is swallowed and falls through
							// to the failure path below.
							try {
								listsModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), ListsModel.class);
								if (listsModel.getLists() != null && !listsModel.getLists().isEmpty()) {
									for (int i = 0; i < listsModel.getLists().size(); i++) {
										MasterModel mm =new MasterModel();
										mm.setId(listsModel.getLists().get(i).getId());
										mm.setName(listsModel.getLists().get(i).getName());
										masterListView.add(mm);
									}
								}
								// Every name now in masterListView is appended to list in the same
								// order.
								for (int i = 0; i < masterListView.size(); i++) {
									list.add(masterListView.get(i).getName());
								}
								ItemNum = listsModel.getLists().size();
								System.out.println("dsfsfadfatemNum" + ItemNum);
								mHandler.sendEmptyMessage(0);
								return;
							} catch (Exception e) {
							}
						}
					}
					Utils.ExitPrgress(Create_SayActivity.this);
					mHandler.sendEmptyMessage(1);
				} else {
					Utils.ExitPrgress(Create_SayActivity.this);
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	@Override
	public String[] getTuPianMing(String[] tupianming) {
		// Pads list with empty strings up to the next multiple of nine, because the loop bound is
		// re-read after each add. Example: 12 names give 12 % 9 = 3, and each add raises both i
		// and the remainder until 18 % 9 = 0 stops the loop, leaving 18 entries. The padding goes
		// into list itself, so a second call adds nothing.
		if ((list.size() % 9) != 0) {
			for (int i = 0; i < (list.size() % 9); i++) {
				list.add("");
			}
		}
		return Convert.ListTransitionString(list);
	}

	@Override
	public String[] getBeiJingTu(String[] beijingtu) {
		return super.getBeiJingTu(beijingtu);
	}
	private void init(){
		title = (TextView) findViewById(R.id.expert_appley_for_chose_type_title);
		title.setText(getResources().getString(R.string.saysomething));
		TextView chose = (TextView) findViewById(R.id.expert_appley_for_chose_club_type);
		chose.setText(getResources().getString(R.string.PleaseSelectAType));
		Button btn = (Button) findViewById(R.id.next_step);
		btn.setText(getResources().getString(R.string.TheNextStep));
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A selection is required. Its id goes both into the CreateNewClubModel extra and
				// into the separate "tid" extra, and this screen finishes after the slide
				// transition is set.
				if (GetData() != "") {
					// 步骤0
					Intent creationNewClubActivity = new Intent(Create_SayActivity.this, Create_Say_oneActivity.class);
					createNewClubModel.setTid(GetDataId() + "");
					createNewClubModel.setUid(uid);
					creationNewClubActivity.putExtra("createNewClubModel", createNewClubModel);
					creationNewClubActivity.putExtra("tid",GetDataId() + "");
					startActivity(creationNewClubActivity);
					Create_SayActivity.this.overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
					Create_SayActivity.this.finish();
				} else if (GetData() == "") {
					Toast.makeText(Create_SayActivity.this, "" + getResources().getString(R.string.PleaseSelectAClubType), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
