/*
 * Shows a paged history of chat messages for the conversation whose id arrives in the "fid" intent
 * extra. The back, previous and next buttons change Page and call Chat_lists, which shows a
 * progress indicator and runs the request on a shared thread pool. The worker reports to handler
 * with code 1 (no response), 2 (parsed list in obj) or 3 (rejected or unparsable reply). On the
 * main thread, handler closes the progress indicator, updates the page label and, on success,
 * refills message_Models for the adapter. Page is the requested page and shownPage the last page
 * that loaded.
 */
package com.norlemex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.infos.Chat_History_Message_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Chat_history_Activity extends BaseActivity {
	
	private Button chat_history_back, chat_history_before, chat_history_after;
	private TextView chat_history_pagenum;
	private ListView chat_history_list;
	private String fid;
	private int Page;
	/**
	 * Last page that loaded successfully. The worker thread writes it and copies it back into Page
	 * when a request fails.
	 */
	private volatile int shownPage = 1;
	private List<Chat_History_Message_Model> message_Models;
	private Chat_history_adapter adapter;
	private Results results;
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread. All view and list updates below therefore run there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(Chat_history_Activity.this);
				Utils.showMessage(Chat_history_Activity.this, getResources().getString(R.string.l_net_error));
				// The worker has already reset Page to shownPage before sending, so the label
				// shows the last good page. For example, stepping from page 3 to 4 and failing
				// shows page 3 again.
				chat_history_pagenum.setText(getResources().getString(R.string.l_xb42) + Page + getResources().getString(R.string.ye));
				break;
			case 2:
				Utils.ExitPrgress(Chat_history_Activity.this);
				chat_history_pagenum.setText(getResources().getString(R.string.l_xb42) + Page + getResources().getString(R.string.ye));
				// The list is refilled in place here on the main thread, where the adapter reads
				// it, so the worker never touches the list the ListView is drawing.
				message_Models.clear();
				message_Models.addAll((List<Chat_History_Message_Model>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				Utils.ExitPrgress(Chat_history_Activity.this);
				Utils.showMessage(Chat_history_Activity.this, getResources().getString(R.string.l_xa10));
				chat_history_pagenum.setText(getResources().getString(R.string.l_xb42) + Page + getResources().getString(R.string.ye));
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		goToTheTitle();
		setContentView(R.layout.chat_history_main);
		try {
			fid = getIntent().getStringExtra("fid");
			Page = 1;
		} catch (Exception e) {
		}
		
		message_Models = new ArrayList<Chat_History_Message_Model>();
		
		chat_history_back = (Button) findViewById(R.id.chat_history_back);
		chat_history_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		chat_history_before = (Button) findViewById(R.id.chat_history_before);
		chat_history_before.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Keeps Page at 1 or above; on page 1 only a toast is shown and no request is
				// made.
				if(Page > 1){
					Page--;
					Chat_lists();
				}else{
					Utils.showMessage(Chat_history_Activity.this, "已经是第一页咯");
				}
			}
		});
		
		chat_history_after = (Button) findViewById(R.id.chat_history_after);
		chat_history_after.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No upper bound is checked here; whether the next page exists is learned only
				// from the response.
				Page++;
				Chat_lists();
			}
		});
		
		chat_history_pagenum = (TextView) findViewById(R.id.chat_history_pagenum);
		
		chat_history_list = (ListView) findViewById(R.id.chat_history_list);
		adapter = new Chat_history_adapter(this);
		chat_history_list.setAdapter(adapter);
		
		Chat_lists();
	}
	
	private void Chat_lists(){
		Utils.showPrgress(this);
		
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", Utils.getUid(Chat_history_Activity.this));
				map.put("fid", fid);
				map.put("page", Page);
				// Page size is eight rows per request; it is sent as a string while page is sent
				// as an int.
				map.put("pageNum", "8");
				String content = Utils.sendRequest(map, "https://www.clubsite.example/App/chat/lists");
				if(content != null){
					results = Utils.checkResult_NNN(getApplicationContext(), content);
					// Success needs a parsed result, a payload that is not the literal text
					// "null", and a true ret flag.
					if(results!=null&&!results.getRetmsg().equals("null")&&results.isRet()==true){
						try {
							List<Chat_History_Message_Model> list = JSONUtils.getListByJsonString(results.getRetmsg(), Chat_History_Message_Model.class);
							// shownPage is advanced only after the payload parses, so the
							// rollbacks below never return to a page that failed.
							shownPage = Page;
							handler.obtainMessage(2, list).sendToTarget();
						} catch (JSONException e) {
							Page = shownPage;
							handler.sendEmptyMessage(3);
						}
					}else{
						// A failed page step is rolled back, so Page goes back to the last page
						// that loaded. It never goes below 1.
						Page = shownPage;
						handler.sendEmptyMessage(3);
					}
				}else{
					// A null body means the request itself failed, which the handler reports as a
					// network error (code 1) rather than a bad reply.
					Page = shownPage;
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Reads the activity's message_Models directly, so its count and items follow whatever the
	 * handler last put in that list.
	 */
	private class Chat_history_adapter extends BaseAdapter{
		private Context context;
		
		public Chat_history_adapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			return message_Models.size();
		}

		@Override
		public Object getItem(int arg0) {
			return message_Models.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			LayoutInflater inflater = LayoutInflater.from(context);
			String musicPrefix = "/Public/music";
			// A new row view is inflated on every call; the recycled view in arg1 is not reused.
			View view = inflater.inflate(R.layout.chat_history_item, null);
			TextView chat_history_item_name = (TextView) view.findViewById(R.id.chat_history_item_name);
			TextView chat_history_item_time = (TextView) view.findViewById(R.id.chat_history_item_time);
			TextView chat_history_item_mes = (TextView) view.findViewById(R.id.chat_history_item_mes);
			chat_history_item_name.setText(message_Models.get(arg0).getNickName());
			try {
				// Formatting errors are swallowed, leaving the time field blank for that row.
				chat_history_item_time.setText(Utils.Get_Data(message_Models.get(arg0).getTime(), "yyyy-MM-dd HH:mm:ss","000"));
			} catch (Exception e) {
			}
			message_Models.get(arg0).getMsg();
			// Messages whose text starts with "/Public/music" show a fixed resource string instead
			// of the raw path. All other messages are rendered through HtmlUtils.
			if (message_Models.get(arg0).getMsg().startsWith(musicPrefix)) {
				chat_history_item_mes.setText(getResources().getString(R.string.wx2_6));
			}
			else {
				new HtmlUtils(context,chat_history_item_mes,message_Models.get(arg0).getMsg(), true).show();
			}
			return view;
		}
		
	}
	
}
