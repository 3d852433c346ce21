/*
 * Lets the user name a new album, pick one of three permission options and one of three image-type
 * options, and then create the album on the server. Each option group is a row of three layouts
 * whose check images are toggled by setJurisdictionOnClickListener, which also stores the choice
 * in jurisdiction or imgType. The finish button requires a non-blank name; createPhoto then sends
 * a GET request on a pooled thread and reports the outcome to mHandler as message 1, 2 or 3. On
 * the main thread mHandler closes the progress dialog, shows a message and, on success, opens
 * MyPoly1Activity and closes this screen.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.infos.Results;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

/**
 * 创建相册
 */
public class CreateNewPoly1Activity extends BaseActivity implements
		OnClickListener {
	public LinearLayout ll_0, ll_1, ll_2,ll_10, ll_11, ll_12;
	public EditText create_new_poly1_name;
	public Button create_new_poly1_finish;
	public TextView create_new_poly1_tital;
	public ImageView i_0, i_1, i_2, i_10, i_11, i_12;
	String TAG = "CreateNewPoly1Activity";
	// 回复
	private Results results;
	private String uid;

	// 权限
	private int jurisdiction = 0;
	// 图片类型
	private int imgType = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.create_new_poly1);

		uid = Utils.getUid(this);

		init();

		findViewById(R.id.return_btn).setOnClickListener(
				new OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});

		create_new_poly1_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (panduan()) {
					createPhoto();
				} else {
					Utils.showMessage(CreateNewPoly1Activity.this, 
							getResources().getString(R.string.l_xb61));
				}
			}
		});
	}

	/**
	 * 获得权限
	 * @param permission 
	 * @return
	 */
	public String getQuanXian(int permission){
		// Converts the selected permission option into the status value sent to the server: 0
		// gives "1", 1 gives "2", 2 gives "0", and any other value falls back to "1", the same as
		// option 0.
		if (permission==0) {
			return "1";
		} else if (permission==1) {
			return "2";
		} else if (permission==2) {
			return "0";
		}
		return "1";
	}

	/**
	 * 获得图片类型
	 * @return
	 */
	public String getPicType(int type){
		// Converts the image-type option into the img_type value: 10 gives "0", 11 gives "1", 12
		// gives "2", and anything else also gives "2".
		if (type==10) {
			return "0";
		} else if (type==11) {
			return "1";
		} else if (type==12) {
			return "2";
		}
		return "2";
	}

	/**
	 * 判断是否规范
	 * @return
	 */
	protected boolean panduan(){
		// The name is trimmed first, so a name made only of spaces counts as empty and is
		// rejected.
		if (StringUtil.isNullOrEmpty(create_new_poly1_name.getText().toString().trim())) {
			return false;
		}
		return true;
	}

	/**
	 * 创建相册
	 */
	protected void createPhoto(){
		Utils.showPrgress(CreateNewPoly1Activity.this);
		// The request runs on the shared fixed thread pool because network I/O is not allowed on
		// the main thread. The progress dialog shown just before is closed by mHandler in each of
		// its three cases.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				String na=create_new_poly1_name.getText().toString().trim();
				String quanxian=getQuanXian(jurisdiction);
				String PicType=getPicType(imgType);
				// Uri.encode percent-escapes the name so characters such as spaces or & cannot
				// break the query string. With the defaults (jurisdiction 0, imgType 12) the query
				// ends in status=1&img_type=2.
				String PATH="https://www.app-host.example/App/photo/createPhoto?uid="+uid+"&name="+Uri.encode(na)+"&status="+quanxian+"&img_type="+PicType;
				String content = Utils.getRequest(PATH);
				// A null content is reported as a network failure (message 1). No parsed result,
				// or a result whose retmsg is the text "null", becomes message 3.
				if(content != null){
					// results is a field so that mHandler can read it on the main thread when
					// message 2 arrives.
					results = Utils.checkResult_NNN(CreateNewPoly1Activity.this, content);
					if(results != null && !(results.getRetmsg().equals("null"))){
						try {
							mHandler.sendEmptyMessage(2);
						} catch (Exception e) {
						}
					} else {
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		});
	}


	/**
	 * The Handler is created during field initialization on the main thread and so runs its
	 * messages there, which allows the UI calls below.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				//	获取网络请求代码失败 000
				Utils.ExitPrgress(CreateNewPoly1Activity.this);
				try {
					Utils.showMessage(CreateNewPoly1Activity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				// 请求成功
				Utils.ExitPrgress(CreateNewPoly1Activity.this);
				if (results != null) {
					try {
						// isRet decides between success and failure once a result has come back.
						// On success the user is sent to MyPoly1Activity and this screen is
						// finished, so Back does not return to the form.
						if (results.isRet()) {
							//	创建成功
							Utils.showMessage(CreateNewPoly1Activity.this, getResources().getString(R.string.l_xb58));
							//跳转
							Intent intent=new Intent(CreateNewPoly1Activity.this,MyPoly1Activity.class);
							startActivity(intent);
							finish();
						} else {	
							//	创建失败
							Utils.showMessage(CreateNewPoly1Activity.this, getResources().getString(R.string.l_xb59));
						}
					} catch (Exception e) {
					}
				}
				break;
			case 3:
				//	创建失败
				Utils.ExitPrgress(CreateNewPoly1Activity.this);
				try {
					Utils.showMessage(CreateNewPoly1Activity.this, getResources().getString(R.string.l_xb59));
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		};
	};


	/**
	 * Binds the views and wires all six option rows to this activity's onClick. Each group starts
	 * with its first check image visible, but the setJurisdictionOnClickListener calls then apply
	 * the stored defaults. As a result the image-type group ends with its third check (value 12)
	 * shown.
	 */
	public void init() {
		// 相册名字
		create_new_poly1_name=(EditText) findViewById(R.id.create_new_poly1_name);
		create_new_poly1_finish=(Button) findViewById(R.id.create_new_poly1_finish);
		create_new_poly1_tital=(TextView) findViewById(R.id.create_new_poly1_tital);

		// 权限
		i_0 = (ImageView) findViewById(R.id.cnewpoly_quanxian_01);
		i_0.setVisibility(View.VISIBLE);
		i_1 = (ImageView) findViewById(R.id.cnewpoly_quanxian_02);
		i_1.setVisibility(View.GONE);
		i_2 = (ImageView) findViewById(R.id.cnewpoly_quanxian_03);
		i_2.setVisibility(View.GONE);

		ll_0 = (LinearLayout) findViewById(R.id.create_new_poly_layout01);
		ll_1 = (LinearLayout) findViewById(R.id.create_new_poly_layout02);
		ll_2 = (LinearLayout) findViewById(R.id.create_new_poly_layout03);
		ll_0.setOnClickListener(this);
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);

		setJurisdictionOnClickListener(jurisdiction);

		// 图片类型
		i_10 = (ImageView) findViewById(R.id.cnewpoly_quanxian_11);
		i_10.setVisibility(View.VISIBLE);
		i_11 = (ImageView) findViewById(R.id.cnewpoly_quanxian_12);
		i_11.setVisibility(View.GONE);
		i_12 = (ImageView) findViewById(R.id.cnewpoly_quanxian_13);
		i_12.setVisibility(View.GONE);

		ll_10 = (LinearLayout) findViewById(R.id.create_new_poly_layout11);
		ll_11 = (LinearLayout) findViewById(R.id.create_new_poly_layout12);
		ll_12 = (LinearLayout) findViewById(R.id.create_new_poly_layout13);
		ll_10.setOnClickListener(this);
		ll_11.setOnClickListener(this);
		ll_12.setOnClickListener(this);

		setJurisdictionOnClickListener(imgType);
	}

	/**
	 * Handles both option groups in one switch because their values do not overlap: 0 to 2 are
	 * permission options and 10 to 12 are image-type options. Each case stores the value and shows
	 * only that option's check image within its own group, leaving the other group untouched;
	 * values outside these ranges change nothing. Example: 11 sets imgType to 11 and shows i_11
	 * alone among i_10 to i_12.
	 */
	public void setJurisdictionOnClickListener(int Click){
		switch (Click) {
		case 0:
			if(jurisdiction!=0)
				jurisdiction = 0;
			i_0.setVisibility(View.VISIBLE);
			i_1.setVisibility(View.GONE);
			i_2.setVisibility(View.GONE);
			break;
		case 1:
			if(jurisdiction!=1)
				jurisdiction = 1;
			i_0.setVisibility(View.GONE);
			i_1.setVisibility(View.VISIBLE);
			i_2.setVisibility(View.GONE);
			break;
		case 2:
			if(jurisdiction!=2)
				jurisdiction = 2;
			i_0.setVisibility(View.GONE);
			i_1.setVisibility(View.GONE);
			i_2.setVisibility(View.VISIBLE);
			break;
		case 10:
			if(imgType!=10)
				imgType = 10;
			i_10.setVisibility(View.VISIBLE);
			i_11.setVisibility(View.GONE);
			i_12.setVisibility(View.GONE);
			break;
		case 11:
			if(imgType!=11)
				imgType = 11;
			i_10.setVisibility(View.GONE);
			i_11.setVisibility(View.VISIBLE);
			i_12.setVisibility(View.GONE);
			break;
		case 12:
			if(imgType!=12)
				imgType = 12;
			i_10.setVisibility(View.GONE);
			i_11.setVisibility(View.GONE);
			i_12.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each option row to its value: layouts 01 to 03 give 0 to 2, and layouts 11 to 13
		// give 10 to 12.
		switch (v.getId()) {
		case R.id.create_new_poly_layout01:
			setJurisdictionOnClickListener(0);
			break;
		case R.id.create_new_poly_layout02:
			setJurisdictionOnClickListener(1);
			break;
		case R.id.create_new_poly_layout11:
			setJurisdictionOnClickListener(10);
			break;
		case R.id.create_new_poly_layout12:
			setJurisdictionOnClickListener(11);
			break;
		case R.id.create_new_poly_layout13:
			setJurisdictionOnClickListener(12);
			break;
		case R.id.create_new_poly_layout03:
			setJurisdictionOnClickListener(2);
			break;
		}
	}
}
