package com.norlemex.abcpinying;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

import java.util.List;

/**
 * People list sorted by sort letter: each row shows the nickname, and the first row of each letter
 * also shows the letter above it. Built with a creator's uid (the club creator or the activity
 * initiator), the row of that person carries the administrator mark.
 */
public class SeeOtherPeopleAdapter extends BaseAdapter {
	private List<SortModel> list = null;
	private Context mContext;
	private String creatorUid;

	public SeeOtherPeopleAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public SeeOtherPeopleAdapter(Context mContext, List<SortModel> list, String creatorUid) {
		this(mContext, list);
		this.creatorUid = creatorUid;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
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
			view = LayoutInflater.from(mContext).inflate(R.layout.abc_see_other_people_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_nickName);
			viewHolder.tvAdmin = (TextView) view.findViewById(R.id.admin);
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

		if (creatorUid != null && creatorUid.equals(mContent.getUid())) {
			viewHolder.tvAdmin.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvAdmin.setVisibility(View.GONE);
		}

		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvAdmin;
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
