/*
 * Shows one question post chosen by the "id" argument: its author, text, picture, type, address,
 * praise and reply counts, the users who praised it and its comments, and lets the reader praise,
 * share, comment and open profiles. Each server call runs on MyThreadTool.fixedThreadPool, stores
 * its parsed result in a field (quesitonModel, user, discuss) and then posts a numbered message to
 * handler, which does the view work. Loading starts in onCreateView with praiseList and
 * showQuestion. A successful showQuestion triggers initView, which starts ShowDisscuss, whose
 * result builds the comment adapter in initPinLun. Praising and sending a comment both end by
 * fetching the question again through handler messages 6 and 7, and the send button and input box
 * come from the host through the two-argument constructor and are also handed to the comment
 * adapter.
 */
package com.norlemex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.activity.SeeOwnSpaceActivity;
import com.norlemex.adapter.PinLunGYAdapter;
import com.norlemex.factory.Clickable;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.Discuss;
import com.norlemex.infos.Results;
import com.norlemex.infos.User;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.QuesitonModel;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.JsonUtil;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Worker tasks write the shared fields and handler reads them afterwards, so each render step runs
 * only after the message that announces its data.
 */
public class QuestionFragment extends BaseFragment {

	public QuestionFragment() {
		super();
	}

	/**
	 * The host must use this constructor, because onCreateView attaches a listener to send and the
	 * no-argument constructor leaves send and send_content null.
	 */
	public QuestionFragment(EditText send_content, Button send) {
		super();
		this.send_content = send_content;
		this.send = send;
	}

	private List<BrowseAllPhoto_Model> AllPhoto_Models;// 活动内容所有相册

	/**
	 * Holds the question being shown; it starts empty and each successful parse in showQuestion
	 * replaces it. The click listeners read this field when clicked, not when attached.
	 */
	private QuesitonModel quesitonModel = new QuesitonModel();

