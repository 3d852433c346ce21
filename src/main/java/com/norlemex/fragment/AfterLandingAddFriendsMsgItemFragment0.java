/*
 * Shows a paged list of friend-invitation messages and lets the user accept or refuse each one.
 * Each page is fetched on a shared thread pool. The worker reports back to mHandler with a message
 * code, and the handler, on the thread that owns it, appends rows, stops the list's pull
 * indicators and shows toasts. Page holds the last requested page number: a pull-to-refresh clears
 * the list and asks for page 1, a pull-up asks for the next page, and some failures step Page
 * back. The handler is also published as Constants.Invite_handler, which the adapter's
 * accept/refuse request uses to report its result.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.InvitationsActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.PinyinSeeOtherPeopleFriendActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.infos.Invite_Friend_Model;
import com.norlemex.infos.Message_isReading_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AfterLandingAddFriendsMsgItemFragment0 extends BaseAppFragment implements XListView.IXListViewListener
{
	private XListView xListView1;
	private int Page;
	private String uid;
	private Results results,results2;
	private FriendListAdapter friendListAdapter;
	/**
	 * Backs the adapter. onRefresh swaps in a new list, and the adapter reads this field on every
	 * call, so it picks up the replacement.
	 */
	private List<Invite_Friend_Model> friend_Models,list;
	Message_isReading_Model message_isReading_Model;
    /**
     * Message codes: 1 means no response, 2 carries a parsed page in msg.obj, 3 means an empty or
     * unparsable result, and 4 means accept/refuse succeeded with its server text in results2.
     * Each case is wrapped in try/catch because getResources() throws if the fragment is no longer
     * attached.
     */
    private Handler mHandler = new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		switch (msg.what)
    		{
    			case 1:
    				Utils.ExitPrgress(getActivity());
    				try
    				{
    					onLoad();
    					Utils.showMessage(getActivity(), getResources().getString(R.string.l_net_error));
    				} 
    				catch (Exception e){}
    				break;
    			case 2:
    				Utils.ExitPrgress(getActivity());
    				try
    				{
    					// Appends rather than replaces, so load-more pages build up. After a
    					// refresh the list is already empty, so page 1 starts fresh.
    					friend_Models.addAll((List<Invite_Friend_Model>) msg.obj);
    					friendListAdapter.notifyDataSetChanged();
    					onLoad();
    					((InvitationsActivity)getActivity()).onlyReshMessage();
    				} 
    				catch (Exception e){}
    				break;
    			case 3:
    				Utils.ExitPrgress(getActivity());
    				try
    				{
    					onLoad();
    					Utils.showMessage(getActivity(), getResources().getString(R.string.l_xa10));
    				} 
    				catch (Exception e){}
    				break;
    			case 4:
    				Utils.ExitPrgress(getActivity());
    				try
    				{
    					// results2 was set by the adapter's request just before it sent code 4.
    					Utils.showMessage(getActivity(), results2.getRetmsg());
    				} 
    				catch (Exception e){}
    				break;	
    			default:
    				break;
    		}
    	}
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		friend_Models = new ArrayList<Invite_Friend_Model>();
		// Read once here and used for every page request.
		uid = Utils.getUid(getActivity());
		friendListAdapter = new FriendListAdapter();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)	
	{
		View view = inflater.inflate(R.layout.after_landing_freinds00_1,null);	
		InitMyXListView1(view);
		return view;
	}
	
	public void InitMyXListView1(View view)
	{
		// Starting at 0 means the first onLoadMore pre-increments Page to 1.
		Page = 0;
		// Publishing the handler globally lets the adapter's worker report through it. The field
		// is reassigned every time this view is created.
		Constants.Invite_handler = mHandler;
		xListView1 = (XListView) view.findViewById(R.id.after_landing_friends00_xlistView);		
		xListView1.setXListViewListener(this);
		xListView1.setPullLoadEnable(true);
		xListView1.setPullRefreshEnable(true);
		xListView1.setAdapter(friendListAdapter);
		// Triggers the first load only after the listener and adapter are wired in.
		xListView1.startLoadMore();
	}
	
	/**
	 * Requests one page of ten type-1 invitation messages for uid. A parsed list is sent as code
	 * 2. A null result or a retmsg equal to the literal "null" rolls Page back and sends code 3. A
	 * JSON parse failure sends code 3 without a rollback. No response rolls Page back and sends
	 * code 1.
	 */
	private void Invite_announce(final int page)
	{
		MyThreadTool.fixedThreadPool.execute(new Runnable(){	
			@Override
			public void run() 
			{	
				list = new ArrayList<Invite_Friend_Model>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("type",1);
				map.put("page",page);
				map.put("pageNum",10);
				String Invite_content = Utils.sendRequest(map,"https://www.appserver.example/App/Index/invite_announce");
				System.out.println("invite_content"+Invite_content);
				if (Invite_content != null)
				{
					results = Utils.checkResult_NNN(getActivity(), Invite_content);
					if(results!=null && !results.getRetmsg().equals("null"))
					{
						try
						{
							List<Invite_Friend_Model> pageList = JSONUtils.getListByJsonString(results.getRetmsg(),Invite_Friend_Model.class);
							System.out.println("list"+results.getRetmsg());
							// The page travels in msg.obj, so friend_Models is only changed on the
							// handler's thread.
							mHandler.obtainMessage(2, pageList).sendToTarget();
						} 
						catch (JSONException e){ mHandler.sendEmptyMessage(3); }
					}
					else
					{
						// The rollback makes the next pull-up retry the same page. For example, if
						// page 3 fails, Page goes from 3 to 2 and the next onLoadMore asks for 3
						// again. If page 1 fails, Page becomes 0, and ++ gives 1 again.
						if(page>1)
							Page = Page-1;
						else
							Page = 0;
						mHandler.sendEmptyMessage(3);
					}
				} 
				else 
				{							
					if(page>1)
						Page = Page-1;
					else
						Page = 0;
					mHandler.sendEmptyMessage(1);
				}
			 }
		  });
	}
	
	/**
	 * Tells the server that message_id was shown. The map carries the current user's uid from
	 * Utils.getUid, not the uid argument. Success is only logged. A missing or null result sends
	 * code 1, which stops the list indicators and shows the network-error toast.
	 */
	private void Show_isReading(final String uid,final String message_id)
	{
		MyThreadTool.fixedThreadPool.execute(new Runnable(){	
			@Override
			public void run() 
			{	
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getActivity()));
				map.put("message_id",message_id);
				String Map_Content = Utils.sendRequest(map,"https://www.appserver.example/App/Index/change_show_inform");
				System.out.println("map"+map);
				System.out.println("acticontent"+Map_Content);
				if (Map_Content != null)
				{
					Results results = Utils.checkResult_NNN(getActivity(), Map_Content);
					if(results!=null && results.getRetmsg()!=null)
					{
						try
						{
							System.out.println("type"+results.getRetmsg());
						} 
						catch (Exception e){}
					}
					else
					{
						mHandler.sendEmptyMessage(1);
					}
				} 
				else 
				{							
					mHandler.sendEmptyMessage(1);
				}
			 }
		  });
	}
	
	/**
	 * Ends both the refresh and load-more animations, and sets the refresh label to a fixed string
	 * resource rather than a clock time.
	 */
	protected void onLoad() 
	{
		xListView1.stopRefresh();
		xListView1.stopLoadMore();
		xListView1.setRefreshTime(""+getResources().getString(R.string.ganggang));
	}
	
	@Override
	public void onRefresh() 
	{
		// Shows the emptied list at once, then requests page 1. Its rows are appended by case 2.
		Page = 1;
		friend_Models = new ArrayList<Invite_Friend_Model>();
		friendListAdapter.notifyDataSetChanged();
		Invite_announce(Page);
	}

	@Override
	public void onLoadMore() 
	{
		// Pre-increment means the request and Page both point at the next page. Invite_announce
		// steps Page back if that fetch fails.
		Invite_announce(++Page);
	}

	class FriendListAdapter extends BaseAdapter 
	{
		 private DisplayImageOptions options;
		 public FriendListAdapter()
		 {
			 // Uses a stub image while loading, for an empty URI and on failure. It caches in
			 // memory and on disk and rounds corners with radius 5.
			 options = new DisplayImageOptions.Builder()
			 .showStubImage(R.drawable.ic_stub) 
			 .showImageForEmptyUri(R.drawable.ic_stub) 
			 .showImageOnFail(R.drawable.ic_stub) 
			 .cacheInMemory() 
			 .cacheOnDisc() 
			 .displayer(new RoundedBitmapDisplayer(5))
			 .build();	
		 }					

		@Override
		public int getCount() 
		{
			return friend_Models.size();
		}

		@Override
		public Object getItem(int position)
		{
			return friend_Models.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) 
		{
			// Inflates a fresh row on every call and ignores convertView, so visibility and
			// listeners set below never leak from a recycled row.
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_afterlanding_friends_import_layout, null);
			LinearLayout beijing = (LinearLayout)convertView.findViewById(R.id.beijing);
			final ImageView Invite_friends_back_img = (ImageView) convertView.findViewById(R.id.Invite_friends_back_img);
			final ImageView Invite_friends_add = (ImageView) convertView.findViewById(R.id.Invite_friends_add);
			final ImageView Invite_friends_no_add = (ImageView) convertView.findViewById(R.id.Invite_friends_no_add);
			final TextView  Invite_friends_name=(TextView) convertView.findViewById(R.id.Invite_friends_name);
			final TextView  Invite_friends_message=(TextView) convertView.findViewById(R.id.Invite_friends_message);
			final TextView  Invite_friends_common=(TextView) convertView.findViewById(R.id.Invite_friends_common);
			final TextView  Invite_friends_display_time=(TextView) convertView.findViewById(R.id.Invite_friends_display_time);
			// The avatar address is a fixed host, the model's head path and a fixed suffix.
			ImageLoader.getInstance().displayImage("http://photo.appserver.example"+friend_Models.get(position).getHead()+"!appPhoto4img",Invite_friends_back_img,options);
			Invite_friends_name.setText(friend_Models.get(position).getNickName());
			Invite_friends_back_img.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					// Marks the message as shown before navigating. This call runs even when the
					// id is null.
					Show_isReading(friend_Models.get(position).getId(),friend_Models.get(position).getMsgId());
					// With a null id nothing opens. Otherwise the id is compared with the current
					// uid as a string to choose between the user's own data screen and the other
					// person's space.
					if(friend_Models.get(position).getId()!=null)
					{
						if(!friend_Models.get(position).getId().equals(""+Utils.getUid(getActivity())))
						{
							Intent intent_PinyinSeeOtherPeopleFriend=new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent_PinyinSeeOtherPeopleFriend.putExtra("friend_id", friend_Models.get(position).getId());
							startActivity(intent_PinyinSeeOtherPeopleFriend);
						}
						else
						{
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
		            		startActivity(intent);
						}
					}
				}
			});
			// Same navigation as the avatar, but without marking the message as shown.
			Invite_friends_name.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					if(friend_Models.get(position).getId()!=null)
					{
						if(!friend_Models.get(position).getId().equals(""+Utils.getUid(getActivity())))
						{
							Intent intent_PinyinSeeOtherPeopleFriend=new Intent(getActivity(), SeeOtherPeopleSpaceActivity.class);
							intent_PinyinSeeOtherPeopleFriend.putExtra("friend_id", friend_Models.get(position).getId());
							startActivity(intent_PinyinSeeOtherPeopleFriend);
						}
						else
						{
							Intent intent = new Intent(getActivity(), MyDataActivity.class);
		            		startActivity(intent);
						}
					}
				}
			});
			Invite_friends_message.setText(friend_Models.get(position).getMessage());
			Invite_friends_common.setText(friend_Models.get(position).getEqual());
			Invite_friends_common.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) 
				{
					// Opens the shared-friends screen with the row's user as uid and the current
					// user as fid.
					Intent intent_PinyinSeeOtherPeopleFriend=new Intent(getActivity(), PinyinSeeOtherPeopleFriendActivity.class);
					intent_PinyinSeeOtherPeopleFriend.putExtra("uid",friend_Models.get(position).getId());
					intent_PinyinSeeOtherPeopleFriend.putExtra("fid",Utils.getUid(getActivity()));
					startActivity(intent_PinyinSeeOtherPeopleFriend);
				}
			});
			Invite_friends_display_time.setText(CalendarTools.getTimeChangeToString(getActivity(),friend_Models.get(position).getRequest_time()));
			// Status "0" and any unrecognised value both wire up both icons. "1" hides the accept
			// icon and "2" hides the refuse icon. Neither of those two branches attaches a
			// listener, so the icon that stays visible does nothing when tapped.
			if(friend_Models.get(position).getStatus().equals("0"))
			{
				Invite_friends_add.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// Accept hides the refuse icon at once and sends type 2. It passes that
						// same refuse icon as the view to hide on success.
						Invite_friends_no_add.setVisibility(View.GONE);
						Agree_refuse_firend(position,2,Invite_friends_no_add);
					}
				});
				Invite_friends_no_add.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						// Refuse hides the accept icon and sends type 1, passing the accept icon
						// as the view to hide on success.
						Invite_friends_add.setVisibility(View.GONE);
						Agree_refuse_firend(position,1,Invite_friends_add);
					}
				});
			}
			else if(friend_Models.get(position).getStatus().equals("1"))
			{
				Invite_friends_add.setVisibility(View.GONE);
			}
			else if(friend_Models.get(position).getStatus().equals("2"))
			{
				Invite_friends_no_add.setVisibility(View.GONE);
			}
			else
			{
				Invite_friends_add.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						Invite_friends_no_add.setVisibility(View.GONE);
						Agree_refuse_firend(position,2,Invite_friends_no_add);
					}
				});
				Invite_friends_no_add.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0) 
					{
						Invite_friends_add.setVisibility(View.GONE);
						Agree_refuse_firend(position,1,Invite_friends_add);
					}
				});
			}
			return convertView;
		}
		/**
		 * Shows a progress dialog, then posts the type and the row's msgId. The call succeeds only
		 * when the result is non-null, its retmsg is not "null" and isRet() is true. On success it
		 * hides the given icon and sends code 4, which also closes the dialog. Other results send
		 * code 3, and no response sends code 1. Codes go through Constants.Invite_handler, the
		 * handler of the most recently created view.
		 */
		private void Agree_refuse_firend(final int pos,final int is_agree,final ImageView Invite)
		{
			Utils.showPrgress(getActivity());
			MyThreadTool.fixedThreadPool.execute(new Runnable(){
				@Override
				public void run()
				{
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("uid",Utils.getUid(getActivity()));
					//1 refuse 2 agree
					map.put("type",is_agree);
					// pos is read against friend_Models when the worker runs, not when the tap
					// happened.
					map.put("msgId",friend_Models.get(pos).getMsgId());
					String agree_content = Utils.sendRequest(map,"https://www.appserver.example/App/Index/agree_refuse_firend");
					if(agree_content!=null)
					{
						results2 = Utils.checkResult_NNN(getActivity(), agree_content);
						if(results2!=null && !results2.getRetmsg().equals("null") && results2.isRet())
						{
							// A view can't be changed from the pool thread, so the hide is posted
							// to the view's UI thread.
							Invite.post(new Runnable(){ @Override public void run(){ Invite.setVisibility(View.GONE); } });
							Constants.Invite_handler.sendEmptyMessage(4);
						}
						else
						{
							Constants.Invite_handler.sendEmptyMessage(3);
						}
					}
					else 
					{
						Constants.Invite_handler.sendEmptyMessage(1);
					}
				}
			});
		}
	}
}
