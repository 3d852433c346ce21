/*
 * Shows a profile screen built on MyDataActivity, hiding several rows when it starts and showing
 * the apply button only when the viewed uid is absent or belongs to the logged-in user. Clicking
 * the code row opens ShowErWeiMaActivity with a value that Utils.getGeRenErWeiMa computes from id.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.ShowErWeiMaActivity;

public class DataActivity extends MyDataActivity{

	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// uid is null when the intent has no "uid" extra, and RefreshData then treats the screen
		// as the user's own.
		uid=getIntent().getStringExtra("uid");
		init();
	}

	private void init() {
		((TextView)findViewById(R.id.title)).setText(R.string.Data);
		findViewById(R.id.ApplyFor).setVisibility(View.GONE);
		findViewById(R.id.R_bgt).setVisibility(View.GONE);
		findViewById(R.id.R_jbye).setVisibility(View.GONE);
		findViewById(R.id.R_sjhm).setVisibility(View.GONE);
		findViewById(R.id.R_zfb).setVisibility(View.GONE);
		findViewById(R.id.R_zfbyhmc).setVisibility(View.GONE);
		findViewById(R.id.RL9yx).setVisibility(View.GONE);
	}

	@Override
	protected void RefreshData() {	
		super.RefreshData();
		// Example: uid "5" while Utils.getUid gives "7" hides ApplyFor; a null uid or "7" shows
		// it.
		if(uid!=null&&!uid.equals(Utils.getUid(this))){
			ApplyFor.setVisibility(View.GONE);
		}else{
			ApplyFor.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		
		findViewById(R.id.Ri_wdewm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(DataActivity.this, ShowErWeiMaActivity.class);
				intent.putExtra("erweima", Utils.getGeRenErWeiMa(id));
				startActivityForResult(intent, 9000);
			}
		});
		
	}

	@Override
	protected boolean isFirstLogin() {
		return false;
	}
}
