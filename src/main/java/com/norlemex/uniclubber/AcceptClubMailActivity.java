/*
 * Shows one club notice. On create it fetches the notice by id on a pool thread, parses it into
 * mailXiangXiModel, and renders it on the UI thread through handler code 2. Images found in the
 * HTML go into a grid, and their img tags are stripped before the rest is rendered as text. The
 * delete button opens a confirm dialog whose OK posts a delete request. Handler code 5 then sets
 * the shared Constants.is_shuaxin flag, which init cleared on entry, and closes the screen.
 */
package com.norlemex.uniclubber;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.adapter.GridViewListAdapter;
import com.norlemex.infos.MailXiangXiModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcceptClubMailActivity extends BaseActivity {

	protected static final String TAG = "AcceptClubMailActivity";
	// 从前面一个界面传递过来的参数
	private String zhanneixinId;
	private String ClubName;
	private String name;
	private AlertDialog al_delete;
	/**
	 * Written on the pool thread and read in initView, which only runs after handler code 2.
	 */
	public MailXiangXiModel mailXiangXiModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_accept_message);
		init();
	}

	protected void init() {

		// Cleared on entry, so only a successful delete leaves it true.
		Constants.is_shuaxin = false;
		this.findViewById(R.id.return_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		// 得到参数
		zhanneixinId = getIntent().getStringExtra("zhanneixinId");
		ClubName = getIntent().getStringExtra("ClubName");
		name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.jijianfang)).setText(ClubName + "");
		// 加载对应的内容
		showClubNotice(Utils.getUid(AcceptClubMailActivity.this), zhanneixinId);
		// 删除
		this.findViewById(R.id.delete).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						View view = LayoutInflater
								.from(AcceptClubMailActivity.this).inflate(
										R.layout.quedingshanchucixinjian, null);
						view.findViewById(R.id.queding).setOnClickListener(
								new View.OnClickListener() {
									public void onClick(View v) {
										// Uses type "zhannei_clubnotice" with an empty rank;
										// delete sends rank only for another type.
										delete(Utils
												.getUid(AcceptClubMailActivity.this),
												zhanneixinId,
												"zhannei_clubnotice", "",
												handler);
									}
								});
						view.findViewById(R.id.quxiao).setOnClickListener(
								new View.OnClickListener() {
									public void onClick(View v) {
										if (al_delete != null) {
											al_delete.dismiss();
										}
									}
								});
						// 弹出提示
						al_delete = new AlertDialog.Builder(
								AcceptClubMailActivity.this).setView(view)
								.show();
					}
				});

	}

	protected void initView() {
		// 外面得到的Textview对象 和 宽度
		TextView content = (TextView) findViewById(R.id.content);
		GridView item_gridView = (GridView) findViewById(R.id.item);

		String aa;
		List<String> list = null;

		// Null contents skip extraction and fall through to the plain rendering branch below.
		if (mailXiangXiModel.getContents() != null) {
			list = RegexUtils.getImgSrc(mailXiangXiModel.getContents());
		}
		if (list != null && !list.isEmpty()) {
			// 设置适配器
			GridViewListAdapter adapter = new GridViewListAdapter(
					AcceptClubMailActivity.this, list);
			item_gridView.setAdapter(adapter);
			// 得到原始的字符串
			aa = mailXiangXiModel.getContents();

			// 这一步经过过滤后，得到的是原本的图片路径，如<img src="/Public/Uploads/2014-04-09/534512f7d3b04.jpg" style="max-width: 92%; height: auto;">
			List<String> listgroup = RegexUtils.getImgSrcGroup(aa);
			for (int i = 0; i < listgroup.size(); i++) {
				if (listgroup.get(i).indexOf("http://photo") != -1
						|| list.get(i).indexOf("http://www") != -1
						|| list.get(i).indexOf("/Public/Uploads/") != -1
						|| list.get(i).indexOf("/Public/js/") != -1) {
					// 判断正则表达式过滤后，如果得到的字符串为互联网源的图片格式或者图片产生的位置在上传的话，那么确定网页源中有此图片，需要进行处理
					// 将原先的图片格式按原文取出来，并替换
					aa = aa.replace(listgroup.get(i), "");
				}
			}

			// 600 is the width value handed to HtmlUtils for rendering.
			new HtmlUtils(AcceptClubMailActivity.this, content, aa, 600)
					.showTextView();
		} else if (list == null || list.isEmpty()) {
			new HtmlUtils(AcceptClubMailActivity.this, content,
					mailXiangXiModel.getContents(), 600).showTextView();
		}

	}

	// 加载内容
	protected void showClubNotice(final String uid, final String zhanneiId) {
		Utils.showPrgress(AcceptClubMailActivity.this);
		// The request runs off the UI thread and reports only through handler codes: 1 for no
		// response, 2 for a parsed notice, and 3 for an empty, "null" or unparseable result.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {// 开启现程池
				@Override
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("uid", uid);
					map.put("zhanneiId", zhanneiId);// 要加载内容的消息对应的id
					String content = Utils.sendRequest(map,
							"https://www.sample-host.example/App/inform/showClubNotice");
					if (content != null) {
						Results results = Utils.checkResult_NNN(
								AcceptClubMailActivity.this, content);
						if (results != null
								&& !results.getRetmsg().equals("null")) {
							// 得到邮件详细对象
							try {
								// A parse failure leaves the field unchanged, which is null on
								// first load, and that leads to code 3.
								mailXiangXiModel = JSONUtils.getEntityByJsonString(results.getRetmsg(), MailXiangXiModel.class);
							} catch (Exception e) {
							}
							if (mailXiangXiModel != null) {
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(3);
							}

						} else {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(1);
					}
				}
			});

	}

	/**
	 * 执行删除操作
	 * 
	 * @param uid
	 * @param zhanneiId
	 * @param type
	 * @param rank
	 * @param handler
	 */
	public void delete(String uid, String zhanneiId, String type, String rank,
			Handler handler) {
		Utils.showPrgress(AcceptClubMailActivity.this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("zhanneiId", zhanneiId);
		map.put("type", type);
		if (type.equals("zhannei_usercontact"))
			map.put("rank", rank);
		// Passes handler and the codes 1, 4, 5 and 6, all of which the handler below handles: 4
		// shows a system error, 5 sets the refresh flag and finishes, and 6 shows another message.
		CommonUtils.CommomPostfunction(AcceptClubMailActivity.this,
				"https://www.sample-host.example/App//inform/delete", map, handler,
				1, 4, 5, 6);

	}

	// 创建消息处理器对象
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(AcceptClubMailActivity.this);
				try {
					Utils.showMessage(AcceptClubMailActivity.this,
							getResources().getString(R.string.l_net_error));// 网络错误
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(AcceptClubMailActivity.this);
				try {
					initView();
				} catch (Exception e) {
				}
				break;
			// 请求为空
			case 3:
				Utils.ExitPrgress(AcceptClubMailActivity.this);
				try {
					Utils.showMessage(AcceptClubMailActivity.this,
							getResources().getString(R.string.l_xa10));// 邮件内容为空
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(AcceptClubMailActivity.this);
				try {
					Utils.showMessage(AcceptClubMailActivity.this,
							getResources().getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 5:
				Utils.ExitPrgress(AcceptClubMailActivity.this);
				try {
					Utils.showMessage(AcceptClubMailActivity.this,
							getResources().getString(R.string.l_xb55));
					Constants.is_shuaxin = true;
					finish();
				} catch (Exception e) {
				}
				break;

			case 6:
				Utils.ExitPrgress(AcceptClubMailActivity.this);
				try {
					Utils.showMessage(AcceptClubMailActivity.this,
							getResources().getString(R.string.l_xb113));
				} catch (Exception e) {
				}
				break;

			}
		}
	};
}
