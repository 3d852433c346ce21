/*
 * First step of posting an activity: loads the activity categories from the server into the
 * category-choosing screen this class extends, then passes the chosen category on. initInterNet
 * runs on its own thread. It appends each category to masterListView and every name to list, sets
 * ItemNum, and sends mHandler 0 on success or 1 on any failure. The next-step button reads the
 * choice through GetDataId and opens PostActivity2Activity with that id and the cid received from
 * the caller.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlemex.infos.ListsModel;
import com.norlemex.infos.MasterModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

public class PostActivity1Activity extends ExpertApplyForChoseTypeActivity {
	private ListsModel listsModel;
	private String KEY = "PostActivity1Activity";
	private String cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// cid is only forwarded to the next step; getStringExtra gives null when the caller
			// passed none.
			cid = getIntent().getStringExtra("cid");
		} catch (Exception e) {
		}
		init();
	}

	@Override
	protected void initItemNum(int ItemNum) {
		super.initItemNum(ItemNum);
	}

	/**
	 * 获取活动类别并绑定到列表
	 */
	@Override
	protected void initInterNet() {
		Utils.showPrgress(PostActivity1Activity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "huodong");
				// The request asks for the "huodong" category list in the language returned by
				// Dialog.getSystemLanguageType.
				map.put("languageType", Dialog.getSystemLanguageType(PostActivity1Activity.this));
				String invite_content = Utils
						.sendRequest(map, "https://www.clubsite.example/App/type/all_type");
				if (invite_content != null) {
					Results results = Utils.checkResult_NNN(
							PostActivity1Activity.this, invite_content);
					if (results != null
							&& results.getRetmsg() != null) {
						try {
							listsModel = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), ListsModel.class);
							// 进行数据解析
							if (listsModel.getLists() != null
									&& !listsModel.getLists().isEmpty()) {
								// Any exception in this block skips message 0.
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
							// 把从服务器中获取的数据添加到List列表中
							for (int i = 0; i < masterListView.size(); i++) {
								list.add(masterListView.get(i).getName());
							}

							// ItemNum is the category count; for example, six categories give
							// ItemNum 6.
							ItemNum = masterListView.size();
							System.out.println("OtemNum" + ItemNum);
							mHandler.sendEmptyMessage(0);
						} catch (Exception e) {
							// Each failure path dismisses the progress indicator from this worker
							// thread and then sends 1.
							Utils.ExitPrgress(PostActivity1Activity.this);
							mHandler.sendEmptyMessage(1);
						}
					} else {
						Utils.ExitPrgress(PostActivity1Activity.this);
						mHandler.sendEmptyMessage(1);
					}
				} else { // 当服务器没返回响应的时候提示
					Utils.ExitPrgress(PostActivity1Activity.this);
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * 初始化控件，接口
	 */
	private void init() {
		((TextView) findViewById(R.id.expert_appley_for_chose_type_title))
				.setText(R.string.PostActivity);
		((TextView) findViewById(R.id.expert_appley_for_chose_club_type))
				.setText(R.string.ChoseActivityType);
		this.findViewById(R.id.next_step).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String data = GetDataId();
						// A null, empty or "-1" id means no category is chosen, so the user is
						// asked to pick one.
						if (data == null || data.equals("") || data.equals("-1")) {
							ShowToast(
									PostActivity1Activity.this,
									""
											+ getResources()
													.getString(
															R.string.PleaseChoseActivityType));
						} else {

							Intent in = new Intent(
									PostActivity1Activity.this,
									PostActivity2Activity.class);
							// 这里只传了类别的数据，没有传ItemName名称
							in.putExtra(KEY, "" + data);
							// The category id goes under the extra name held in KEY, and cid is
							// passed on beside it.
							in.putExtra("cid", cid);

							startActivity(in);
							// This screen closes after starting the next one, and the slide
							// animation applies to that switch.
							finish();
							overridePendingTransition(R.anim.slide_left,
									R.anim.slide_right);
						}
					}
				});
	}
}
