/*
 * Calendar of activities for the user whose id comes in the "uid" intent extra, titled with
 * R.string.wx_activity. After super.onCreate, fid takes the value of Utils.getUid and uid takes
 * the extra. initFid and initUid ignore their arguments and pass these fields to the parent, so
 * calls made during super.onCreate see the defaults "5" and "6".
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

public class CalendarFriendActivity extends CalendarMyActivityActivity{
	private String uid="5";
	private String fid="6";
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fid=Utils.getUid(CalendarFriendActivity.this);
		uid=getIntent().getStringExtra("uid");
		init();
	}
	 
	 @Override
	public String initFid(String Fid) {
		return super.initFid(fid);
	}
	 
	 @Override
	public String initUid(String Uid) {
		return super.initUid(uid);
	}
	
	 private void init() {
			((TextView)findViewById(R.id.calendar_title)).setText(getResources().getString(R.string.wx_activity));
		}
	 
	 @Override
		protected void initTabHostTWO(int one, int two) {
			super.initTabHostTWO(one, two);
		}
	 
	 @Override
	 public void OnChageTabHost0(){
		    ChangeToTWOTab();
	    }
	 
	 @Override
	 public void OnChageTabHost1(){
		 ChangeToThreeTab();
	 }

}
