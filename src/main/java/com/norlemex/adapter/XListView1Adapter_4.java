/*
 * Binds a list of AreaListModel entries to rows that show an area name, a club count and an area
 * image. When an area has no image path, a fixed fallback image URL is shown instead. Tapping a
 * row opens the region home page with the area id, or shows a short toast when the id is missing.
 * All binding runs inside one try block, so a failure partway returns the row with whatever was
 * filled in before it.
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
import android.widget.Toast;

import com.norlemex.activity.RegionHomePageActivity;
import com.norlemex.infos.AreaListModel;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class XListView1Adapter_4 extends BaseAdapter{
	private Context context;
	private List<AreaListModel> areaListModels;
	private DisplayImageOptions options;
	/**
	 * Fallback image used when an area's image path is null or empty.
	 */
	private String img = "http://img.appserver.example/Public/Uploads/2014-10/141416150316618.jpg!imgshow";
	
	public XListView1Adapter_4(Context context,List<AreaListModel> areaListModels) {
		this.context = context;
		this.areaListModels = areaListModels;
		// The image options match those of the user-list adapter: the stub for loading, empty and
		// failed loads, memory and disc caching, and a 5-pixel corner radius.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	@Override
	public int getCount() {
		return areaListModels.size();
	}

	@Override
	public Object getItem(int position) {
		return areaListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_index_club3_1, null);
		ImageView area_list_item_img=(ImageView)view.findViewById(R.id.area_list_item_img);
		TextView area_list_item_name=(TextView)view.findViewById(R.id.area_list_item_name);
		TextView area_list_item_num=(TextView)view.findViewById(R.id.area_list_item_num);
		TextView area_list_item_details=(TextView)view.findViewById(R.id.area_list_item_details);
		try{
			area_list_item_name.setText(areaListModels.get(position).getArea_name());
			// Concatenating with "" turns the count into text, so setText receives a CharSequence.
			area_list_item_num.setText(""+areaListModels.get(position).getClubCount());
			
			// A non-empty path is wrapped between the host prefix and a fixed suffix; otherwise
			// the fallback URL in img is used.
			if (!StringUtil.isNullOrEmpty(areaListModels.get(position).getArea_img())) {
				ImageLoader.getInstance().displayImage(
						"http://img.appserver.example" + areaListModels.get(position).getArea_img() + "!appPhoto4img",
						area_list_item_img, options);
			} else {
				ImageLoader.getInstance().displayImage(img,
						area_list_item_img, options);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Both a null id and the literal string "null" count as missing and lead to
					// the toast.
					if(areaListModels.get(position).getArea_id()!=null&&!areaListModels.get(position).getArea_id().equals("null")){
						Intent intent = new Intent(context, RegionHomePageActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("area_id", areaListModels.get(position).getArea_id());
						context.startActivity(intent);
					}else{
						Toast.makeText(context, context.getResources().getString(R.string.l_xb167), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}catch(Exception e){
			
		}
		return view;
	}
}
