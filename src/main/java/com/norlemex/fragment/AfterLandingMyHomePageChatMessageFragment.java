/*
 * Groups the shared unread list by sender into senders and nums, two lists that always have the
 * same length and index, and shows one row per group. Grouping runs on each resume and whenever
 * message 6 reaches the handler that this fragment puts into
 * Send_Geshi_Tool.public_new_mes_handler. onPause clears that field only if it still holds this
 * fragment's handler, so a handler set there by another screen stays in place.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.activity.AfterLandingChatXinActivity;
import com.norlemex.activity.ChatActivity;
import com.norlemex.infos.Chat_Message_Model;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.socket.Send_Geshi_Tool;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息
 * The chat messages that came in over the socket and are not read yet
 * (Send_Geshi_Tool.chat_Message_Models), one row per sender with the newest text and the number
 * of unread messages. A row opens ChatActivity with that sender; ChatActivity takes the sender's
 * messages out of the shared list, so the rows are rebuilt on resume. New messages arrive through
 * Send_Geshi_Tool.public_new_mes_handler (message 6).
 */
public class AfterLandingMyHomePageChatMessageFragment extends BaseFragment {

	private ListView listView;
	private TextView chat_null_message;
	private ChatMessageAdapter adapter;
	/** 每个发送者最新的一条 **/
	private List<Chat_Message_Model> senders = new ArrayList<Chat_Message_Model>();
	/** 与senders对应的未读条数 **/
	private List<Integer> nums = new ArrayList<Integer>();

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Any exception from the rebuild is swallowed, and the rows already shown stay as they
			// are.
			case 6:// 收到新消息
				try {
					refresh();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_after_landing_chat_message, null);
		listView = (ListView) view.findViewById(R.id.chat_message_list);
		chat_null_message = (TextView) view.findViewById(R.id.chat_null_message);
		adapter = new ChatMessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A list position matches an index in senders, because the adapter counts rows and
				// binds them from that list.
				Chat_Message_Model model = senders.get(position);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// The sender's uid, name and picture go out as the extras id, name and head.
				intent.putExtra("id", model.getNew_mess_uid());
				intent.putExtra("name", model.getChat_name());
				intent.putExtra("head", model.getChat_img());
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, this replaces any handler another screen stored there.
		Send_Geshi_Tool.public_new_mes_handler = handler;
		refresh();
		// When the host is not AfterLandingChatXinActivity, the cast fails and the count refresh
		// is skipped without error.
		try {
			// 刷新消息数
			((AfterLandingChatXinActivity) getActivity()).onlyReshMessage();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (Send_Geshi_Tool.public_new_mes_handler == handler) {
			Send_Geshi_Tool.public_new_mes_handler = null;
		}
	}

	/**
	 * 按发送者合并未读消息，后来的消息替换先前的
	 */
	private void refresh() {
		// Both lists are rebuilt from scratch, so counts never carry over from one call to the
		// next.
		senders.clear();
		nums.clear();
		for (int i = 0; i < Send_Geshi_Tool.chat_Message_Models.size(); i++) {
			Chat_Message_Model model = Send_Geshi_Tool.chat_Message_Models.get(i);
			int index = -1;
			for (int j = 0; j < senders.size(); j++) {
				// The uids are compared as strings after adding "", which works for any type, and
				// two null uids both turn into "null" and match.
				if (("" + senders.get(j).getNew_mess_uid()).equals("" + model.getNew_mess_uid())) {
					index = j;
					break;
				}
			}
			// For messages from A, B, A in that order, the result is senders [second A message, B]
			// and nums [2, 1]: senders keep the order they were first seen in, but each row shows
			// the sender's latest message.
			if (index == -1) {
				senders.add(model);
				nums.add(1);
			} else {
				senders.set(index, model);
				nums.set(index, nums.get(index) + 1);
			}
		}
		adapter.notifyDataSetChanged();
		// The empty-state text shows exactly when no sender is left.
		chat_null_message.setVisibility(senders.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private class ChatMessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return senders.size();
		}

		@Override
		public Object getItem(int position) {
			return senders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.fragment_adapter_chat_message_import_layout, null);
			}
			Chat_Message_Model model = senders.get(position);
			ImageView head = (ImageView) convertView.findViewById(R.id.head);
			TextView nickName = (TextView) convertView.findViewById(R.id.nickName);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView num = (TextView) convertView.findViewById(R.id.messageNum);
			nickName.setText(model.getChat_name() + "");
			content.setText(model.getChat_message() + "");
			time.setText(model.getChat_time() + "");
			num.setText(nums.get(position) + "");
			// The head picture is loaded only when a value is present and is not the text "null";
			// the photo host goes in front of it and the !appPhoto4img style after it.
			if (model.getChat_img() != null && !model.getChat_img().equals("null")) {
				try {
					new BitmapHelp().displayImage(getActivity(), head,
							"http://photo.chatapp.example/" + model.getChat_img() + "!appPhoto4img");
				} catch (Exception e) {
				}
			}
			return convertView;
		}
	}
}
