/*
 * Supplies sample data for choosing a club type: nine image URL strings and nine labels, both
 * declared inline and index-aligned. When it is constructed with a Context, it also loads an
 * overlay drawable from resources.
 */
package com.norlemex.infos;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norlemex.uniclubber.R;

public class CreateNewClubChoseTypeInfos {
	 /**
	  * The URLs are held only as text; nothing in this class fetches them.
	  */
	 private 
     String[] pic = {
		"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
		"http://img3.imgtn.bdimg.com/it/u=1562935053,287247774&fm=23&gp=0.jpg",
		"http://img3.imgtn.bdimg.com/it/u=1562935053,287247774&fm=23&gp=0.jpg",
        "http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
		"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
		"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
		"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
		"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
		"http://img2.imgtn.bdimg.com/it/u=3107998002,1911997068&fm=23&gp=0.jpg",
};


private String[] item={
"吉他","弹琴","吃饭",
"弹钢琴","吹牛","lol","打扫", 
"他吉","是事实"
};
private Drawable zhezhao;
/**
 * The Context is used only here, to resolve the overlay resource, and is not kept.
 */
public CreateNewClubChoseTypeInfos(Context ct) {
zhezhao=ct.getResources().getDrawable(R.drawable.etest2zhezhao);

}

public Object getWindowManager() {
return null;
}

/**
 * @return the pic
 */
public String[] getPic() {
	return pic;
}

/**
 * @param pic the pic to set
 */
public void setPic(String[] pic) {
	this.pic = pic;
}

/**
 * @return the item
 */
public String[] getItem() {
	return item;
}

/**
 * @param item the item to set
 */
public void setItem(String[] item) {
	this.item = item;
}

}
