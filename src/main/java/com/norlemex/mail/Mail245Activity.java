/*
 * Shows one conversation of in-site messages, taken from a serialized payUserContactShow1Model in
 * the launching intent. The user can delete the conversation or, as the answerer, set a fee.
 * onCreate reads the model and derives rank, then PeiZhi fills the header, message list and delete
 * action, and the overridable DongTaiPeiZhi hook adds role-specific controls. setFees and delete
 * send POST requests through CommonUtils with the shared handler and numeric result codes. The
 * handler closes the progress indicator, shows a message and, on success, moves to the message
 * list or finishes.
 */
package com.norlemex.mail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.adapter.GridViewListAdapter;
import com.norlemex.infos.PayUserContactShow1Model;
import com.norlemex.infos.Zhannei_usercontactModel;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.CommonUtils;
import com.norlemex.mytools.Constants;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.RegexUtils;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mail245Activity extends BaseActivity {
	ImageView delete;
	public static final String TAG = "Mailtest";
	private DisplayImageOptions options;
	/**
	 * Avatar shown in list rows for an anonymous author, in place of the sender's own head image.
	 */
	public String nimingHead = "http://photo.mailapp.example/Public/Uploads/1.png!appPhoto4img";
	public PayUserContactShow1Model payUserContactShow1Model;
	Button return_btn;
	Button shedingzhixunfei;
	private AlertDialog al_sheding, al_delete;
	/**
	 * Either "answerer" or "asker", set once in onCreate before any view setup; it is sent with
	 * the delete request and read by subclasses.
	 */
	public String rank;
	/**
	 * Fee accepted by the dialog, kept so the set-fee success branch can write it into the first
	 * message entry.
	 */
	String feiyong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_mail245);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory() // 设置下载的图片是否缓存在内存中
				.cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片，5是为圆角弧度
				.build(); // 创建配置过得DisplayImageOption对象

		// The model must be present under this key, since its uid is read on the next lines
		// without a null check.
		payUserContactShow1Model = (PayUserContactShow1Model) getIntent().getSerializableExtra(
				"payUserContactShow1Model");

		// 判断用户的身份
		if (payUserContactShow1Model.getUid().equals(Utils.getUid(this))) {
			rank = "answerer";
		} else {
			rank = "asker";
		}

		// PeiZhi runs first because it clears the refresh flag and binds the fixed views;
		// DongTaiPeiZhi then adds the role-specific button and can be overridden.
		PeiZhi();

		DongTaiPeiZhi();

	}

	/**
	 * Base role hook: for the answerer the button opens a fee dialog, and for anyone else it is
	 * hidden. It repeats the uid comparison instead of reading rank, with the same outcome.
	 */
	protected void DongTaiPeiZhi() {

		Button shedingzhixunfei = (Button) findViewById(R.id.shedingzhixunfei);
		if (payUserContactShow1Model.getUid().equals(Utils.getUid(this))) {
			// 如果用户是回答者,显示设置报价按钮
			shedingzhixunfei.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View view = LayoutInflater.from(Mail245Activity.this).inflate(
							R.layout.shedingzixunfei, null);
					TextView alipay_charge = (TextView) view.findViewById(R.id.alipay_charge);
					alipay_charge.setText(payUserContactShow1Model.getAlipay_charge());
					TextView expert_charge = (TextView) view.findViewById(R.id.expert_charge);
					expert_charge.setText(payUserContactShow1Model.getExpert_charge());
					TextView member_charge = (TextView) view.findViewById(R.id.member_charge);
					member_charge.setText(payUserContactShow1Model.getMember_charge());
					TextView lowest_fee = (TextView) view.findViewById(R.id.lowest_fee);
					lowest_fee.setText(payUserContactShow1Model.getLowest_fee());
					TextView replay_limit_time = (TextView) view
							.findViewById(R.id.replay_limit_time);
					replay_limit_time.setText(payUserContactShow1Model.getReplay_limit_time() + "");
					// Final so that the confirm listener below can read the entered fee when it is
					// tapped.
					final EditText et_feiyong = (EditText) view.findViewById(R.id.et_feiyong);
					Button queding = (Button) view.findViewById(R.id.queding);
					queding.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击对话框确定,首先判断输入的费用是否为空
							if (et_feiyong.getText().toString().equals("")
									|| parseFee(et_feiyong.getText().toString()) == null) {
								Utils.showMessage(Mail245Activity.this,
										getResources().getString(R.string.wx_txt_84));
								return;
							} else if (parseFee(payUserContactShow1Model.getLowest_fee()) != null
									&& parseFee(et_feiyong.getText().toString()) < parseFee(
											payUserContactShow1Model.getLowest_fee())) {
								// 判断输入的费用是否小于最低费用
								Utils.showMessage(Mail245Activity.this,
										getResources().getString(R.string.wx_txt_85)
												+ payUserContactShow1Model.getLowest_fee() + "RMB");
								return;
							} else {
								feiyong = et_feiyong.getText().toString();
								// 发送网络请求,设置费用
								setFees(feiyong);
							}
						}
					});
					Button quxiao = (Button) view.findViewById(R.id.quxiao);
					quxiao.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (al_sheding != null) {
								al_sheding.dismiss();
							}
						}
					});
					al_sheding = new AlertDialog.Builder(Mail245Activity.this).setView(view).show();
				}
			});
			shedingzhixunfei.setVisibility(View.VISIBLE);
		} else {
			// 如果用户是asker
			shedingzhixunfei.setVisibility(View.GONE);
		}

	}

	/**
	 * Result codes from the POST helper: 1 and 4 are the network and server errors passed by both
	 * requests, 2 and 7 are set-fee success and failure, and 5 and 6 are delete success and
	 * failure. Each branch first closes the progress indicator; exceptions while messaging or
	 * navigating are ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 关闭透明进度条
				Utils.ExitPrgress(Mail245Activity.this);
				// 网络出错
				try {
					Utils.showMessage(Mail245Activity.this,
							getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				// 关闭透明进度条
				Utils.ExitPrgress(Mail245Activity.this);
				try {
					// 提示设置成功
					Utils.showMessage(Mail245Activity.this,
							getResources().getString(R.string.wx_set_success));
					// 跳转到信息列表67界面
					Intent intent = new Intent(Mail245Activity.this, Mail67Activity.class);
					// Writes the new fee into the first message entry so Mail67Activity receives
					// the updated model; finishing then removes this screen from the back stack.
					payUserContactShow1Model.getZhannei_usercontact().get(0).setFees(feiyong);
					intent.putExtra("payUserContactShow1Model", payUserContactShow1Model);
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
				break;
			case 3:
				// 关闭透明进度条
				Utils.ExitPrgress(Mail245Activity.this);
				try {
					// 提示服务器不能连接
					Utils.showMessage(Mail245Activity.this,
							getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 4:
				// 关闭透明进度条
				Utils.ExitPrgress(Mail245Activity.this);
				try {
					// 提示服务器不能连接
					Utils.showMessage(Mail245Activity.this,
							getResources().getString(R.string.l_xb12));
				} catch (Exception e) {
				}
				break;
			case 5:
				// 关闭透明进度条
				Utils.ExitPrgress(Mail245Activity.this);
				try {
					// 提示删除成功
					Utils.showMessage(Mail245Activity.this,
							getResources().getString(R.string.wx_delete_success));
					// Raises the shared flag that PeiZhi cleared when this screen opened, marking
					// a successful deletion before the activity closes.
					Constants.is_shuaxin = true;
					finish();
				} catch (Exception e) {
				}
				break;
			case 6:
				// 关闭透明进度条
				Utils.ExitPrgress(Mail245Activity.this);
				try {
					// 提示删除失败
					Utils.showMessage(Mail245Activity.this,
							getResources().getString(R.string.wx_delete_false));
				} catch (Exception e) {
				}
				break;
			case 7:
				// 关闭透明进度条
				Utils.ExitPrgress(Mail245Activity.this);
				try {
					// 提示设置失败
					Utils.showMessage(Mail245Activity.this,
							getResources().getString(R.string.wx_set_false));
				} catch (Exception e) {
				}
				break;
			}
		}

	};

	private void PeiZhi() {
		// Reset each time the screen opens; within this class, only the delete success branch sets
		// it back to true.
		Constants.is_shuaxin = false;
		findViewById(R.id.return_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Mail245Activity.this.finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		// The header uses the first message entry, so the list must hold at least one entry.
		title.setText(payUserContactShow1Model.getZhannei_usercontact().get(0).getTitle() + "");

		TextView jijianfang = (TextView) findViewById(R.id.jijianfang);
		// A nickname of "-1" marks an anonymous sender: the label shows the anonymous text and
		// gets no click listener, so no profile can be opened from it.
		if (payUserContactShow1Model.getSender().getNickName().equals("-1")) {
			jijianfang.setText(getResources().getString(R.string.wx_Anonymous_user));
		} else {
			jijianfang.setText(payUserContactShow1Model.getSender().getNickName() + "");
			jijianfang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断详情返回的model是否为空
					if (payUserContactShow1Model != null) { // 进入SeeOtherPeopleSpaceActivity
															// 或者进入MyDataActivity
						String uid = payUserContactShow1Model.getSender().getId() + "";
						// A tap opens the user's own profile screen when the id matches the
						// logged-in uid; otherwise it opens the other user's space, with that id
						// passed as friend_id.
						if (uid.equals(Utils.getUid(Mail245Activity.this) + "")) {
							Intent intent = new Intent(Mail245Activity.this, MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(Mail245Activity.this,
									SeeOtherPeopleSpaceActivity.class);
							// Friend_id
							intent.putExtra("friend_id", uid);
							startActivity(intent);
						}
					}
				}
			});
		}

		TextView shoujianfang = (TextView) findViewById(R.id.shoujianfang);
		// Unlike the sender label, the receiver label is only filled when a nickname exists, and
		// it stays clickable even when anonymous.
		if (payUserContactShow1Model.getReceiver().getNickName() != null) {
			// 如果接收方是匿名用户
			if (payUserContactShow1Model.getReceiver().getNickName().equals("-1")) {
				shoujianfang.setText(getResources().getString(R.string.wx_Anonymous_user));
			} else {
				shoujianfang
						.setText(payUserContactShow1Model.getReceiver().getNickName() + "");
			}

			shoujianfang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断详情返回的model是否为空
					if (payUserContactShow1Model != null) {
						// 进入SeeOtherPeopleSpaceActivity 或者进入MyDataActivity
						String uid = payUserContactShow1Model.getReceiver().getId();
						if (uid.equals(Utils.getUid(Mail245Activity.this) + "")) {
							Intent intent = new Intent(Mail245Activity.this, MyDataActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(Mail245Activity.this,
									SeeOtherPeopleSpaceActivity.class);
							// Friend_id
							intent.putExtra("friend_id", uid);
							startActivity(intent);
						}
					}
				}
			});
		}

		// 显示内信的每一条内容
		try {
			// Errors while building the list are ignored, so the time and delete controls below
			// are still set up.
			ListView L_adapter = (ListView) findViewById(R.id.L_adapter);
			com.norlemex.mail.Mail245Activity.ListAdapter adapter = new ListAdapter();
			L_adapter.setAdapter(adapter);
		} catch (Exception e) {
		}

		// 发送时间
		TextView time = (TextView) findViewById(R.id.time);
		String t = payUserContactShow1Model.getZhannei_usercontact().get(0).getTime();
		// The stored time is in seconds, and appending three zeros turns it into milliseconds
		// before formatting. Example: "1500000000" becomes 1500000000000.
		Double d = Double.parseDouble(t + "000");
		String tim = CalendarTools.getFormatTime(d, "yyyy/MM/dd HH:mm");
		time.setText(tim);

		ImageView delete = (ImageView) findViewById(R.id.delete);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = LayoutInflater.from(Mail245Activity.this).inflate(
						R.layout.quedingshanchucixinjian, null);
				view.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming sends the delete request for this conversation's id with the
						// viewer's rank; the activity finishes only through the handler's delete
						// success branch.
						delete(Utils.getUid(Mail245Activity.this),
								payUserContactShow1Model.getZhannei_Id(), "zhannei_usercontact",
								rank, handler);
					}
				});
				view.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (al_delete != null) {
							al_delete.dismiss();
						}
					}
				});
				al_delete = new AlertDialog.Builder(Mail245Activity.this).setView(view).show();
			}
		});
	}

	/**
	 * Builds one row per message entry. getItem returns null and getItemId returns 0, and every
	 * row is inflated anew instead of reusing convertView.
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return payUserContactShow1Model.getZhannei_usercontact().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(Mail245Activity.this);
			View view = inflater.inflate(R.layout.mail_no_zhannei_item, null);
			TextView contents = (TextView) view.findViewById(R.id.zhannei_item_content);
			ImageView head = (ImageView) view.findViewById(R.id.head);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView nickName = (TextView) view.findViewById(R.id.nickName);
			GridView item_gridView = (GridView) view.findViewById(R.id.item);
			TextView time = (TextView) view.findViewById(R.id.time);

			// 判断这条信息的发送时间是否为空
			if (!StringUtil.isNullOrEmpty(payUserContactShow1Model.getZhannei_usercontact()
					.get(position).getTime())) {
				String bb = CalendarTools.getTimeChangeToString(Mail245Activity.this,
						payUserContactShow1Model.getZhannei_usercontact().get(position).getTime());
				time.setText(bb + "");
			} else {
				time.setText("");
			}

			// 如果是匿名提问,type为0,不是匿名提问,type为1
			String type;
			// Three flags decide the row's author. type is "0" for an anonymous question
			// (is_anonymity "1"). is_sender is "1" when the login user is the asker.
			// message_wenfang is "0" when this entry was sent by the receiver.
			if (payUserContactShow1Model.getIs_anonymity().equals("1")) {
				type = "0";
			} else {
				type = "1";
			}

			// 判断当前用户是提问者还是回复者 1表示为提问 0表示为回复
			String is_sender;
			if (payUserContactShow1Model.getLoginUserRank().equals("asker")) {
				// 1表示为提问
				is_sender = "1";
			} else {
				// 0表示为回复
				is_sender = "0";
			}

			// 判断这条内信是否由收方发出
			String message_wenfang;
			if (payUserContactShow1Model.getZhannei_usercontact().get(position).getSent_uid()
					.equals(payUserContactShow1Model.getReceiver().getId() + "")) {
				// 内信的发方Id等于收方ID时为0
				message_wenfang = "0";
			} else {
				message_wenfang = "1";
			}

			List<String> list = null;
			// 如果回复的内容不为空,取出其中的图片地址
			if (payUserContactShow1Model.getZhannei_usercontact().get(position).getContents() != null) {
				// Image sources are pulled from the HTML contents. When any exist, they fill the
				// grid, and their tags pointing at hosted photos or upload paths are cut from the
				// text before rendering, so those images are not shown twice.
				list = RegexUtils
						.getImgSrc(payUserContactShow1Model.getZhannei_usercontact().get(position)
								.getContents());
			}
			if (list == null || list.isEmpty()) {
			} else {
				GridViewListAdapter adapter = new GridViewListAdapter(Mail245Activity.this, list);
				item_gridView.setAdapter(adapter);

				String aa = payUserContactShow1Model.getZhannei_usercontact().get(position)
						.getContents();
				List<String> listgroup = RegexUtils.getImgSrcGroup(aa);
				for (int i = 0; i < listgroup.size(); i++) {
					// 去掉已在图集中显示的图片标签
					if (listgroup.get(i).indexOf("http://photo") != -1
							|| list.get(i).indexOf("http://www") != -1
							|| list.get(i).indexOf("/Public/Uploads/") != -1
							|| list.get(i).indexOf("/Public/js/") != -1) {
						aa = aa.replace(listgroup.get(i), "");
					}
				}

				// 把文字显示到控件
				new HtmlUtils(Mail245Activity.this, contents, aa, true).showTextView();
			}

			// 其他情况下都显示文字
			if (list == null || list.isEmpty()) {
				new HtmlUtils(Mail245Activity.this, contents,
						payUserContactShow1Model.getZhannei_usercontact().get(position)
								.getContents(), true).showTextView();
			}

			title.setText(getResources().getString(R.string.keynote_)
					+ payUserContactShow1Model.getZhannei_usercontact().get(position).getTitle());

			// 匿名提问且当前用户不是提问者时显示匿名
			if (type.equals("0") && message_wenfang.equals("1") && !is_sender.equals("1")) {
				// 显示昵称为匿名用户
				nickName.setText(getResources().getString(R.string.wx_Anonymous_user));
				ImageLoader.getInstance().displayImage(nimingHead, head, options);
			} else {
				nickName.setText(payUserContactShow1Model.getSender().getNickName() + "");
				ImageLoader.getInstance().displayImage(
						"http://photo.mailapp.example/"
								+ payUserContactShow1Model.getSender().getHead() + "!appPhoto4img",
						head, options);
			}

			// 如果是收方发出的内信,显示收方的昵称和头像
			if (message_wenfang.equals("0")) {
				nickName.setText(payUserContactShow1Model.getReceiver().getNickName() + "");
				ImageLoader.getInstance().displayImage(
						"http://photo.mailapp.example/"
								+ payUserContactShow1Model.getReceiver().getHead() + "!appPhoto4img",
						head, options);
			}
			return view;
		}

	}

	// 设置费用
	private void setFees(String fees) {
		// 显示透明进度条
		Utils.showPrgress(this);
		// 构造post请求需要的map对象
		Map<String, Object> map = new HashMap<String, Object>();
		// Request body holds the current uid, the conversation id, the entered fee and the content
		// id as reply_id. The codes 1, 4, 2 and 7 passed after handler choose the branches that
		// report the outcome.
		map.put("uid", Utils.getUid(this));
		map.put("zhaneniId", payUserContactShow1Model.getZhannei_Id());
		map.put("fees", fees);
		map.put("reply_id", payUserContactShow1Model.getContent_id());
		// 发送post请求
		CommonUtils.CommomPostfunction(this,
				"http://www.mailapp.example/App//inform/setFees", map, handler, 1, 4, 2, 7);
	}

	/**
	 * Lenient parse used by the fee checks: spaces are trimmed, and null or non-numeric text gives
	 * null instead of an exception. Example: " 12.5 " gives 12.5, and "abc" gives null.
	 */
	private static Double parseFee(String s) {
		if (s == null) {
			return null;
		}
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// 删除信息
	private void delete(String uid, String zhanneiId, String type, String rank, Handler handler) {
		// Opens the progress indicator that every handler branch closes. rank is sent only for the
		// zhannei_usercontact type, which is what the delete dialog passes, and results arrive as
		// codes 1, 4, 5 and 6.
		Utils.showPrgress(this);
		Map<String, Object> map = new HashMap<String, Object>();
		// 如果type是zhannei_usercontact,则删除的是zhannei_usercontact中的某条信息
		map.put("uid", uid);
		map.put("zhanneiId", zhanneiId);
		map.put("type", type);
		if (type.equals("zhannei_usercontact")) {
			map.put("rank", rank);
		}
		CommonUtils.CommomPostfunction(this, "https://www.mailapp.example/App//inform/delete", map,
				handler, 1, 4, 5, 6);
	}

}
