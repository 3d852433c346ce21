/*
 * Helpers for @-mentions. SearchFriends opens a friend picker when the typed text ends in "@", and
 * BackAllResult joins the nicknames of the picked friends into mention text.
 */
package com.norlemex.mytools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norlemex.activity.MyFriendsResultActivity;
import com.norlemex.infos.MyFriendsModel;

import java.util.List;

public class FriendsTool {
	
	
	//判断是否是@
	 public static void SearchFriends(String content, Context context) {

		 // Empty text returns early, so substring never gets a negative index.
		 if (content.length() == 0) {
			 return;
		 }
		 String lastChar=content.substring(content.length()-1, content.length());
		 if(lastChar.equals("@"))
		 {
			 // The context must be an Activity or the cast throws. The picked result comes back to
			 // that Activity's onActivityResult with request code 3.
			 Intent intent = new Intent(context, MyFriendsResultActivity.class);
			 ((Activity) context).startActivityForResult(intent, 3);
		 }
	}

	public static String BackABC(String nickname) {
		return "@" + nickname + " ";

	}
	
	public static String BackAllResult(String pan,List<MyFriendsModel> lists) {
		String abc = "";

		
		if (lists.size() > 0) {

			for (int i = 0; i < lists.size(); i++)
			{
				if (lists.get(i).isJudge()) 
				{
					if (pan != null) 
					{
						abc += "@" + lists.get(i).getNickName();
					} 
					else 
					{
						abc += BackABC(lists.get(i).getNickName());
					}
				}
			}

			return abc;
		}

		return abc;
	}
}
