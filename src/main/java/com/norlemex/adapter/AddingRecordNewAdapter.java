/*
 * Shows interest names as rows, with a check mark on each selected one. Selection is kept in three
 * places that the toggle methods update together: the isItemClick flags by position, TitleMap from
 * position to interest id, and the selectNumber count. That count is seeded from
 * AddingRecordNewInfos, so it need not start at zero. getView reads only the flags, so a row's
 * mark follows isItemClick rather than TitleMap.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlemex.infos.AddingRecordNewInfos;
import com.norlemex.mytools.InterestModel;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AddingRecordNewAdapter extends BaseAdapter {
	private Context context;
	
	/**用来存储所有的兴趣列表**/
	private List<InterestModel> Interestlist = new ArrayList<InterestModel>();
	
	/** 用来存储用户点的标题的map**/
	private Map<Integer, String> TitleMap;

	private AddingRecordNewInfos arnInfos;

	/** 已选中的标题个数 **/
	private int selectNumber;

	/** 可以选择的上限 **/
	private int UpperLimit;

	/** 标签个数 **/
	private int label_number;

	private Drawable[] Save_btn_color;

	/** 用来检测用户哪个地方被点击过 **/
	private boolean[] isItemClick;

	final int TEXTSIZE = 8;

	private int [] color_id;
	

	public AddingRecordNewAdapter(Context ct,List<InterestModel> Interestlist) {
		context = ct;
		this.Interestlist = Interestlist;
		TitleMap = new Hashtable<Integer, String>();
		arnInfos = new AddingRecordNewInfos(context);
		selectNumber = arnInfos.getSelectNumber();
		// UpperLimit is only stored and exposed here; nothing in this class compares selectNumber
		// against it.
		UpperLimit = arnInfos.getUpperLimit();
		label_number = Interestlist.size();
		Save_btn_color = arnInfos.getSave_btn_color();
		// Sized to the list at construction and indexed by position; setInterestlist grows it
		// for a longer list.
		isItemClick = new boolean[Interestlist.size()];
		for (int i = 0; i < Interestlist.size(); i++) {
			isItemClick[i] = false;
		}
		// getView uses color_id[position % 3], so only the first three colors appear; for example,
		// position 4 gives 4 % 3 = 1, the second entry.
		color_id = new int [] {
				context.getResources().getColor(R.color.orange_fa7822),
				context.getResources().getColor(R.color.blue),
				context.getResources().getColor(R.color.black_50000000),
				context.getResources().getColor(R.color.black_0)
				};
	}

	@Override
	public int getCount() {
		return Interestlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the interest's id string, not the InterestModel, so callers must treat getItem's
		// result as a String.
		return Interestlist.get(position).getId();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.btn_title,
				null);
		FrameLayout title = new FrameLayout(context);
		Button btn = (Button) view.findViewById(R.id.btn_title);
		btn.setText(Interestlist.get(position).getName());
		btn.setTextColor(color_id[position % 3]);
		btn.setBackgroundResource(R.drawable.shape_graye5e5e5_circular_bead);
		// The button is neither clickable nor focusable, so taps reach the list row;
		// duplicateParentState lets the button show the row's pressed state.
		btn.setClickable(false);
		btn.setDuplicateParentStateEnabled(true);
		btn.setFocusable(false);
		ImageView iv = (ImageView) view.findViewById(R.id.check);
		if (isItemClick[position] == true) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public boolean[] getIsItemClick() {
		return isItemClick;
	}

	public void setIsItemClick(boolean[] isItemClick) {
		this.isItemClick = isItemClick;
	}

	/**
	 * Toggles one position: a selected row is removed from TitleMap and decrements selectNumber,
	 * and an unselected row gets its id added and increments it. The position must lie within
	 * isItemClick or the array access throws.
	 */
	public void setIsItemClick(int position) {
		if (isItemClick[position] == true) {
			if (TitleMap.containsKey(position) == true) {
				TitleMap.remove(position);
			}
			isItemClick[position] = false;
			selectNumber--;
		} else if (isItemClick[position] == false) {
			if (TitleMap.containsKey(position) == false) {
				TitleMap.put(position, Interestlist.get(position).getId());
			}
			isItemClick[position] = true;
			selectNumber++;
		}
	}
	
	/**
	 * Selects the first interest whose id equals the given one and counts it only if it was not
	 * already selected, so repeating the same id keeps selectNumber steady. An id with no match
	 * changes nothing, and a null id throws on equals.
	 */
	public void setIsItemClick_id(String id) {
		for (int i = 0; i < Interestlist.size(); i++) {
			System.out.println("id"+id+"Interestlist.get(i).getId()"+Interestlist.get(i).getId());
			if(id.equals(Interestlist.get(i).getId())){
				TitleMap.put(i, Interestlist.get(i).getId());
				if (!isItemClick[i]) {
					selectNumber++;
				}
				isItemClick[i] = true;
				break;
			}
		}
	}
	
	public String getItemName(int position){
		
		return Interestlist.get(position).getName();
	}

	public boolean getIsItemClick(int position) {
		return isItemClick[position];
	}

	public int getUpperLimit() {
		return UpperLimit;
	}

	public void setUpperLimit(int upperLimit) {
		UpperLimit = upperLimit;
	}

	public int getSelectNumber() {
		return selectNumber;
	}

	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}

	public Map<Integer, String> getTitleMap() {
		return TitleMap;
	}

	public void setTitleMap(Map<Integer, String> titleMap) {
		TitleMap = titleMap;
	}

	public List<InterestModel> getInterestlist() {
		return Interestlist;
	}

	/**
	 * Arrays.copyOf keeps the existing flags and fills new slots with false. A shorter list keeps
	 * the old, longer array. TitleMap and selectNumber are left as they were.
	 */
	public void setInterestlist(List<InterestModel> interestlist) {
		Interestlist = interestlist;
		if (isItemClick.length < interestlist.size()) {
			isItemClick = Arrays.copyOf(isItemClick, interestlist.size());
		}
	}
	
	/**
	 * Despite the name, this returns the interest list size, not TitleMap's size.
	 */
	public int getMapSize(){
		return Interestlist.size();
	}
}
