package com.norlemex.fragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.MyPoly1Activity;
import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.SeeOtherPeoplePolyActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.UpPicturesActivity;
import com.norlemex.adapter.GridViewSHUZHUAdapter;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Img;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社团管理页面(个人中心)
 */
public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment implements XListView.IXListViewListener {
	private DisplayImageOptions options;
	private List<User_trends_Model> user_trends;

	private String cid;

	private View change_view;

	/**
	 * Fills the holder for a trend row. It looks up a different set of views than initUpPictureId,
	 * so a holder filled here cannot be passed to UpPictureDongtai.
	 */
	public void initDongTaiId(View convertView, ViewHolder holder) {
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.gv_xinqingpicture = (GridView) convertView.findViewById(R.id.xinqingpicture);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.xiangxi = (TextView) convertView.findViewById(R.id.xiangxi);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.contents = (TextView) convertView.findViewById(R.id.contents);
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.addtime = (TextView) convertView.findViewById(R.id.addtime);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);

		holder.ll_admire = (LinearLayout) convertView.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
		holder.is_collected = (ImageView) convertView.findViewById(R.id.is_collected);

		holder.xinqingaddress = (TextView) convertView.findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) convertView.findViewById(R.id.xinqinaddressimage);
		holder.pictureNum = (TextView) convertView.findViewById(R.id.pictureNum);
		// 视频控件
		holder.videoimage = (ImageView) convertView.findViewById(R.id.videoimage);
		holder.videotitle = (TextView) convertView.findViewById(R.id.videotitle);
		holder.videoxianshi = (LinearLayout) convertView.findViewById(R.id.videoxianshi);
		holder.xinqingfristpicture = (ImageView) convertView.findViewById(R.id.xinqingfristpicture);

	}

	/**
	 * Looks up only the views that UpPictureDongtai uses. findViewById returns null for an id the
	 * row layout lacks, so the layout has to match.
	 */
	public void initUpPictureId(View convertView, ViewHolder holder) {
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);

		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.time = (TextView) convertView.findViewById(R.id.time);

		holder.reprint = (TextView) convertView.findViewById(R.id.reprint);
		holder.comment = (TextView) convertView.findViewById(R.id.comment);

		holder.img_count = (TextView) convertView.findViewById(R.id.img_count);
		holder.photo_name = (TextView) convertView.findViewById(R.id.photo_name);
		holder.gv_xinqingpicture = (GridView) convertView.findViewById(R.id.xinqingpicture);

		holder.l_width = (LinearLayout) convertView.findViewById(R.id.l_width);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);

	}

	/**
	 * Binds one uploaded-photo entry at index pos into a row. The holder must first be filled by
	 * initUpPictureId, because time, reprint, img_count, photo_name and ll_link are only looked up
	 * there. Every listener reads user_trends.get(pos) when tapped, not when bound, so it sees
	 * whatever entry sits at that index then.
	 */
	public void UpPictureDongtai(View convertView, final ViewHolder holder, final int pos) {
		holder.ll_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user_trends.get(pos).getUid().equals(Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(), MyPoly1Activity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), SeeOtherPeoplePolyActivity.class);
					intent.putExtra("uid", user_trends.get(pos).getUid());
					startActivity(intent);
				}
			}
		});
		// 判断是否点赞
		if (user_trends.get(pos).getIs_praise().equals("1")) {

			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		} else {
			holder.is_praise.setSelected(false);

			holder.is_praise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// change_view is set to this row's icon before dianzan runs.
					change_view = (View) holder.is_praise;
					dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos)
							.getId(), user_trends.get(pos).getUid(), user_trends.get(pos).getType(), pos);
				}
			});
		}
		// A failure here is swallowed so that the rest of the row still binds.
		try {
			ImageLoader.getInstance().displayImage("http://photo.example/" + user_trends.get(pos).getHead() + "!appPhoto4img",
					holder.head, options);
		} catch (Exception e) {
		}
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a uid the tap does nothing.
				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					return;
				}
				// The "" + prefix turns a null from Utils.getUid into the text "null", so equals
				// never gets a null argument. The own profile opens MyDataActivity. Others open
				// SeeOtherPeopleSpaceActivity under the key "friend_id", whereas ll_link uses
				// "uid".
				if (user_trends.get(pos).getUid().equals(
						"" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							MyDataActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}

			}
		});
		// The "" + prefix shows a null field as the text "null" rather than throwing. The same
		// holds for the counts below.
		holder.nickName.setText("" + user_trends.get(pos).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())) {
					return;
				}
				if (user_trends.get(pos).getUid().equals(
						"" + Utils.getUid(getActivity()))) {
					Intent intent = new Intent(getActivity(),
							MyDataActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							SeeOtherPeopleSpaceActivity.class);
					intent.putExtra("friend_id", user_trends.get(pos)
							.getUid());
					startActivity(intent);
				}
			}
		});
		holder.time.setText("" + CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime()));

		// drop is only attached when delete_hands is present.
		if (user_trends.get(pos).getDelete_hands() != null) {
			 drop(user_trends, pos, holder.drop_down);
		}

		holder.reprint.setText("" + user_trends.get(pos).getReprint());
		holder.comment.setText("" + user_trends.get(pos).getComment());
		holder.img_count.setText("" + user_trends.get(pos).getImg_count());
		holder.photo_name.setText("" + user_trends.get(pos).getPhoto_name());
		holder.photo_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UpPicturesActivity.class);
				intent.putExtra("photoid", user_trends.get(pos).getId());
				startActivity(intent);

			}
		});

		// A null list hides the grid. An empty list keeps it visible with no cells.
		if (user_trends.get(pos).getImg() != null) {
			holder.gv_xinqingpicture.setVisibility(View.VISIBLE);

			// Paths keep list order, so a grid position is also the index into getImg().
			String[] img = new String[user_trends.get(pos).getImg().size()];
			for (int i = 0; i < user_trends.get(pos).getImg().size(); i++) {
				img[i] = user_trends.get(pos).getImg().get(i).getPath();
			}
			GridViewSHUZHUAdapter shuzhuAdapter = new GridViewSHUZHUAdapter(getActivity(), img);
			holder.gv_xinqingpicture.setAdapter(shuzhuAdapter);

			holder.gv_xinqingpicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					Intent intent = new Intent(getActivity(), PicturePreviewIdoActivity.class);
					// The list is rebuilt from the current images on each tap. picture_postion is
					// the tapped cell's index, which matches because the order is the same.
					List<BrowseAllPhoto_Model> ll = new ArrayList<>();
					for (int i = 0; i < user_trends.get(pos).getImg().size(); i++) {
						BrowseAllPhoto_Model bm = new BrowseAllPhoto_Model();
						bm.setId(user_trends.get(pos).getImg().get(i).getId());
						bm.setPath(user_trends.get(pos).getImg().get(i).getPath());
						ll.add(bm);
					}
					intent.putExtra("picture_list", (Serializable) ll);
					intent.putExtra("picture_postion", position);
					getActivity().startActivity(intent);
				}
			});
		} else {
			holder.gv_xinqingpicture.setVisibility(View.GONE);
		}
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty uid from Utils.getUid shows the l_xb10 message instead of opening the
				// detail page.
				if (!Utils.getUid(getActivity()).equals("")) {
					User_trends_Model u= user_trends.get(pos);
					// This sets club_id on the shared list entry itself before it is sent.
					u.setClub_id(cid);
					Intent intent = new Intent(getActivity(), LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model", u);
					intent.putExtra("ShowSuoQi", true);
					startActivity(intent);
				} else {
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});

	}
}
