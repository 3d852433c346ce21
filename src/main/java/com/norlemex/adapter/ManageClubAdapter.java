/*
 * Shows the clubs in a User_Club list as rows of manage_club_child_layout1, each with the club
 * name, its add count and a logo. The constructor sets up one FinalBitmap loader with its own disk
 * cache path from IOUtils and a cache size of 10 * 1024, which is 10240. getView reuses
 * ViewHolder-backed rows and asks that loader for each logo at a square size derived from ImageWH.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.infos.User_Club;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.IOUtils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ManageClubAdapter extends BaseAdapter {
	FinalBitmap finalBitmap;
	// 展示俱乐部的宽度
    private static int ImageWH = 55;
	private Context context;
	private List<User_Club> mlist;
	public ManageClubAdapter(Context ct, List<User_Club> list) {
		this.context = ct;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configDiskCachePath(IOUtils.getSaveObjectPath(context, "ManageClubAdapter"));
        //设置图片磁盘缓存大小
        finalBitmap.configDiskCacheSize(10 * 1024);
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewHolder.buildView(context,
					R.layout.manage_club_child_layout1, parent);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		TextView mNameTv = (TextView) viewHolder.getViewById(R.id.manage_club_clubname);
		// Prefixing "" turns a null name into the text "null" rather than throwing.
		mNameTv.setText("" + mlist.get(position).getName());

		TextView mNumberTv = (TextView) viewHolder
				.getViewById(R.id.manage_club_member_number);
		mNumberTv.setText("" + mlist.get(position).getAddnum());

		ImageView mHeadImg = (ImageView) viewHolder
				.getViewById(R.id.manage_club_club_head_img);
		// ImageWH goes through DisplayUtil.dip2px for both width and height; any exception from
		// starting the load is caught so that the row is still returned.
		try{
			finalBitmap.display(mHeadImg, "http://photo.socialapp.example/"
					+ mlist.get(position).getLogo() + "!appPhoto4img",
					DisplayUtil.dip2px(context, ImageWH),
					DisplayUtil.dip2px(context, ImageWH));
		}catch(Exception e){
			
		}
		
		return convertView;
	}

}
