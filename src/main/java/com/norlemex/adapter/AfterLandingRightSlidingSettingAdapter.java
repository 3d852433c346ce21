/*
 * Supplies eight fixed settings rows, each pairing a localized string from item with the icon at
 * the same index in img. Every row is inflated fresh from a layout, without reusing convertView.
 * Row 3 also reveals the news view when Utils.isGenXin(context) returns true.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

/**
 * 	隐私设置和帮助关于adapter
 *
 */
public class AfterLandingRightSlidingSettingAdapter extends BaseAdapter{
	/**
	 * Icons are matched to item by index, so both arrays must keep the same length and order.
	 * getCount uses item.length, so a shorter img would throw in getView.
	 */
	private int[] img = {R.drawable.b6,R.drawable.key,R.drawable.lock,R.drawable.b7,R.drawable.b8,R.drawable.b10,R.drawable.gywm,R.drawable.b12};
	private Context context;
	private String[] item = null;
	public AfterLandingRightSlidingSettingAdapter (Context ct){
		context = ct;
		// Strings are resolved once from the context's resources here, so a later configuration
		// change is not reflected until a new adapter is built.
		item = new String []{context.getResources().getString(R.string.ClearTheCache),
				context.getResources().getString(R.string.l_xb150),
				context.getResources().getString(R.string.l_xb151),
				context.getResources().getString(R.string.l_xb152),
				context.getResources().getString(R.string.l_xb153),
				context.getResources().getString(R.string.l_xb155),
				context.getResources().getString(R.string.l_xb156),
				context.getResources().getString(R.string.l_xb157)};
		}
	@Override
	public int getCount() {
		return item.length;
	}
	@Override
	public Object getItem(int position) {
		return item[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent drops the root's XML layout params.
		View inflate = inflater.inflate(R.layout.yinsisetting_adapter, null);
		TextView news=(TextView)inflate.findViewById(R.id.news);
		ImageView head = (ImageView)inflate.findViewById(R.id.head);
		TextView nickName = (TextView)inflate.findViewById(R.id.nickName);
		nickName.setText(item[position]);
		head.setImageResource(img[position]);
		// news is only ever switched to visible here; because each row is freshly inflated, every
		// other row keeps the layout's own visibility.
		if(Utils.isGenXin(context)&&position==3){
			news.setVisibility(View.VISIBLE);
		}
		return inflate;
	}
}
