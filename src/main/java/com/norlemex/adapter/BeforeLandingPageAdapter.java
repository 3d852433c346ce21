/*
 * Builds a fourteen-row menu shown before sign-in, with every view created in code on each getView
 * call. Row 0 holds login and registration buttons that start LoginActivity and
 * Regirstration1Activity. Rows 1 and 7 are gray header rows, and all other rows pair an icon from
 * Child_Img1 with a label from item at the same index. HasUpdate is read from Utils.isGenXin at
 * construction and can be replaced through setHasUpdate. It decides whether row 9 carries a red
 * "new" badge, while row 2 always gets a trailing arrow.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.LoginActivity;
import com.norlemex.activity.Regirstration1Activity;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.Utils;
import com.libjph.R;

public class BeforeLandingPageAdapter extends BaseAdapter {

	Context context;
	/**
	 * The initial true is overwritten in the constructor, so the value seen by getView comes from
	 * Utils.isGenXin or from setHasUpdate.
	 */
	private boolean HasUpdate=true;
	private String  [] item = null;
	/**
	 * Parallel to item, so both arrays must stay at fourteen entries in the same order. Entries 0,
	 * 1 and 7 are never read, because getView draws no icon for those rows.
	 */
	private int[] Child_Img1 = {R.drawable.ic_launcher,
			R.drawable.ic_launcher
			,com.norlemex.uniclubber.R.drawable.b1,
			com.norlemex.uniclubber.R.drawable.b2,
			com.norlemex.uniclubber.R.drawable.b3,
			com.norlemex.uniclubber.R.drawable.b41,
			com.norlemex.uniclubber.R.drawable.b5,
			R.drawable.ic_launcher,
			com.norlemex.uniclubber.R.drawable.b6,
			com.norlemex.uniclubber.R.drawable.b7,
			com.norlemex.uniclubber.R.drawable.b8,
			com.norlemex.uniclubber.R.drawable.b10,
			com.norlemex.uniclubber.R.drawable.b11,
			com.norlemex.uniclubber.R.drawable.b12};
	public BeforeLandingPageAdapter (Context ct){
		context = ct;
		// Index 0 is empty because row 0 shows buttons instead of text. The order of this array
		// fixes which positions the switch in getView treats as headers (1, 7), arrow row (2) and
		// update row (9).
		item = new String []{"",
				context.getResources().getString(com.norlemex.uniclubber.R.string.clubs),
				context.getResources().getString(com.norlemex.uniclubber.R.string.m_shouye),
				context.getResources().getString(com.norlemex.uniclubber.R.string.m_club),
				context.getResources().getString(com.norlemex.uniclubber.R.string.m_events),
				context.getResources().getString(com.norlemex.uniclubber.R.string.m_notes),
				context.getResources().getString(com.norlemex.uniclubber.R.string.BuyingOffice),
				context.getResources().getString(com.norlemex.uniclubber.R.string.Set),
				context.getResources().getString(com.norlemex.uniclubber.R.string.ClearTheCache),
				context.getResources().getString(com.norlemex.uniclubber.R.string.UpDate),
				context.getResources().getString(com.norlemex.uniclubber.R.string.Feedbackdaxie),
				context.getResources().getString(com.norlemex.uniclubber.R.string.UseTheHelp),
				context.getResources().getString(com.norlemex.uniclubber.R.string.AboutUsdaxie),
				context.getResources().getString(com.norlemex.uniclubber.R.string.PrivacyStatementdaxie)
				};
		// Read once here; a later change only shows if setHasUpdate is called and the rows are
		// rebuilt.
		HasUpdate=Utils.isGenXin(context);
	}

	@Override
	public int getCount() {
		return item.length;
	}

	@Override
	public Object getItem(int postion) {
		return item[postion];
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout l3 ;
		// Cases 1 and 7 build identical header rows from item. The default branch handles
		// positions 2–6 and 8–13 and falls through to the final return via break.
		switch(position){
		case 0:
			LayoutInflater layoutInflater  = LayoutInflater.from(context);
			View view = layoutInflater.inflate(com.norlemex.uniclubber.R.layout.before_landing_and_regirstration, null);
			Button login_button = (Button) view.findViewById(com.norlemex.uniclubber.R.id.before_landing_login);
			Button registration = (Button) view.findViewById(com.norlemex.uniclubber.R.id.before_landing_regirstration);
			login_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context ,LoginActivity.class);
					context.startActivity(intent);
				}
			});
			registration.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(context ,Regirstration1Activity.class);
					context.startActivity(intent2);
				}
			});
			// Wrapping the inflated view gives the list row explicit AbsListView match-parent
			// params. The inflated view was created with a null parent, so it carries none of its
			// own.
			l3 = new LinearLayout(context);
			l3.setOrientation(LinearLayout.VERTICAL);
			l3.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			l3.setGravity(Gravity.CENTER_HORIZONTAL);
			l3.addView(view);
		return l3;
		case 7:
			LinearLayout l2 = new LinearLayout(context);
			l2.setGravity(Gravity.CENTER);
			TextView tv = new TextView(context);
			tv.setText(item[position]);
			tv.setTextSize(14);
			tv.setPadding(20, 0, 0, 0);
			// Padding values here and below are raw pixels; only the badge padding is converted
			// from dp.
			tv.setTextColor(context.getResources().getColor(com.norlemex.uniclubber.R.color.gray_9));
			l2.setBackgroundResource(com.norlemex.uniclubber.R.color.gray_e6e6e6);
			l2.addView(tv);
			return l2;
		case 1:
			LinearLayout l1 = new LinearLayout(context);
			l1.setGravity(Gravity.CENTER);
			TextView tv1 = new TextView(context);
			tv1.setText(item[position]);
			tv1.setTextSize(14);
			tv1.setPadding(20, 0, 0, 0);
			tv1.setTextColor(context.getResources().getColor(com.norlemex.uniclubber.R.color.gray_9));
			l1.setBackgroundResource(com.norlemex.uniclubber.R.color.gray_e6e6e6);
			l1.addView(tv1);
			return l1;
		default:
			l3 = new LinearLayout(context);	
			ImageView iv3 = new ImageView(context);
			TextView tv3 = new TextView(context);
			tv3.setTextSize(12);
			tv3.setTextColor(context.getResources().getColor(com.norlemex.uniclubber.R.color.gray_9));
			TextPaint paint1 = tv3.getPaint(); 
			paint1.setFakeBoldText(true); // 设置粗体
			// Uses the same position as item, e.g. position 4 shows Child_Img1[4] beside item[4].
			iv3.setImageResource(Child_Img1[position]);
			iv3.setPadding(20, 10, 10, 10);
			tv3.setText(item[position]);
			tv3.setPadding(10, 10, 10, 10);
			l3.addView(iv3);
			l3.addView(tv3);
			l3.setGravity(Gravity.CENTER_VERTICAL);
			if(position==2){
				// l6 is an empty spacer with weight 1 that absorbs the leftover width, pushing the
				// arrow image to the right edge of the row.
				LinearLayout l6 = new LinearLayout(context);
				l6.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));
				ImageView sanjiao = new ImageView(context);
				sanjiao.setImageResource(com.norlemex.uniclubber.R.drawable.double_arrow_copy);
				sanjiao.setPadding(20, 15, 15, 10);
				l6.setGravity(Gravity.RIGHT);
				l3.addView(l6);
				l3.addView(sanjiao);
			}
			// Uses the same weighted-spacer layout to push the badge right. The extra 10 px right
			// padding on the row keeps the badge off the edge.
			if(position==9&&HasUpdate){
				LinearLayout l5 = new LinearLayout(context);
				l5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1F));
				TextView neww = new TextView(context);
				neww.setBackgroundResource(com.norlemex.uniclubber.R.drawable.gengxin_red);
				neww.setText("new");;
				// Badge padding is 5 dp left and right and 2 dp bottom, converted to pixels
				// through DisplayUtil.dip2px.
				neww.setPadding(DisplayUtil.dip2px(context, 5), 0, DisplayUtil.dip2px(context, 5), DisplayUtil.dip2px(context, 2));
				neww.setTextColor(Color.WHITE);
				l5.setGravity(Gravity.RIGHT);
				l3.setPadding(0, 0, 10, 0);
				l3.addView(l5);
				l3.addView(neww);;
			}
			break;
		}
		
		// Reached only from the default branch; cases 0, 1 and 7 return their own views.
		return l3;
	}
	public boolean isHasUpdate() {
		return HasUpdate;
	}

	/**
	 * Takes effect only for rows built after the call, since getView reads the flag each time it
	 * builds row 9.
	 */
	public void setHasUpdate(boolean hasUpdate) {
		HasUpdate = hasUpdate;
	}
}
