/*
 * Holds two string arrays filled with built-in values, one of image addresses and one of short
 * text labels, plus a drawable fetched when the object is built. Callers read or swap each array
 * whole through its getter and setter. The getters return the stored arrays themselves, so a
 * caller that writes into one changes what every later caller of that getter sees. The constructor
 * needs an Android Context only to resolve the drawable resource and keeps no reference to it
 * afterward. Nothing links the two arrays, and their built-in lengths differ.
 */
package com.norlemex.infos;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norlemex.uniclubber.R;

/**
 * Instances are independent: each construction builds fresh copies of both default arrays and
 * loads its own drawable, so changes made through one instance's setters or through one of its
 * returned arrays never reach another instance.
 */
public class ExpertApplyChoseTypePictureInfos {

	/**
	 * Every entry is the same image address, so anything built from this array shows one picture
	 * repeated. Index i here has no relation to index i of item, and this array is far longer than
	 * item.
	 */
	private String[] pic ={ "http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
			"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",

	};
	/**
	 * Twenty labels: the first ten appear, then the same ten again in the same order, so the label
	 * at index k equals the one at k + 10 for k from 0 to 9.
	 */
	private String[] item = {"吉他","弹琴","吃饭","弹钢琴","吹牛","lol","打扫","他吉","是事实","12",
			"吉他","弹琴","吃饭","弹钢琴","吹牛","lol","打扫","他吉","是事实","12"
	};
	/**
	 * Private and assigned only in the constructor, so it holds the same drawable for the life of
	 * the instance.
	 */
	private Drawable zhezhao;
	
	
	/**
	 * A null ct throws a NullPointerException, because the resources are read before anything else
	 * happens in the body. The default arrays are already filled in by then, since Java runs field
	 * initializers before the constructor body.
	 */
	public ExpertApplyChoseTypePictureInfos(Context ct){
		// If the resource id cannot be resolved, getDrawable throws Resources.NotFoundException
		// and no instance is created.
		zhezhao = ct.getResources().getDrawable(R.drawable.etest2zhezhao);
	}
	
	public Object getWindowManager() {
		return null;
	}

	/**
	 * Returns the live array, not a copy: writing pic[0] through the result alters this instance's
	 * data, and after setPic(null) this returns null.
	 */
	public String[] getPic() {
		return pic;
	}

	/**
	 * Stores the caller's array reference as is, with no copy, null check or length check, so the
	 * caller and this object then share one array.
	 */
	public void setPic(String[] pic) {
		this.pic = pic;
	}

	/**
	 * Same sharing rule as getPic: the returned array is the instance's own, and null comes back
	 * once setItem(null) has run.
	 */
	public String[] getItem() {
		return item;
	}

	/**
	 * Replaces the labels wholesale without copying and leaves pic untouched, so the two arrays
	 * can end up any lengths relative to each other.
	 */
	public void setItem(String[] item) {
		this.item = item;
	}
	
}
