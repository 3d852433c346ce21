package com.norlemex.abcpinying;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend list to choose people from, sorted by sort letter: each row shows the nickname and a check
 * box, and the first row of each letter also shows the letter above it. The chosen rows are kept
 * in a map from list position to the chosen SortModel; the screen changes it through getMap or
 * replaces it through setMap, and every row's check box is drawn from it.
 */
public class ChoiceCrewAdapter extends BaseAdapter {
	private List<SortModel> list = null;
	private Context mContext;
	private Map<Integer, Object> map = new HashMap<Integer, Object>();

	public ChoiceCrewAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public Map<Integer, Object> getMap() {
		return map;
	}

	public void setMap(Map<Integer, Object> map) {
		this.map = map;
	}

	/** 全选 */
	public void CheckAll() {
		for (int i = 0; i < list.size(); i++) {
			map.put(i, list.get(i));
		}
		notifyDataSetChanged();
	}

	/** 全不选 */
	public void ClearAll() {
		map.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		final SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.abc_choice_crew_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_nickName);
			viewHolder.check = (CheckBox) view.findViewById(R.id.ChoiceCrew_select);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(mContent.getNickName());
		viewHolder.check.setChecked(map.containsKey(position));

		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		CheckBox check;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	private int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置, -1 if no row has it
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

}
