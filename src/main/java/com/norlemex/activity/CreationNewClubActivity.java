/*
 * Club-type picker that reuses the selection screen of ExpertApplyForChoseTypeActivity.
 * initInterNet loads the club types from the server on a new thread, fills the base class's
 * masterListView, list and ItemNum, and signals mHandler with 0 on success or 1 on failure.
 * getTuPianMing pads the name list with blanks to a multiple of nine entries, and the next-step
 * button passes the chosen type id and the user id in a CreateNewClubModel to
 * CreationNewClub2Activity.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class CreationNewClubActivity extends ExpertApplyForChoseTypeActivity {
	private TextView title;
	/**
	 * Carries tid and uid to the next step; created in onCreate before init wires the button that
	 * fills it.
	 */
	private CreateNewClubModel createNewClubModel;
	private String uid;
	private ListsModel listsModel;
	private String KEY = "CreationNewClubActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createNewClubModel = new CreateNewClubModel();
		uid = Utils.getUid(this);
		init();
	}

	@Override
	protected void initItemNum(int num) {
		super.initItemNum(num);
	}

	@Override
	protected void initInterNet() {
		// The progress shown here is hidden on every failure path before message 1 and left open
		// on success.
		Utils.showPrgress(this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "julebu");
				map.put("languageType", Dialog.getSystemLanguageType(CreationNewClubActivity.this));
				String content = Utils.sendRequest(map,
						"https://www.share-app.example/App/type/listType");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							CreationNewClubActivity.this, content);
					// Only a null result or null retmsg counts as failure here; retmsg is parsed
					// as ListsModel JSON even when the ret flag is false.
					if (results != null && results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), ListsModel.class);
							if (listsModel.getLists() != null
									&& !listsModel.getLists().isEmpty()) {
								for (int i = 0; i < listsModel.getLists()
										.size(); i++) {
									MasterModel masterModel = new MasterModel();
									masterModel.setId(listsModel.getLists()
											.get(i).getId());
									masterModel.setName(listsModel
											.getLists().get(i).getName());
									masterListView.add(masterModel);
								}

							}
							// Copies every name in masterListView into list in the same order, so
							// list index i matches masterListView index i.
							for (int i = 0; i < masterListView.size(); i++) {
								list.add(masterListView.get(i).getName());
							}
							// Reached even when getLists() is null; the call then throws and the
							// catch turns it into message 1.
							ItemNum = listsModel.getLists().size();
							System.out
									.println("dsfsfadfatemNum" + ItemNum);
							mHandler.sendEmptyMessage(0);

						} catch (Exception e) {
							Utils.ExitPrgress(CreationNewClubActivity.this);
							mHandler.sendEmptyMessage(1);
						}
					} else {
						Utils.ExitPrgress(CreationNewClubActivity.this);
						mHandler.sendEmptyMessage(1);
					}
				} else {
					Utils.ExitPrgress(CreationNewClubActivity.this);
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	// 补齐到9的倍数
	@Override
	public String[] getTuPianMing(String[] tupianming) {
		// The bound list.size() % 9 is re-read after each add, so the loop runs until the size is
		// a multiple of nine: with 11 names the bound goes 2, 3, up to 8 while i counts 0 to 6,
		// seven blanks are added, and it stops at 18 when the bound becomes 0.
		if(list.size() % 9 != 0){
			for(int i =0 ;i< (list.size() % 9);i++){
				list.add("");
			}
		}
		// The tupianming argument is not read; the padded list is returned as an array.
		return Convert.ListTransitionString(list);
	}

	@Override
	public String[] getBeiJingTu(String[] beijingtu) {
		return super.getBeiJingTu(beijingtu);
	}

	private void init() {
		title = (TextView) findViewById(R.id.expert_appley_for_chose_type_title);
		title.setText(getResources().getString(R.string.CreateClub));
		TextView chose = (TextView) findViewById(R.id.expert_appley_for_chose_club_type);
		chose.setText(getResources().getString(R.string.PleaseSelectAClubType));
		Button btn = (Button) findViewById(R.id.next_step);
		btn.setText(getResources().getString(R.string.CreateClubFirststep));
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Proceeds only when GetData() is not the empty-string literal; GetDataId()
				// becomes the tid as a string, and finish() removes this picker so back does not
				// return to it.
				if (GetData() != "") {
					Intent intent = new Intent(CreationNewClubActivity.this,
							CreationNewClub2Activity.class);
					createNewClubModel.setTid(GetDataId() + "");// 兴趣类型
					createNewClubModel.setUid(uid);
					intent.putExtra("createNewClubModel", createNewClubModel);

					startActivity(intent);
					overridePendingTransition(R.anim.slide_left,
							R.anim.slide_right);

					finish();
				} else if (GetData() == "") {
					Toast.makeText(
							CreationNewClubActivity.this,
							""
									+ getResources().getString(
											R.string.PleaseSelectAClubType),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
