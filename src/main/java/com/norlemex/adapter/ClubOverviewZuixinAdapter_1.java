/*
 * Feeds a list view of clubs in which the first club fills two rows and each later club fills one.
 * getCount and getItem map row positions onto the club list. getView builds a new row from one of
 * three layouts, fills it from the mapped club and wires a tap that opens that club's homepage, or
 * the login screen when no user id is stored. Distances appear only when type is "nearby",
 * measured from the map_x/map_y coordinates given to the constructor or changed later through the
 * setters.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.LoginActivity;
import com.norlemex.infos.ClubModel;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 最新加入适配器
 */
public class ClubOverviewZuixinAdapter_1 extends BaseAdapter {
    /**
     * Used to inflate rows, read the login prompt string and start activities from the click
     * handlers.
     */
    private Context context;
	/**
	 * Held by reference, not copied, so every count and position is computed from the caller's
	 * list at the time of the call.
	 */
	private List<ClubModel> clubModels;
	/**
	 * Compared with "nearby" in getView to decide whether the distance label is shown and filled.
	 */
	private String type;
	/**
	 * Viewer's coordinates; passed to Utils.GetLongDistance with map_y first, the same order used
	 * for each club's coordinates.
	 */
	private double map_x;
	private double map_y;;
    private DisplayImageOptions options ;
	public ClubOverviewZuixinAdapter_1(Context context,
			List<ClubModel> clubModels, String type,double map_x,double map_y) {
		this.context = context;
		this.clubModels = clubModels;
		this.type = type;
		this.map_x=map_x;
		this.map_y=map_y;
	    // Shared by every row's image load: the stub drawable stands in while loading, for an
	    // empty URI and on failure, and images are cached on disc as well as in memory.
	    options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.ic_stub)
        .showImageForEmptyUri(R.drawable.ic_stub)
        .showImageOnFail(R.drawable.ic_stub)
        .cacheInMemory()//内存缓存
        .cacheOnDisc()
        .displayer(new RoundedBitmapDisplayer(5))//设置圆角
        .build();
	}

	@Override
	public int getCount() {
		// Two rows for the first club, then one per remaining club: no clubs give 0 rows, one club
		// gives 2 and three clubs give 4.
		return clubModels.size() == 0 ? 0 : (clubModels.size() == 1 ? 2
				: clubModels.size() + 1);
	}

	@Override
	public Object getItem(int position) {
		// With three clubs, rows 0 and 1 return club 0, row 2 returns club 1 and row 3 returns
		// club 2, the same mapping getView uses.
		if (position == 0) {
			position = 0;

			return clubModels.get(position);
		} else if (position == 1) {
			position = 0;
			return clubModels.get(position);
		} else if (position > 1) {
			// 前两行都显示第一个俱乐部，之后每行对应下一个
			position = position - 1;
			return clubModels.get(position);
		} else {
			return clubModels.get(position);
		}

	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not a club index, so rows 0 and 1 get different ids although
		// both show club 0.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView, so each branch can
		// look up the view ids of its own layout.
		LayoutInflater inflater = LayoutInflater.from(context);

		if (position > 1) {
			// Same offset as getItem: row 2 shows club 1 and row 3 shows club 2.
			final int pos = position - 1;
			convertView = inflater.inflate(
					R.layout.regionhomepage_import_layout2, null);
			// 点击进入详情
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// An empty stored uid is treated as logged out: the l_xb10 message is shown
					// and the login screen opens instead of the club page.
					if(!Utils.getUid(context).equals("")){
						Intent i=new Intent(context,ClubHomepageActivity.class);
						// cid is taken from the model's id when club_id is null.
						if (clubModels.get(pos).getClub_id() != null) {
							i.putExtra("cid", clubModels.get(pos)
									.getClub_id());
						}else{
							i.putExtra("cid", clubModels.get(pos).getId());
						}
						i.putExtra("c_uid", clubModels.get(pos).getUid());
						i.putExtra("is_join", clubModels.get(pos)
								.getIs_joined());
						i.putExtra("logo", clubModels.get(pos).getLogo());
						// Needed to start an activity from a context that is not an Activity.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}else{
						Utils.showMessagecenter(context,
								context.getResources().getString(R.string.l_xb10));
						Intent i=new Intent(context,LoginActivity.class);
						context.startActivity(i);
					}

				}
			});
			TextView clubOverview_item_OverAddress = (TextView) convertView
					.findViewById(R.id.clubOverview_item_OverAddress);
			TextView clubOverview_item_name = (TextView) convertView
					.findViewById(R.id.clubOverview_item_name);
			TextView clubOverview_item_infos = (TextView) convertView
					.findViewById(R.id.clubOverview_item_infos);
			TextView clubOverview_item_addnum = (TextView) convertView
					.findViewById(R.id.clubOverview_item_addnum);
			TextView clubOverview_item_price = (TextView) convertView
					.findViewById(R.id.clubOverview_item_price);
			
			TextView clubOverview_item_distance=(TextView)convertView.findViewById(R.id.clubOverview_item_distance);
			ImageView clubOverview_item_img=(ImageView)convertView.findViewById(R.id.clubOverview_item_img);
			clubOverview_item_addnum.setText(clubModels.get(pos).getAddnum());
			clubOverview_item_infos.setText(clubModels.get(pos).getInfo());
			clubOverview_item_name.setText(clubModels.get(pos).getName());
			clubOverview_item_OverAddress.setText(clubModels.get(pos)
					.getOriginate_address());
			clubOverview_item_price.setText(clubModels.get(pos).getPrice());
			// Double.valueOf throws on a coordinate string that is not a number; the catch lets
			// the row still render with the distance label as inflated.
			try {
				if(type.equals("nearby")){
					clubOverview_item_distance.setVisibility(View.VISIBLE);
					// If either club coordinate is null the label stays visible with its layout
					// text.
					if(clubModels.get(pos).getMap_y()!=null&&clubModels.get(pos).getMap_x()!=null){
						clubOverview_item_distance.setText(Utils.
								GetLongDistance(map_y,map_x,Double.valueOf(clubModels.get(pos).getMap_y()),Double.valueOf(clubModels.get(pos).getMap_x())));
					}
					
				}else{
					// Other list types hide the distance label and clear its text.
					clubOverview_item_distance.setVisibility(View.GONE);
					clubOverview_item_distance.setText("");
				}
				
				}catch(Exception e){
					
				}
                 // The model's logo path goes between the photo host and the !appclubcover suffix;
                 // the loader fills the image asynchronously using the shared options.
                 ImageLoader.getInstance().displayImage("http://photo.clubapp.example"+clubModels.get(pos).getLogo()+"!appclubcover",clubOverview_item_img,options);

		} else {
			// 第一个item
			if (position == 0) {

				// Row 0 shows only club 0's address, picture and distance; the club's name, info,
				// addnum and price appear on row 1.
				convertView = inflater.inflate(
						R.layout.regionhomepage_import_layout2_1, null);
				// Same login check and extras as the later rows, but always using club 0.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(!Utils.getUid(context).equals("")){
							Intent i=new Intent(context,ClubHomepageActivity.class);
							if (clubModels.get(0).getClub_id() != null) {
								i.putExtra("cid", clubModels.get(0)
										.getClub_id());
							}else{
								i.putExtra("cid", clubModels.get(0).getId());
							}
							i.putExtra("c_uid", clubModels.get(0).getUid());
							i.putExtra("is_join", clubModels.get(0)
									.getIs_joined());
							i.putExtra("logo", clubModels.get(0).getLogo());
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}else{
							Utils.showMessagecenter(context,
									context.getResources().getString(R.string.l_xb10));
							Intent i=new Intent(context,LoginActivity.class);
							context.startActivity(i);
						}

					}
				});
				TextView clubOverview_item_OverAddress = (TextView) convertView
						.findViewById(R.id.clubOverview_item_OverAddress1);
				ImageView clubOverview_item_img=(ImageView)convertView
						.findViewById(R.id.clubOverview_item_img1);
				// In this layout the distance label's id has no 1 suffix, unlike the other views
				// looked up here.
				TextView distance=(TextView) convertView.findViewById(R.id.clubOverview_item_distance);
				try {
					if(type.equals("nearby")){
						distance.setVisibility(View.VISIBLE);
						if(clubModels.get(0).getMap_y()!=null&&clubModels.get(0).getMap_x()!=null){
							distance.setText(Utils.
									GetLongDistance(map_y,map_x,Double.valueOf(clubModels.get(0).getMap_y()),Double.valueOf(clubModels.get(0).getMap_x())));
						}
						
					}else{
						distance.setVisibility(View.GONE);
						distance.setText("");
					}
					
					}catch(Exception e){
						
					}
				clubOverview_item_OverAddress.setText(clubModels.get(0)
						.getOriginate_address());
				 ImageLoader.getInstance().displayImage("http://photo.clubapp.example"+clubModels.get(0).getLogo()+"!appclubcover",clubOverview_item_img,options);
					
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if(!Utils.getUid(context).equals("")){
							Intent i=new Intent(context,ClubHomepageActivity.class);
							if (clubModels.get(0).getClub_id() != null) {
								i.putExtra("cid", clubModels.get(0)
										.getClub_id());
							}else{
								i.putExtra("cid", clubModels.get(0).getId());
							}
							i.putExtra("c_uid", clubModels.get(0).getUid());
							i.putExtra("is_join", clubModels.get(0)
									.getIs_joined());
							i.putExtra("logo", clubModels.get(0).getLogo());
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}else{
							Utils.showMessagecenter(context,
									context.getResources().getString(R.string.l_xb10));
							Intent i=new Intent(context,LoginActivity.class);
							context.startActivity(i);
						}

					}
				});

			} else if (position == 1) {
				// 第二个item

				convertView = inflater.inflate(
						R.layout.regionhomepage_import_layout2_2, null);
				// 点击进入详情
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Row 1 opens the same club as row 0, so tapping either half of the first
						// entry leads to one page.
						if(!Utils.getUid(context).equals("")){
							Intent i=new Intent(context,ClubHomepageActivity.class);
							if (clubModels.get(0).getClub_id() != null) {
								i.putExtra("cid", clubModels.get(0)
										.getClub_id());
							}else{
								i.putExtra("cid", clubModels.get(0).getId());
							}
							i.putExtra("c_uid", clubModels.get(0).getUid());
							i.putExtra("is_join", clubModels.get(0)
									.getIs_joined());
							i.putExtra("logo", clubModels.get(0).getLogo());
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}else{
							Utils.showMessagecenter(context,
									context.getResources().getString(R.string.l_xb10));
							Intent i=new Intent(context,LoginActivity.class);
							context.startActivity(i);
						}

					}
				});
				// Row 1 shows club 0's text fields and has no image or distance label.
				TextView clubOverview_item_name = (TextView) convertView
						.findViewById(R.id.clubOverview_item_name1);
				TextView clubOverview_item_infos = (TextView) convertView
						.findViewById(R.id.clubOverview_item_infos1);
				TextView clubOverview_item_addnum = (TextView) convertView
						.findViewById(R.id.clubOverview_item_addnum1);
				TextView clubOverview_item_price = (TextView) convertView
						.findViewById(R.id.clubOverview_item_price1);
				clubOverview_item_addnum.setText(clubModels.get(0).getAddnum());
				clubOverview_item_infos.setText(clubModels.get(0).getInfo());
				clubOverview_item_name.setText(clubModels.get(0).getName());
				clubOverview_item_price.setText(clubModels.get(0).getPrice());
			}
		}

		return convertView;
	}

	public double getMap_x() {
		return map_x;
	}

	/**
	 * The new value applies only to rows built afterwards; rows already on screen keep their old
	 * distance text until the list rebuilds them.
	 */
	public void setMap_x(double map_x) {
		this.map_x = map_x;
	}

	public double getMap_y() {
		return map_y;
	}

	/**
	 * Like setMap_x, takes effect when getView next builds a row.
	 */
	public void setMap_y(double map_y) {
		this.map_y = map_y;
	}

}
