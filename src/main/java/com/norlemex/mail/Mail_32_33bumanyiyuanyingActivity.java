/*
 * Shows why a member was dissatisfied with a paid contact, using the serialized model passed by
 * the launching screen. The "flags" extra selects the layout. With "1", the screen offers to reply
 * again, which hands the model to Mail15_huifuActivity, or to refund after a confirmation dialog.
 * Any other value shows a refunded notice and hides the buttons. refund posts to a server
 * endpoint, and the handler receives the outcome; code 2 opens Mail34_36Activity with the same
 * model and closes this screen.
 */
package com.norlemex.mail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.infos.PayUserContactShow1Model;
import com.norlemex.infos.Zhannei_usercontactModel;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

//wx支付 不满意 拒绝原因  点击重新回应/退款
public class Mail_32_33bumanyiyuanyingActivity extends BaseActivity {
	/**
	 * Must contain at least one contact entry, because the reason text and the refund reply_id
	 * both read element 0.
	 */
	PayUserContactShow1Model payUserContactShow1Model;
	String is_dafang;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_mail_32_33bumanyiyuanying);
	
		
		findViewById(R.id.return_btn).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		// No null check is made, so a caller that leaves out this extra makes the next steps fail.
		payUserContactShow1Model=(PayUserContactShow1Model)getIntent().getSerializableExtra("payUserContactShow1Model");
		
		is_dafang=getIntent().getStringExtra("flags");
		
		
		
	
		
		TextView contents = (TextView) findViewById(R.id.contents);
	
		//根据(中文，英文)切换文字(不满意哪里)
		
		contents.setText(""+payUserContactShow1Model.getZhannei_usercontact().get(0).getDissatisfied_reason());
		
			
		
		
		
		
		// The "flags" extra must be present, because equals is called on it directly.
		if(is_dafang.equals("1")){
			
			
		
		
		TextView title_mail = (TextView) findViewById(R.id.title_mail);
		//根据(中文，英文)切换文字（不满意的原因）
		title_mail.setText(getResources().getString(R.string.Not_satisfied_with_reason));
		
		
		Button zaicihuiying = (Button) findViewById(R.id.zaicihuiying);
		// Replying again forwards the unchanged model and closes this screen, so going back does
		// not return here.
		zaicihuiying.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Mail_32_33bumanyiyuanyingActivity.this,Mail15_huifuActivity.class);
				intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
				startActivity(intent);
				finish();
			}
			
		});
		
		Button tuikuan = (Button) findViewById(R.id.tuikuan);
		tuikuan.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Dialog d=new Dialog();
				//根据（中文，英文）切换文字这是否要退款，退款后就无法取消	
				d.CreateDialog(Mail_32_33bumanyiyuanyingActivity.this,getResources().getString(R.string.wx_is_tuikuan),getResources().getString(R.string.wx_txt_79));
				// Only ok starts the refund; ret leaves the screen as it is.
				d.setOnDialogClistener(new Dialog.DialogClistener() {
					
					@Override
					public void ret() {
						
					}
					
					@Override
					public void ok() {
						refund();

					}
				});
			}
			
		});
		
		
		}else{
			
			// Any flag other than "1" shows the refunded message and hides the bottom button bar.
			TextView title_mail = (TextView) findViewById(R.id.title_mail);
			//根据（中文，英文）切换文字（会员的心声）
			title_mail.setText(getResources().getString(R.string.wx_reply_zhanneixin));
			
			TextView tishi = (TextView) findViewById(R.id.tishi);
			//根据（中文，英文）切换文字	已经退款，提示会员，我们已经退款。
			tishi.setText(getResources().getString(R.string.bumanyi_));
			tishi.setVisibility(View.VISIBLE);
			LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
			ll_bottom.setVisibility(View.GONE);
		}
		
		
	}

	/**
	 * The codes 1 to 4 match the four ints passed to CommomPostfunction in refund; each case first
	 * closes the progress shown by refund.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Mail_32_33bumanyiyuanyingActivity.this);
				try{//"网络连接失败，请稍后再试！"
					Utils.showMessage(Mail_32_33bumanyiyuanyingActivity.this, getResources().getString(R.string.l_net_error));
				}catch(Exception e){}
				break;
			case 2:
				Utils.ExitPrgress(Mail_32_33bumanyiyuanyingActivity.this);
				try {//退款申请成功！
					Utils.showMessage(Mail_32_33bumanyiyuanyingActivity.this, getResources().getString(R.string.wx_tuikuan_success));
					// After a successful refund the model goes on to Mail34_36Activity and this
					// screen closes.
					Intent intent=new Intent(Mail_32_33bumanyiyuanyingActivity.this,Mail34_36Activity.class);
					intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
					startActivity(intent);
					finish();
					
				} catch (Exception e) {}
				break;
			case 3:
				Utils.ExitPrgress(Mail_32_33bumanyiyuanyingActivity.this);
				try{//拒绝失败，请稍后再试！
					Utils.showMessage(Mail_32_33bumanyiyuanyingActivity.this, getResources().getString(R.string.l_xb12));					}catch(Exception e){
				}
				break;
				
			
			case 4:
				Utils.ExitPrgress(Mail_32_33bumanyiyuanyingActivity.this);
				try{//退款申请失败！
					Utils.showMessage(Mail_32_33bumanyiyuanyingActivity.this, getResources().getString(R.string.wx_tuikuai_false));					
				}catch(Exception e){}
				break;
				
					
			}
			}
	};
	/**
	 * Shows a progress indicator before posting; handler cases 1 to 4 each dismiss it.
	 */
	public void refund(){
		//退款
		 Utils.showPrgress(this);
		 
		 Map<String,Object> map=new HashMap<String, Object>();
		map.put("zhaneniId", payUserContactShow1Model.getZhannei_Id());
	    map.put("uid", Utils.getUid(this));
	    // The reply id is taken from the first contact entry only.
	    map.put("reply_id", ((Zhannei_usercontactModel)payUserContactShow1Model.getZhannei_usercontact().get(0)).getThisMsgId());
		    
		    CommonUtils.CommomPostfunction(Mail_32_33bumanyiyuanyingActivity.this,
					"http://www.memberhub.example/App//inform/refund",
					map,
					handler, // 请求接口
					1, 3, 2, 4);
		
	}
}
