/*
 * Fetches the form on a pool thread. Success, meaning ret is true and retmsg is not "null", keeps
 * the result in results and sends code 2, after which initView on the main thread uses retmsg
 * directly as HTML. Code 1 means no response and code 3 a rejected result; each closes the
 * progress dialog and shows a message.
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
import com.norlemex.infos.Results;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看申请表
 * Shows the application form of application "apply" to club "cid", loaded from
 * /App/web/createClubTableShow (the form text that AddApplyFormActivity shows), with the form's
 * pictures in a grid under the text.
 */
public class SeeApplyFormActivity extends BaseActivity {

	private String cid, apply;
	/**
	 * Written by the worker thread and read by initView only after message 2.
	 */
	private Results results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_see_apply_form);
		cid = getIntent().getStringExtra("cid");
		apply = getIntent().getStringExtra("apply");
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.CheckTheApplicationForm));
		showTable(Utils.getUid(this), cid, apply);
	}

	public void showTable(final String uid, final String cid, final String apply) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("cid", cid);
				map.put("apply", apply);
				String content = Utils.sendRequest(map, "https://www.socialhub.example/App/web/createClubTableShow");
				if (content != null) {
					results = Utils.checkResult_NNN(SeeApplyFormActivity.this, content);
					// The form is accepted only with ret true and a retmsg other than the text
					// "null".
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void initView() {
		TextView content = (TextView) findViewById(R.id.content);
		GridView item_gridView = (GridView) findViewById(R.id.item);
		// retmsg is the form itself as HTML, not JSON to be parsed.
		String aa = results.getRetmsg();
		List<String> list = RegexUtils.getImgSrc(aa);
		// With pictures, the grid shows them and their tags are taken out of the text, so no
		// picture appears twice.
		if (list != null && !list.isEmpty()) {
			item_gridView.setAdapter(new GridViewListAdapter(this, list));
			// 去掉已在图集中显示的图片标签
			List<String> listgroup = RegexUtils.getImgSrcGroup(aa);
			for (int i = 0; i < listgroup.size(); i++) {
				// A tag is removed only when it matches one of the listed address patterns; other
				// tags stay in the text.
				if (listgroup.get(i).indexOf("http://photo") != -1 || list.get(i).indexOf("http://www") != -1
						|| list.get(i).indexOf("/Public/Uploads/") != -1 || list.get(i).indexOf("/Public/js/") != -1) {
					aa = aa.replace(listgroup.get(i), "");
				}
			}
		}
		// The text is shown whether or not any pictures were found.
		new HtmlUtils(this, content, aa, 600).showTextView();
	}

	/**
	 * Created on the main thread, so the view work in initView runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(SeeApplyFormActivity.this);
				try {
					Utils.showMessage(SeeApplyFormActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(SeeApplyFormActivity.this);
				try {
					initView();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(SeeApplyFormActivity.this);
				try {
					Utils.showMessage(SeeApplyFormActivity.this, getResources().getString(R.string.l_xb183));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};
}