	/**
	 * Read from the fragment arguments in onCreateView and sent as the post id to the question and
	 * praise-list requests.
	 */
	public int id;// 动态ID
	private String languageType;// 手机语言
	Button send;// 发送按钮
	EditText send_content;// 发送内容
	private int DongTaiZishu = 130;
	private Results results;
	private DisplayImageOptions options;
	private Discuss discuss;// 评论列表
	PinLunGYAdapter gyAdapter;
	/**
	 * Filled by praiseList on a worker thread and null until that request parses; message 5 and
	 * initZandeRen hide the praisers row when it is null or empty.
	 */
	List<User> user;// 点赞人
	/**
	 * Copied from the loaded question in initView and holds the author's uid.
	 */
	public String uid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.question_type, null);
		// Head image options: the stub drawable while loading, for an empty URI and on failure,
		// with memory and disk caching and corners rounded with radius 5.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_stub)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_stub)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
				.build();
		// getArguments must not be null here; Bundle.getInt returns 0 when "id" is absent.
		id = getArguments().getInt("id");
		languageType = Dialog.getSystemLanguageTypegrzx(getActivity());
		// holder must exist before init fills it and before any handler message writes into it.
		holder = new ViewHolder();
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sendMessage();
			}
		});
		// Views are bound before the two requests start, because their results come back through
		// handler and are written into holder.
		init(view);
		praiseList("lamp", id + "");
		// Page and num are passed, but the request that showQuestion builds sends only id, uid and
		// languageType.
		showQuestion(Page, num);
		return view;
	}

	/**
	 * Binds each holder field from the inflated layout; later render steps write through these
	 * references.
	 */
	private void init(View view) {
		holder.is_praise = (ImageView) view.findViewById(R.id.zan);
		holder.nickName = (TextView) view.findViewById(R.id.nickName);
		holder.addtime = (TextView) view.findViewById(R.id.addtime);
		holder.head = (ImageView) view.findViewById(R.id.head);
		holder.contents = (TextView) view.findViewById(R.id.contents);
		holder.admire = (TextView) view.findViewById(R.id.admire);
		holder.tuxian1 = (ImageView) view.findViewById(R.id.tuxian1);
		holder.discuss = (TextView) view.findViewById(R.id.discuss);
		holder.ll_admire = (LinearLayout) view.findViewById(R.id.ll_admire);
		holder.ll_discuss = (LinearLayout) view.findViewById(R.id.ll_discuss);
		holder.ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		holder.xinqingfristpicture = (ImageView) view
				.findViewById(R.id.xinqingfristpicture);
		holder.zanPeople = (TextView) view.findViewById(R.id.zanPeople);
		holder.xinqingaddress = (TextView) view.findViewById(R.id.xinqinaddress);
		holder.xinqingaddressimage = (ImageView) view
				.findViewById(R.id.xinqinaddressimage);
		holder.all_zan_people = (LinearLayout) view
				.findViewById(R.id.all_zan_people);
		holder.listview_pinlun = (ListView) view.findViewById(R.id.listview_pinlun);
		holder.question_type = (TextView) view.findViewById(R.id.question_type);
	}

	ViewHolder holder;

	/**
	 * Caches the widgets of the single question card; onCreateView creates one instance per
	 * fragment.
	 */
	static class ViewHolder {
		private TextView nickName;
		private ImageView head;

		public ImageView is_praise;
		public TextView admire;
		public TextView addtime;
		public TextView contents;
		public TextView discuss;
		public ImageView tuxian1;
		public LinearLayout ll_discuss;
		public LinearLayout ll_admire;
		public LinearLayout ll_share;
		public ImageView xinqingfristpicture;
		public TextView zanPeople;
		public TextView xinqingaddress;
		public ImageView xinqingaddressimage;
		public LinearLayout all_zan_people;
		public ListView listview_pinlun;
		public TextView question_type;

	}

	/**
	 * Writes quesitonModel into holder after message 2, and runs again after a share finishes and
	 * after a comment is deleted. Each run overwrites the texts, replaces the listeners and
	 * requests the comment list again, so repeated calls are expected.
	 */
	private void initView() {
		try {
			uid = quesitonModel.getUid();
			// A null image makes equals throw, and the empty catch then skips the rest of this
			// block, leaving the picture view as it was.
			if (!quesitonModel.getImage().equals("")) {
				BitmapHelp bitmapHelp = new BitmapHelp();
				bitmapHelp.displayImage(getActivity(), holder.xinqingfristpicture,

				"http://photo.social.example/" + quesitonModel.getImage()
						+ "!appmoment1img");
				// Opens the preview with a one-element list holding this picture's id and path, at
				// position 0; the list is rebuilt on each click.
				holder.xinqingfristpicture.setOnClickListener(new View.OnClickListener() {// 查看照片

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										PicturePreviewIdoActivity.class);
								AllPhoto_Models = new ArrayList<BrowseAllPhoto_Model>();
								BrowseAllPhoto_Model allPhoto_Model = new BrowseAllPhoto_Model();
								allPhoto_Model.setId(quesitonModel.getImg_id());
								allPhoto_Model.setPath(quesitonModel.getImage());
								AllPhoto_Models.add(allPhoto_Model);
								intent.putExtra("picture_list",
										(Serializable) AllPhoto_Models);
								intent.putExtra("picture_postion", 0);
								startActivity(intent);

							}
						});
			} else {
				holder.xinqingfristpicture.setVisibility(View.GONE);
			}
		} catch (Exception e1) {
		}
		// Emoticon markers are converted by SinaExpressionTools before HtmlUtils renders the text
		// into contents; null content keeps the previous text.
		if (quesitonModel.getContent() != null) {

			String replaceAllReplaceToPath = SinaExpressionTools
					.replaceAllPathToReplace(quesitonModel.getContent().toString());
			new HtmlUtils(getActivity(),
					holder.contents, replaceAllReplaceToPath).showTextView();
		}
		holder.question_type.setText(" "+quesitonModel.getTypeName());

		try {
			// When has_praise is 1 the icon is shown selected and a click only prompts a
			// signed-out user. Otherwise a click by a signed-in user sends a praise through
			// dianzan, and success reloads the praisers and the question.
			if (quesitonModel.getHas_praise() == 1) {
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.getUid(getActivity()).equals("")) {
							Utils.showMessage(
									getActivity(),
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
			} else {
				holder.is_praise.setSelected(false);
				holder.is_praise.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// As the existing comment says, a non-empty uid from Utils.getUid means a
						// current user exists; the other click handlers use the same test.
						if (!Utils.getUid(getActivity()).equals("")) {// 当前用户存在;
							dianzan(getActivity(),
									Utils.getUid(getActivity()),
									quesitonModel.getId(),
									quesitonModel.getUid(),
									"lamp");
						} else {
							Utils.showMessage(
									getActivity(),
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
			}
		} catch (Exception e1) {
		}
		// Nickname and head clicks open the viewer's own space, passing "uid", when the author uid
		// equals the signed-in uid, and otherwise the other user's space with the author uid as
		// "friend_id". Nothing opens when the author uid is null or empty.
		holder.nickName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 查看朋友或者自己的空间
				if (!StringUtil.isNullOrEmpty(quesitonModel.getUid())) {
					if (quesitonModel.getUid().equals(
							"" + Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid", Utils.getUid(getActivity()));
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", quesitonModel.getUid());
						startActivity(intent);
					}
				}
			}
		});
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!StringUtil.isNullOrEmpty(quesitonModel.getUid())) {
					if (quesitonModel.getUid().equals(
							"" + Utils.getUid(getActivity()))) {
						Intent intent = new Intent(getActivity(),
								SeeOwnSpaceActivity.class);
						intent.putExtra("uid", Utils.getUid(getActivity()));
						startActivity(intent);

					} else {
						Intent intent = new Intent(getActivity(),
								SeeOtherPeopleSpaceActivity.class);
						intent.putExtra("friend_id", quesitonModel.getUid());
						startActivity(intent);
					}
				}

			}
		});
		try {
			// The head URL is the stored head path plus the "!appPhoto4img" suffix; any exception
			// thrown while starting the load is swallowed.
			ImageLoader.getInstance().displayImage(
					"http://photo.social.example/" + quesitonModel.getUserHead()
							+ "!appPhoto4img", holder.head, options);
		} catch (Exception e1) {
		}
		holder.nickName.setText(quesitonModel.getUserName() + "");
		// addtime is turned into display text by CalendarTools, while praise and reply counts are
		// shown as received.
		holder.addtime.setText(CalendarTools.getTimeChangeToString(
				getActivity(), quesitonModel.getAddtime()) + "");
		holder.admire.setText(quesitonModel.getPraise() + "");
		holder.discuss.setText(quesitonModel.getReplied() + "");
		// These two rows only prompt signed-out users; a tap by a signed-in user does nothing
		// here.
		holder.ll_admire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(getActivity()).equals("")) {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));

				}
			}
		});
		holder.ll_discuss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.getUid(getActivity()).equals("")) {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));

				}
			}
		});
		holder.tuxian1.setSelected(true);

		// Sharing uses the post image when present and otherwise falls back to the author head
		// path; the fixed "humor_trends" and "0" arguments are passed unchanged.
		holder.ll_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String ShareImage = quesitonModel.getImage();
				if (!Utils.getUid(getActivity()).equals("")) {// 当前用户存在;
					if (!StringUtil.isNullOrEmpty(ShareImage)) {
						ShareSDKTools.ShowOneKeyShareLamp(getActivity(), "分享",
								quesitonModel.getContent(), "",
								"http://photo.social.example/" + ShareImage,
								"humor_trends", quesitonModel.getId(),
								quesitonModel.getUid(), "0",
								quesitonModel.getUserName());
					} else {
						ShareSDKTools.ShowOneKeyShareLamp(getActivity(), "分享",
								quesitonModel.getContent(), "",
								quesitonModel.getUserHead(), "humor_trends",
								quesitonModel.getId(), quesitonModel.getUid(),
								"0", quesitonModel.getUserName());
					}
					// Registered after the share sheet is opened; its callback reruns initView,
					// which also requests the comments again.
					ShareSDKTools.setOnShareFinishCallBack(new ShareSDKTools.CallBack() {

						@Override
						public void ShareFinishCallBack() {

							initView();
						}
					});
				} else {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));

				}
			}
		});

		holder.xinqingaddress.setVisibility(View.VISIBLE);
		// An empty address hides both the text and its icon. getAddress is outside any try, so a
		// null address would throw here.
		if (!quesitonModel.getAddress().equals("")) {
			holder.xinqingaddress.setText(quesitonModel.getAddress() + "");
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		} else {
			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}

		// Passes "99999" as the comment count; the language argument is read again inside the
		// task.
		ShowDisscuss(quesitonModel.getId(), "lamp", "99999", "" + Dialog.getSystemLanguageTypegy(getActivity()));

	}

	/**
	 * Runs after message 4 and builds the comment adapter from discuss, the post ids and the
	 * shared input box and button; while discuss is null the list is left unchanged.
	 */
	private void initPinLun() {

		if (discuss != null) {
			PinLunGYAdapter gyAdapter = new PinLunGYAdapter(getActivity(),
					discuss, quesitonModel.getId(), "lamp",
					quesitonModel.getUid(), send_content, send, true);
			gyAdapter
					.setOnRefreshPingLunInterface(new PinLunGYAdapter.PinLunInterface() {

						// Deleting a comment reruns initView, which fetches the comments again.
						@Override
						public void DeletePingLunRefresh() {

							initView();
						}
					});
			gyAdapter
					.setOnRefreshMsgNum(new PinLunGYAdapter.PinLunRefreshMsg() {

						@Override
						public void RefreshMsgNum() {
							// Both count callbacks add one to the reply count, which is stored as
							// a string, so "4" becomes "5"; a non-numeric value throws
							// NumberFormatException. Only the model changes, and the shown count
							// updates on the next initView.
							int a = Integer.parseInt(quesitonModel.getReplied());
							quesitonModel.setReplied("" + (a + 1));
						}
					});

			gyAdapter
					.setOnRefreshMsgNum_1(new PinLunGYAdapter.PinLunRefreshMsg() {

						@Override
						public void RefreshMsgNum() {

							int a = Integer.parseInt(quesitonModel.getReplied());
							quesitonModel.setReplied("" + (a + 1));
						}
					});
			holder.listview_pinlun.setAdapter(gyAdapter);
		}

	}

	/**
	 * 显示点赞人
	 */
	public void initZandeRen() {

		// Builds the praisers line: up to three nicknames joined by "、", then the l_xb86 string
		// coloured gray_445879, with each name made tappable by a Clickable holding that user's
		// id. A null or empty list hides the whole row.
		String dunhao = "、";
		if (user != null && !user.isEmpty()) {
			String zanpeople;

			// Cases 1, 2 and 3 join exactly that many names; the default case handles more than
			// three and still names only the first three.
			switch (user.size()) {
			case 1: {

				zanpeople = user.get(0).getNickName()
						+ getResources().getString(R.string.l_xb86);
				// Span bounds come from indexOf on the built text. With the nickname "Ann" and a
				// suffix of length 4, the name spans 0..3 and the suffix spans 3..7.
				SpannableStringBuilder style = new SpannableStringBuilder(zanpeople);
				// 设置文字颜色
				style.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.gray_445879)), zanpeople
						.indexOf(getResources().getString(R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources()
										.getString(R.string.l_xb86).length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickable1 = new Clickable(getActivity(),
						user.get(0).getId(), 1);
				style.setSpan(
						clickable1,
						zanpeople.indexOf(user.get(0).getNickName()),
						zanpeople.indexOf(user.get(0).getNickName())
								+ user.get(0).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(style);
				// LinkMovementMethod lets the Clickable spans receive taps.
				holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());

			}
				break;
			case 2: {
				// For the names "Ann" and "Bo" the text is "Ann、Bo" plus the suffix. The first
				// link runs 0..4, covering the name and the separator after it, and the second
				// runs 4..6.
				zanpeople = user.get(0).getNickName() + dunhao

				+ user.get(1).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder styleone = new SpannableStringBuilder(zanpeople);
				// 设置文字颜色
				styleone.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.gray_445879)), zanpeople
						.indexOf(getResources().getString(R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources()
										.getString(R.string.l_xb86).length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickableOne = new Clickable(getActivity(),
						user.get(0).getId(), 1);
				// Because positions come from indexOf, a nickname that also occurs earlier in the
				// text, such as a repeated name, gets its link at the first occurrence.
				styleone.setSpan(clickableOne,
						zanpeople.indexOf(user.get(0).getNickName()),
						zanpeople.indexOf(user.get(0).getNickName())
								+ user.get(0).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableTwo = new Clickable(getActivity(),
						user.get(1).getId(), 1);
				styleone.setSpan(
						clickableTwo,
						zanpeople.indexOf(user.get(1).getNickName()),
						zanpeople.indexOf(user.get(1).getNickName())
								+ user.get(1).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(styleone);
				holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());

			}
				break;
			case 3: {
				zanpeople = user.get(0).getNickName() + dunhao


				+ user.get(1).getNickName() + dunhao

				+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);
				SpannableStringBuilder styletwo = new SpannableStringBuilder(zanpeople);
				// 设置文字颜色
				styletwo.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.gray_445879)), zanpeople
						.indexOf(getResources().getString(R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources()
										.getString(R.string.l_xb86).length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableOne = new Clickable(getActivity(),
						user.get(0).getId(), 1);
				styletwo.setSpan(clickableOne,
						zanpeople.indexOf(user.get(0).getNickName()),
						zanpeople.indexOf(user.get(0).getNickName())
								+ user.get(0).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
System.out.println("ID"+user.get(1).getId());
				Clickable clickableTwo = new Clickable(getActivity(),
						user.get(1).getId(), 1);
				styletwo.setSpan(clickableTwo,
						zanpeople.indexOf(user.get(1).getNickName()),
						zanpeople.indexOf(user.get(1).getNickName())
								+ user.get(1).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				Clickable clickableThree = new Clickable(getActivity(),
						user.get(2).getId(), 1);
				styletwo.setSpan(clickableThree,
						zanpeople.indexOf(user.get(2).getNickName()),
						zanpeople.indexOf(user.get(2).getNickName())
								+ user.get(2).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(styletwo);
				holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			}

				break;

			// With more than three praisers, only users 0 to 2 appear and the text gives no count
			// of the rest.
			default: {
				zanpeople = user.get(0).getNickName() + dunhao
			+ user.get(1).getNickName() + dunhao
		+ user.get(2).getNickName()
						+ getResources().getString(R.string.l_xb86);

				SpannableStringBuilder stylethree = new SpannableStringBuilder(zanpeople);
				// 设置文字颜色
				stylethree.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.gray_445879)), zanpeople
						.indexOf(getResources().getString(R.string.l_xb86)),
						zanpeople.indexOf(getResources().getString(
								R.string.l_xb86))
								+ getResources()
										.getString(R.string.l_xb86).length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableOne = new Clickable(getActivity(),
						user.get(0).getId(), 1);
				stylethree.setSpan(clickableOne,
						zanpeople.indexOf(user.get(0).getNickName()),
						zanpeople.indexOf(user.get(0).getNickName())
								+ user.get(0).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableTwo = new Clickable(getActivity(),
						user.get(1).getId(), 1);
				stylethree.setSpan(clickableTwo,
						zanpeople.indexOf(user.get(1).getNickName()),
						zanpeople.indexOf(user.get(1).getNickName())
								+ user.get(1).getNickName().length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				Clickable clickableThree = new Clickable(getActivity(),
						user.get(2).getId(), 1);
				stylethree.setSpan(clickableThree,
						zanpeople.indexOf(user.get(2).getNickName()),
						zanpeople.indexOf(user.get(2).getNickName())
								+ user.get(2).getNickName().length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				holder.zanPeople.setText(stylethree);
				holder.zanPeople.setMovementMethod(LinkMovementMethod.getInstance());
			}
				break;

			}

		} else {
			// This branch hides the row for an empty list; message 5 hides it when user is null.
			holder.all_zan_people.setVisibility(View.GONE);
		}

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
	 * these cases touch views on that thread. Codes: 1 no reply, 2 question parsed, 3 no usable
	 * result, 4 comments parsed, 5 praisers parsed, 6 praise accepted, 7 comment accepted, 8
	 * comment refused.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(getActivity());

				// Toasts sit in try blocks so that an exception from getActivity or getResources,
				// for example after the fragment is detached, does not escape handleMessage.
				try {
					Utils.showMessage(
							getActivity(),
							getResources()
									.getString(
											R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				initView();
				break;

			case 3:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.ExitPrgress(getActivity());
					Utils.showMessage(
							getActivity(),
							getResources()
									.getString(
											R.string.l_xa10));
				} catch (Exception e) {
				}

				break;

			case 4:
				Utils.ExitPrgress(getActivity());
				// Closes the progress indicator, then builds the comment list from the discuss
				// just parsed.
				initPinLun();
				break;
			case 5:
				Utils.ExitPrgress(getActivity());

				try {
					// A null list hides the row; an empty but non-null list is hidden inside
					// initZandeRen.
					if (user != null) {
						holder.all_zan_people.setVisibility(View.VISIBLE);
						initZandeRen();
					} else {
						holder.all_zan_people.setVisibility(View.GONE);
					}

				} catch (Exception e) {

				}
				break;
			case 6:
				Utils.ExitPrgress(getActivity());
				// After a praise, both the praisers and the question, with its has_praise flag and
				// count, are fetched again, and Page is reset to 1.
				praiseList("lamp", id + "");
				Page = 1;
				showQuestion(Page, num);
				break;

			case 7:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.wx_pinglun_success));
				} catch (Exception e) {
				}
				// A successful comment clears the input and reloads the question, and rendering
				// the question reloads the comment list.
				send_content.setText("");
				Page = 1;
				showQuestion(Page, num);
				break;
			case 8:
				Utils.ExitPrgress(getActivity());
				try {
					Utils.showMessage(
							getActivity(),
							getResources()
									.getString(
											R.string.wx_pinglun_false));
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}

		};
	};

	/**
	 * Page is only set back to 1 or stepped down after a failed load; num stays 10.
	 */
	private int Page = 1;// 显示页面
	private int num = 10;// 显示条数

	/**
	 * 显示动态
	 */

	private void showQuestion(final int page, final int num) {
		// Runs the fetch on the shared pool; the page and num parameters do not go into the
		// request.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", id);
				map.put("uid", Utils.getUid(getActivity()));
				map.put("languageType", languageType);

				String actcontent = Utils.sendRequest(
						map, "https://www.social.example/App/lamp/get_lamp");
				System.out.println("推荐俱乐部"+map+actcontent);
				// A null reply, or a result that is missing, has the retmsg "null" or has ret
				// false, steps Page down by one when it is above 1 and otherwise keeps it at 1. No
				// message is posted in that case, so the card stays as it was.
				if (actcontent != null) {
					results = Utils.checkResult_NNN(
							getActivity(), actcontent);
					System.out.println(results != null ? results.getRetmsg() : null);
					if (results != null
							&& !results.getRetmsg().equals(
									"null") && results.isRet()) {

						try {
							// quesitonModel is replaced on this worker thread before message 2 is
							// posted, so initView reads the new copy; a parse error is only
							// printed and posts nothing.
							quesitonModel = JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											QuesitonModel.class);
							System.out.println("allPhoto_Model"
									+ results.getRetmsg());
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (Page > 1) {
							Page--;
						} else {
							Page = 1;
						}
					}
				} else {
					if (Page > 1) {

						Page--;
					} else {
						Page = 1;
					}
				}
			}
		});

	}

	/**
	 * 点赞
	 * @param context
	 * @param uid
	 * @param nid
	 * @param nuid
	 * @param type
	 */

	public void dianzan(final Context context, final String uid, final String nid,
			final String nuid, final String type) {
		// Sends the praise as a GET with the current uid, the post id as nid, the author uid as
		// nuid and the type in the query string.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String content = Utils.getRequest("https://www.social.example/App/Index/praise_operate"
						+ "?uid="
						+ uid + "&nid=" + nid + "&nuid="
						+ nuid + "&type=" + type);
				if (content != null) {
					Results results = Utils.checkResult_NNN(context,
							content);
					// Any parsed result whose retmsg is not "null" counts as success and posts 6,
					// without checking ret; both failure paths post 1.
					if (results != null
							&& !results.getRetmsg()
									.equals("null")) {
						try {
							Message msg = new Message();
							msg.what = 6;
							handler.sendMessage(msg);
						} catch (Exception e) {
						}

					} else {

						handler.sendEmptyMessage(1);

					}
				} else {

					handler.sendEmptyMessage(1);

				}
			}
		});

	}

	/**
	 * 显示评论列表
	 * @param id
	 * @param disNum
	 * @param l
	 */

	private void ShowDisscuss(String id, String type, String disNum, String l) {
		// Fetches the comments with a GET. A result that is not "null" and has ret true is parsed
		// into discuss and announced with 4; a refused result posts 3 and a null reply posts 1. A
		// parse exception posts nothing, so the previous adapter stays.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				HashMap<String, Object> map = new HashMap<String, Object>();
				String l = Dialog.getSystemLanguageTypegy(getActivity());

				String content = Utils.getRequest("https://www.social.example/App/commonality/showDisscuss"
						+ "?id=" + id + "&type="
						+ type + "&disNum=" + disNum + "&l=" + l);
System.out.println("content"+content);
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), content);

					if (results != null && !results.getRetmsg().equals("null") && results.isRet()) {
						try {
							discuss = (Discuss) JsonUtil.getEntityByJsonString(results.getRetmsg(), Discuss.class);

							handler.sendEmptyMessage(4);
						} catch (Exception e) {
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

	/**
	 * Takes the ids from the loaded question and the trimmed input text and hands them to the
	 * five-argument overload.
	 */
	public void sendMessage() {
		System.out.println("怎么样");
		sendMessage(Utils.getUid(getActivity()),// uid 表示自己的uid
				quesitonModel.getUid(),// buid 表示帖子的Auid
				quesitonModel.getId(),// conId 联系表的id
				"lamp",// type 回复类型 例如帖子
				send_content.getText().toString().trim());// contents 回复的内容

	}

	/**
	 * @param uid 表示自己的uid
	 * @param buid 表示帖子的Auid
	 * @param conId 联系表的id
	 * @param type 回复类型 例如帖子
	 * @param contents 回复的内容
	 */

	public void sendMessage(final String uid, final String buid,
			final String conId, final String type, final String contents) {

		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("buid", buid);
				map.put("conId", conId);
				map.put("type", type);
				// first_discussId is filled with the sender's uid.
				map.put("first_discussId", uid);
				// Emoticon text is converted with replaceAllReplaceToPath before posting, while
				// display of the question uses replaceAllPathToReplace.
				String content3 = SinaExpressionTools
						.replaceAllReplaceToPath(contents);
				map.put("content", content3);
				String content = Utils.sendRequest(
								map, "https://www.social.example/App/Index/user_discuss");
				System.out.println("行不行哦"+content);
				if (content != null) {
					Results results = Utils.checkResult_NNN(
							getActivity(), content);

					// A parsed result whose retmsg is not "null" posts 7 when ret is true and 8
					// otherwise; a missing result posts 3 and a null reply posts 1.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							if (results.isRet()) {
								handler.sendEmptyMessage(7);
							} else {
								handler.sendEmptyMessage(8);
							}
						} catch (Exception e) {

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

	/**
	 * 获取点赞人
	 * @param type
	 * @param contentId
	 */
	private void praiseList(final String type, final String contentId) {
		// Posts type and contentId and parses the reply into the user list.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("contentId", contentId);

				String content = Utils.sendRequest(map,
						"https://www.social.example/App/commonality/praiseList");

				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), content);
					// Like dianzan, this accepts any result whose retmsg is not "null" and does
					// not check ret.
					if (results != null
							&& !results.getRetmsg().equals("null")) {
						try {
							user = JSONUtils.getListByJsonString(
									results.getRetmsg(), User.class);
							System.out.println("点赞人数"+results.getRetmsg());
							handler.sendEmptyMessage(5);
						} catch (Exception e) {
							// A parse failure still posts 5 and leaves user as it was, so the row
							// shows the last list that parsed, or is hidden if none did.
							handler.sendEmptyMessage(5);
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

}
