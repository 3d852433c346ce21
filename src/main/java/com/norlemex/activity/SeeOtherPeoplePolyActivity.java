/*
 * Reuses MyPoly1Activity's photo screen to show another user's photos. initId sets fid to the
 * viewer's own id and uid to the intent's "uid", and init hides the settings button and sets the
 * l_xb138 title.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

public class SeeOtherPeoplePolyActivity extends MyPoly1Activity{
	
	
	private int type=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		init();
	}
	@Override
	public void initId(){
		
		//获取自己个人id
		fid= Utils.getUid(this);

		//要查看个人id
		uid= getIntent().getStringExtra("uid");
	}
	private void init(){
		
		//弹出设置按钮隐藏
				findViewById(R.id.my_poly_setting).setVisibility(View.GONE);
				
				//设置标题
				TextView title = (TextView)findViewById(R.id.title);
				
				title.setText(getResources().getString(R.string.l_xb138));
				
	}
	
}
