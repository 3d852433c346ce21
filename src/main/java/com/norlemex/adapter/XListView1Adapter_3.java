/*
 * Binds a list of UserListModel entries to list rows that show an avatar, a nickname, an area name
 * and a friend button. getView reads each field from the model at the row's position. The button's
 * label, colour and click action depend on the model's getAdd value. Tapping the whole row opens
 * either another user's space or the current user's own data screen, decided by comparing the
 * row's id with Utils.getUid. Avatars load through the shared Universal Image Loader instance,
 * using display options built once in the constructor.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.activity.AddFriendValidationActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.UserListModel;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class XListView1Adapter_3 extends BaseAdapter{
	private Context context;
	private List<UserListModel> userListModels;
	/**
	 * Built once and shared by every row's image request: the stub drawable shows while loading,
	 * for an empty URI and on failure, images are cached in memory and on disc, and corners are
	 * rounded with radius 5.
	 */
	private DisplayImageOptions options;
	
	public XListView1Adapter_3(Context context,List<UserListModel> userListModels) {
		this.context = context;
		this.userListModels = userListModels;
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
		// The row count follows the list's current size, so the list passed to the constructor
		// must not be null.
		return userListModels.size();
	}

	@Override
	public Object getItem(int position) {
		return userListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and filled from the model at this position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_indexclub2_import_layout, null);
		ImageView user_list_item_img=(ImageView)view.findViewById(R.id.user_list_item_img);
		TextView  user_list_item_name=(TextView)view.findViewById(R.id.user_list_item_name);
		TextView  user_list_item_from=(TextView)view.findViewById(R.id.user_list_item_from);
		Button  user_list_item_add=(Button)view.findViewById(R.id.user_list_item_add);
		
		user_list_item_name.setText(userListModels.get(position).getNickName());
		user_list_item_from.setText(userListModels.get(position).getAreaName());
		// "0" gives a green AddFriend label with a click action, "1" gives a gray Friend label
		// with no listener, and any other value keeps the layout's own button text.
		if(userListModels.get(position).getAdd().equals("0")){
			user_list_item_add.setText(R.string.AddFriend);
			user_list_item_add.setTextColor(0xff3eb251);
			
			
			user_list_item_add.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(context,AddFriendValidationActivity.class);
					// The new-task flag lets startActivity work when context is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// position is final and captured, so the id is read from the list at click
					// time, not when the row was bound.
					intent.putExtra("id", userListModels.get(position).getId());
					context.startActivity(intent);
				}
				
			});
		
		}else if(userListModels.get(position).getAdd().equals("1")){
			user_list_item_add.setText(R.string.Friend);
			user_list_item_add.setTextColor(context.getResources().getColor(com.libjph.R.color.gray));

		}
		
		// The avatar URL is the host prefix, then the model's head path, then a fixed suffix.
		ImageLoader.getInstance().displayImage("http://img.appserver.example"+userListModels.get(position).getHead()+"!appPhoto4img", user_list_item_img, options);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows whose id is null ignore taps.
				if(userListModels.get(position).getId()!=null){
					// Prefixing "" turns the id into a String before comparing it with the stored
					// uid; a match opens MyDataActivity with no extras.
					if(!Utils.getUid(context).equals(""+userListModels.get(position).getId())){
						Intent intent = new Intent(context,
								SeeOtherPeopleSpaceActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("friend_id", userListModels.get(position).getId());
						context.startActivity(intent);
					}else{
						Intent intent =new Intent(context,MyDataActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
		return view;
	}
}
