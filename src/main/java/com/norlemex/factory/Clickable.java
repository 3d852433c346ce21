/*
 * Makes a span of text tappable without underlining it. A tap opens the current user's own space
 * when the stored id equals Utils.getUid, and another user's space otherwise. The same onClick
 * method satisfies both ClickableSpan and View.OnClickListener, so the object can also be set on a
 * view.
 */
package com.norlemex.factory;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.SeeOwnSpaceActivity;
import com.norlemex.mytools.Utils;

public class Clickable extends ClickableSpan implements View.OnClickListener {  
    public String id;  
    public Context context;   
    public int type;
      
    public Clickable(Context context, String id,int type) {  
        this.context = context;  
        this.id = id;
        this.type=type;
    }  
  
    @Override  
    public void updateDrawState(TextPaint ds) {  
        // The parent's styling, such as link colour, is kept; only the underline is turned off.
        super.updateDrawState(ds);  
        ds.setUnderlineText(false);  
    }  
  
    @Override  
    public void onClick(View widget) {  
    	// id must not be null; the own-space screen gets it under "uid", while the other-space
    	// screen gets it under "friend_id".
    	if(this.id.equals(Utils.getUid(context))){
    		Intent intent=new Intent(context,SeeOwnSpaceActivity.class);
			intent.putExtra("uid", this.id);
			context.startActivity(intent);
    	}else{
    		Intent intent=new Intent(context,SeeOtherPeopleSpaceActivity.class);
			intent.putExtra("friend_id", this.id);
			context.startActivity(intent);
    	}
    	
    } 
}
