/*
 * Binds activity summaries to rows showing the cover, start and end dates, type name, either an
 * online label or the address, and up to six participant avatars. getView fills a recycled
 * ViewHolder row and installs click handlers that open the participants screen or the activity
 * detail screen. It then sets avatar visibility from the participant count. The Type given to the
 * constructor only decides whether the instance text view is hidden. Images load through the
 * ImageLoader singleton with one shared options object.
 */
package com.norlemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.PinyinSeeActivityTheOriginatorLookParticipantsActivity;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LinkActivityAdapter extends BaseAdapter {
	FinalBitmap finalBitmap;
	private Context context;
	private List<Activity_Overview_Model> activity_Overview_Models;
	/**
	 * Shared by every image in the adapter: ic_stub while loading, for empty URIs and on failure,
	 * memory and disc caching, and corners rounded with radius 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_stub)
			.showImageOnFail(R.drawable.ic_stub).cacheInMemory().cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(5)).build();
	/**
	 * Fixed for the adapter's lifetime; any value other than 3 hides fragment_myrl_import_instance
	 * in every row.
	 */
	private int Type;

	public LinkActivityAdapter(
			List<Activity_Overview_Model> activity_Overview_Models,
			Context context,int t) {
		super();
		this.activity_Overview_Models = activity_Overview_Models;
		this.context = context;
		this.Type=t;
	}

	@Override
	public int getCount() {
		return activity_Overview_Models.size();
	}

	@Override
	public Object getItem(int position) {
		return activity_Overview_Models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = ViewHolder.buildView(context,
					R.layout.activity_over_view_adapter_kanhuodong, parent);
		}
		// The row's tag must be a ViewHolder; its getViewById supplies each child view below.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		ImageView fragment_myrl_import_background_img = (ImageView) viewHolder
				.getViewById(R.id.fragment_myrl_import_background_img);
		ImageView fragment_myrl_import_type_chakan=(ImageView)
				viewHolder.getViewById(R.id.fragment_myrl_import_type_chakan);
		
		ImageView fragment_myrl_import_user_img1 = (ImageView) viewHolder
				.getViewById(R.id.fragment_myrl_import_user_img1);
		ImageView fragment_myrl_import_user_img2 = (ImageView) viewHolder
				.getViewById(R.id.fragment_myrl_import_user_img2);
		ImageView fragment_myrl_import_user_img3 = (ImageView) viewHolder
				.getViewById(R.id.fragment_myrl_import_user_img3);
		ImageView fragment_myrl_import_user_img4 = (ImageView) viewHolder
				.getViewById(R.id.fragment_myrl_import_user_img4);
		ImageView fragment_myrl_import_user_img5 = (ImageView) viewHolder
				.getViewById(R.id.fragment_myrl_import_user_img5);
		ImageView fragment_myrl_import_user_img6 = (ImageView) viewHolder
				.getViewById(R.id.fragment_myrl_import_user_img6);

		TextView fragment_myrl_import_adress_textview = (TextView) viewHolder
				.getViewById(R.id.fragment_myrl_import_adress_textview);
		TextView f_m_i_l_starttime = (TextView) viewHolder
				.getViewById(R.id.f_m_i_l_starttime);
		TextView f_m_i_l_overtime = (TextView) viewHolder
				.getViewById(R.id.f_m_i_l_overtime);
		TextView f_m_i_l_name = (TextView) viewHolder
				.getViewById(R.id.f_m_i_l_name);
		TextView fragment_myrl_import_instance = (TextView) viewHolder
				.getViewById(R.id.fragment_myrl_import_instance);
		TextView fragment_myrl_import_type_name = (TextView) viewHolder
				.getViewById(R.id.fragment_myrl_import_type_name);
		ImageView fragment_myrl_import_user_more=(ImageView)
				viewHolder.getViewById(R.id.fragment_myrl_import_user_more);
		
		// The address text view shows getNames(), while f_m_i_l_name below shows the address or
		// the online label.
		fragment_myrl_import_adress_textview
				.setText(activity_Overview_Models.get(position).getNames());
		// Each bind installs a new participants listener that captures the current position,
		// replacing the one from the row's previous use.
		LinearLayout see_canyuzhe = 
				(LinearLayout) viewHolder.getViewById(R.id.see_canyuzhe);
		see_canyuzhe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the participants screen needs a non-empty uid from Utils.getUid;
				// otherwise a short toast with l_xb10 is shown. FLAG_ACTIVITY_NEW_TASK lets
				// startActivity be called when context is not an Activity.
				if(!Utils.getUid(context).equals("")){
					Intent intent = new Intent(context,PinyinSeeActivityTheOriginatorLookParticipantsActivity.class);//发起人参与者
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("aid", activity_Overview_Models.get(position).getId());
					// fq_uid prefers A_uid and falls back to uid only when A_uid is null; an empty
					// A_uid is still used.
					if(activity_Overview_Models.get(position).getA_uid() != null){
						intent.putExtra("fq_uid", activity_Overview_Models.get(position).getA_uid());
					}else{
						intent.putExtra("fq_uid", activity_Overview_Models.get(position).getUid());
					}
					context.startActivity(intent);
				}else{
					Toast.makeText(context,context.getResources().getString(R.string.l_xb10),Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Appending "000" to the start time string multiplies it by 1000 before parsing, e.g.
		// "1500000000" becomes 1500000000000.0; a null or non-numeric value yields text such as
		// "null000", and parseDouble throws NumberFormatException.
		f_m_i_l_starttime
				.setText(""
						+ CalendarTools.getFormatTime(Double
								.parseDouble(activity_Overview_Models
										.get(position).getStart_time()
										+ "" + "000"), "yyyy.MM.dd"));
		// Same conversion as the start time, applied to the end time.
		f_m_i_l_overtime
				.setText(""
						+ CalendarTools.getFormatTime(Double
								.parseDouble(activity_Overview_Models
										.get(position).getEnd_time()
										+ "" + "000"), "yyyy.MM.dd"));

		// Adding "" shows a null type name as the text null.
		fragment_myrl_import_type_name
				.setText(activity_Overview_Models.get(position)
						.getTypeName() + "");

        // is_online is compared as a string. "1" shows the OnlineTheme label and "0" shows the
        // address, and each installs a cover click with the matching isOnline flag. Other values
        // set neither, and a null value throws NullPointerException.
        if(activity_Overview_Models.get(position).getIs_online().equals("1")) {
            f_m_i_l_name.setText(context.getResources().getString(R.string.OnlineTheme));
            fragment_myrl_import_background_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityReadingActivity activityReadingActivity;
                    // The instance only serves getClass(), which yields
                    // ActivityReadingActivity.class for the Intent.
                    activityReadingActivity = new ActivityReadingActivity();
                    Intent i = new Intent(context, activityReadingActivity.getClass());
                    i.putExtra("actId", activity_Overview_Models.get(position).getId());
                    i.putExtra("isOnline",true);
                    // After starting the detail screen the host is finished, so context must be an
                    // Activity or the cast throws ClassCastException.
                    context.startActivity(i);
                    ((Activity)context).finish();
                }
            });
        }else if(activity_Overview_Models.get(position).getIs_online().equals("0")) {
            f_m_i_l_name.setText(activity_Overview_Models.get(position)
                    .getAddress() + "");
            fragment_myrl_import_background_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityReadingActivity activityReadingActivity;
                    activityReadingActivity = new ActivityReadingActivity();
                    Intent i = new Intent(context, activityReadingActivity.getClass());
                    i.putExtra("actId", activity_Overview_Models.get(position).getId());
                    i.putExtra("isOnline",false);
                    context.startActivity(i);
                    ((Activity)context).finish();
                }
            });
        }
        // The view is only hidden here, never made visible, so with Type 3 it keeps the layout's
        // own visibility.
        if(Type!=3){
			fragment_myrl_import_instance.setVisibility(View.GONE);
		}
		// The image path is appended directly to the host string with no separator, followed by a
		// fixed suffix.
		ImageLoader.getInstance().displayImage(
                "http://photo.socialapp.example"+ activity_Overview_Models.get(position).getImage()
                + "!Appactivitycover",
                fragment_myrl_import_background_img, options);

        //遍历活动的人员列表，显示头像
        if(activity_Overview_Models.get(position).getUser()!=null&&activity_Overview_Models.get(position).getUser().size()>0){
			// Each index 0 to 5 loads into the matching avatar view; higher indexes match no case,
			// so with 8 users only the first six heads load and users 7 and 8 are skipped.
			for (int i = 0; i < activity_Overview_Models.get(position).getUser().size(); i++) {
				switch (i) {
				case 0:
					ImageLoader.getInstance().displayImage(
                            "http://photo.socialapp.example"+activity_Overview_Models
										.get(position).getUser().get(0)
										.getHead() + "!appPhoto4img", fragment_myrl_import_user_img1,
							options);
					break;
				case 1:
					ImageLoader.getInstance().displayImage(
                            "http://photo.socialapp.example"+activity_Overview_Models
										.get(position).getUser().get(1)
										.getHead() + "!appPhoto4img", fragment_myrl_import_user_img2,
							options);
					break;
				case 2:
					ImageLoader.getInstance().displayImage(
                            "http://photo.socialapp.example"+activity_Overview_Models
										.get(position).getUser().get(2)
										.getHead() + "!appPhoto4img", fragment_myrl_import_user_img3,
							options);
					break;
				case 3:
					ImageLoader.getInstance().displayImage(
                            "http://photo.socialapp.example"+activity_Overview_Models
										.get(position).getUser().get(3)
										.getHead() + "!appPhoto4img", fragment_myrl_import_user_img4,
							options);

					break;
				case 4:
					ImageLoader.getInstance().displayImage(
                            "http://photo.socialapp.example"+activity_Overview_Models
										.get(position).getUser().get(4)
										.getHead() + "!appPhoto4img", fragment_myrl_import_user_img5,
							options);
					break;
				case 5:
					ImageLoader.getInstance().displayImage(
                            "http://photo.socialapp.example"+activity_Overview_Models
										.get(position).getUser().get(5)
										.getHead() + "!appPhoto4img", fragment_myrl_import_user_img6,
							options);
					break;
				}
			}
			
			// These checks run in order and the first matching size returns. Size 5 ends in the
			// last block with avatars 2-5 visible and "more" hidden.
			// With six or more users all six avatars and "more" are shown.
			fragment_myrl_import_user_img1.setVisibility(View.VISIBLE);
			// Everything is first made visible so that a recycled row whose avatars were hidden is
			// reset before the size checks narrow it down.
			fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img6.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_more.setVisibility(View.VISIBLE);
			if(activity_Overview_Models.get(position).getUser().size()<=5){
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}
			
			// One user: only img1 stays visible, and img2 to img6 and more are hidden.
			if(activity_Overview_Models.get(position).getUser().size()<=1){
				fragment_myrl_import_user_img2.setVisibility(View.GONE);
				fragment_myrl_import_user_img3.setVisibility(View.GONE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
				return convertView;
			}
			// Two users: img1 and img2 stay visible.
			if(activity_Overview_Models.get(position).getUser().size()<=2){
				fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img3.setVisibility(View.GONE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
				return convertView;
			}
			if(activity_Overview_Models.get(position).getUser().size()<=3){
				fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
				return convertView;
			}
			if(activity_Overview_Models.get(position).getUser().size()<=4){
				fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
				return convertView;
			}
			if(activity_Overview_Models.get(position).getUser().size()<=5){
				fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
				return convertView;
			}
		}else{
			// A null or empty user list hides all six avatars and the more indicator, including
			// img1, which every other path leaves visible.
			fragment_myrl_import_user_img1.setVisibility(View.GONE);
			fragment_myrl_import_user_img2.setVisibility(View.GONE);
			fragment_myrl_import_user_img3.setVisibility(View.GONE);
			fragment_myrl_import_user_img4.setVisibility(View.GONE);
			fragment_myrl_import_user_img5.setVisibility(View.GONE);
			fragment_myrl_import_user_img6.setVisibility(View.GONE);
			fragment_myrl_import_user_more.setVisibility(View.GONE);
		}

		// Only the empty-list branch and lists of six or more users reach this return; every other
		// size returns early above.
		return convertView;
	}
}
