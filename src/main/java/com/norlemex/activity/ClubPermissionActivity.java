/*
 * Shows one club's room-limit setting as two mutually exclusive check boxes and lets the user
 * switch it. The club arrives as a serialized User_Club inside the launching intent. Tapping the
 * row for the unchecked option posts the club id and the new type on the shared thread pool. The
 * outcome comes back to the main thread through the handler, which on success swaps the boxes,
 * raises the refresh flag and closes the screen.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlemex.infos.Results;
import com.norlemex.infos.User_Club;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.Map;

public class ClubPermissionActivity extends BaseActivity{

	private User_Club user_Club;
	private String id;
	private CheckBox box0,box1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.club_permission);
		init();
	}
	
	private void init() {
		// Cleared on every entry and set to true only after the server accepts a change, so on
		// exit it tells whether the setting was updated.
		Constants.is_shuaxin=false;
		// KEY is an instance field initialised at construction, so it is already set here even
		// though it is declared further down.
		user_Club=(User_Club) getIntent().getBundleExtra(KEY).getSerializable(KEY);
		box0=(CheckBox) findViewById(R.id.box0);
		box1=(CheckBox) findViewById(R.id.box1);
		findViewById(R.id.club_permission_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if(user_Club!=null&&user_Club.getName()!=null){
			((TextView)findViewById(R.id.club_name)).setText(""+user_Club.getName());
			id=user_Club.getId();
			String room_limit=user_Club.getRoom_limit();
			// Room limit "1" checks box0 and "2" checks box1; any other value leaves both boxes as
			// the layout declares them.
			if(room_limit.equals("1")){
				box0.setChecked(true);
				box1.setChecked(false);
			}else if(room_limit.equals("2")){
				box0.setChecked(false);
				box1.setChecked(true);
			}
		}
		initCheckBoxClistener();
	}
	private void initCheckBoxClistener() {
		findViewById(R.id.all_people).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sent only when this option is not already selected, so tapping the current
				// choice does nothing.
				if(!box0.isChecked()){
					setRoom_limit(1);
				}
			}
		});
		findViewById(R.id.friends).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!box1.isChecked()){
					setRoom_limit(2);
				}
			}
		});
	}
	private void setRoom_limit(final int num) {
		Utils.showPrgress(ClubPermissionActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("cid", id);
				map.put("type", ""+num);
				String t_content=Utils.sendRequest(map, "https://www.app-server.example/App/Index/room_limit");
				if(t_content!=null){
					Results results=Utils.checkResult_NNN(getApplicationContext(), t_content);
					// A null result or a literal "null" message counts as a failure; otherwise the
					// server's ret flag goes to the main thread under KEY.
					if(results!=null&&!results.getRetmsg().equals("null")){
						try{
							Message msg=new Message();
							msg.what=MSG_SUCCESSFUL;
							Bundle bun=new Bundle();
							bun.putBoolean(KEY, results.isRet());
							msg.setData(bun);
							handler.sendMessage(msg);
						}catch(Exception e){}
					}else{
						handler.sendEmptyMessage(NETWORK_ERROR);
					}
				}else{
					handler.sendEmptyMessage(1);
				}
			};
		});
	}
	private String KEY="ClubPermissionActivity";
	private final int MSG_SUCCESSFUL=2;
	private final int NETWORK_ERROR=3;
	/**
	 * Created while the activity is constructed on the main thread, so messages are handled there
	 * and may touch the views.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://网络错误
				Utils.ExitPrgress(ClubPermissionActivity.this);
				try{
			    	Utils.showMessage(ClubPermissionActivity.this,getResources().getString(R.string.l_net_error));
				}catch(Exception e){}
				break;
			case MSG_SUCCESSFUL:
				Utils.ExitPrgress(ClubPermissionActivity.this);
					boolean boo= msg.getData().getBoolean(KEY);
					// The boxes are swapped rather than set from num, which matches the request
					// because only the unchecked option is ever sent. Example: box0 checked,
					// friends tapped, type 2 accepted, so box0 is cleared and box1 checked.
					if(boo){
						Utils.showMessage(ClubPermissionActivity.this,getResources().getString(R.string.l_xb53));
						if(box0.isChecked()){
							box0.setChecked(false);
							box1.setChecked(true);
						}else if(!box0.isChecked()){
							box0.setChecked(true);
							box1.setChecked(false);
						}
						Constants.is_shuaxin=true;
						finish();
					}else{
						Utils.showMessage(ClubPermissionActivity.this,getResources().getString(R.string.l_xb54));
					}
				break;
			case NETWORK_ERROR:
				Utils.ExitPrgress(ClubPermissionActivity.this);
				try{
			    	Utils.showMessage(ClubPermissionActivity.this,getResources().getString(R.string.l_net_error));
				}catch(Exception e){}
				break;
			}
		}
	};
	
}
