/*
 * Holds fixed sample data for the club-creation community screen: a Drawable array built from
 * resources in the constructor, and a String label array declared inline. Both arrays have 37
 * entries, so index i of getPic() and index i of getItem() line up. Replacing either array through
 * its setter without the other can break that match. A Context is needed only at construction, to
 * resolve the resource ids.
 */
package com.norlemex.infos;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norlemex.uniclubber.R;

/**
 * 创建俱乐部的社区信息
 * 
 *
 */
public class CreatNewClubInfos {
	private 
	    Drawable[] pic;
	/**
	 * Returns the internal array itself, so anything the caller writes into it is seen by every
	 * later caller.
	 */
	public Drawable[] getPic() {
		return pic;
	}

	/**
	 * Stores the given reference without copying or checking its length; null is accepted and is
	 * what getPic() returns afterwards.
	 */
	public void setPic(Drawable[] pic) {
		this.pic = pic;
	}

	/**
	 * Labels repeat, so a label does not identify a single position; callers have to go by index.
	 */
	private String[] item={
			"排球俱乐部","象棋俱乐部","吃饭",
			"弹钢琴","吹牛","lol","打扫", 
			"他吉","是事实","12","吉他",
			"弹琴","吃饭",
			"弹钢琴","吹牛","lol","打扫", 
			"他吉","是事实","12","吉他",
			"弹琴","吃饭",
			"弹钢琴","吹牛","lol","打扫", 
			"他吉","是事实","12","吹牛","lol","打扫", 
			"他吉","是事实","12","444"
	};

	public String[] getItem() {
		return item;
	}

	public void setItem(String[] item) {
		this.item = item;
	}
	
	private Drawable zhezhao;
	/**
	 * Every getDrawable call runs here, so each new instance loads its own 37 drawables plus the
	 * overlay kept in zhezhao.
	 */
	public CreatNewClubInfos(Context ct) {
		pic = new Drawable[] {
			ct.getResources().getDrawable(R.drawable.youjiantou_bg2),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
	        ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.add),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.yuanpan),
			ct.getResources().getDrawable(R.drawable.youjiantou_bg2),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
	        ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.add),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.yuanpan),
			ct.getResources().getDrawable(R.drawable.youjiantou_bg2),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
	        ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.add),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.yuanpan),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.add),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
			ct.getResources().getDrawable(R.drawable.etest1),
		};
		zhezhao=ct.getResources().getDrawable(R.drawable.etest2zhezhao);
		
	}

	/**
	 * Returns null on every call.
	 */
	public Object getWindowManager() {
		return null;
	}


}
