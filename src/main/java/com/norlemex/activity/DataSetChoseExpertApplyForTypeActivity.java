/*
 * Lets the user pick a talent type from a list fetched from the server, then opens
 * ExpertApplyForActivity with the chosen id and the caller's userInfoModel. initInterNet fills
 * masterListView and list and sets ItemNum on a worker thread before it signals mHandler. The
 * Finish button reads GetDataId and will not continue while it returns "-1".
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norlemex.infos.ListsModel;
import com.norlemex.infos.MasterModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

public class DataSetChoseExpertApplyForTypeActivity extends
		ExpertApplyForChoseTypeActivity implements View.OnClickListener {

	public final int DADAACTIVITY = 0;
	String LanguageType;
	private ListsModel listsModel;
	private int Flags = 0;
	private final int DATASET_RETURN_DATA = 86;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per creation and sent as languageType with the type request.
		LanguageType = Dialog.getSystemLanguageType(this);
		init();
	}

	private void init() {
		findViewById(R.id.expert_apply_for_chose_Return_btn)
				.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.expert_appley_for_chose_type_title);
		title.setText(getResources().getString(R.string.SelectTalentType));

		TextView next_step = (TextView) findViewById(R.id.next_step);
		next_step.setText(getResources().getString(R.string.Finish));
		next_step.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "-1" means no type is chosen, so a toast shows l_xb68 and the screen stays open.
				if (!(GetDataId().equals("-1"))) {
					Intent intent = new Intent(
							DataSetChoseExpertApplyForTypeActivity.this,
							ExpertApplyForActivity.class);
					// The userInfoModel extra is passed on as received, and finish() removes this
					// screen so going back from the next screen skips it.
					UserInfoModel userInfoModel = (UserInfoModel) getIntent()
							.getSerializableExtra("userInfoModel");
					intent.putExtra("userInfoModel", userInfoModel);
					intent.putExtra("GetDataId", GetDataId());
					startActivity(intent);
					finish();
				} else {
					ShowToast(
							getApplicationContext(),
							DataSetChoseExpertApplyForTypeActivity.this
									.getResources().getString(R.string.l_xb68));
				}
			}
		});
	}

	/**
	 * These overrides only delegate to the superclass and change no behaviour.
	 */
	@Override
	protected void initItemNum(int itemNum) {
		super.initItemNum(itemNum);
	}

	@Override
	public String[] getTuPianMing(String[] tupianming) {
		return super.getTuPianMing(tupianming);
	}

	@Override
	public String[] getBeiJingTu(String[] beijingtu) {
		return super.getBeiJingTu(beijingtu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.expert_apply_for_chose_Return_btn:
			finish();
			break;
		}
	}

	
	/**
	 * The request runs on a plain thread. Results reach the UI only through mHandler: 0 after the
	 * lists are filled, 1 when there is no response or it cannot be read.
	 */
	@Override
	protected void initInterNet() {
		Utils.showPrgress(this);// 启动进度条
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A new model is made before parsing, so a failed parse leaves an empty model
				// rather than one from an earlier run.
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "daren");
				map.put("languageType", LanguageType);
				String content = Utils.sendRequest(map,
						"https://www.appservice.example/App/type/listType");
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							DataSetChoseExpertApplyForTypeActivity.this,
							content);
					// A null result or a null retmsg is handled the same way as no response: the
					// progress dialog is closed and message 1 is sent.
					if (results != null && results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), ListsModel.class);
							// Each entry is copied into a MasterModel that has only id and name. A
							// null or empty lists skips the copy but still reaches message 0.
							if (listsModel.getLists() != null
									&& !listsModel.getLists().isEmpty()) {
								for (int i = 0; i < listsModel.getLists()
										.size(); i++) {
									MasterModel masterModel = new MasterModel();
									masterModel.setId(listsModel.getLists()
											.get(i).getId());
									masterModel.setName(listsModel.getLists()
											.get(i).getName());
									masterListView.add(masterModel);
								}
							}
							// list gets one name for each entry of masterListView, in the same
							// order, so an index in list matches the same index in masterListView.
							for (int i = 0; i < masterListView.size(); i++) {
								list.add(masterListView.get(i).getName());
							}
							// ItemNum is set before message 0 so the handler sees the final count.
							ItemNum = masterListView.size();
							mHandler.sendEmptyMessage(0);
						} catch (Exception e) {
							// On failure the progress dialog is closed here, on the worker thread,
							// before message 1 is sent.
							Utils.ExitPrgress(DataSetChoseExpertApplyForTypeActivity.this);
							mHandler.sendEmptyMessage(1);

						}
					} else {
						Utils.ExitPrgress(DataSetChoseExpertApplyForTypeActivity.this);
						mHandler.sendEmptyMessage(1);
					}
				} else {
					Utils.ExitPrgress(DataSetChoseExpertApplyForTypeActivity.this);
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

}
