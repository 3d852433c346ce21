/*
 * Shows a list of activity overview records in a list view, one row per record. Each row has a
 * cover picture, a place or online label, start and end times, a type label and up to six
 * participant avatars. getView reuses recycled row views through the ViewHolder stored in each
 * row's tag, then rebinds every field from the record at that position and reattaches two click
 * handlers. Avatars come from whichever of three participant lists on the record is first
 * non-empty. Both handlers open another screen only when Utils.getUid returns a non-empty id, and
 * all images go through the shared ImageLoader with one set of display options.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.PinyinSeeActivityTheOriginatorLookParticipantsActivity;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Binds rows from the list given to the constructor; the count, items and ids all come straight
 * from that list and the position index.
 */
public class ActivityMyActivityAdapter extends BaseAdapter {
	/**
	 * Held by reference as passed in, so changes the caller makes to this list show up on the next
	 * getView or getCount once the view is notified.
	 */
	private List<Activity_Overview_Model> activity_Overview_Models;
	/**
	 * Used for building rows, reading string resources, looking up the uid, showing toasts and
	 * starting activities.
	 */
	private Context context;
	private static final String TAG = "ActivityMyActivityAdapter";
	/**
	 * Fixed for the adapter's lifetime; only the value 3 keeps the instance text in its layout
	 * state, every other value hides it.
	 */
	private int Type;

