/*
 * Handles the replied state before a charge is made. The answerer gets a prompt, a hidden delete
 * control and a button that only shows a toast. The other role opens a survey dialog. Its confirm
 * button asks again through the Dialog helper, and its ok() callback posts the charge with pay().
 * The result comes back on mhandler, which moves to Mail43_45Activity on success. The survey's
 * cancel button calls displeased() instead, which opens MailbumanyiActivity with the model and
 * finishes this screen.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.Zhannei_usercontactModel;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

public class Mail42_41Activity extends Mail245Activity {
	/**
	 * The survey dialog. Its confirm and cancel paths dismiss it through this field, so it must
	 * hold the dialog that contains those buttons.
	 */
	AlertDialog al_sheding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	/**
	 * 动态配置不同平台不同的界面和按钮
	 */
	@Override
	protected void DongTaiPeiZhi() {
		TextView title_mail = (TextView) findViewById(R.id.title_mail);
		title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));
		// 根据身份显示不同内容
		if (rank.equals("answerer")) {
			// 删除
			 
			// 显示回复预期
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_txt_86));
			// The answerer hides delete here, while the other branch shows it.
			findViewById(R.id.delete).setVisibility(View.GONE);
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// For this role a click only shows a centred toast; no request is sent.
					Toast t=Toast.makeText(Mail42_41Activity.this, getResources().getString(R.string.wx_yi_reply), Toast.LENGTH_SHORT);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show(); 
				}
			});
			TextView tishi = (TextView) findViewById(R.id.tishi);
			tishi.setText(getResources().getString(R.string.bumanyi_));
			tishi.setVisibility(View.VISIBLE);
		} else {
			// 删除
			findViewById(R.id.delete).setVisibility(View.VISIBLE);
			// 显示满意度调查
			Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
			shedingzhixunfei.setText(getResources().getString(R.string.wx_manyidu_diaocha));
			shedingzhixunfei.setVisibility(View.VISIBLE);
			shedingzhixunfei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					View view=LayoutInflater.from(Mail42_41Activity.this).inflate(R.layout.manyi_or_bumanyi_42, null);
					//退款时间
					TextView refund_time=(TextView) view.findViewById(R.id.refund_time);
					refund_time.setText(payUserContactShow1Model.getRefund_time()+"");
					// 确定扣费
					Button queding=(Button) view.findViewById(R.id.queding);
					queding.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// 点击确认后进入 
							Dialog d=new Dialog();
							// A second confirmation before charging. The survey dialog stays open
							// beneath it until ok or ret dismisses it.
							d.CreateDialog(Mail42_41Activity.this, getResources().getString(R.string.wx_queding), 
									getResources().getString(R.string.wx_txt_83));
							d.setOnDialogClistener(new Dialog.DialogClistener() {
								
								@Override
								public void ret() {
									// The ret callback only closes the survey dialog; nothing is
									// charged.
									al_sheding.dismiss();
									
								}
								
								@Override
								public void ok() {
									// 确定扣费
									pay();
									// pay() only starts the request; the dialog closes at once,
									// and the result arrives later on mhandler.
									al_sheding.dismiss();
									
								}
							});
						}
						
					});
					Button quxiao=(Button) view.findViewById(R.id.quxiao);
					quxiao.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//进入不满意时代码
							displeased();
							// displeased() has already started the other screen and called
							// finish(); the survey dialog is closed after that.
							al_sheding.dismiss();
						}
					});
					al_sheding = new AlertDialog.Builder(Mail42_41Activity.this).setView(view).show();
				}
			});
			TextView tishi = (TextView) findViewById(R.id.tishi);
			tishi.setText(getResources().getString(R.string.wx_yi_reply_kuohao));
			tishi.setVisibility(View.VISIBLE);
		}

	}
	
	// 支付
	public void pay(){
		// The request body holds the zhannei id under the key "zhaneniId" exactly as spelled, the
		// current user's uid, and the id of the first reply in the contact list. get(0) throws on
		// an empty list, so pay() needs at least one reply to be present.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("zhaneniId", payUserContactShow1Model.getZhannei_Id());
		map.put("uid",Utils.getUid(Mail42_41Activity.this));
		map.put("reply_id",((Zhannei_usercontactModel) payUserContactShow1Model.getZhannei_usercontact().get(0)).getThisMsgId());
		// The four numbers are the message codes this request reports to mhandler; the switch
		// below handles each of them.
		CommonUtils.CommomPostfunction(Mail42_41Activity.this, "http://www.clubsite.example/App//inform/pay",
				map, mhandler,1, 3,2, 4);
	}
    
	/**
	 * 跳转到不满意页面
	 */
	public void displeased(){
		// The same model is handed on, and finish() keeps Back from returning to this state
		// screen.
		Intent intent=new Intent(Mail42_41Activity.this, MailbumanyiActivity.class);
		intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
		startActivity(intent);
		finish();
		
	}
	// 请求与处理
	private Handler mhandler = new Handler() {
		// The handler is built without a Looper during activity construction, so its messages run
		// on the main thread, where the UI calls below belong.
		@Override
		public void handleMessage(Message msg) {
			// Each case first closes the progress indicator with Utils.ExitPrgress, then shows its
			// message.
			switch (msg.what) {
			// 表示网络问题
			case 1: {
				Utils.ExitPrgress(Mail42_41Activity.this);
				try {
					// Exceptions from showing the message are caught and ignored, so handleMessage
					// does not throw.
					Utils.showMessage(Mail42_41Activity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
			}
				break;
			// 表示请求成功
			case 2:
			{
				Utils.ExitPrgress(Mail42_41Activity.this);
				try {
					Utils.showMessage(Mail42_41Activity.this, getResources().getString(R.string.wx_caozuo_success));
					// 进入已扣费页面
					Intent intent=new Intent(Mail42_41Activity.this, Mail43_45Activity.class);
					// Only the success code moves on: the model goes to the charged-state screen,
					// and this screen finishes.
					intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
				break;
			// Code 3 shows its own message and, like codes 1 and 4, leaves the user on this
			// screen.
			case 3: {
				Utils.ExitPrgress(Mail42_41Activity.this);
				try {
					Utils.showMessage(Mail42_41Activity.this, getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				 
			}
				break;
			// 表示失败
			case 4: {
				Utils.ExitPrgress(Mail42_41Activity.this);
				try {
					Utils.showMessage(Mail42_41Activity.this, getResources().getString(R.string.wx_caozuo_false));
				} catch (Exception e) {
				}
			}
				break;
			}
		}

	};
}
