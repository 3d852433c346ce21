/*
 * Builds the rows of a menu list: a profile header at position 0, grey section titles at 4, 6 and
 * 11, and icon-and-label entries elsewhere, some with a count badge on the right. Labels come from
 * the item array and icons from img1, both indexed by position, so the two arrays must keep the
 * same length and order (19 entries each). getView builds a fresh row on every call and never
 * reuses convertView. Taps on header controls come back to onClick, which either asks the hosting
 * AfterLandingActivity to switch to settings or starts a profile, photo or record screen.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.AfterLandingActivity;
import com.norlemex.activity.MyPoly1Activity;
import com.norlemex.activity.RecordMyRecordListActivity;
import com.norlemex.activity.SeeOwnSpaceActivity;
import com.norlemex.infos.UserInfoModel;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.ShowErWeiMaActivity;
import com.libjph.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.CircleBitmapDisplayer;

//下面的列表
public class AfterLandingRightSlidingFirstAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * Position 0 is an empty string because the header row builds its own content and never reads
	 * it.
	 */
	private String[] item = null;
	/**
	 * Icons by position, matching item; the entries at positions 0, 4, 6 and 11 are never read,
	 * since the header and section rows set no icon.
	 */
	private int[] img1 = {R.drawable.ic_launcher, 
			com.norlemex.uniclubber.R.drawable.orange_weibiao,
			com.norlemex.uniclubber.R.drawable.jishiben, 
			com.norlemex.uniclubber.R.drawable.club_near,
			R.drawable.ic_launcher,
			com.norlemex.uniclubber.R.drawable.home_shouye,
			R.drawable.ic_launcher,
			com.norlemex.uniclubber.R.drawable.haoyou,
			com.norlemex.uniclubber.R.drawable.yaoqing,
			com.norlemex.uniclubber.R.drawable.zhanneixin,
			com.norlemex.uniclubber.R.drawable.liaotian,
			R.drawable.ic_launcher,
			com.norlemex.uniclubber.R.drawable.entermydata,
			com.norlemex.uniclubber.R.drawable.afriend,
			com.norlemex.uniclubber.R.drawable.b4,
			com.norlemex.uniclubber.R.drawable.b11,
			com.norlemex.uniclubber.R.drawable.money2,
			com.norlemex.uniclubber.R.drawable.bshou,
			com.norlemex.uniclubber.R.drawable.b51,
	};
	/**
	 * A new int array holds zeros, so Message[0] is the badge value 0 shown when a user count is
	 * null.
	 */
	int[] Message = new int[6];

	Context context;
	
	/**
	 * chatnum, messagenum, zhanneixinnum and message are stored from the constructor, but the
	 * badge rows read the static Constants fields of the same names instead.
	 */
	int chatnum;
	String messagenum;
	
	int zhanneixinnum;
	
	/**
	 * Set by onClick's cases and cleared after the activity is started, so it only carries a
	 * target from the switch to the start call.
	 */
	Intent intent = null;
	
	UserInfoModel userInfoModel;
	
	String message;
	
	public AfterLandingRightSlidingFirstAdapter(Context ct,UserInfoModel userInfoModel,String messagenum,String message,int zhanneixinnum,int chatnum) {
		context = ct;
		this.userInfoModel = userInfoModel;
		this.messagenum = messagenum;
		this.message = message;
		this.zhanneixinnum = zhanneixinnum;
		this.chatnum=chatnum;
		// Header image options: a stub drawable while loading, for an empty URI and on failure,
		// caching in memory and on disk, and a circular displayer so the avatar is drawn round.
		options = new DisplayImageOptions.Builder()
		.showStubImage(com.norlemex.uniclubber.R.drawable.ic_stub)
		.showImageForEmptyUri(com.norlemex.uniclubber.R.drawable.ic_stub)
		.showImageOnFail(com.norlemex.uniclubber.R.drawable.ic_stub)
		.cacheInMemory()
		.cacheOnDisc()
		.displayer(new CircleBitmapDisplayer())
		.build();
		// This order defines the menu positions that getView's switch cases hard-code, so
		// inserting a label shifts every case after it.
		item = new String[] {
				"",
				context.getResources().getString(com.norlemex.uniclubber.R.string.NearTheUser),
				context.getResources().getString(com.norlemex.uniclubber.R.string.TheActivitiesOfTheNearby),
				context.getResources().getString(com.norlemex.uniclubber.R.string.TheClubOfTheNearby),
				context.getResources().getString(com.norlemex.uniclubber.R.string.wx2_26),
				context.getResources().getString(com.norlemex.uniclubber.R.string.homepage_main),
				context.getResources().getString(com.norlemex.uniclubber.R.string.clubs),
				context.getResources().getString(com.norlemex.uniclubber.R.string.m_invitationdaxie),
				context.getResources().getString(com.norlemex.uniclubber.R.string.m_informationdaxie),
				context.getResources().getString(com.norlemex.uniclubber.R.string.mail_daxie),
				context.getResources().getString(com.norlemex.uniclubber.R.string.chat),
				context.getResources().getString(com.norlemex.uniclubber.R.string.AboutMe),
				context.getResources().getString(com.norlemex.uniclubber.R.string.mydate),
				context.getResources().getString(com.norlemex.uniclubber.R.string.afrienddaxie),
				context.getResources().getString(com.norlemex.uniclubber.R.string.ApplicationFormdaxie),
				context.getResources().getString(com.norlemex.uniclubber.R.string.ManageClub),
				context.getResources().getString(com.norlemex.uniclubber.R.string.BalanceOfGoldCOINS),
				context.getResources().getString(com.norlemex.uniclubber.R.string.Collect),
				context.getResources().getString(com.norlemex.uniclubber.R.string.Logout),
		};
	}
	private DisplayImageOptions options;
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
	
	/**
	 * Both fall back to BaseAdapter's single view type; because rows are never reused, the mixed
	 * layouts need no distinct types.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout l;
		switch (position) {
		case 0:
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View view = layoutInflater.inflate(com.norlemex.uniclubber.R.layout.after_landing_import_layout3, null);
			
			// Name, avatar, expert badge and the update marker are filled only for a user with a
			// non-empty nickname. Otherwise the header keeps its layout defaults, while the
			// settings, QR code and three shortcut buttons are wired either way.
			if(userInfoModel!=null&&!StringUtil.isNullOrEmpty(userInfoModel.getNickName())){
				TextView tv_name = (TextView) view.findViewById(com.norlemex.uniclubber.R.id.nickName);
				tv_name.setText(""+userInfoModel.getNickName());

				
				ImageView iv_head = (ImageView) view.findViewById(com.norlemex.uniclubber.R.id.head);
				ImageView iv_touxiang_daren_youhua = (ImageView) view.findViewById(com.norlemex.uniclubber.R.id.iv_touxiang_daren_youhua);
				ImageView beijingbutton=(ImageView) view.findViewById(com.norlemex.uniclubber.R.id.beijingbutton);

				iv_head.setOnClickListener(this);
				// Any exception thrown here is swallowed, leaving the header without its badge
				// state or images instead of failing the row.
				try {
					// The expert badge shows only when is_expert is exactly "1"; null or any other
					// value hides it.
					if (userInfoModel.getIs_expert()!=null&&userInfoModel.getIs_expert().equals("1")) {
						iv_touxiang_daren_youhua.setVisibility(View.VISIBLE);
					}else {
						iv_touxiang_daren_youhua.setVisibility(View.GONE);
					}
					// The avatar URL places the head value between a fixed host prefix and a size
					// suffix; the second call loads a fixed grey background image.
					ImageLoader.getInstance().displayImage("http://photo.clubapp.example/"+userInfoModel.getHead()+"!appPhoto4img", iv_head,options);
					ImageLoader.getInstance().displayImage("http://photo.clubapp.example/Public/Uploads/cube_grey.png", beijingbutton,options);
				} catch (Exception e) {

				}
				// The news marker is shown and made clickable only when Utils.isGenXin returns
				// true; its tap leads to the same settings switch as the settings button.
				if(Utils.isGenXin(context)){
					view.findViewById(com.norlemex.uniclubber.R.id.news).setVisibility(View.VISIBLE);
					view.findViewById(com.norlemex.uniclubber.R.id.news).setOnClickListener(this);
				}
			}
			ImageButton btn_setting = (ImageButton) view.findViewById(com.norlemex.uniclubber.R.id.after_landing_btn_setting);
			btn_setting.setOnClickListener(this);
			// Opens ShowErWeiMaActivity with an extra built by Utils.getGeRenErWeiMa from the
			// current uid.
			view.findViewById(com.norlemex.uniclubber.R.id.after_landing_btn_erweima).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ShowErWeiMaActivity.class);
					intent.putExtra("erweima", Utils.getGeRenErWeiMa(Utils.getUid(context)));
					context.startActivity(intent);
				}
			});
			// The holder is filled only to wire the three shortcut images to onClick; it is not
			// attached to the view with setTag.
			ViewHolder holder = new ViewHolder();
			holder.dongtai = (ImageView)view.findViewById(com.norlemex.uniclubber.R.id.dongtai);
			holder.dongtai.setOnClickListener(this);
			holder.tupian = (ImageView)view.findViewById(com.norlemex.uniclubber.R.id.tupian);
			holder.tupian.setOnClickListener(this);
			holder.jilu = (ImageView)view.findViewById(com.norlemex.uniclubber.R.id.jilu);
			holder.jilu.setOnClickListener(this);
			l = new LinearLayout(context);
			// l is returned to the list directly as the row, so it carries
			// AbsListView.LayoutParams filling the list's width.
			l.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
			l.addView(view);
			break;
		// Same icon-and-label row as the default branch, but with more top text padding (18
		// instead of 10) and a double arrow at the end instead of a badge.
		case 5:
			l = new LinearLayout(context);
			ImageView image = new ImageView(context);
			TextView text = new TextView(context);
			TextPaint paint1 = text.getPaint();
			paint1.setFakeBoldText(true);
			image.setImageResource(img1[position]);
			image.setPadding(20, 10, 10, 10);
			text.setText(item[position]);
			text.setPadding(10, 18, 10, 10);
			text.setTextSize(12);
			text.setTextColor(context.getResources().getColor(com.norlemex.uniclubber.R.color.gray_9));
			l.addView(image);
			l.addView(text);
			// A weight 0.1 spacer is the only weighted child, so it takes the leftover width and
			// pushes the arrow to the right edge.
			LinearLayout one = new LinearLayout(context);
			one.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT, 0.1F));
			l.addView(one);
			LayoutInflater.from(context);
			ImageView imageone = new ImageView(context);
			imageone.setImageResource(com.norlemex.uniclubber.R.drawable.double_arrow_copy);
			imageone.setPadding(10, 15, 10, 10);
			l.addView(imageone);
			break;
		// Positions 11, 6 and 4 build identical section headers: centered grey text on a light
		// grey background, with no icon.
		case 11:
			LinearLayout l10 = new LinearLayout(context);
			l10.setGravity(Gravity.CENTER);
			TextView tv10 = new TextView(context);
			tv10.setText(item[position]);
			tv10.setTextSize(14);
			tv10.setPadding(20, 0, 0, 0);
			tv10.setTextColor(context.getResources().getColor(com.norlemex.uniclubber.R.color.gray_9));
			l10.setBackgroundResource(com.norlemex.uniclubber.R.color.gray_e6e6e6);
			l10.addView(tv10);
			l = l10;
			break;
		case 6:
			LinearLayout l6 = new LinearLayout(context);
			l6.setGravity(Gravity.CENTER);
			TextView tv6 = new TextView(context);
			tv6.setText(item[position]);
			tv6.setTextSize(14);
			tv6.setPadding(20, 0, 0, 0);
			tv6.setTextColor(context.getResources().getColor(com.norlemex.uniclubber.R.color.gray_9));
			l6.setBackgroundResource(com.norlemex.uniclubber.R.color.gray_e6e6e6);
			l6.addView(tv6);
			l = l6;
			break;
		case 4:
			LinearLayout l3 = new LinearLayout(context);
			l3.setGravity(Gravity.CENTER);
			TextView tv = new TextView(context);
			tv.setText(item[position]);
			tv.setTextSize(14);
			tv.setPadding(20, 0, 0, 0);
			tv.setTextColor(context.getResources().getColor(com.norlemex.uniclubber.R.color.gray_9));
			l3.setBackgroundResource(com.norlemex.uniclubber.R.color.gray_e6e6e6);
			l3.addView(tv);
			l = l3;
			break;
		// All other positions get a bold label with its img1 icon and a weighted spacer. A badge
		// follows for positions 7 to 10 and 13 to 16; positions 1 to 3, 12, 17 and 18 get none.
		default:
			l = new LinearLayout(context);
			ImageView iv3 = new ImageView(context);
			TextView tv3 = new TextView(context);
			TextPaint paint = tv3.getPaint();
			paint.setFakeBoldText(true);
			iv3.setImageResource(img1[position]);
			iv3.setPadding(20, 10, 10, 10);
			tv3.setText(item[position]);
			tv3.setPadding(10, 10, 10, 10);
			tv3.setTextSize(12);
			tv3.setTextColor(context.getResources().getColor(com.norlemex.uniclubber.R.color.gray_9));
			l.addView(iv3);
			l.addView(tv3);
			LinearLayout l2 = new LinearLayout(context);
			l2.setLayoutParams(new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT, 0.1F));
			l.addView(l2);
			Button b = new Button(context);
			b.setFocusable(false);
			b.setClickable(false);
			switch (position) {
			// Red badges for positions 7 to 10 read the static Constants counters. String counts
			// are hidden when equal to "0" and int counts when 0, so the badge disappears instead
			// of showing zero. A null Constants.messagenum or Constants.message throws on equals.
			case 7:
				LayoutInflater inflater5 = LayoutInflater.from(context);
				View view5 = inflater5.inflate(com.norlemex.uniclubber.R.layout.after_landing_btn_item_red, null);
				TextView item5 = (TextView) view5.findViewById(com.norlemex.uniclubber.R.id.item);
				System.out.println("Constants.messagenum"+Constants.messagenum);
				if (!Constants.messagenum.equals("0")) {
					item5.setText("" + Constants.messagenum);
				}else {
					item5.setVisibility(View.GONE);
				}
				l.addView(view5);
				break;
			case 8:
				LayoutInflater inflatera = LayoutInflater.from(context);
				View view6 = inflatera.inflate(com.norlemex.uniclubber.R.layout.after_landing_btn_item_red, null);
				TextView item6 = (TextView) view6.findViewById(com.norlemex.uniclubber.R.id.item);
				if (!Constants.message.equals("0")) {
					item6.setText("" + Constants.message);
				}else {
					item6.setVisibility(View.GONE);
				}
				l.addView(view6);
				break;
			case 9:
				LayoutInflater inflater7 = LayoutInflater.from(context);
				View view7 = inflater7.inflate(com.norlemex.uniclubber.R.layout.after_landing_btn_item_red, null);
				TextView item7 = (TextView) view7.findViewById(com.norlemex.uniclubber.R.id.item);
				if (Constants.zhanneixinnum!=0) {
					item7.setText("" + Constants.zhanneixinnum);
				}else {
					item7.setVisibility(View.GONE);
				}
				l.addView(view7);
				break;
			case 10:
				LayoutInflater inflater8 = LayoutInflater.from(context);
				View view8 = inflater8.inflate(com.norlemex.uniclubber.R.layout.after_landing_btn_item_red, null);
				TextView item8 = (TextView) view8.findViewById(com.norlemex.uniclubber.R.id.item);
				if (Constants.chatnum!=0) {
					item8.setText("" + Constants.chatnum);
				}else {
					item8.setVisibility(View.GONE);
				}
				l.addView(view8);
				break;

			// Position 13 uses the yellow badge with the friend count, and 14 to 16 use the plain
			// badge with apply count, club count and gold. A null count shows Message[0], which is
			// 0, and a null userInfoModel leaves the layout's own text.
			case 13:
				LayoutInflater inflater1 = LayoutInflater.from(context);
				View view1 = inflater1.inflate(com.norlemex.uniclubber.R.layout.after_landing_btn_item_yellow, null);
				TextView item1 = (TextView) view1.findViewById(com.norlemex.uniclubber.R.id.item);
				
				if(userInfoModel!=null){
					
					if(userInfoModel.getFriend_count()!=null){
						item1.setText(""+userInfoModel.getFriend_count());
					}else{
						item1.setText(""+Message[0]);
					}
					
				}
				l.addView(view1);
				break;
			case 14:
				LayoutInflater inflater4 = LayoutInflater.from(context);
				View view4 = inflater4.inflate(com.norlemex.uniclubber.R.layout.after_landing_btn_item, null);
				TextView item4 = (TextView) view4.findViewById(com.norlemex.uniclubber.R.id.item);
				
				if(userInfoModel!=null){
					
					if(userInfoModel.getApplyCount()!=null){
						item4.setText(""+userInfoModel.getApplyCount());
					}else{
						item4.setText(""+Message[0]);
					}
				}
				l.addView(view4);
				break;
			case 15:
				LayoutInflater inflater3 = LayoutInflater.from(context);
				View view3 = inflater3.inflate(com.norlemex.uniclubber.R.layout.after_landing_btn_item, null);
				TextView item3 = (TextView) view3.findViewById(com.norlemex.uniclubber.R.id.item);
				if(userInfoModel!=null){
					if(userInfoModel.getClub_count()!=null){
						item3.setText(""+userInfoModel.getClub_count());
					}else{
						item3.setText(""+Message[0]);
					}
				}
				l.addView(view3);
				break;
			case 16:
				LayoutInflater inflater2 = LayoutInflater.from(context);
				View view2 = inflater2.inflate(com.norlemex.uniclubber.R.layout.after_landing_btn_item, null);
				TextView item2 = (TextView) view2.findViewById(com.norlemex.uniclubber.R.id.item);
				
				
				if(userInfoModel!=null){
					if(userInfoModel.getGold()!=null){
						item2.setText(""+userInfoModel.getGold());
					}else{
						item2.setText(""+Message[0]);
					}
					
				}
				l.addView(view2);
				break;
			}
			// Centers the icon, label and badge vertically; this applies to default-branch rows
			// only.
			l.setGravity(Gravity.CENTER_VERTICAL);
		}
		return l;
	}
	protected static final int ErWeiMaZD=9000;
	/**
	 * Cases that set intent have it started at the end. The settings and news cases instead call
	 * setOnChangeToSettingFragment on the context, which requires the adapter to be built with an
	 * AfterLandingActivity; otherwise the cast throws ClassCastException.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The avatar and the dongtai image both open SeeOwnSpaceActivity for the current user's
		// uid.
		case com.norlemex.uniclubber.R.id.head:
			
			intent = new Intent(context, SeeOwnSpaceActivity.class);
			intent.putExtra("uid", Utils.getUid(context));
			
			break;
		case com.norlemex.uniclubber.R.id.after_landing_btn_setting:
			((AfterLandingActivity) context).setOnChangeToSettingFragment();
			
			break;
		case com.norlemex.uniclubber.R.id.news:
			((AfterLandingActivity) context).setOnChangeToSettingFragment();
			
			break;
		case com.norlemex.uniclubber.R.id.dongtai:
			
			intent = new Intent(context, SeeOwnSpaceActivity.class);
			intent.putExtra("uid", Utils.getUid(context));
			
			break;
		// Starts MyPoly1Activity with no extras, unlike the other shortcuts, which pass the uid.
		case com.norlemex.uniclubber.R.id.tupian:
			intent = new Intent(context, MyPoly1Activity.class);
			
			break;
		case com.norlemex.uniclubber.R.id.jilu:
			
			intent = new Intent(context, RecordMyRecordListActivity.class);
			intent.putExtra("uid", Utils.getUid(context));
			
			break;
		
		default:
			break;
		}
		
		
		// A null intent means no case chose a target, such as a settings tap, so nothing starts.
		// Resetting it to null stops a later unmatched click from relaunching the previous screen.
		if (intent != null) {
			context.startActivity(intent);
			intent = null;
		}
	}
	/**
	 * Only dongtai, tupian and jilu are assigned, in the header branch of getView.
	 */
	private class ViewHolder {
		ImageView zhuti;
		ImageView tupian;
		ImageView jilu;
		ImageView julebu;
		ImageView dongtai;
	}
}
