/*
 * Lists four fixed third-party accounts, each row showing a logo, a name and a binding status
 * text. The img and text arrays share one order, so index i of each describes the same account.
 * The Integer list from the caller gives the status for that same index.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.uniclubber.R;

import java.util.List;

public class MyOtherSpaceAdapter extends BaseAdapter {
	Context context;
	private String[] text;
	private int[] img = {
		R.drawable.logo_sinaweibo,	// 新浪微博
		R.drawable.logo_qq,			// qq
		R.drawable.logo_facebook,	// Facebook
		R.drawable.logo_wechat		// 微信
	};
	private List<Integer> list;
	
	
	public MyOtherSpaceAdapter(Context ct,List<Integer> list) {
		this.context=ct;
		this.list=list;
		text=new String[]{
				context.getResources().getString(com.libjph.R.string.sinaweibo),	// 新浪微博
				"qq",			// qq
				"Facebook",	// Facebook
				context.getResources().getString(R.string.wechat2),		// 微信
		};
	}

	@Override
	public int getCount() {
		// The row count comes from the text array, always 4, so the status list must hold at least
		// 4 entries or getItem and getView throw IndexOutOfBoundsException.
		return text.length;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.my_other_space_adapter, null);
		ImageView head = (ImageView) view.findViewById(R.id.head);
		TextView name = (TextView) view.findViewById(R.id.name);
		final TextView is_bangding=(TextView) view.findViewById(R.id.is_bangding);
		head.setImageResource(img[position]);
		name.setText(text[position]);
		// Status 0, 1 and 2 each pick a string resource; any other value leaves the layout's own
		// text in is_bangding.
		if(list.get(position)==0){
			 is_bangding.setText(context.getResources().getString(R.string.l_xb158));
		}else if(list.get(position)==1){
			 is_bangding.setText(context.getResources().getString(R.string.l_xb159));
		}else if(list.get(position)==2){
			 is_bangding.setText(context.getResources().getString(R.string.l_xb160));
		}
		
		return view;
	}

}
