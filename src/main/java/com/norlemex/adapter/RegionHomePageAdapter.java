/*
 * Renders one region's home page as an expandable list fed by an Area_Main_display_Model. Group 0
 * is a header showing the area's background image. Groups 1 to 4 are titled sections for pictures,
 * activities, records and clubs; each header shows a count and a "More" link. The group position
 * is the shared key throughout: it picks the title in Group, the count in GroupNumber, the child
 * count, the child layout to inflate, and the screen a tap opens. The constructor reads the counts
 * once, while getGroupView and getChildView read the model on every call. Click listeners read the
 * model field when tapped, not when the view is built.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.CalendarRigionActivity;
import com.norlemex.activity.ClubHomepageActivity;
import com.norlemex.activity.ClubRigionListActivity;
import com.norlemex.activity.LogReadingActivity;
import com.norlemex.activity.RecordListRegionActivity;
import com.norlemex.activity.RigionPictureActivity;
import com.norlemex.infos.Area_Main_display_Model;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RegionHomePageAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Section titles indexed by group position. Index 0 is an empty string because group 0 renders
	 * as an image header, not as text.
	 */
	private String Group[] ;
	/**
	 * Fallback cover URL, used by the group 0 header when the area has no background path.
	 */
	private String img="http://photos.hobbyhub.example/Public/Uploads/2014-10/141416150316618.jpg!imgshow";
	private int Child[][] = new int[][] { { com.libjph.R.drawable.ic_launcher },
			{ com.libjph.R.drawable.ic_launcher, com.libjph.R.drawable.ic_launcher },
			{ com.libjph.R.drawable.ic_launcher },
			{ com.libjph.R.drawable.ic_launcher, com.libjph.R.drawable.ic_launcher }, };
	/**
	 * Parsed section counts, parallel to Group, so GroupNumber[i] is shown next to Group[i]. Index
	 * 0 stays 0 and is never displayed, because group 0 has no text header.
	 */
	private int[] GroupNumber;
	private DisplayUtil displayUtil;
	/**
	 * Header padding in pixels, converted from dp once in the constructor so each header build can
	 * reuse the values.
	 */
	private int dip10_px;
	private int dip5_px;
	
	/**
	 * The single data source for every method and listener. Listeners dereference it at click
	 * time, so changes made to this object after a row is built show up in what the click sends.
	 */
	private Area_Main_display_Model area_Main_display_Model;

	/**
	 * Passed to TextView.setTextSize(float), which reads the value as scaled pixels (sp).
	 */
	private final int TEXTSIZE = 12;

	/**
	 * Builds the titles, then sizes GroupNumber to match and fills it. A count string such as "12"
	 * becomes 12. A null or unparsable count leaves that index at 0 and has no effect on the other
	 * groups.
	 */
	public RegionHomePageAdapter(Context ct,Area_Main_display_Model area) {
		context = ct;
		// The first entry is deliberately empty so that the title indices line up with group
		// positions 1 to 4.
		Group=new String[]{ "",context.getResources().getString(R.string.Picture) ,context.getResources().getString(R.string.activity),context.getResources().getString(R.string.recorddaxie),context.getResources().getString(R.string.club)
				};
		
		// Same length as Group, so every group position has a count slot. New int arrays start at
		// 0, which is the value a skipped group keeps.
		GroupNumber=new int[Group.length];
		displayUtil=new DisplayUtil();
		area_Main_display_Model=area;
		dip10_px=DisplayUtil.dip2px(context, 10);
		dip5_px=DisplayUtil.dip2px(context, 5);
		
		// Counts are parsed from strings once, here. A null section or a non-numeric count throws,
		// the catch swallows it and only that group keeps a count of 0.
		for (int i = 0; i < GroupNumber.length; i++) {
			try {
				switch (i) {
				// The header group has no count to read.
				case 0:
					
					break;
				case 1:
					if (area_Main_display_Model.getImgs().getPhotoImgNum()!=null) {
						GroupNumber[1]=Integer.valueOf(area_Main_display_Model.getImgs().getPhotoImgNum());
						
					}
					break;
				case 2:
					if (area_Main_display_Model.getActivity().getActivityNum()!=null) {
						GroupNumber[2]=Integer.valueOf(area_Main_display_Model.getActivity().getActivityNum());
					}
					break;
				case 3:
					if (area_Main_display_Model.getRecords().getRecordNum()!=null) {
						GroupNumber[3]=Integer.valueOf(area_Main_display_Model.getRecords().getRecordNum());
					}
					break;
				case 4:
					if (area_Main_display_Model.getClubs().getClubsNum()!=null) {
						GroupNumber[4]=Integer.valueOf(area_Main_display_Model.getClubs().getClubsNum());
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			
			}
		}
		
	}


	/**
	 * The group count is fixed at 5 whatever the data holds, so a section with no items still
	 * shows its header.
	 */
	@Override
	public int getGroupCount() {

		return Group.length;
	}

	/**
	 * Child rows per group, read from the model on each call. Pictures and clubs collapse into one
	 * child row each, because that row lays out several items itself. Activities and records get
	 * one row per list entry. For example, 3 activities give 3 rows, and getChildView then
	 * receives childPosition 0 to 2 and indexes the activity list with it. Group 0, or any section
	 * whose model part is null, gets 0 rows.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		 
		int num = 0;
		if (groupPosition == 1) {
			if (area_Main_display_Model.getImgs() != null)
				num = 1;
		}
		if (groupPosition == 3) {
			if (area_Main_display_Model.getRecords() != null && area_Main_display_Model.getRecords().getRecord() != null)
				
				
				num = area_Main_display_Model.getRecords().getRecord().size();
			
			
		}
		if (groupPosition == 4) {
			if (area_Main_display_Model.getClubs() != null)
				num = 1;
		}
		if (groupPosition == 2) {
			if (area_Main_display_Model.getActivity() != null && area_Main_display_Model.getActivity().getActivities() != null)
				num = area_Main_display_Model.getActivity().getActivities().size();
		}

		return num;
	}

	/**
	 * No group or child objects are exposed. Views read the model directly by position instead.
	 */
	@Override
	public Object getGroup(int groupPosition) {

		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return null;
	}

	/**
	 * Every id is 0. hasStableIds returns false to match.
	 */
	@Override
	public long getGroupId(int groupPosition) {

		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	/**
	 * Ignores convertView and builds a new view on every call. Group 0 inflates an image layout.
	 * Every other group builds a horizontal row in code: the title, the count in brackets, a
	 * stretching spacer, and a "More" block with an arrow.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		
		
		if (groupPosition == 0) {

			LayoutInflater inflater = LayoutInflater.from(context);

			
			// Inflating with a null parent drops the layout_ attributes declared on the layout's
			// root element.
			convertView = inflater.inflate(R.layout.no_image, null);

			ImageView home_page_imageView = (ImageView) convertView
					.findViewById(R.id.home_page_imageView);
			// The model's getArea() must be non-null here. This method has no try/catch, unlike
			// getChildView, so a null area propagates to the caller.
			if (!StringUtil.isNullOrEmpty(area_Main_display_Model.getArea()
					.getBackground())) {
				// The stored background path is concatenated between the host prefix and a fixed
				// suffix to form the full image URL.
				new BitmapHelp().displayImage(context, home_page_imageView,
						"http://photos.hobbyhub.example"
								+ area_Main_display_Model.getArea()
										.getBackground() + "!Appactivitycover");
			} else {
				new BitmapHelp().displayImage(context, home_page_imageView,
						img);
			}

		} else {

			
			LinearLayout ll=new LinearLayout(context);
			
			// The children are added left to right in addView order further down: title, count,
			// spacer, More block.
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			LayoutParams vl=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			
			
			// AbsListView.LayoutParams is used because this row is handed straight to the list as
			// a group view.
			ll.setLayoutParams(vl);
			
			 ll.setBackgroundResource(R.drawable.shape_no_circular_bg2_1dp);
			
			
			TextView tv_title=new TextView(context);
			
			TextPaint paint = tv_title.getPaint();
			
			paint.setFakeBoldText(true);
			
			tv_title.setTextSize(TEXTSIZE);
			tv_title.setTextColor(context.getResources().getColor(R.color.blue_007ea1));
			tv_title.setText(Group[groupPosition]);
			tv_title.setPadding(dip10_px, dip5_px, 0, dip5_px);
			
			TextView tv_number=new TextView(context);
			// Shows the constructor's parsed count. For example, GroupNumber[2] = 7 displays
			// "(7)". A count that failed to parse displays "(0)".
			tv_number.setText("("+GroupNumber[groupPosition]+")");
			tv_number.setTextColor(context.getResources().getColor(R.color.gray_9));
			tv_number.setTextSize(TEXTSIZE);
			
			LinearLayout l_fill=new LinearLayout(context);
			// Zero width with weight 1 makes this empty layout absorb all leftover width, which
			// pushes the More block against the right edge.
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			
			
			l_fill.setLayoutParams(lparams);
			
			
			LinearLayout l1=new LinearLayout(context);
			l1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			l1.setLayoutParams(lparams1);
			
			TextView tv_more = new TextView(context);
			tv_more.setText(context.getResources().getString(R.string.More));
			tv_more.setTextColor(context.getResources().getColor(R.color.gray_9));
			// This local ImageView named img shadows the img URL field, which is used only in the
			// group 0 branch.
			ImageView img = new ImageView(context);
			img.setImageResource(R.drawable.two_jiantou);
			
			l1.addView(tv_more);
			
			l1.addView(img);
			
			l1.setGravity(Gravity.CENTER_VERTICAL);
			
			
			// Tapping the More block opens the section's list screen. groupPosition is declared
			// final so this listener can capture it. Only positions 1 to 4 reach this branch, so
			// the case 0 arm leaves intent null and the tap does nothing.
			l1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=null;
					switch (groupPosition) {
					case 0:
						
						break;
					case 1:
						intent=new Intent(context, RigionPictureActivity.class);
						// Every section screen receives the area id under "areaid" and the area
						// name under "title".
						intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
						intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
						
						break;
					case 2:
						intent=new Intent(context, CalendarRigionActivity.class);
						intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
						intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
						break;
					case 3:
						intent=new Intent(context, RecordListRegionActivity.class);
						intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
						intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
						break;
					case 4:
						intent=new Intent(context, ClubRigionListActivity.class);
						intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
						intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
						break;

					default:
						break;
					}
	                if (intent!=null) {
					
					// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
					// Activity, such as an application context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					}
					
					
				}
			});
			
			// The whole header row carries the same switch as the More block. A tap anywhere on
			// the row therefore opens the same screen with the same extras.
			ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
	                Intent intent=null;
					switch (groupPosition) {
					case 0:
						
						break;
					case 1:
						intent=new Intent(context, RigionPictureActivity.class);
						intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
						intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
						
						break;
					case 2:
						intent=new Intent(context, CalendarRigionActivity.class);
						intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
						intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
						break;
					case 3:
						intent=new Intent(context, RecordListRegionActivity.class);
						intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
						intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
						break;
					case 4:
						intent=new Intent(context, ClubRigionListActivity.class);
						intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
						intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
						break;

					default:
						break;
					}
					if (intent!=null) {
						
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						}
				}
			});
			
			ll.addView(tv_title);
			ll.addView(tv_number);
			ll.addView(l_fill);
			ll.addView(l1);
			
			// The freshly built row replaces whatever recycled view was passed in.
			convertView=ll;
			
			
		}
		

		return convertView;
	}

	/**
	 * For groups 0 to 4, inflates a new layout on every call and fills it from the model at
	 * childPosition. The whole body sits in a try/catch, so a null model part, an unparsable
	 * number or an out-of-range index silently ends binding. In that case the method returns
	 * convertView as it stood: the new layout partly filled, or the recycled view passed in if the
	 * throw came before inflation. Listeners set here run later, outside this try.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		try {
			
		
		
		LayoutInflater inflater = LayoutInflater.from(context);

		// 载入主界面的布局
		switch (groupPosition) {
		// getChildrenCount reports no rows for group 0. If asked anyway, this case inflates the
		// header layout with its image hidden.
		case 0:
			convertView = inflater.inflate(R.layout.no_image, null);
			convertView.findViewById(R.id.home_page_imageView).setVisibility(View.GONE);
			break;
		
		case 1:
			convertView = inflater.inflate(
					R.layout.regionhomepage_import_layout0, null);
			// A photo count of exactly "0" hides the row. A null count makes equals throw, and the
			// catch then returns the inflated layout without any binding.
			if (area_Main_display_Model.getImgs().getPhotoImgNum().equals("0")) {
				convertView.setVisibility(View.GONE);
				// The picture group inside the layout is hidden as well as the row itself.
				convertView.findViewById(R.id.img_group).setVisibility(View.GONE);
			}
			ImageView regionhomepage_img_1 = (ImageView) convertView
					.findViewById(R.id.regionhomepage_img_1);
			
			// All three thumbnails open the region picture screen with the same area id and title.
			// No thumbnail index is put in the intent.
			regionhomepage_img_1.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					List<BrowseAllPhoto_Model> allPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
					for (int i = 0; i < area_Main_display_Model.getImgs()
							.getImgs_Models().size(); i++) {
						BrowseAllPhoto_Model allPhoto_Model = new BrowseAllPhoto_Model();
						allPhoto_Model.setId(area_Main_display_Model
								.getImgs().getImgs_Models().get(i).getId());
						allPhoto_Model.setPath(area_Main_display_Model
								.getImgs().getImgs_Models().get(i).getPath());
						allPhoto_Models.add(allPhoto_Model);
					}
					Intent intent = new Intent(context,
							RigionPictureActivity.class);
					intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
					intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
					context.startActivity(intent);
				}
			});
			
			ImageView regionhomepage_img_2 = (ImageView) convertView
					.findViewById(R.id.regionhomepage_img_2);
			
			regionhomepage_img_2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    
					List<BrowseAllPhoto_Model> allPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
					for (int i = 0; i < area_Main_display_Model.getImgs()
							.getImgs_Models().size(); i++) {
						BrowseAllPhoto_Model allPhoto_Model = new BrowseAllPhoto_Model();
						allPhoto_Model.setId(area_Main_display_Model
								.getImgs().getImgs_Models().get(i).getId());
						allPhoto_Model.setPath(area_Main_display_Model
								.getImgs().getImgs_Models().get(i).getPath());
						allPhoto_Models.add(allPhoto_Model);
					}
					Intent intent = new Intent(context,
							RigionPictureActivity.class);
					intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
					intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
					context.startActivity(intent);
				}
			});

			ImageView regionhomepage_img_3 = (ImageView) convertView
					.findViewById(R.id.regionhomepage_img_3);
			regionhomepage_img_3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    
					List<BrowseAllPhoto_Model> allPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
					for (int i = 0; i < area_Main_display_Model.getImgs()
							.getImgs_Models().size(); i++) {
						BrowseAllPhoto_Model allPhoto_Model = new BrowseAllPhoto_Model();
						allPhoto_Model.setId(area_Main_display_Model
								.getImgs().getImgs_Models().get(i).getId());
						allPhoto_Model.setPath(area_Main_display_Model
								.getImgs().getImgs_Models().get(i).getPath());
						allPhoto_Models.add(allPhoto_Model);
					}
					Intent intent = new Intent(context,
							RigionPictureActivity.class);
					intent.putExtra("areaid", area_Main_display_Model.getArea().getId());
					intent.putExtra("title", area_Main_display_Model.getArea().getArea_name());
					context.startActivity(intent);
				}
			});

			// Loads the first three image paths into the three slots. The loop visits every entry,
			// but the switch only handles indices 0 to 2. With 5 images, entries 3 and 4 are
			// ignored. With 2 images, the third slot keeps whatever the layout defines.
			if (area_Main_display_Model != null) {
				if (area_Main_display_Model.getImgs().getImgs_Models() != null) {
					for (int i = 0; i < area_Main_display_Model.getImgs()
							.getImgs_Models().size(); i++) {
						switch (i) {
						case 0:
							new BitmapHelp().displayImage(
									context,
									regionhomepage_img_1,
									"http://photos.hobbyhub.example"
											+ area_Main_display_Model.getImgs()
													.getImgs_Models().get(0)
													.getPath() + "!App9block");
							break;
						case 1:
							new BitmapHelp().displayImage(
									context,
									regionhomepage_img_2,
									"http://photos.hobbyhub.example"
											+ area_Main_display_Model.getImgs()
													.getImgs_Models().get(1)
													.getPath() + "!App9block");
							break;
						case 2:
							new BitmapHelp().displayImage(
									context,
									regionhomepage_img_3,
									"http://photos.hobbyhub.example"
											+ area_Main_display_Model.getImgs()
													.getImgs_Models().get(2)
													.getPath() + "!App9block");
							break;

						default:
							break;
						}
					}
				}
			}

			break;
		case 2:
			convertView = inflater.inflate(
					R.layout.regionhomepage_import_layout3, null);
			// An activity count of exactly "0" hides the row. A null count throws, and the catch
			// ends binding.
			if (area_Main_display_Model.getActivity().getActivityNum().equals("0")) {
				convertView.setVisibility(View.GONE);
			}
			// Opens the activity detail screen with its id. isOnLine is true only when is_online
			// equals "1". Any other value, including "0", sends false. This listener runs at click
			// time, so an exception here is not covered by getChildView's catch.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Intent intent=new Intent(context, ActivityReadingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("actId", area_Main_display_Model.getActivity().getActivities().get(childPosition).getId());
					System.out.println(area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().size());
					if (area_Main_display_Model.getActivity().getActivities().get(childPosition).getIs_online().equals("1")) {
						intent.putExtra("isOnLine", true);
					}else {
						intent.putExtra("isOnLine", false);
					}
					context.startActivity(intent);
				}
			});
			
			ImageView regionhomepage_import_layout3_background=(ImageView)convertView.findViewById(R.id.regionhomepage_import_layout3_background);
			ImageView regionhomepage_import_layout3_img1=(ImageView)convertView.findViewById(R.id.regionhomepage_import_layout3_img1);
			ImageView regionhomepage_import_layout3_img2=(ImageView)convertView.findViewById(R.id.regionhomepage_import_layout3_img2);
			ImageView regionhomepage_import_layout3_img3=(ImageView)convertView.findViewById(R.id.regionhomepage_import_layout3_img3);
			ImageView regionhomepage_import_layout3_img4=(ImageView)convertView.findViewById(R.id.regionhomepage_import_layout3_img4);
			ImageView regionhomepage_import_layout3_img5=(ImageView)convertView.findViewById(R.id.regionhomepage_import_layout3_img5);
			TextView regionhomepage_import_layout3_tital=(TextView)convertView.findViewById(R.id.regionhomepage_import_layout3_tital);
			TextView regionhomepage_import_layout3_datatime=(TextView)convertView.findViewById(R.id.regionhomepage_import_layout3_datatime);
			TextView regionhomepage_import_layout3_addressname=(TextView)convertView.findViewById(R.id.regionhomepage_import_layout3_addressname);
			TextView regionhomepage_import_layout3_personnum=(TextView)convertView.findViewById(R.id.regionhomepage_import_layout3_personnum);
			new BitmapHelp().displayImage(
					context,
					regionhomepage_import_layout3_background,
					"http://photos.hobbyhub.example"
							+ area_Main_display_Model.getActivity().getActivities().get(childPosition).getImage()
									 + "!App9block");
			// The cover image repeats the row's click behaviour, so a tap on either opens the same
			// screen with the same extras.
			regionhomepage_import_layout3_background.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Intent intent=new Intent(context, ActivityReadingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("actId", area_Main_display_Model.getActivity().getActivities().get(childPosition).getId());
					if (area_Main_display_Model.getActivity().getActivities().get(childPosition).getIs_online().equals("1")) {
						intent.putExtra("isOnLine", true);
					}else {
						intent.putExtra("isOnLine", false);
					}
					context.startActivity(intent);
				
				}
			});
			regionhomepage_import_layout3_tital.setText(area_Main_display_Model.getActivity().getActivities().get(childPosition).getNames());
			// Start and end times are stored as seconds in strings. Appending "000" turns them
			// into millisecond text before parsing; for example, "1400000000" becomes 1.4E12 ms. A
			// non-numeric time throws, and the catch leaves the remaining fields unbound.
			String startTime=CalendarTools.getFormatTime( Double.parseDouble(area_Main_display_Model.getActivity().getActivities().get(childPosition).getStart_time()+"000"),"yyyy.MM.dd");
			String endTime=CalendarTools.getFormatTime( Double.parseDouble(area_Main_display_Model.getActivity().getActivities().get(childPosition).getEnd_time()+"000"),"yyyy.MM.dd");
			regionhomepage_import_layout3_datatime.setText(startTime+"-"+endTime);
			// Only is_online equal to "0" shows the street address. Every other value shows the
			// fixed label below.
			if (area_Main_display_Model.getActivity().getActivities().get(childPosition).getIs_online().equals("0")) {
				regionhomepage_import_layout3_addressname.setText(area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddress());
			}else {
				regionhomepage_import_layout3_addressname.setText("线上主题");	
			}
			// A null applied count shows "0" followed by the fixed suffix and hides all five
			// avatar slots. Otherwise the count is shown with that suffix, and the avatars are
			// bound.
			if (area_Main_display_Model.getActivity().getActivities().get(childPosition).getApplied()!=null) {
				regionhomepage_import_layout3_personnum.setText(area_Main_display_Model.getActivity().getActivities().get(childPosition).getApplied()+"个");
				// Avatars fill from img5 towards img1
				for (int i = 0; i < area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().size(); i++) {
					
					
					// User entry i goes to slot img(5 - i). Entry 0 lands in img5 and entry 4
					// lands in img1. Entries past index 4 are ignored.
					switch (i) {
					case 0:
						new BitmapHelp().displayImage(
								context,
								regionhomepage_import_layout3_img5,
								"http://photos.hobbyhub.example"
										+ area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().get(0).getHead()
												 + "!appPhoto4img");
						break;
					case 1:
						new BitmapHelp().displayImage(
								context,
								regionhomepage_import_layout3_img4,
								"http://photos.hobbyhub.example"
										+ area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().get(1).getHead()
												 + "!appPhoto4img");
						break;
					case 2:
						new BitmapHelp().displayImage(
								context,
								regionhomepage_import_layout3_img3,
								"http://photos.hobbyhub.example"
										+ area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().get(2).getHead()
												 + "!appPhoto4img");
						break;
					case 3:
						new BitmapHelp().displayImage(
								context,
								regionhomepage_import_layout3_img2,
								"http://photos.hobbyhub.example"
										+ area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().get(3).getHead()
												 + "!appPhoto4img");
						break;
					case 4:
						new BitmapHelp().displayImage(
								context,
								regionhomepage_import_layout3_img1,
								"http://photos.hobbyhub.example"
										+ area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().get(4).getHead()
												 + "!appPhoto4img");
						break;
					default:
						break;
					}
				}
				
				// Shows as many slots as there are users, counted from img5 leftward. With 3
				// users, img3 to img5 are visible and img1 and img2 are gone. A size of 0 or above
				// 5 matches no branch, so visibility stays as the layout defines it.
				if(area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().size()==1){
					regionhomepage_import_layout3_img1.setVisibility(View.GONE);
					regionhomepage_import_layout3_img2.setVisibility(View.GONE);
					regionhomepage_import_layout3_img3.setVisibility(View.GONE);
					regionhomepage_import_layout3_img4.setVisibility(View.GONE);					
					regionhomepage_import_layout3_img5.setVisibility(View.VISIBLE);
				}else if(area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().size()==2){
					regionhomepage_import_layout3_img1.setVisibility(View.GONE);
					regionhomepage_import_layout3_img2.setVisibility(View.GONE);
					regionhomepage_import_layout3_img3.setVisibility(View.GONE);
					regionhomepage_import_layout3_img4.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img5.setVisibility(View.VISIBLE);
				}else if(area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().size()==3){
					regionhomepage_import_layout3_img1.setVisibility(View.GONE);
					regionhomepage_import_layout3_img2.setVisibility(View.GONE);
					regionhomepage_import_layout3_img3.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img4.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img5.setVisibility(View.VISIBLE);
				}else if(area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().size()==4){
					regionhomepage_import_layout3_img1.setVisibility(View.GONE);
					regionhomepage_import_layout3_img2.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img3.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img4.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img5.setVisibility(View.VISIBLE);
				}else if(area_Main_display_Model.getActivity().getActivities().get(childPosition).getAddUserInfo().size()==5){
					regionhomepage_import_layout3_img1.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img2.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img3.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img4.setVisibility(View.VISIBLE);
					regionhomepage_import_layout3_img5.setVisibility(View.VISIBLE);
				}
			}else {
				regionhomepage_import_layout3_personnum.setText("0个");
				regionhomepage_import_layout3_img1.setVisibility(View.GONE);
				regionhomepage_import_layout3_img2.setVisibility(View.GONE);
				regionhomepage_import_layout3_img3.setVisibility(View.GONE);
				regionhomepage_import_layout3_img4.setVisibility(View.GONE);					
				regionhomepage_import_layout3_img5.setVisibility(View.GONE);	
			}
			break;
		case 3:
			convertView = inflater.inflate(
					R.layout.regionhomepage_import_layout1, null);
			// A record count of exactly "0" hides the row. Any other value binds the record at
			// childPosition, which getChildrenCount keeps below the record list's size.
			if (area_Main_display_Model.getRecords().getRecordNum().equals("0")) {
				convertView.setVisibility(View.GONE);
			}else {
			
			ImageView regionhomepage_import_background = (ImageView) convertView
					.findViewById(R.id.regionhomepage_import_background);
			
			ImageView regionhomepage_import_touxiang = (ImageView) convertView
					.findViewById(R.id.regionhomepage_import_touxiang);
			
			TextView regionhomepage_import_tital = (TextView) convertView
					.findViewById(R.id.regionhomepage_import_tital);
			
			TextView regionhomepage_import_datatime = (TextView) convertView
					.findViewById(R.id.regionhomepage_import_datatime);
			TextView regionhomepage_import_addressname = (TextView) convertView
					.findViewById(R.id.regionhomepage_import_addressname);
			
			TextView regionhomepage_import_liulannum = (TextView) convertView
					.findViewById(R.id.regionhomepage_import_liulannum);
			
			TextView regionhomepage_import_pinglun = (TextView) convertView
					.findViewById(R.id.regionhomepage_import_pinglun);
			
			TextView regionhomepage_import_zhannum = (TextView) convertView
					.findViewById(R.id.regionhomepage_import_zhannum);
			
			
				new BitmapHelp().displayImage(
						context,
						regionhomepage_import_background,
						"http://photos.hobbyhub.example"
								+ area_Main_display_Model.getRecords().getRecord().get(childPosition)
										.getImage() + "!App9block");
			
			// The cover and the whole row both open the record reader, passing the record id as
			// "rid" and the author's uid.
			regionhomepage_import_background.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							context, LogReadingActivity.class);
						intent.putExtra("rid", area_Main_display_Model.getRecords().getRecord().get(childPosition).getId());
						intent.putExtra("jilu_fabiao_uid", area_Main_display_Model.getRecords().getRecord().get(childPosition).getUid());
						context.startActivity(intent);
				
				}
			});
				
				// The author's head image is loaded from the record's nested model. A null nested
				// model throws, and the catch ends binding before the title is set.
				new BitmapHelp().displayImage(
						context,
						regionhomepage_import_touxiang,
						"http://photos.hobbyhub.example"
								+ area_Main_display_Model.getRecords().getRecord().get(childPosition)
										.getModel().getHead() + "!App9block");
			
			
			regionhomepage_import_tital
					.setText(area_Main_display_Model.getRecords().getRecord().get(childPosition)
							.getTitle());

			// back_time splits each time string on "-" and takes parts 0, 1 and 2. For example, a
			// start of "1-2-3" and an end of "4-5-6" display as "1.2.3-4.5.6". A value with fewer
			// than three parts throws, and the catch ends binding.
			regionhomepage_import_datatime.setText(back_time(area_Main_display_Model.getRecords().getRecord().get(childPosition).getStart_time(),0)
					+ "."
					+ back_time(area_Main_display_Model.getRecords().getRecord().get(childPosition).getStart_time(),1)
					+ "."
					+ back_time(area_Main_display_Model.getRecords().getRecord().get(childPosition).getStart_time(),2)
					+ "-"
					+ back_time(area_Main_display_Model.getRecords().getRecord().get(childPosition).getEnd_time(),0)
					+ "."
					+ back_time(area_Main_display_Model.getRecords().getRecord().get(childPosition).getEnd_time(),1)
					+ "."
					+ back_time(area_Main_display_Model.getRecords().getRecord().get(childPosition).getEnd_time(),2));
			// In this layout, the address text view shows the author's nickname.
			regionhomepage_import_addressname.setText(area_Main_display_Model.getRecords().getRecord().get(childPosition).getModel().getNickName());

			regionhomepage_import_liulannum.setText(area_Main_display_Model.getRecords().getRecord().get(childPosition).getView());

			regionhomepage_import_pinglun.setText(area_Main_display_Model.getRecords().getRecord().get(childPosition).getDiscuss());

			regionhomepage_import_zhannum.setText( area_Main_display_Model.getRecords().getRecord().get(childPosition).getCollect());

			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							context, LogReadingActivity.class);
						intent.putExtra("rid", area_Main_display_Model.getRecords().getRecord().get(childPosition).getId());
						intent.putExtra("jilu_fabiao_uid", area_Main_display_Model.getRecords().getRecord().get(childPosition).getUid());
						context.startActivity(intent);
				
					
					
				}
			});
			}

			break;
		case 4:
			convertView = inflater.inflate(
					R.layout.regionhomepage_import_layout2__1, null);
			// A club count of exactly "0" hides the row and its image group. A null count throws,
			// and the catch returns the unbound layout.
			if (area_Main_display_Model.getClubs().getClubsNum().equals("0")) {
				convertView.setVisibility(View.GONE);
				convertView.findViewById(R.id.img_group).setVisibility(View.GONE);
				
			}else {

			ImageView clubOverview_item_img_temp1 = (ImageView) convertView
					.findViewById(R.id.clubOverview_item_img_temp1);

			ImageView clubOverview_item_img_temp2 = (ImageView) convertView
					.findViewById(R.id.clubOverview_item_img_temp2);

			
			TextView clubOverview_item_OverAddress_temp1 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_OverAddress_temp1);
			
			TextView clubOverview_item_OverAddress_temp2 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_OverAddress_temp2);
			
			TextView clubOverview_item_name_temp1 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_name_temp1);
			
			TextView clubOverview_item_name_temp2 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_name_temp2);
			TextView clubOverview_item_infos_temp1 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_infos_temp1);
			
			TextView clubOverview_item_infos_temp2 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_infos_temp2);
			
			TextView clubOverview_item_addnum_temp1 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_addnum_temp1);
			
			TextView clubOverview_item_addnum_temp2 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_addnum_temp2);
			
			TextView clubOverview_item_price_temp1 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_price_temp1);
			
			TextView clubOverview_item_price_temp2 = (TextView) convertView
					.findViewById(R.id.clubOverview_item_price_temp2);
			
			// This container is hidden when the club count string parses to exactly 1. The
			// decision uses the count string, not the list size, so the two can disagree.
			LinearLayout xianshi=(LinearLayout)convertView.findViewById(R.id.xianshi2);
			// Only the first two clubs are bound, into the temp1 and temp2 slots. Later list
			// entries are ignored. A non-numeric count makes parseInt throw on the first pass, so
			// no club gets bound.
			for (int i = 0; i < area_Main_display_Model.getClubs().getClub().size(); i++) {
				switch (i) {
				case 0:
					if (Integer.parseInt(area_Main_display_Model.getClubs().getClubsNum())==1) {
						
						xianshi.setVisibility(View.GONE);
						
					}
					new BitmapHelp().displayImage(
							context,
							clubOverview_item_img_temp1,
							"http://photos.hobbyhub.example"
									+ area_Main_display_Model.getClubs().getClub().get(0)
											.getLogo() + "!appclubcover");
					// Opening a club passes its id, owner uid, joined flag and logo path to the
					// club home screen.
					clubOverview_item_img_temp1.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,
									ClubHomepageActivity.class);
							intent.putExtra("cid", area_Main_display_Model.getClubs().getClub().get(0).getId());
							intent.putExtra("c_uid", area_Main_display_Model.getClubs().getClub().get(0).getUid());
							intent.putExtra("is_join", area_Main_display_Model.getClubs().getClub().get(0).getIs_joined());
							intent.putExtra("logo", area_Main_display_Model.getClubs().getClub().get(0).getLogo());
							context.startActivity(intent);
							
						}
					});
					clubOverview_item_OverAddress_temp1.setText(area_Main_display_Model.getClubs().getClub().get(0).getOriginate_address());
					clubOverview_item_name_temp1.setText(area_Main_display_Model.getClubs().getClub().get(0).getName());
					
					clubOverview_item_infos_temp1.setText(area_Main_display_Model.getClubs().getClub().get(0).getInfo());
					// The member count is wrapped in brackets, for example "(15)".
					clubOverview_item_addnum_temp1.setText("("+area_Main_display_Model.getClubs().getClub().get(0).getAddnum()+")");
					clubOverview_item_price_temp1.setText(area_Main_display_Model.getClubs().getClub().get(0).getPrice());
					
					break;
				case 1:
					new BitmapHelp().displayImage(
							context,
							clubOverview_item_img_temp2,
							"http://photos.hobbyhub.example"
									+ area_Main_display_Model.getClubs().getClub().get(1)
											.getLogo() + "!appclubcover");
					clubOverview_item_img_temp2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,
									ClubHomepageActivity.class);
							intent.putExtra("cid", area_Main_display_Model.getClubs().getClub().get(1).getId());
							intent.putExtra("c_uid", area_Main_display_Model.getClubs().getClub().get(1).getUid());
							intent.putExtra("is_join", area_Main_display_Model.getClubs().getClub().get(1).getIs_joined());
							intent.putExtra("logo", area_Main_display_Model.getClubs().getClub().get(1).getLogo());
							context.startActivity(intent);
							
						}
					});
					clubOverview_item_OverAddress_temp2.setText(area_Main_display_Model.getClubs().getClub().get(1).getOriginate_address());
					clubOverview_item_name_temp2.setText(area_Main_display_Model.getClubs().getClub().get(1).getName());
					
					clubOverview_item_infos_temp2.setText(area_Main_display_Model.getClubs().getClub().get(1).getInfo());
					clubOverview_item_addnum_temp2.setText("("+area_Main_display_Model.getClubs().getClub().get(1).getAddnum()+")");
					clubOverview_item_price_temp2.setText(area_Main_display_Model.getClubs().getClub().get(1).getPrice());
					
					break;
				default:
					break;
				}
			}

		}

			break;
		default:
			break;
		
			
		
		}
		
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Returns false for every child. Child rows react only through the listeners set in
	 * getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}
	/**
	 * Returns the part at index of time split on "-". For example, "1-2-3" with index 1 gives "2".
	 * An index past the last part throws ArrayIndexOutOfBoundsException, and a null time throws
	 * NullPointerException. Both reach getChildView's catch.
	 */
	private String back_time(String time,int index ){
		String temp[]=time.split("-");
		if (temp.length>0) {
			return temp[index];
		}else {
			return time;
		}
		
	}

}
