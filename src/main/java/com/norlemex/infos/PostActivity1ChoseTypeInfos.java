/*
 * Holds two fixed arrays, 19 image path strings in pic and 19 titles in item, which callers read
 * or replace through the getters and setters. It also loads a drawable once, from the app's
 * resources, when the object is built. Both arrays start with 19 entries, but nothing here ties
 * their lengths together, so a setter call can leave them different sizes.
 */
package com.norlemex.infos;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norlemex.uniclubber.R;

public class PostActivity1ChoseTypeInfos {

	private Drawable zhezhao;
	
	/**
	 * Reads the drawable through ct's Resources during construction, so ct must be non-null, and a
	 * missing resource id fails here rather than later.
	 */
	public  PostActivity1ChoseTypeInfos(Context ct){
		 zhezhao = ct.getResources().getDrawable(R.drawable.etest2zhezhao);
	}

	
	public Object getWindowManager() {
		return null;
	}
	
	
	/**
	 * 图片的路径以及文件名
	 */
	private String[] pic = new String[] {
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img3.imgtn.bdimg.com/it/u=1562935053,287247774&fm=23&gp=0.jpg",
			"http://img3.imgtn.bdimg.com/it/u=1562935053,287247774&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img3.imgtn.bdimg.com/it/u=1562935053,287247774&fm=23&gp=0.jpg",
			"http://img3.imgtn.bdimg.com/it/u=1562935053,287247774&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg" };
	/**
	 * 标题文件
	 */
	private String[] item = new String[] { "吉他", "弹琴", "吃饭", "弹钢琴", "吹牛",
			"lol", "打扫", "他吉", "是事实", "12", "吉他", "弹琴", "吃饭", "弹钢琴", "吹牛",
			"lol", "打扫", "他吉", "444" };
	/**
	 * Returns the field's own array, not a copy, so writes into it change what later getPic calls
	 * see.
	 */
	public String[] getPic() {
		return pic;
	}
	/**
	 * Stores the given reference as it is; null is accepted and is then what getPic returns.
	 */
	public void setPic(String[] pic) {
		this.pic = pic;
	}
	/**
	 * Same sharing as getPic: callers get the live array behind this object.
	 */
	public String[] getItem() {
		return item;
	}
	/**
	 * Replaces item alone; pic keeps its length, so an index valid in one array may fall outside
	 * the other.
	 */
	public void setItem(String[] item) {
		this.item = item;
	}
	
	
	
}
