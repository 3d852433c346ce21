/*
 * Loads the mail on a pool thread and reports back to the main thread through handler by message
 * code. Code 1 means the request returned nothing. Code 2 means the JSON was parsed into
 * mailXiangXiModel. Code 3 means the result was missing, "null" or failed to parse. Only code 2
 * builds the views, so mailXiangXiModel is set before initView reads it, and each code closes the
 * progress dialog that showClubNotice opened.
 */
package com.norlemex.uniclubber;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.adapter.GridViewListAdapter;
import com.norlemex.infos.MailXiangXiModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员来信
 * Reads a mail that a member sent to a club: "jijian_UserName" the sender, "Accept_ClubName" the
 * club, "zhanneixinId" the mail. The content is loaded as AcceptClubMailActivity loads a club's
 * mail (/App/inform/showClubNotice) and shown the same way, pictures in a grid under the text.
 */
public class AcceptHuiYuanMailActivity extends BaseActivity {

	private String zhanneixinId;
	/**
	 * Written by the worker thread and read by initView on the main thread, after message 2.
	 */
	public MailXiangXiModel mailXiangXiModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_accept_hui_yuan_mail);
		init();
	}

	protected void init() {
		this.findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		zhanneixinId = getIntent().getStringExtra("zhanneixinId");
		String jijian_UserName = getIntent().getStringExtra("jijian_UserName");
		String Accept_ClubName = getIntent().getStringExtra("Accept_ClubName");
		((TextView) findViewById(R.id.jijianfang)).setText(jijian_UserName == null ? "" : jijian_UserName);
		((TextView) findViewById(R.id.shoujianfang)).setText(Accept_ClubName == null ? "" : Accept_ClubName);
		// The request carries the current user's id and the mail's id.
		showClubNotice(Utils.getUid(this), zhanneixinId);
	}

	protected void initView() {
		TextView content = (TextView) findViewById(R.id.content);
		GridView item_gridView = (GridView) findViewById(R.id.item);
		// list holds the picture sources found in the content; it stays null when the content is
		// null.
		List<String> list = null;
		if (mailXiangXiModel.getContents() != null) {
			list = RegexUtils.getImgSrc(mailXiangXiModel.getContents());
		}
		// With pictures, the grid shows them and their tags are taken out of the text, so no
		// picture appears twice.
		if (list != null && !list.isEmpty()) {
			GridViewListAdapter adapter = new GridViewListAdapter(this, list);
			item_gridView.setAdapter(adapter);
			String aa = mailXiangXiModel.getContents();
			// 去掉已在图集中显示的图片标签
			List<String> listgroup = RegexUtils.getImgSrcGroup(aa);
			// A tag is removed only when it matches one of the listed address patterns; other tags
			// stay in the text.
			for (int i = 0; i < listgroup.size(); i++) {
				if (listgroup.get(i).indexOf("http://photo") != -1 || list.get(i).indexOf("http://www") != -1
						|| list.get(i).indexOf("/Public/Uploads/") != -1 || list.get(i).indexOf("/Public/js/") != -1) {
					aa = aa.replace(listgroup.get(i), "");
				}
			}
			new HtmlUtils(this, content, aa, 600).showTextView();
		} else {
			// Without pictures, the content goes to the text view unchanged.
			new HtmlUtils(this, content, mailXiangXiModel.getContents(), 600).showTextView();
		}
	}

	// 加载内容
	protected void showClubNotice(final String uid, final String zhanneiId) {
		// Each message the handler receives closes this progress dialog again.
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("zhanneiId", zhanneiId);
				// This runs on the pool thread; a null reply means no response at all.
				String content = Utils.sendRequest(map, "https://www.sample-host.example/App/inform/showClubNotice");
				if (content != null) {
					Results results = Utils.checkResult_NNN(AcceptHuiYuanMailActivity.this, content);
					// A retmsg of the literal text "null" is treated as no mail.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							mailXiangXiModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),
									MailXiangXiModel.class);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							// A parse failure is reported the same way as an empty result.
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
	 * Created on the main thread, so handleMessage runs there and may touch the views.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(AcceptHuiYuanMailActivity.this);
				try {
					Utils.showMessage(AcceptHuiYuanMailActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(AcceptHuiYuanMailActivity.this);
				try {
					// Any exception from initView is dropped after the dialog has closed.
					initView();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(AcceptHuiYuanMailActivity.this);
				try {
					Utils.showMessage(AcceptHuiYuanMailActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
}
