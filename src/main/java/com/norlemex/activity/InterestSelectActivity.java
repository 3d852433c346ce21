/*
 * Lets the user pick interest tags. The "xingqu" type list is fetched on the thread pool, and
 * handler code 2 fills the grid, pre-marking the ids passed in the comma-separated "typeid" extra.
 * A tap toggles a tag, but a new tag is refused once the adapter's upper limit is reached. The
 * first tap reveals the finish button. Finish joins the adapter's title-map values into a comma
 * string, stores it as the typeid of the UserInfoModel passed in as "MyDataActivity", and writes
 * that model through UserDataSet.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.norlemex.adapter.AddingRecordNewAdapter;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.InterestModel;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.UserDataSet;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * 功能简述: 兴趣标签选择界面 <br>
 */
public class InterestSelectActivity extends BaseActivity {
	private static final String TAG = "InterestSelectActivity";
	private GridView gv;
	private Button clear_text;
	/**
	 * Replaced by the adapter's map after every tap; finish joins its values.
	 */
	private Map<Integer, String> TitleMap;
	private EditText et0;
	private AddingRecordNewAdapter arnAdapter;
	private ListsModel listsModel;
	String languageType;
	private List<InterestModel> Interestlist;// 保存兴趣列表数据
	/**
	 * Split of the "typeid" extra, for example "3,7" gives {"3","7"}; it stays null when the extra
	 * is absent.
	 */
	private String[] type_id;// 存放typeid
	private String typeid = null;
	private UserDataSet userSet;// 写入本地类
	/**
	 * Set only when the caller passed the "MyDataActivity" extra; while it is null, finish shows
	 * the l_net_error toast instead of saving.
	 */
	private UserInfoModel userInfoModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_interest_select);
		languageType = Dialog.getSystemLanguageType(this);
		typeid = getIntent().getStringExtra("typeid");
		// The escaped comma in the regex matches a plain comma.
		if (typeid != null)
			type_id = typeid.split("\\,");
		findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InterestSelectActivity.this,
								MyDataActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left2, R.anim.slide_right2);
						finish();
					}
				});
		userSet = new UserDataSet(this);
		if (getIntent().getSerializableExtra("MyDataActivity")!=null) {
			userInfoModel=(UserInfoModel) getIntent().getSerializableExtra("MyDataActivity");
		}
		Interestlist = new ArrayList<InterestModel>();
		Interest();

	}

	/**
	 * Called from handler code 2 on the main thread, after the worker has assigned listsModel.
	 */
	private void initGridView() {
		if (Interestlist != null) {
			// Clearing first keeps a repeated load from duplicating the tags.
			Interestlist.clear();
		}
		if (listsModel.getLists() != null && !listsModel.getLists().isEmpty()) {
			Interestlist.addAll(listsModel.getLists());
		}

		gv = (GridView) findViewById(R.id.interest_select_gridView1);
		arnAdapter = new AddingRecordNewAdapter(this, Interestlist);
		TitleMap = new Hashtable<Integer, String>();
		gv.setAdapter(arnAdapter);
		// Marks the tags the user already had before any tap.
		if (type_id != null) {
			for (int i = 0; i < type_id.length; i++) {
				arnAdapter.setIsItemClick_id(type_id[i]);
			}
		}
		final Button finish = (Button) findViewById(R.id.insterest_finish);
		// Hidden until the first tap, so finish always reads a map that the adapter has supplied.
		finish.setVisibility(View.GONE);
		arnAdapter.notifyDataSetChanged();
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				finish.setVisibility(View.VISIBLE);
				// A selected tag can always be deselected. A new one is refused at the limit: with
				// a limit of 5 and 5 selected, the toast reads l_xb77 + "5" + l_xb5.
				if (arnAdapter.getIsItemClick(position)) {
					arnAdapter.setIsItemClick(position);
					arnAdapter.notifyDataSetInvalidated();
				} else {
					if (arnAdapter.getSelectNumber() >= arnAdapter
							.getUpperLimit()) {
						ShowToast(InterestSelectActivity.this, 
								getResources().getString(R.string.l_xb77) + arnAdapter.getUpperLimit() + getResources().getString(R.string.l_xb5));
					} else {
						arnAdapter.setIsItemClick(position);
						arnAdapter.notifyDataSetInvalidated();
					}
				}
				arnAdapter.getIsItemClick(position);
				TitleMap = arnAdapter.getTitleMap();
			}
		});

		findViewById(R.id.insterest_finish).setOnClickListener(
				new View.OnClickListener() {
					// Kept for the life of the listener and cleared on each press.
					public List<String> mlist = new ArrayList<String>();

					public void onClick(View v) {
						if (userInfoModel!=null) {
							mlist.clear();
							Iterator iter = TitleMap.entrySet().iterator(); 
							
							while (iter.hasNext()) { 
								Map.Entry entry = (Map.Entry) iter.next(); 

							Object value = entry.getValue();
							mlist.add((String) value);
							
							}
							// Joins with commas: {"a","b","c"} gives "a,b,c", and an empty map
							// gives "".
							String str="";
						    if (mlist!=null) {
							for (int i = 0; i < mlist.size(); i++) {
								if (i==0) {
									str=mlist.get(i);
								}else{
									str+=","+mlist.get(i);
								}
							 }
							}
						    userInfoModel.setTypeid(str);
						    userSet.UserDataSet(userInfoModel, 0, "", true);
						}else {
							ShowToast(getApplicationContext(), getResources().getString(R.string.l_net_error));
						}
					}
				});
	}

	/**
	 * 1 means no response, 2 means the list was parsed, and 3 means a missing result or a parse
	 * failure; each code dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(InterestSelectActivity.this);
				Utils.showMessage(InterestSelectActivity.this,
						getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(InterestSelectActivity.this);
				initGridView();
				break;
			case 3:
				Utils.ExitPrgress(InterestSelectActivity.this);
				Utils.showMessage(InterestSelectActivity.this, getResources().getString(R.string.l_xa10));
				break;
			}
		};
	};

	private void Interest() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {

				// Replaced before the request, so a failed parse leaves an empty ListsModel
				// behind.
				listsModel = new ListsModel();
				Map<String, Object> map = new HashMap<String, Object>();

				map.put("type", "xingqu");
				map.put("languageType", languageType);

				String url = "https://www.appserver.example/App/type/listType";
				String json = Utils.sendRequest(map, url);

				if (json != null) {
					Results results = Utils.checkResult_NNN(
							getApplicationContext(), json);
					// Unlike the ret flag check in InformActivity, any non-null retmsg here is
					// parsed.
					if (results == null || results.getRetmsg() == null) {
						handler.sendEmptyMessage(3); // 如果没有拿到有效数据直接，返回系统错误

					} else {
						try {
							listsModel = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											ListsModel.class);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					}

				} else {
					handler.sendEmptyMessage(1);
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
