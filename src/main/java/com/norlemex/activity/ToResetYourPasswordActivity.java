/*
 * Lets the signed-in user change the password: three fields hold the old, new and confirmed
 * password, and the settings button checks them before posting to the server on the shared fixed
 * pool. The worker stores the parsed reply in results and signals the handler; on a successful
 * reply the handler clears the "user" preferences, opens BeforeLandingPageActivity, sends code 3
 * to Constants.Dengchu_handler and finishes. The back button only finishes.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.norlemex.infos.Results;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * 功能：重置密码
 */
public class ToResetYourPasswordActivity extends BaseActivity implements View.OnClickListener {

	private AutoCompleteTextView old_login_edit_username;
	private AutoCompleteTextView new_login_edit_username;
	private AutoCompleteTextView ok_login_edit_username;
	private Button uppic_back;
	private Button uppic_settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_to_reset_your_password);
		init();
		// Opens the forgotten-password page without finishing this one, so back returns here.
		findViewById(R.id.ForgotPassword).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(
								ToResetYourPasswordActivity.this,
								ForgotPassWordActivity.class);
						startActivity(intent);
					}
				});
	}
	
	
	private void init() {
		old_login_edit_username = (AutoCompleteTextView) findViewById(R.id.old_login_edit_username);
		new_login_edit_username = (AutoCompleteTextView) findViewById(R.id.new_login_edit_username);
		ok_login_edit_username = (AutoCompleteTextView) findViewById(R.id.ok_login_edit_username);
		uppic_settings = (Button) findViewById(R.id.uppic_settings);
		uppic_back = (Button) findViewById(R.id.uppic_back);
		uppic_back.setOnClickListener(this);
		uppic_settings.setOnClickListener(this);
		
	}
	
	/*
	 * 修改密码
	 */
	private void Set_password(final String old, final String new_) {
		// The uid comes from Utils.getUid, not from the fields. A null response sends 1; a
		// non-null Results whose retmsg is not "null" sends 2; anything else sends 3, which only
		// dismisses the progress with no message.
		Utils.showPrgress(ToResetYourPasswordActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(ToResetYourPasswordActivity.this));
				map.put("oldPass", old);
				map.put("newPass", new_);
				String content = Utils.sendRequest(
						map,
						"https://www.service.example/App/Index/set_password");
				if (null != content) {
					results = Utils.checkResult_NNN(getApplicationContext(),
							content);
					if (null != results
							&& !results.getRetmsg().equals("null")) {

						handler.sendEmptyMessage(2);
					}  else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * Written on the worker thread before code 2 is sent and read by the handler, so case 2 always
	 * sees the reply that triggered it.
	 */
	private Results results;
	 private Handler handler=new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 1 :
	            	Utils.ExitPrgress(ToResetYourPasswordActivity.this);
						Utils.showMessage(ToResetYourPasswordActivity.this,
								getResources().getString(R.string.l_net_error));
	            break;
	            case 2 :
	            	   Utils.ExitPrgress(ToResetYourPasswordActivity.this);
				        // The server's message is shown whether or not ret is true; on a false ret
				        // the user stays on this page.
				        Utils.showMessage(ToResetYourPasswordActivity.this,
								results.getRetmsg());
				      	       if(results.isRet()){
				      	       	Intent intent = new Intent(ToResetYourPasswordActivity.this,BeforeLandingPageActivity.class);
				      	    //MySharePreferences用户登陆信息
									MySharePreferences preferences = new MySharePreferences(ToResetYourPasswordActivity.this, "user");
									// The stored login is cleared before the landing page is
									// started.
									preferences.Clear();
									startActivity(intent);
									// Signals the handler held in Constants with code 3 after
									// starting the landing page.
									Constants.Dengchu_handler.sendEmptyMessage(3);
							        finish();
				      	       }
			   
	            break;
	            case 3 :
	            	Utils.ExitPrgress(ToResetYourPasswordActivity.this);
	            break;
	            default:
	            break;
	            }
	        };
	    };

	@Override
	public void onClick(View arg0) {
	
		switch (arg0.getId()) {
		case R.id.uppic_settings:
			String old_ = old_login_edit_username.getText().toString().trim();
			String new_ = new_login_edit_username.getText().toString().trim();
			String ok_ = ok_login_edit_username.getText().toString().trim();
			// All three fields must be non-empty (else l_xb145) and the new password must equal
			// the confirmation (else l_xa3); the old password is only sent, not checked here.
			if ((!StringUtil.isNullOrEmpty(old_)) && (!StringUtil.isNullOrEmpty(new_))
					&& (!StringUtil.isNullOrEmpty(ok_))) {
				if (new_.equals(ok_)) {
					Set_password(old_, new_);
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.l_xa3), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.l_xb145), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.uppic_back:
			finish();
			break;
		}
	}
}
