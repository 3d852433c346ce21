/*
 * Polls a server in the background and raises a status-bar notification when a new discussion
 * message arrives. onStartCommand builds the notification template and its pending intent, then
 * starts one MessageThread if none is running. That thread sleeps 60 s and calls LoadingMessage,
 * which sends the request on a shared thread pool, parses the reply into a list and hands the list
 * to the handler on the main thread. The handler looks at the first entry and notifies only when
 * its is_show value is "0". onDestroy clears the running flag and interrupts the thread.
 */
package com.norlemex.abcpinying;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.norlemex.activity.NoticeActivity;
import com.norlemex.infos.Pre_message_total;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LongRunningService extends Service {
	
	private MessageThread messageThread = null;

	private Intent messageIntent = null;
	
	private PendingIntent messagePendingIntent = null;
	
	/**
	 * Incremented after each notify, so every notification gets its own ID from 1000 upward and
	 * earlier ones stay visible instead of being replaced.
	 */
	private int messageNotificationID = 1000;
	
	private Notification messageNotification = null;
	
	private NotificationManager messageNotificatioManager = null;
	private Results results;
	List<Pre_message_total> list;
	private String Nickname;
	private String isShowing;
	private String message;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Rebuilt on every start command; the handler reuses this template and the pending intent
		// for each notify, so both must exist before the first reply arrives.
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = "新消息";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		messageIntent = new Intent(LongRunningService.this, NoticeActivity.class); // 在这里可以更改跳转到那个页面
		messagePendingIntent = PendingIntent.getActivity(LongRunningService.this, 0, messageIntent, 0);
		
		// Repeated start commands keep a single polling thread, because only the first one creates
		// and starts it.
		if (messageThread == null) {
			messageThread = new MessageThread();
			messageThread.isRunning = true;
			messageThread.start();
		}
		
		return super.onStartCommand(intent, flags, startId);
	} 
	
	  @Override
	  public void onDestroy() {
		  // isRunning is cleared before the interrupt, so the loop ends after the interrupted
		  // sleep instead of starting another wait.
		  if (messageThread != null) {
			  messageThread.isRunning = false;
			  messageThread.interrupt();
			  messageThread = null;
		  }
		  super.onDestroy();
	}
	
	class MessageThread extends Thread 
	{
		public boolean isRunning = true;

		@Override
		public void run() 
		{
			while (isRunning) 
			{
				try 
				{
					// The first request goes out a full 60 s after start; an interrupt only skips
					// to the next wait unless isRunning has been cleared.
					sleep(60000);
					LoadingMessage(1);  // 加载数据
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Runs the request on the shared pool rather than on the polling thread. Nothing is posted
	 * when the reply is null, when the checked result is null, or when its retmsg is the text
	 * "null". An exception during parsing ends the task without posting anything.
	 */
	private void LoadingMessage(final int page)
	{
		MyThreadTool.fixedThreadPool.execute(new Runnable() 
		{
			@Override
			public void run() 
			{
				List<Pre_message_total> list = new ArrayList<Pre_message_total>();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(getBaseContext()));
				map.put("type", "discuss");
				// The page number comes from the caller, and each request asks for 10 items.
				map.put("page",page);
				map.put("pageNum",10);
				
				System.out.println("list" + map);
				String invite_content = null;

				invite_content = Utils.sendRequest(map, "https://www.app-server.example/App/Index/message_total");

				System.out.println("list" + invite_content);
				if (invite_content != null)
				{
					results = Utils.checkResult_NNN(getBaseContext(), invite_content);
					System.out.println("");
					if (results != null && !results.getRetmsg().equals("null")) 
					{
						try 
						{
							list = JSONUtils.getListByJsonString(results.getRetmsg(), Pre_message_total.class);
							System.out.println("imgShowModel" + results.getRetmsg());
							handler.obtainMessage(1, list).sendToTarget();
						} catch (Exception e) {
							
						}
						
					}
				}
			}
		});
	}

	  /**
	   * Created on the main thread along with the service, so handleMessage runs there; the pool
	   * thread only parses a page and passes it with what 1.
	   */
	  private Handler handler=new Handler(){
		  @Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
			 // Only the first entry of the page decides the outcome. With is_show "0", a nickname
			 // "A" and a message "hi" give the notification text "Ahi". Any other is_show value
			 // leaves the ID unchanged.
			 list = (List<Pre_message_total>) msg.obj;
			 Nickname=list.get(0).getNickName();
			 isShowing=list.get(0).getIs_show();
			 message=list.get(0).getMessage();
			 System.out.println("Nickname"+Nickname+" "+isShowing+" "+message);
			 if(isShowing.equals("0")){
			  messageNotification.setLatestEventInfo(getApplicationContext(), "新消息", Nickname+message, messagePendingIntent);
			  messageNotificatioManager.notify(messageNotificationID, messageNotification);
			  messageNotificationID++;
			 }
			  break;
			}
			super.handleMessage(msg);
		}
		
	  };
	  
}
