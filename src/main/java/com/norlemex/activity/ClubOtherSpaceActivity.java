/*
 * Shows a club's external links, such as its Facebook, QQ or Twitter pages, as a list whose link
 * text opens a web view. onCreate reads cid and calls clubLink, which fetches the links on the
 * shared thread pool and stores the parsed ClubLinkModel in a field. On the main thread, message 2
 * turns that model into rows with Fanhui_num and refreshes the adapter; messages 1 and 3 show a
 * network or load error. Each branch closes the progress dialog that clubLink opened.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlemex.infos.ClubLinkListModel;
import com.norlemex.infos.ClubLinkModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社团资讯点击一个社团 出现的社团 其他出口 类
 * 
 */
public class ClubOtherSpaceActivity extends BaseActivity {

	protected static final String TAG = "ClubOtherSpaceActivity";
	String cid;
	ListView	lv_club_other_space;
	clubOtherSpaceAdapter clAdapter;
	/**
	 * The worker in clubLink fills this before it sends message 2, and handler reads it only in
	 * answer to that message.
	 */
	ClubLinkModel clubLinkModel;
	/**
	 * Rows the adapter shows. handler swaps in a new list, which works because the adapter reads
	 * this field on every call.
	 */
	private List<ClubLinkListModel> clubLinkListModels;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_club_other_space);
		cid = getIntent().getStringExtra("cid");

		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_club_other_space=(ListView)findViewById(R.id.club_other_space);
		clubLinkModel=new ClubLinkModel();
		clubLinkListModels=new ArrayList<ClubLinkListModel>();
		clAdapter=new clubOtherSpaceAdapter();
		lv_club_other_space.setAdapter(clAdapter);
		
		clubLink(cid); //社團 其他 链接 响应
	}
	 private class clubOtherSpaceAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return clubLinkListModels.size();
		}
		@Override
		public Object getItem(int position) {
			return clubLinkListModels.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Inflates a new club_item row on each call without reusing convertView. position is final
		 * so the click listener can look up that row's link later.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View views;
			views = LayoutInflater.from(ClubOtherSpaceActivity.this).inflate(
					R.layout.club_item, null);

			//加链接前图标
			ImageView iv_logo = (ImageView) views
					.findViewById(R.id.logo);
			//加链接名字
			TextView names=(TextView) views
					.findViewById(R.id.name);
			iv_logo.setImageResource(
					clubLinkListModels.get(position).getSpace_logo());
			names.setText(clubLinkListModels.get(position).getSpace_name());
			//加链接 内容
			TextView Link=(TextView) views
					.findViewById(R.id.Link);
			Link.setText(clubLinkListModels.get(position).getSpace_Link());
			Link.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The link opens only for a signed-in uid, meaning a non-empty string;
					// otherwise a short toast is shown.
					if(!Utils.getUid(ClubOtherSpaceActivity.this).equals("")){
						EnterWebView(clubLinkListModels.get(position).getSpace_Link()); //进 链接
					}else{
						Toast.makeText(ClubOtherSpaceActivity.this,
								getResources().getString(R.string.l_xb10), Toast.LENGTH_SHORT)
						.show();
					}
				}
			});	
			return views;
		}
	}
	
	
	/**
	 * 用于初始化显示
	 */
	protected void initListView(){
		clAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * 判断是否有网址和元件
	 * 回传ListView 显示
	 */
	private List<ClubLinkListModel> Fanhui_num(ClubLinkModel clubLinkModel){
		List<ClubLinkListModel> clubLinkListModels=new ArrayList<ClubLinkListModel>();
		if(!StringUtil.isNullOrEmpty(clubLinkModel.getFacebook_url())&&!clubLinkModel.getFacebook_url().equals("null")){
			ClubLinkListModel clubLinkListModel=new ClubLinkListModel();
			clubLinkListModel.setSpace_Link(clubLinkModel.getFacebook_url());
			clubLinkListModel.setSpace_name("facebook");
			clubLinkListModel.setSpace_logo(R.drawable.logo_facebook);
			clubLinkListModels.add(clubLinkListModel);
		}
		if(!StringUtil.isNullOrEmpty(clubLinkModel.getGoogle_url())&&!clubLinkModel.getGoogle_url().equals("null")){
			ClubLinkListModel clubLinkListModel=new ClubLinkListModel();
			clubLinkListModel.setSpace_Link(clubLinkModel.getGoogle_url());
			clubLinkListModel.setSpace_name("google+");
			clubLinkListModel.setSpace_logo(R.drawable.logo_googleplus);
			clubLinkListModels.add(clubLinkListModel);
		}
		if(!StringUtil.isNullOrEmpty(clubLinkModel.getOther_url())&&!clubLinkModel.getOther_url().equals("null")){
			ClubLinkListModel clubLinkListModel=new ClubLinkListModel();
			clubLinkListModel.setSpace_Link(clubLinkModel.getOther_url());
			// Unlike the named services, the generic link gets a localized label and a placeholder
			// icon.
			clubLinkListModel.setSpace_name(getResources().getString(R.string.l_xb52));
			clubLinkListModel.setSpace_logo(R.drawable.ic_stub);
			clubLinkListModels.add(clubLinkListModel);
		}
		if(!StringUtil.isNullOrEmpty(clubLinkModel.getQq_url())&&!clubLinkModel.getQq_url().equals("null")){
			ClubLinkListModel clubLinkListModel=new ClubLinkListModel();
			clubLinkListModel.setSpace_Link(clubLinkModel.getQq_url());
			clubLinkListModel.setSpace_name("qq");
			clubLinkListModel.setSpace_logo(R.drawable.logo_qq);
			clubLinkListModels.add(clubLinkListModel);
		}
		if(!StringUtil.isNullOrEmpty(clubLinkModel.getSina_url())&&!clubLinkModel.getSina_url().equals("null")){
			ClubLinkListModel clubLinkListModel=new ClubLinkListModel();
			clubLinkListModel.setSpace_Link(clubLinkModel.getSina_url());
			clubLinkListModel.setSpace_name("sina");
			clubLinkListModel.setSpace_logo(R.drawable.logo_sinaweibo);
			clubLinkListModels.add(clubLinkListModel);
		}
		if(!StringUtil.isNullOrEmpty(clubLinkModel.getTwitter_url())&&!clubLinkModel.getTwitter_url().equals("null")){
			ClubLinkListModel clubLinkListModel=new ClubLinkListModel();
			clubLinkListModel.setSpace_Link(clubLinkModel.getTwitter_url());
			clubLinkListModel.setSpace_name("twitter");
			clubLinkListModel.setSpace_logo(R.drawable.logo_twitter);
			clubLinkListModels.add(clubLinkListModel);
		}
		return clubLinkListModels;
	}

	
	
	/**
	 * 社团 其他 来源
	 */
	private void clubLink(final String clubId) {
		Utils.showPrgress(ClubOtherSpaceActivity.this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("cid", clubId);
				String content = Utils.sendRequest(map, "https://www.app.example/App/club/clubLink");
				if (content != null) {
					Results results = Utils.checkResult_NNN(ClubOtherSpaceActivity.this, content);
					// A retmsg that is the text "null" is handled the same way as a failed result.
					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							clubLinkModel=JSONUtils.getEntityByJsonString(results.getRetmsg(), ClubLinkModel.class);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
			
		});
	}
	//定义一个handler 用于处理请求结果和错误信息反馈
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Utils.ExitPrgress(ClubOtherSpaceActivity.this);
					try {
						Utils.showMessage(ClubOtherSpaceActivity.this, getResources().getString(R.string.l_net_error));
					} catch (Exception localException) {
					}
					break;
				case 2:
					Utils.ExitPrgress(ClubOtherSpaceActivity.this);
					try {	
						// Rebuilds the rows from the model the worker stored. initListView
						// invalidates the adapter before notifyDataSetChanged redraws it with the
						// new list.
						clubLinkListModels=Fanhui_num(clubLinkModel);
						initListView();
						clAdapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					break;
				case 3:
					Utils.ExitPrgress(ClubOtherSpaceActivity.this);
					try {
						Utils.showMessage(ClubOtherSpaceActivity.this, getResources().getString(R.string.l_xb49));
					} catch (Exception e) {
					}
					break;
				
				}
			}
		};

}
