/*
 * Shows the user's clubs as a list in which the first club is split across two rows. Row 0 shows
 * that club's address and logo, row 1 its name, info, member count and price, and each later row
 * shows one full club card. getCount, getItem and getView share one mapping: positions 0 and 1 use
 * club 0, and position p ≥ 2 uses club p−1. Any row click opens ClubHomepageActivity for the
 * mapped club, passing its id, uid, join flag and logo as extras. Logos are loaded through
 * BitmapHelp from a URL built from getLogo().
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
import com.norlemex.infos.ClubMy_Model;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ClubMyClubListAdapter extends BaseAdapter{
	private Context context;
	private DisplayImageOptions options;
	/**
	 * Stored as passed, so the caller's later changes to the list alter what the adapter shows
	 * once the view is redrawn.
	 */
	private List<ClubMy_Model> clubModels; 
	public ClubMyClubListAdapter(Context context,List<ClubMy_Model> clubModels) {
		super();
		this.context = context;
		this.clubModels = clubModels;
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub)
		.cacheInMemory().cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(5))//圆角
		.build();
	}
	@Override
	public int getCount() {
		// n clubs give n+1 rows because club 0 takes two rows. For example, 0 clubs give 0 rows, 1
		// club gives 2 rows, and 3 clubs give 4 rows (0 and 1 for club 0, then 2 and 3 for clubs 1
		// and 2).
		return clubModels.size()==0?0:(clubModels.size()==1?2:clubModels.size()+1);
	}
	
	@Override
	public Object getItem(int position) {
		// Positions 0 and 1 both return the first club; from position 2 on, the index is
		// position−1, e.g. position 3 returns club 2.
		if(position==0){
			return clubModels.get(0);
		}else if(position==1){
			return clubModels.get(0);
		}else if(position>1){
			return clubModels.get(position-1);
		}else{
			return clubModels.get(position);
		}
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		if(position==0){
			return 0;
		}else if(position==1){
			return 1;
		}else{
			return 2;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must be at least the number of distinct values getItemViewType returns, which is three.
		return 4;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int type = getItemViewType(position);
		if(type==2){
			// Uses the same position−1 mapping as getItem, and is final so the click listener can
			// capture it.
			final int pos = position-1;
			view = inflater.inflate(R.layout.regionhomepage_import_layout2, null);
			TextView clubOverview_item_OverAddress=(TextView) view.findViewById(R.id.clubOverview_item_OverAddress);
			TextView clubOverview_item_name=(TextView) view.findViewById(R.id.clubOverview_item_name);
			TextView clubOverview_item_infos=(TextView) view.findViewById(R.id.clubOverview_item_infos);
			TextView clubOverview_item_addnum=(TextView) view.findViewById(R.id.clubOverview_item_addnum);
			TextView clubOverview_item_price=(TextView) view.findViewById(R.id.clubOverview_item_price);
			ImageView clubOverview_item_img=(ImageView) view.findViewById(R.id.clubOverview_item_img);
			clubOverview_item_addnum.setText(clubModels.get(pos).getAddnum());
			clubOverview_item_infos.setText(clubModels.get(pos).getInfo());
			clubOverview_item_name.setText(clubModels.get(pos).getName());
			clubOverview_item_OverAddress.setText(clubModels.get(pos).getOriginate_address());
			clubOverview_item_price.setText(clubModels.get(pos).getPrice());
			System.out.println("aaadav"+clubModels.get(pos).getAddnum()+clubModels.get(pos).getInfo()+clubModels.get(pos).getName()+clubModels.get(pos).getPrice());
			BitmapHelp bh=new BitmapHelp();
			// The image URL is a fixed host followed by the club's logo path and the
			// "!appclubcover" suffix.
			bh.displayImage(context, clubOverview_item_img, "http://photo.clubhost.example" +clubModels.get(pos).getLogo()+ "!appclubcover");
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ClubHomepageActivity.class);
					// The extra key names must match what the opened activity reads, so renaming
					// any of them changes what it receives.
					intent.putExtra("cid", clubModels.get(pos).getId());
					intent.putExtra("c_uid", clubModels.get(pos).getUid());
					intent.putExtra("is_join", clubModels.get(pos).getIs_joined());
					intent.putExtra("logo", clubModels.get(pos).getLogo());
					context.startActivity(intent);
				}
			});
		}else if(type==0){
			// Type 0 shows only club 0's address and logo; its text details follow in row 1.
			view = inflater.inflate(R.layout.regionhomepage_import_layout2_1, null);
			TextView clubOverview_item_OverAddress=(TextView) view.findViewById(R.id.clubOverview_item_OverAddress1);
			ImageView clubOverview_item_img=(ImageView) view.findViewById(R.id.clubOverview_item_img1);
			clubOverview_item_OverAddress.setText(clubModels.get(0).getOriginate_address());
			BitmapHelp bh=new BitmapHelp();
			bh.displayImage(context, clubOverview_item_img, "http://photo.clubhost.example" +clubModels.get(0).getLogo()+ "!appclubcover");
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ClubHomepageActivity.class);
					intent.putExtra("cid", clubModels.get(0).getId());
					intent.putExtra("c_uid", clubModels.get(0).getUid());
					intent.putExtra("is_join", clubModels.get(0).getIs_joined());
					intent.putExtra("logo", clubModels.get(0).getLogo());
					context.startActivity(intent);
				}
			});
		}else if(type==1){
			// Type 1 carries club 0's text fields with no image, and its click opens the same club
			// as row 0.
			view = inflater.inflate(R.layout.regionhomepage_import_layout2_2, null);
			TextView clubOverview_item_name = (TextView)view.findViewById(R.id.clubOverview_item_name1);
			TextView clubOverview_item_infos = (TextView)view.findViewById(R.id.clubOverview_item_infos1);
			TextView clubOverview_item_addnum = (TextView)view.findViewById(R.id.clubOverview_item_addnum1);
			TextView clubOverview_item_price = (TextView)view.findViewById(R.id.clubOverview_item_price1);
			System.out.println(""+clubModels.get(0).getAddnum()+clubModels.get(0).getInfo()+clubModels.get(0).getName()+clubModels.get(0).getPrice());
			clubOverview_item_addnum.setText(clubModels.get(0).getAddnum());
			clubOverview_item_infos.setText(clubModels.get(0).getInfo());
			clubOverview_item_name.setText(clubModels.get(0).getName());
			clubOverview_item_price.setText(clubModels.get(0).getPrice());
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ClubHomepageActivity.class);
					intent.putExtra("cid", clubModels.get(0).getId());
					intent.putExtra("c_uid", clubModels.get(0).getUid());
					intent.putExtra("is_join", clubModels.get(0).getIs_joined());
					intent.putExtra("logo", clubModels.get(0).getLogo());
					context.startActivity(intent);
				}
			});
		}
		// Type is always 0, 1 or 2, so one branch has always replaced the view before it is
		// returned.
		return view;
	}
}
