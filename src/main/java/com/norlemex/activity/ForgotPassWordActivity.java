/*
 * Collects an email and a numeric captcha, checks both on the device, then posts the email to the
 * forgot-password endpoint and, on success, opens the second step with the email attached. The
 * captcha text comes back from ValidateImageView when it draws a new image, and it is kept in a
 * field that startValidata compares the typed code against. The four codes 5 to 8 passed to the
 * post helper are the same codes the Handler switches on, and every branch first closes the
 * progress dialog opened before the request.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.view.my_view.ValidateImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * ForgotPassWordActivity:忘记密码主界面类
 * 
 */

public class ForgotPassWordActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_cuowuyanzhengma;
	private TextView tv_cuowuyouxiang;
	private ValidateImageView validateImageView;
	private EditText et_yanzhengma;
	private EditText et_userName;
	private String yanzhengma;

	/**
	 * Captcha dictionary of digits only, so every generated code is numeric.
	 */
	private String[] number = new String[] { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "0" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_forgot_pass_word);
		// Must run after setContentView, because every findViewById in init needs the inflated
		// layout.
		init();
	}

	private void init() {
		findViewById(R.id.ForgotPassWordSend).setOnClickListener(this);
		tv_cuowuyouxiang = (TextView) findViewById(R.id.cuowuyouxiang);
		tv_cuowuyanzhengma = (TextView) findViewById(R.id.cuowuyanzhengma);
		validateImageView = (ValidateImageView) findViewById(R.id.validateImageView1);
		et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		et_userName = (EditText) findViewById(R.id.et_userName);
		// Draws the first captcha and stores its text; until gengxin replaces it, this is the only
		// value the typed code is checked against.
		yanzhengma = getValidataText(validateImageView, number);
		findViewById(R.id.huanyizhang).setOnClickListener(this);
		findViewById(R.id.return_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.ForgotPassWordSend:
			send();
			break;
		case R.id.huanyizhang:
			gengxin();
			break;
		}
	}

	/**
	 * 发送数据
	 */
	public void send() {
		// The email is checked first; if it fails, only the email error shows and the captcha is
		// left unchanged.
		if (RegexUtils.checkEmail(et_userName.getText().toString().trim())) {
			if (startValidata(et_yanzhengma)) {
				forgetpwd();
			} else {
				// A wrong code draws a fresh captcha before the error shows, so the user has to
				// type the new image's code.
				gengxin();
				gengxinTishi(false, true);
			}
		} else {
			gengxinTishi(true, false);
		}

	}

	/**
	 * 忘记密码服务器请求类
	 */
	private void forgetpwd() {
		// The progress dialog opened here is closed by whichever Handler case receives the result.
		Utils.showPrgress(this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", et_userName.getText().toString().trim());
		CommonUtils
				.CommomPostfunction(
						this,
						"https://www.app.example/App/user/forgetpwd",
						map,
						handler,
						5,
						6, 7,
						8);

	}

	/**
	 * 更新提示
	 * 
	 * @param youxiang_isShow
	 *            邮箱是否显示
	 * @param yanzhengma_isShow
	 *            验证码是否显示
	 */
	public void gengxinTishi(boolean youxiang_isShow, boolean yanzhengma_isShow) {

		if (youxiang_isShow) {
			tv_cuowuyouxiang.setVisibility(View.VISIBLE);
		} else {
			tv_cuowuyouxiang.setVisibility(View.INVISIBLE);
		}
		if (yanzhengma_isShow) {
			tv_cuowuyanzhengma.setVisibility(View.VISIBLE);
		} else {
			tv_cuowuyanzhengma.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 判断验证码输入是否正确
	 * 
	 * @param et
	 *            输入验证码框
	 * @return 如果正确返回true，否则返回false
	 */
	public boolean startValidata(EditText et) {
		// Input is trimmed but compared case-sensitively and exactly, so "4071 " matches "4071"
		// while "407" does not.
		return et.getText().toString().trim().equals(yanzhengma);

	}

	/**
	 * 更新验证码
	 */
	public void gengxin() {
		// Redraws the image and replaces the stored text, so a code typed for the earlier image no
		// longer matches.
		yanzhengma = getValidataText(validateImageView, number);
	}

	/**
	 * 返回值方法
	 * 
	 * @param img
	 *            输出验证码
	 * @param num
	 *            验证码字典
	 * @return 返回yzm验证码
	 */
	public String getValidataText(ValidateImageView img, String[] num) {

		StringBuffer buff = new StringBuffer("");

		// One call both sets the new image and returns its characters.
		String[] c = img.getValidataAndSetImage(num);

		for (int i = 0; i < c.length; i++) {
			buff.append(c[i]);
		}
		// Takes the whole buffer as a String; for example {"4","0","7","1"} becomes "4071".
		return buff.substring(0, buff.length());
	}

	/**
	 * 处理类
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5:// 网络错误
				Utils.ExitPrgress(ForgotPassWordActivity.this);
				try {
					// Any exception while showing the message is caught and ignored.
					Utils.showMessage(
							ForgotPassWordActivity.this,
							ForgotPassWordActivity.this.getResources()
									.getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 7:// 请求忘记密码下一步
				Utils.ExitPrgress(ForgotPassWordActivity.this);
				try {
					Intent intent = new Intent(ForgotPassWordActivity.this,
							ForgotPassWord2Activity.class);
					// The email is read from the field again when the reply arrives, so it is
					// whatever the field holds at that moment.
					intent.putExtra("email", et_userName.getText().toString()
							.trim());
					startActivity(intent);
				} catch (Exception e) {
				}
				break;
			
			case 6:
				Utils.ExitPrgress(ForgotPassWordActivity.this);
				try {
					Utils.showMessage(
							ForgotPassWordActivity.this,
							ForgotPassWordActivity.this.getResources()
									.getString(R.string.SystemError));
				} catch (Exception e) {
				}
				break;
			case 8:// 请求错误
				Utils.ExitPrgress(ForgotPassWordActivity.this);
				try {
					Utils.showMessage(
							ForgotPassWordActivity.this,
							ForgotPassWordActivity.this.getResources()
									.getString(R.string.TheOperationFailure));
				} catch (Exception e) {
				}

				break;
			}
		}
	};
}
