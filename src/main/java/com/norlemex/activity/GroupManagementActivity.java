/*
 * Shows the user's friend groups as a list and opens AddAGroupActivity from an add button. Every
 * onStart calls friendGroup, which sends the uid from a pool thread, parses the reply into TypeId
 * objects and hands the list to the Handler on the main thread. The Handler uses message 2 for a
 * list, 1 for no reply and 3 for a refused or unparseable reply. The shared ids list is what the
 * adapter reads, so it is replaced only inside the Handler, followed by a new adapter.
 */
package com.norlemex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.infos.Results;
import com.norlemex.infos.TypeId;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 好友分组页面
 * GroupManagementActivity:
 */
public class GroupManagementActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the screen a click should open; onClick starts it and resets it to null.
	 */
	Intent intent=null;
	private ListView activity_group_management_list;
	private List<TypeId> ids;
	private Results results2;
	private AlbumAdapter_new adapter_new;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		
		goToTheTitle();
		
		setContentView(R.layout.activity_group_management);
		activity_group_management_list=(ListView)findViewById(R.id.activity_group_management_list);
		// Created before any load, so the adapter never reads a null list.
		ids=new ArrayList<TypeId>();
		findViewById(R.id.addFenzu).setOnClickListener(this);
		findViewById(R.id.activity_group_management_back).setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
		// Reloading on every start also refreshes the list after the user comes back from adding a
		// group.
		friendGroup();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
            case R.id.activity_group_management_back:
				
            	finish();
            	
				break;
            case R.id.addFenzu:
				
            	intent =new Intent(this,AddAGroupActivity.class);
				
				break;
		}
		
		
		// Only the add button sets intent, so the back button just finishes without starting
		// anything.
		if(intent !=null){
			
			startActivity(intent);
			intent=null;
		}
	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg){
			switch (msg.what) {
			case 1:// 网络错误
				Utils.ExitPrgress(GroupManagementActivity.this);
				Utils.showMessage(GroupManagementActivity.this, getResources().getString(R.string.l_net_error));
				break;
			case 2:
				Utils.ExitPrgress(GroupManagementActivity.this);
				// The list is cleared and refilled here on the main thread; the worker thread only
				// passes its new list inside the message.
				ids.clear();
				ids.addAll((List<TypeId>) msg.obj);
				// A new adapter is set on each successful load instead of notifying the old one.
				adapter_new = new AlbumAdapter_new(GroupManagementActivity.this);
				activity_group_management_list.setAdapter(adapter_new);
				break;
			case 3:
				Utils.ExitPrgress(GroupManagementActivity.this);
				Utils.showMessage(GroupManagementActivity.this, getResources().getString(R.string.l_xa10));
				break;
			}
		}
	};
	
	private class  AlbumAdapter_new extends BaseAdapter{
		private Context context;
		
		public AlbumAdapter_new(Context context) {
			
			this.context = context;
		}
		@Override
		public int getCount() {
			
			return ids.size();
		}

		@Override
		public Object getItem(int arg0) {
			
			return ids.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			
			if(convertView==null){
				
				// Only new rows are built from the item layout; recycled rows keep their views and
				// only their text is reset.
				convertView=ViewHolder.buildView(context, R.layout.activity_group_management_item, arg2);
			}
			ViewHolder vh=(ViewHolder) convertView.getTag();
			TextView name=(TextView) vh.getViewById(R.id.activity_group_management_item_name);
			name.setText(ids.get(arg0).getType());
			name.setTextColor(context.getResources().getColor(com.libjph.R.color.black));
			return convertView;
		}
	}
	
	private void friendGroup(){
		
		Utils.showPrgress(this);
		
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				
				Map<String, Object> map=new HashMap<String, Object>();
				
				map.put("uid", Utils.getUid(GroupManagementActivity.this));
				
				String content=Utils.sendRequest(map, "https://www.app.example/App/chat/friendGroup");
				
				if(content!=null){
				
					// results2 is a field written from the worker thread.
					results2=	Utils.checkResult_NNN(getApplicationContext(), content);
				
					// A reply whose retmsg is the text "null" is treated as a failure, the same as
					// ret being false.
					if(results2!=null&&!results2.getRetmsg().equals("null")&&results2.isRet()){
						
						try {
						
							List<TypeId> list=JSONUtils.getListByJsonString(results2.getRetmsg(), TypeId.class);
							
							handler.obtainMessage(2, list).sendToTarget();
							
							
						} catch (JSONException e) {
							// A parse failure is reported with the same code 3 message as a
							// refused request.
							handler.sendEmptyMessage(3);
						}
						
					}else{
						
						handler.sendEmptyMessage(3);
						
					}
					
				}else{
					
					// A null reply from sendRequest is reported as a network error.
					handler.sendEmptyMessage(1);
				}
				
			}
		});
	}
}
