package com.norlemex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.XListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment implements XListView.IXListViewListener{
	
	private String admin_id;
	private View change_view;
	private List<User_trends_Model> list;
	private DisplayImageOptions options;
	private PersonalCenterHomePageModel personalCenterHomePageModel;
	private PersonalCenterHomePageModel personalCenterHomePageModel2;
	private Results resultsdd;
	private List<User_trends_Model> user_trends;
	private XListView1Adapter x1Adapter;
	
	private int flags;
	
	/** 当前页面为第几页*/
	private int page;
	
	private String cid;
	private Handler handler;
	
	public void initActivityId(View convertView, ViewHolder holder){
		holder.drop_down = (ImageView) convertView.findViewById(R.id.drop_down);
		holder.is_praise = (ImageView) convertView.findViewById(R.id.is_praise);
		holder.head = (ImageView) convertView.findViewById(R.id.head);
		holder.nickName = (TextView) convertView.findViewById(R.id.nickName);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.names = (TextView) convertView.findViewById(R.id.names);
		holder.start_timeaddend_time = (TextView) convertView.findViewById(R.id.start_timeaddend_time);
		holder.address = (TextView) convertView.findViewById(R.id.address);
		holder.typeid = (TextView) convertView.findViewById(R.id.typeid);
		holder.admire = (TextView) convertView.findViewById(R.id.admire);
		holder.discuss = (TextView) convertView.findViewById(R.id.discuss);
		holder.collect = (TextView) convertView.findViewById(R.id.collect);
		holder.share = (TextView) convertView.findViewById(R.id.share);
		holder.image = (ImageView) convertView.findViewById(us.pinguo.edit.sdk.R.id.image);
		
		holder.ll_admire = (LinearLayout) convertView.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) convertView.findViewById(R.id.ll_discuss);
		holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
		holder.ll_share = (LinearLayout) convertView.findViewById(R.id.ll_share);
		holder.ll_link = (LinearLayout) convertView.findViewById(R.id.ll_link);
	}
	
	 
	
	public void PostActivityDongtai(View convertView, final ViewHolder holder, final int pos){
		
		//跳转到活动阅读页面
		holder.ll_link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityReadingActivity.class);
				intent.putExtra("actId", user_trends.get(pos).getId());
				if(user_trends.get(pos).getIs_online().equals("0")){
					intent.putExtra("isOnLine", false);
				}else{
					intent.putExtra("isOnLine", true);
				}
				startActivity(intent);
				
			}
		});
	
		if(user_trends.get(pos).getIs_praise().equals("1")){
			holder.is_praise.setSelected(true);
			holder.is_praise.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Utils.getUid(getActivity()).equals("")){
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
		}else{
			holder.is_praise.setSelected(false);
			holder.is_praise.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!Utils.getUid(getActivity()).equals("")){
						change_view = holder.is_praise ;
						
						dianzan(getActivity(), Utils.getUid(getActivity()), user_trends.get(pos).getId(),user_trends.get(pos).getUid(), user_trends.get(pos).getType(),pos);
					}else{
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
		}

		try {
			ImageLoader.getInstance().displayImage("http://photo.clubapp.example/"+user_trends.get(pos).getHead()+"!appPhoto4img", holder.head, options);
		} catch (Exception e) {}


		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())){
					if(user_trends.get(pos).getUid().equals(""+Utils.getUid(getActivity()))){
						Intent intent = new Intent(getActivity(), MyDataActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos).getUid());
						startActivity(intent);
					}
				}
			}
		});

		holder.nickName.setText(""+user_trends.get(pos).getNickName());
		holder.nickName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid())){
					if(user_trends.get(pos).getUid().equals(""+Utils.getUid(getActivity()))){
						Intent intent = new Intent(getActivity(), MyDataActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", user_trends.get(pos).getUid());
						startActivity(intent);
					}
				}
			}
		});
		
		holder.time.setText(""+CalendarTools.getTimeChangeToString(getActivity(), user_trends.get(pos).getTime()));
		holder.names.setText(""+user_trends.get(pos).getNames());
		holder.start_timeaddend_time.setText(Utils.Back_Data(user_trends.get(pos).getStart_time())+"-"+Utils.Back_Data(user_trends.get(pos).getEnd_time()));
		
		//是不是自己的，删除按键
		if(user_trends.get(pos).getDelete_hands() != null){
			drop(user_trends, pos, holder.drop_down);
		}
		
		
		if(user_trends.get(pos).getIs_online() != null){
			if(user_trends.get(pos).getIs_online().equals("0")){	//常规活动
				holder.address.setText(""+user_trends.get(pos).getAddress());
			}else{	//网络主题活动
				holder.address.setText(getResources().getString(R.string.wx_up_zhuti));
			}
		}
		
		
		holder.typeid.setText(""+user_trends.get(pos).getTypeid().getName());
		holder.admire.setText(""+user_trends.get(pos).getAdmire());
		holder.discuss.setText(""+user_trends.get(pos).getDiscuss());
		holder.collect.setText(""+user_trends.get(pos).getCollect());
		holder.share.setText(""+user_trends.get(pos).getShare());
		try {
			ImageLoader.getInstance().displayImage("http://photo.clubapp.example/"+user_trends.get(pos).getImage()+"!App9block", holder.image, options);
		} catch (Exception e) {}


		holder.ll_admire.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});

		holder.ll_discuss.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utils.getUid(getActivity()).equals("")){
					User_trends_Model u = user_trends.get(pos);
					u.setClub_id(cid);
					
					Intent intent = new Intent(getActivity(), LookAtTheDetailedActivity.class);
					intent.putExtra("User_trends_Model",u);
					intent.putExtra("ShowSuoQi", true);
					startActivity(intent);
				}else{
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});

		holder.ll_collect.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.getUid(getActivity()).equals("")){
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});

		holder.ll_share.setOnClickListener(new  View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Utils.getUid(getActivity()).equals("")){
					if(!StringUtil.isNullOrEmpty(user_trends.get(pos).getImage())){
						ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",user_trends.get(pos).getNames(), "","http://photo.clubapp.example/"+user_trends.get(pos).getImage()+"!appPhoto4img","activity",user_trends.get(pos).getId(),user_trends.get(pos).getUid(),cid,"activity");
					}else{
						ShareSDKTools.ShowOneKeyShare(getActivity(), "分享",user_trends.get(pos).getNames(),"","","activity",user_trends.get(pos).getId(),user_trends.get(pos).getUid(),cid,"activity");
					}
					ShareSDKTools.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {
						@Override
						public void ShareFinishCallBack() {
							int shareCount = Integer.parseInt(user_trends.get(pos).getShare());
							user_trends.get(pos).setShare(""+(shareCount+1));
							
							try {
								x1Adapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}
					});
				}else{
					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
				}
			}
		});
	}

	//点赞
	public void dianzan(final Context context,final String uid,final String nid,final String nuid,final String type,final int pos){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String content = Utils.getRequest("http://www.clubapp.example/App/Index/praise_operate?uid="+uid+"&nid="+nid+"&nuid="+nuid+"&type="+type);
				if(content != null){
					Results results = Utils.checkResult_NNN(context, content);
					if(results != null&&!results.getRetmsg().equals("null")){
						try {
							
							if(results.isRet()){
								Message msg = new Message();
								msg.what = 5;
								Bundle bun = new Bundle();
								bun.putInt("pos", pos);
								msg.setData(bun);
								handler.sendMessage(msg);
							}else{
								handler.sendEmptyMessage(6);
							}
						} catch (Exception e) {}
					}else{
						handler.sendEmptyMessage(1);
					}
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	
	private void addData(final String cid,final String uid,final String type,final String languageType,final String pageNum){
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				list = new ArrayList<User_trends_Model>();
				personalCenterHomePageModel = new PersonalCenterHomePageModel();
				Map<String, Object>map = new HashMap<String, Object>();
				if(flags!=0){
					map.put("type", type);
					map.put("languageType",  languageType);
				}
				map.put("cid", cid);
				map.put("uid", uid);
				map.put("page", page);
				map.put("pageNum", pageNum);
				System.out.println("map"+map);
				String content = null;
				
				if(flags==0){
					content = Utils.sendRequest(map, "http://www.clubapp.example/App/club/collect");
					System.out.println("club"+content);
				}else{
					content = Utils.sendRequest(map, "http://www.clubapp.example/App/club/clubIndex");
					System.out.println("clubaaa"+content);
				}
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), content);
					if (results != null&&!results.getRetmsg().equals("null")) {
						try {
							if(flags==1){
							personalCenterHomePageModel = (PersonalCenterHomePageModel) JSONUtils.getEntityByJsonString(results.getRetmsg(), PersonalCenterHomePageModel.class);
								System.out.println("julebu"+results.getRetmsg());
								
							}else if(flags==0){
								personalCenterHomePageModel = (PersonalCenterHomePageModel) JSONUtils.getEntityByJsonString(results.getRetmsg(), PersonalCenterHomePageModel.class);	
								System.out.println("cu"+results.getRetmsg());
							}
							if(personalCenterHomePageModel2 == null){
								personalCenterHomePageModel2 = personalCenterHomePageModel;
								admin_id = personalCenterHomePageModel2.getUid();
							}
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(2);
						}
					} else {
						if(page > 1){
							page--;
						}else{
							page = 1;
						}
						handler.sendEmptyMessage(3);
					}
				} else {
					if(page > 1){
						page--;
					}else{
						page = 1;
					}
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**添加入部*/
	private void Add_club(final String is_apply ,final String content){
		Utils.showPrgress(getActivity());    //显示动画
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String res = null;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				map.put("cid", cid);
				map.put("is_apply", is_apply);
				if(is_apply.equals("1")){
					map.put("contents", content);
				}
				res = Utils.sendRequest(map, "http://www.clubapp.example/App/club/attendClub");
				System.out.println("加入俱乐部的key值"+map);
				System.out.println("内容"+res);
				if(res != null){
					resultsdd = Utils.checkResult_NNN(getActivity(), res);
					if(resultsdd != null&&!resultsdd.getRetmsg().equals("null")){
						System.out.println("resultsdd"+resultsdd+" 结果  "+resultsdd.getRetmsg());
						handler.sendEmptyMessage(8);
					}
				}else{
					handler.sendEmptyMessage(7);
				}
			}
		});
	}
	/** 收藏功能 ***/
	public void collect(String cid,String nuid,String neirong_id,String type){
		String uid = Utils.getUid(getActivity());
		CommonUtils.CommomGetfunction(getActivity(), "http://www.clubapp.example/App/Index/collect_operate?uid="+uid+"&cid="+cid+"&nuid="+nuid+"&nid="+neirong_id+"&type="+type, handler, 1, 1, 11, 12);
	}
	
	/** 删除 */
	public void deleteDongTai(String id){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", Utils.getUid(getActivity()));
		map.put("trendsId", id);
		CommonUtils.CommomPostfunction(getActivity(), "http://www.clubapp.example/App/commonality/deleteTrends", map, handler, 1, 9, 13, 14);
	}
	

}
