/*
 * Shows a server-provided web page chosen by the "panduan_id" intent extra, and titles the screen
 * by matching that extra against four known keys. params() sends the request on a shared thread
 * pool and stores the reply in the results field. The handler then acts on the main thread:
 * message 2 loads retmsg as a URL into the WebView, 1 and 3 show error texts, and 4 repeats the
 * request. The other helpers rewrite relative image sources in HTML and hide WebView zoom controls
 * through reflection.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.norlemex.infos.Results;
import com.norlemex.infos.Web_Content;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Fingerpost_Activity extends BaseActivity {
	private Button fingerpost_back;
	private WebView fingerpost_content;
	private String panduan_id;
	private Web_Content web_Content;
	private Results results;
	private float height;
	private float width;
	private WebMailActivity.MyRunnable r;
	private TextView fingerpost_tital;
	private RelativeLayout relative_linshi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.fingerpost_main);
		// The same value titles the screen and is sent as the "type" parameter of the request. A
		// value matching none of the four keys leaves the layout's title unchanged.
		panduan_id = getIntent().getStringExtra("panduan_id");
		height = getScreenSize(1);
		fingerpost_back = (Button) findViewById(R.id.fingerpost_back);
		fingerpost_content = (WebView) findViewById(R.id.fingerpost_content);
		relative_linshi = (RelativeLayout) findViewById(R.id.relative_linshi);
		fingerpost_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Fingerpost_Activity.this.finish();
			}
		});
		fingerpost_tital = (TextView) findViewById(R.id.fingerpost_tital);
		if (panduan_id.equals("feedback")) {
			fingerpost_tital.setText(getResources().getString(
					R.string.Feedback));
		} else if (panduan_id.equals("Maps")) {
			fingerpost_tital.setText(getResources().getString(
					R.string.UserTheHelp));
		} else if (panduan_id.equals("aboutUs")) {
			fingerpost_tital.setText(getResources().getString(
					R.string.AboutUs));
		} else if (panduan_id.equals("statement")) {
			fingerpost_tital.setText(getResources().getString(
					R.string.PrivacyStatement));
		}
		params();
	}

	private boolean hasMeasured = false;
	/**
	 * Every outcome except 4 closes the progress dialog that params() opened. Message 4 opens a
	 * new one by calling params() again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Fingerpost_Activity.this);
				Utils.showMessage(Fingerpost_Activity.this, getResources()
						.getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(Fingerpost_Activity.this);
				// Reads the results field written by the worker thread. The message is sent only
				// after that write, so the field is set here.
				InitData(results.getRetmsg());
				break;
			case 3:
				Utils.ExitPrgress(Fingerpost_Activity.this);
				Utils.showMessage(Fingerpost_Activity.this, getResources()
						.getString(R.string.l_xa10));
				break;
			case 4:
				params();
				break;
			default:
				break;
			}
		};
	};

	@SuppressWarnings("deprecation")
	private void InitData(String url) {
		fingerpost_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		fingerpost_content.getSettings().setJavaScriptEnabled(true);
		fingerpost_content.getSettings().setDomStorageEnabled(true);
		// Wide viewport together with overview mode makes the page fit the screen width on load.
		fingerpost_content.getSettings().setUseWideViewPort(true);
		fingerpost_content.getSettings().setLoadWithOverviewMode(true);
		fingerpost_content.getSettings().setBuiltInZoomControls(false);
		fingerpost_content.loadUrl(url);
		// Setting a WebViewClient whose shouldOverrideUrlLoading defers to the default keeps link
		// navigation inside this WebView instead of handing it to a browser.
		fingerpost_content.setWebViewClient(new myWebViewClient());
	}

	/**
	 * 防止webview出现不同机型缩放控制控件失控的问题
	 * 
	 * @param view
	 */
	public void setZoomControlGone(View view) {
		// Replaces WebView's private mZoomButtonsController field with a controller whose zoom
		// controls are GONE. If the field is missing or access is refused, the exceptions are
		// swallowed and the view keeps its own controls.
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		} catch (SecurityException e) {
		} catch (NoSuchFieldException e) {
		}
	}

	private class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	private String Is_Tu(String d, int w, int h) {
		String tupian = "";
		// <img src="..." alt="" />
		// 是否有图片
		if (d != null) {
			String[] dd = d.split("src=" + "\"");
			if (dd != null && dd.length > 1) {
				for (int i = 1; i < dd.length; i++) {
					String[] ddd = dd[i].split("\" alt");
					if (ddd != null && ddd.length > 0) {
						if (Is_Biaoqing(ddd[0])) {// 是否是表情
							d = d.replace(
									ddd[0],
									"http://www.appserver.example" + ddd[0] + "\"" + " "
											+ "style=\"width:" + w + "px;"
											+ " " + "height:" + h + "px;");
						}
					}
				}
			}
			tupian = d;
		}
		return tupian;
	}

	private boolean Is_Biaoqing(String d) {
		String sub = "http://";
		int index = d.indexOf(sub);
		return index < 0 ? true : false;
	}

	private void params() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// A fresh Web_Content is created on each run. Any request already in flight still
				// writes the shared results field.
				web_Content = new Web_Content();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("type", panduan_id);
				String url = "https://www.appserver.example/App/web/appwebinfo";
				String value = Utils.sendRequest(params, url);
				if (value != null) {
					results = Utils.checkResult_NNN(getApplicationContext(),
							value);
					// A retmsg of the literal text "null", or a false ret flag, is reported as
					// message 3. A missing response is treated as a network error, message 1.
					if (results != null && !results.getRetmsg().equals("null")) {
						if (results.isRet()) {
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
}
