/*
 * Keeps UI state for adding a record: nine background drawables loaded from the app's resources
 * once at construction, a selection number, and an upper and a lower limit. Every setter stores
 * its value as given, and nothing in the class checks the selection number against the limits or
 * against the length of the drawable array.
 */
package com.norlemex.infos;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norlemex.uniclubber.R;

public class AddingRecordNewInfos {
	/**
	 * Filled by the constructor in resource order, so index 0 holds shape_yuanhu and index 8 holds
	 * shape_yuanhu9.
	 */
	private Drawable[] Save_btn_color;

	/**
	 * Starts at 0, while the limits start at 5 and 1.
	 */
	private int selectNumber=0;
	private int UpperLimit = 5;
	private int LowerLimit = 1;
	/**
	 * The Context's resources must contain all nine drawables, because each one is loaded here.
	 */
	public AddingRecordNewInfos(Context ct)
	{
		Save_btn_color = new Drawable[] {
				ct.getResources().getDrawable(R.drawable.shape_yuanhu),
				ct.getResources().getDrawable(R.drawable.shape_yuanhu2),
				ct.getResources().getDrawable(R.drawable.shape_yuanhu3),
				ct.getResources().getDrawable(R.drawable.shape_yuanhu4),
				ct.getResources().getDrawable(R.drawable.shape_yuanhu5),
				ct.getResources().getDrawable(R.drawable.shape_yuanhu6),
				ct.getResources().getDrawable(R.drawable.shape_yuanhu7),
				ct.getResources().getDrawable(R.drawable.shape_yuanhu8),
				ct.getResources().getDrawable(R.drawable.shape_yuanhu9)
		};

	}

	public int getSelectNumber() {
		return selectNumber;
	}
	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;

	}
	public int getUpperLimit() {
		return UpperLimit;
	}
	public void setUpperLimit(int upperLimit) {
		UpperLimit = upperLimit;
	}
	public int getLowerLimit() {
		return LowerLimit;
	}
	public void setLowerLimit(int lowerLimit) {
		LowerLimit = lowerLimit;
	}
	public Drawable[] getSave_btn_color() {
		return Save_btn_color;
	}
	public void setSave_btn_color(Drawable[] save_btn_color) {
		Save_btn_color = save_btn_color;
	}




}