	/**
	 * No checks are made here, so a null list fails later at the first getCount call.
	 */
	public ActivityMyActivityAdapter(
			List<Activity_Overview_Model> activity_Overview_Models, Context context,int Type) {
		this.activity_Overview_Models = activity_Overview_Models;
		this.context = context;
		this.Type=Type;
	}
	/**
	 * Built once per adapter and shared by every image request. It shows the stub drawable while
	 * loading, for an empty URI and on failure, caches in memory and on disk, and rounds the
	 * corners with a radius of 5.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_stub)
			.showImageOnFail(R.drawable.ic_stub).cacheInMemory().cacheOnDisc()
			.displayer(new RoundedBitmapDisplayer(5)).build();
	@Override
	public int getCount() {
		// The list view asks for exactly this many rows; an empty list gives no rows and getView
		// is never called.
		return activity_Overview_Models.size();
	}

	@Override
	public Object getItem(int position) {
		return activity_Overview_Models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever records are inserted or removed ahead of
		// a row.
		return position;
	}

	/**
	 * Rebinds every view on each call, because a recycled convertView still holds the previous
	 * row's text, images and visibility. Participant data is read from three lists in a fixed
	 * priority: getUser_info first, then getUserInfo, then getAddUser. Position is final so that
	 * the click handlers built below can read the record for this row.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a fresh row is built here; a recycled row keeps the tag that was set when it
			// was first built.
			convertView = ViewHolder.buildView(context,R.layout.activity_over_view_adapter_kanhuodong, parent);
		}
		// Relies on the row's tag being a ViewHolder; any other tag would fail this cast, and a
		// missing tag would fail at the first getViewById.
		ViewHolder holder = ((ViewHolder) convertView.getTag());
		// 背景图
		ImageView  fragment_myrl_import_background_img=(ImageView) holder
				.getViewById(R.id.fragment_myrl_import_background_img);
				FrameLayout  frame_activity_check=(FrameLayout) holder.getViewById(R.id.frame_activity_check);

//参与者
				LinearLayout  see_canyuzhe=(LinearLayout) holder.getViewById(R.id.see_canyuzhe);
		//参与者Img
				ImageView  fragment_myrl_import_user_img1=(ImageView) holder
				.getViewById(R.id.fragment_myrl_import_user_img1);
				ImageView  fragment_myrl_import_user_img2=(ImageView) holder
				.getViewById(R.id.fragment_myrl_import_user_img2);
				ImageView  fragment_myrl_import_user_img3=(ImageView) holder
				.getViewById(R.id.fragment_myrl_import_user_img3);
				ImageView  fragment_myrl_import_user_img4=(ImageView) holder
				.getViewById(R.id.fragment_myrl_import_user_img4);
				ImageView  fragment_myrl_import_user_img5=(ImageView) holder
				.getViewById(R.id.fragment_myrl_import_user_img5);
				ImageView  fragment_myrl_import_user_img6=(ImageView) holder
				.getViewById(R.id.fragment_myrl_import_user_img6);

				TextView  fragment_myrl_import_adress_textview=(TextView) holder
				.getViewById(R.id.fragment_myrl_import_adress_textview);
		TextView f_m_i_l_starttime = (TextView) holder.getViewById(R.id.f_m_i_l_starttime);
		TextView f_m_i_l_overtime = (TextView) holder.getViewById(R.id.f_m_i_l_overtime);
		TextView f_m_i_l_name=(TextView) holder.getViewById(R.id.f_m_i_l_name);
		TextView fragment_myrl_import_instance = (TextView) holder.getViewById(R.id.fragment_myrl_import_instance);
		TextView fragment_myrl_import_type_name = (TextView) holder.getViewById(R.id.fragment_myrl_import_type_name);
		//更多（“···”）
		ImageView fragment_myrl_import_user_more = (ImageView) holder.getViewById(R.id.fragment_myrl_import_user_more);
		// The text view named for the address actually receives getNames; the address itself goes
		// into f_m_i_l_name further down for offline records.
		fragment_myrl_import_adress_textview.setText(activity_Overview_Models.get(position).getNames());
		f_m_i_l_starttime.setText(activity_Overview_Models.get(position).getStart_time());
		f_m_i_l_overtime.setText(activity_Overview_Models.get(position).getEnd_time());
		// Falls back to getTypeName when getType_name is null. Appending "" turns a null fallback
		// into the literal text "null" rather than failing.
		if (activity_Overview_Models.get(position).getType_name() != null) {
			fragment_myrl_import_type_name.setText(activity_Overview_Models.get(position).getType_name() + "");
		}else {
			fragment_myrl_import_type_name.setText(activity_Overview_Models.get(position).getTypeName() + "");
		}
			// "1" shows the online theme string and "0" shows the record's address. Any other
			// value leaves this text untouched, so a recycled row keeps whatever it showed before.
			if (activity_Overview_Models.get(position).getIs_online().equals("1")) {
				f_m_i_l_name.setText(context.getResources().getString(
						R.string.OnlineTheme));
			}else if (activity_Overview_Models.get(position).getIs_online().equals("0")) {
				f_m_i_l_name.setText(activity_Overview_Models.get(position).getAddress()+"");
			}



		// Only ever set to GONE here, never back to visible. Because Type is the same for every
		// row of this adapter, all rows agree on whether the instance text is shown.
		if (Type!=3) {
			fragment_myrl_import_instance.setVisibility(View.GONE);
		}
		// The cover URL is the fixed host prefix, then the record's image path, then a fixed
		// suffix. A null path becomes the text "null" in the URL, and the loader then shows the
		// failure stub.
		ImageLoader.getInstance().displayImage(
				"http://photo.media-host.example" + activity_Overview_Models.get(position).getImage()+"!Appactivitycover",
				fragment_myrl_import_background_img, options);
		// When both lists are null, getAddUser is called and its return value is discarded here.
		// The addUser branch below calls it again.
		if (activity_Overview_Models.get(position).getUserInfo() == null&& activity_Overview_Models.get(position).getUser_info()==null ) {
			activity_Overview_Models.get(position).getAddUser();
		}
		// First of three participant sources. Later sources are only consulted when this list is
		// null or empty.
		if (activity_Overview_Models.get(position).getUser_info()!=null &&activity_Overview_Models.get(position).getUser_info().size()>0) {
			for (int i = 0; i <activity_Overview_Models.get(position).getUser_info().size() ; i++) {
				// Index i maps to avatar slot i+1 for indices 0 to 5. Index 6 and above hit
				// default and load nothing, so at most six avatars are drawn however long the list
				// is.
				switch (i) {
				case 0:
					// Only the first two avatar URLs in this branch get the suffix appended; slots
					// 3 to 6 use the bare head path after the host prefix.
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUser_info().get(0).getHead()+"!appPhoto4img",
							fragment_myrl_import_user_img1, options);
					break;
				case 1:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUser_info().get(1).getHead()+"!appPhoto4img",
							fragment_myrl_import_user_img2, options);
					break;
				case 2:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUser_info().get(2).getHead(),
							fragment_myrl_import_user_img3, options);
					break;
				case 3:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUser_info().get(3).getHead(),
							fragment_myrl_import_user_img4, options);
					break;
				case 4:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUser_info().get(4).getHead(),
							fragment_myrl_import_user_img5, options);
					break;
				case 5:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUser_info().get(5).getHead(),
							fragment_myrl_import_user_img6, options);
					break;
				default:
					break;
				}
			}

			// Everything is made visible first and then trimmed by count. A recycled row may have
			// hidden slots from an earlier record, so this reset is needed.
			fragment_myrl_import_user_img1.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img6.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_more.setVisibility(View.VISIBLE);
			// Hides the more indicator for up to five participants. The chain below also hides it
			// for six, so it only stays visible when there are seven or more.
			if (activity_Overview_Models.get(position).getUser_info().size()<=5) {
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}
			// Hides the slots above the participant count. For example, a size of 3 fails the
			// first two tests and matches the third: slots 4 to 6 and the more indicator are
			// hidden, leaving avatars 1 to 3. With seven or more participants none of the tests
			// match, so all six slots and the more indicator stay visible.
			if (activity_Overview_Models.get(position).getUser_info().size()<=1) {
				fragment_myrl_import_user_img2.setVisibility(View.GONE);
				fragment_myrl_import_user_img3.setVisibility(View.GONE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUser_info().size()<=2) {
				fragment_myrl_import_user_img3.setVisibility(View.GONE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUser_info().size()<=3) {
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUser_info().size()<=4) {
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUser_info().size()<=5) {
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUser_info().size()<=6) {
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}

		}else if (activity_Overview_Models.get(position).getUserInfo() != null && activity_Overview_Models.get(position).getUserInfo().size()>0) {
			// Second source, used only when getUser_info is null or empty. The slot mapping and
			// visibility rules match the branch above, but every URL here is the bare head path.
			for (int i = 0; i <activity_Overview_Models.get(position).getUserInfo().size() ; i++) {
				switch (i) {
				case 0:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUserInfo().get(0).getHead(),
							fragment_myrl_import_user_img1, options);
					break;
				case 1:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUserInfo().get(1).getHead(),
							fragment_myrl_import_user_img2, options);
					break;
				case 2:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUserInfo().get(2).getHead(),
							fragment_myrl_import_user_img3, options);
					break;
				case 3:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUserInfo().get(3).getHead(),
							fragment_myrl_import_user_img4, options);
					break;
				case 4:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUserInfo().get(4).getHead(),
							fragment_myrl_import_user_img5, options);
					break;
				case 5:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getUserInfo().get(5).getHead(),
							fragment_myrl_import_user_img6, options);
					break;
				default:
					break;
				}
			}

			// Same reset-then-trim visibility sequence as the first branch, applied to the size of
			// getUserInfo.
			fragment_myrl_import_user_img1.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img6.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_more.setVisibility(View.VISIBLE);
			if (activity_Overview_Models.get(position).getUserInfo().size()<=5) {
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}
			if (activity_Overview_Models.get(position).getUserInfo().size()<=1) {
				fragment_myrl_import_user_img2.setVisibility(View.GONE);
				fragment_myrl_import_user_img3.setVisibility(View.GONE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUserInfo().size()<=2) {
				fragment_myrl_import_user_img3.setVisibility(View.GONE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUserInfo().size()<=3) {
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUserInfo().size()<=4) {
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUserInfo().size()<=5) {
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getUserInfo().size()<=6) {
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}
		}else if(activity_Overview_Models.get(position).getAddUser()!=null && activity_Overview_Models.get(position).getAddUser().size()>0){
			// Third source, reached only when both earlier lists are null or empty. getAddUser is
			// called again on every check and every loop step in this branch.
			for (int i = 0; i <activity_Overview_Models.get(position).getAddUser().size() ; i++) {
				switch (i) {
				case 0:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getAddUser().get(0).getHead(),
							fragment_myrl_import_user_img1, options);
					break;
				case 1:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getAddUser().get(1).getHead(),
							fragment_myrl_import_user_img2, options);
					break;
				case 2:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getAddUser().get(2).getHead(),
							fragment_myrl_import_user_img3, options);
					break;
				case 3:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getAddUser().get(3).getHead(),
							fragment_myrl_import_user_img4, options);
					break;
				case 4:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getAddUser().get(4).getHead(),
							fragment_myrl_import_user_img5, options);
					break;
				case 5:
					ImageLoader.getInstance().displayImage(
							"http://photo.media-host.example" + activity_Overview_Models.get(position).getAddUser().get(5).getHead(),
							fragment_myrl_import_user_img6, options);
					break;
				default:
					break;
				}
			}

			// Same reset-then-trim sequence, driven by the size of getAddUser.
			fragment_myrl_import_user_img1.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_img6.setVisibility(View.VISIBLE);
			fragment_myrl_import_user_more.setVisibility(View.VISIBLE);

			if (activity_Overview_Models.get(position).getAddUser().size()<=5) {
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}
			if (activity_Overview_Models.get(position).getAddUser().size()<=1) {
				fragment_myrl_import_user_img2.setVisibility(View.GONE);
				fragment_myrl_import_user_img3.setVisibility(View.GONE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getAddUser().size()<=2) {
				fragment_myrl_import_user_img3.setVisibility(View.GONE);
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getAddUser().size()<=3) {
				fragment_myrl_import_user_img4.setVisibility(View.GONE);
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getAddUser().size()<=4) {
				fragment_myrl_import_user_img5.setVisibility(View.GONE);
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getAddUser().size()<=5) {
				fragment_myrl_import_user_img6.setVisibility(View.GONE);
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}else if (activity_Overview_Models.get(position).getAddUser().size()<=6) {
				fragment_myrl_import_user_more.setVisibility(View.GONE);
			}
		}
		else {
			// No source had any entries, so every avatar slot and the more indicator are hidden,
			// clearing whatever a recycled row showed.
			fragment_myrl_import_user_img1.setVisibility(View.GONE);
			fragment_myrl_import_user_img2.setVisibility(View.GONE);
			fragment_myrl_import_user_img3.setVisibility(View.GONE);
			fragment_myrl_import_user_img4.setVisibility(View.GONE);
			fragment_myrl_import_user_img5.setVisibility(View.GONE);
			fragment_myrl_import_user_img6.setVisibility(View.GONE);
			fragment_myrl_import_user_more.setVisibility(View.GONE);
		}

		// A new listener is set on each bind, replacing the one from the row's earlier use. The
		// listener captures the current position, so a recycled row opens the record it now shows.
		frame_activity_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty uid from Utils.getUid is treated as not logged in. In that case only a
				// short toast is shown and nothing is started.
				if (Utils.getUid(context).equals("")) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.l_xb10), Toast.LENGTH_SHORT).show();
				}else {

					Intent in = new Intent(context, ActivityReadingActivity.class);
					// NEW_TASK is needed because the stored context may not be an Activity, and
					// Android requires this flag to start an activity from a non-Activity context.
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The next screen gets the record id under "actId" and an organiser id under
					// "fq_uid". That id is getA_uid when present and getUid otherwise.
					in.putExtra("actId", activity_Overview_Models.get(position).getId());

					if (activity_Overview_Models.get(position).getA_uid() != null) {
						in.putExtra("fq_uid", activity_Overview_Models.get(position).getA_uid());
					} else {
						in.putExtra("fq_uid", activity_Overview_Models.get(position).getUid());
					}

					// 判断是线上还是线下
					if (activity_Overview_Models.get(position).getIs_online().equals("1")) {
						in.putExtra("isOnLine", true);
					} else {
						in.putExtra("isOnLine", false);
					}
					context.startActivity(in);
				}
			}
		});

		// Opens the participant list for this record. It uses the same login check and the same
		// "fq_uid" fallback as the cover handler, but passes the record id under "aid" instead.
		see_canyuzhe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// As in the cover handler, an empty uid only shows the l_xb10 toast and starts
				// nothing.
				if (Utils.getUid(context).equals("")) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.l_xb10), Toast.LENGTH_SHORT).show();
				}else {
					Intent i = new Intent(
							context,
							PinyinSeeActivityTheOriginatorLookParticipantsActivity.class);
					// NEW_TASK is set here for the same reason as in the cover handler, since
					// startActivity is called on the stored context.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("aid", activity_Overview_Models.get(position).getId());
					if (activity_Overview_Models.get(position).getA_uid() != null) {
						i.putExtra(
								"fq_uid",
								activity_Overview_Models.get(position).getA_uid());
					} else {
						i.putExtra(
								"fq_uid",
								activity_Overview_Models.get(position).getUid());
					}
					context.startActivity(i);
				}
			}
		});
		// The returned row has a reused ViewHolder tag, fresh content and fresh listeners, ready
		// for the list view to reuse later.
		return convertView;
	}
}
