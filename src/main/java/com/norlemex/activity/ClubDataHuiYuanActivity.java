/*
 * Adapts the inherited club data screen for a club member: after the parent builds the screen,
 * rows RL0 and RL9 are hidden, row RL21 opens the dialer with the club's contact phone, and only
 * the QR-code and owner rows get the shared click handler.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.norlemex.uniclubber.R;

public class ClubDataHuiYuanActivity  extends ClubDataGLYActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent must build the view first, because the rows hidden and wired below are looked
		// up in it.
		super.onCreate(savedInstanceState);
	
		super.findViewById(R.id.RL0).setVisibility(View.GONE);
		super.findViewById(R.id.RL9).setVisibility(View.GONE);
		
		super.findViewById(R.id.RL21).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty contact phone makes the tap do nothing.
				if(!dataModel.getContact_phone().equals("")){
						
						String phones = "tel:"+dataModel.getContact_phone();
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phones));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
				    }
			}
		});
		
	    }
	
	@Override
	protected void initClickListener(){
		holder.qrCodeRow.setOnClickListener(this);
		holder.ownerRow.setOnClickListener(this);
	};
}
