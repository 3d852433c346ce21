/*
 * Shows one user's profile header and a paged list of evaluations of that user. It lets a visitor
 * post a rated evaluation, or lets the profile's owner reply to a listed evaluation. onCreate
 * reads the extras and calls init, which wires the views and starts the first load. Each load runs
 * person on the shared thread pool, which posts a message to the handler on the main thread; the
 * handler stores the parsed model, and InitData fills the header and adds rows to discuss_list for
 * the inner adapter. Page, TType and TType_temp are shared by the tab clicks, onRefresh,
 * onLoadMore, the background request and the handler. Posting goes through Repaly or
 * ZhanneiToDiscuss, whose success messages reset Page to 1 and reload.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlemex.infos.Results;
import com.norlemex.infos.discussListModel;
import com.norlemex.infos.personModel;
import com.norlemex.mail.MailFirstSendMailActivity;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.norlemex.uniclubber.SinaExpressionActivity;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.My_XListView;
import com.view.my_view.My_XListView.IXListViewListener_1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener for the three tab layouts and the emoji button, and
 * IXListViewListener_1 so the list's pull-to-refresh and load-more gestures call onRefresh and
 * onLoadMore.
 */
public class ConsultingEvaluationActivity extends BaseActivity implements
		OnClickListener, IXListViewListener_1 {
	/**
	 * Layout sections switched together: visible in the full profile layout, hidden in the
	 * evaluation-entry layout chosen in init and InitData.
	 */
	private LinearLayout xingxing, zhuanchang, neirong, pinglunlist,
			pingluntiwen;
	private My_XListView activity_consulting_evaluation_list;
	private TextView activity_consulting_evaluation_money,
			activity_consulting_evaluation_pinlunnum,
			activity_consulting_evaluation_name,
			activity_consulting_evaluation_country,
			activity_consulting_evaluation_city, activity_consulting_evaluation_qu,
			activity_consulting_evaluation_questionnum,
			activity_consulting_evaluation_answernum,
			activity_consulting_evaluation_zhuanye, activity_consulting_evaluation_All_num,
			activity_consulting_evaluation_tiwennum, activity_consulting_evaluation_huidanum,
			activity_consulting_evaluation_pingjiabiaoti,
			activity_consulting_evaluation_cankaozixunfei;
	private RatingBar activity_consulting_evaluation_xing;

	private ImageView activity_consulting_evaluation_head;
	private Button btn_mail;

	private RatingBar activity_consulting_evaluation_pinglun_xing;
	private ImageView activity_consulting_evaluation_pinglun_biaoqing;
	private Button activity_consulting_evaluation_pinglun_send;
	private EditText activity_consulting_evaluation_pinglun_content;
	private LinearLayout pinglun_linear;
	private CheckBox activity_consulting_evaluation_pinglun_checkbox;
	/**
	 * Tab layouts; index i here matches index i in xian, and ChangeTo(i) marks the matching
	 * indicator.
	 */
	private LinearLayout[] changebtn;
	private ImageView[] xian;
	private DisplayImageOptions options;
	/**
	 * Page number sent with each person request. onLoadMore increments it before the request, and
	 * failed or empty loads step it back so the same page is asked for again.
	 */
	private int Page = 0;
	private personModel personModel;
	private List<discussListModel> discuss_list;
	/**
	 * Type value sent to person: "1" for the All tab, "3" for the tiwen tab and "2" for the answer
	 * tab, as set in onClick.
	 */
	private String TType = null;
	/**
	 * When non-null, the next InitData clears discuss_list before adding the new page, then sets
	 * this back to null. Tab clicks and the error handlers set it to "" so that the next
	 * successful load replaces the list instead of appending.
	 */
	private String TType_temp = null;
	/**
	 * Reply target. Handler case 4 fills these from the tapped evaluation, and the send button
	 * passes them to Repaly when the owner is viewing.
	 */
	private String re_uid, zhanneiId, rid, asker_or_answerer, uid;
	/**
	 * Assigned on pool threads by person, Repaly and ZhanneiToDiscuss respectively, and read only
	 * within the same runnable.
	 */
	private Results results, results2, results3;
	private ScrollView activity_consulting_evaluation_scrollView1;
	/**
	 * "1" while the checkbox is checked, otherwise "0"; sent as is_anonymity with a new
	 * evaluation.
	 */
	private String is_niming;
	private Consulting_Comment_Adapter comment_Adapter;
	private String scores;
	/**
	 * Optional intent extras. A non-null chuanru_zhanneiId puts a visitor into the
	 * evaluation-entry layout and is added to the person request; both values are passed to
	 * ZhanneiToDiscuss.
	 */
	private String chuanru_zhanneiId = null, chuanru_asker_or_answerer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_consulting_evaluation);
		// uid is the profile owner. It must be present, because init and the adapter call
		// uid.equals to decide between owner mode and visitor mode.
		uid = getIntent().getStringExtra("uid");
		chuanru_zhanneiId = getIntent().getStringExtra("chuanru_zhanneiId");
		chuanru_asker_or_answerer = getIntent().getStringExtra("chuanru_asker_or_answerer");
		System.out.println("uid" + uid + "shifou" + Utils.getUid(this));
		// Page starts at 0, so an onLoadMore increment requests page 1. TType_temp is "" so the
		// first successful load replaces the empty list.
		Page = 0;
		TType = "1";
		TType_temp = "";
		findViewById(R.id.return_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		init();
	}

	private void init() {
		xingxing = (LinearLayout) findViewById(R.id.xingxing);
		zhuanchang = (LinearLayout) findViewById(R.id.zhuanchangjieshao);
		neirong = (LinearLayout) findViewById(R.id.zhuangchangjieshaoneirong);
		pinglunlist = (LinearLayout) findViewById(R.id.pinglunlist);
		pingluntiwen = (LinearLayout) findViewById(R.id.pinglunTiwen);
		activity_consulting_evaluation_money = (TextView) findViewById(R.id.activity_consulting_evaluation_money);
		activity_consulting_evaluation_pinlunnum = (TextView) findViewById(R.id.activity_consulting_evaluation_pinlunnum);

		activity_consulting_evaluation_name = (TextView) findViewById(R.id.activity_consulting_evaluation_name);
		activity_consulting_evaluation_country = (TextView) findViewById(R.id.activity_consulting_evaluation_country);
		activity_consulting_evaluation_city = (TextView) findViewById(R.id.activity_consulting_evaluation_city);
		activity_consulting_evaluation_qu = (TextView) findViewById(R.id.activity_consulting_evaluation_qu);
		activity_consulting_evaluation_questionnum = (TextView) findViewById(R.id.activity_consulting_evaluation_questionnum);
		activity_consulting_evaluation_answernum = (TextView) findViewById(R.id.activity_consulting_evaluation_answernum);
		activity_consulting_evaluation_zhuanye = (TextView) findViewById(R.id.activity_consulting_evaluation_zhuanye);
		activity_consulting_evaluation_xing = (RatingBar) findViewById(R.id.activity_consulting_evaluation_xing);
		activity_consulting_evaluation_scrollView1 = (ScrollView) findViewById(R.id.activity_consulting_evaluation_scrollView1);
		// Consuming every touch makes the header rating bar display-only; its value comes only
		// from InitData.
		activity_consulting_evaluation_xing.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
		activity_consulting_evaluation_head = (ImageView) findViewById(R.id.activity_consulting_evaluation_head);
		activity_consulting_evaluation_All_num = (TextView) findViewById(R.id.activity_consulting_evaluation_All_num);
		activity_consulting_evaluation_tiwennum = (TextView) findViewById(R.id.activity_consulting_evaluation_tiwennum);
		activity_consulting_evaluation_huidanum = (TextView) findViewById(R.id.activity_consulting_evaluation_huidanum);
		activity_consulting_evaluation_pingjiabiaoti = (TextView) findViewById(R.id.pingjiabiaoti);
		activity_consulting_evaluation_cankaozixunfei = (TextView) findViewById(R.id.cankaozixunfei);
		btn_mail = (Button) findViewById(R.id.btn_mail);
		activity_consulting_evaluation_pinglun_xing = (RatingBar) findViewById(R.id.activity_consulting_evaluation_pinglun_xing);
		activity_consulting_evaluation_pinglun_xing.setNumStars(5);
		// Rounds half-star input up to a whole star, so 2.5 becomes 3 and 0.5 becomes 1. Whole
		// values, including the ones produced by this rounding when setRating fires the listener
		// again, go through the last branch unchanged.
		activity_consulting_evaluation_pinglun_xing
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
												float rating, boolean fromUser) {
						if (rating == 0.5)
							activity_consulting_evaluation_pinglun_xing
									.setRating(1);
						else if (rating == 1.5)
							activity_consulting_evaluation_pinglun_xing
									.setRating(2);
						else if (rating == 2.5)
							activity_consulting_evaluation_pinglun_xing
									.setRating(3);
						else if (rating == 3.5)
							activity_consulting_evaluation_pinglun_xing
									.setRating(4);
						else if (rating == 4.5)
							activity_consulting_evaluation_pinglun_xing
									.setRating(5);
						else
							activity_consulting_evaluation_pinglun_xing
									.setRating(rating);
					}
				});
		activity_consulting_evaluation_pinglun_biaoqing = (ImageView) findViewById(R.id.activity_consulting_evaluation_pinglun_biaoqing);
		activity_consulting_evaluation_pinglun_biaoqing.setOnClickListener(this);
		activity_consulting_evaluation_pinglun_send = (Button) findViewById(R.id.activity_consulting_evaluation_pinglun_send);
		is_niming = "0";
		activity_consulting_evaluation_pinglun_send
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Converts emoji markup in the trimmed input through SinaExpressionTools
						// before sending.
						String content = SinaExpressionTools
								.replaceAllReplaceToPath(activity_consulting_evaluation_pinglun_content
										.getText().toString().trim());
						if (content != null) {
							// 回复
							if (uid.equals(Utils
									.getUid(ConsultingEvaluationActivity.this))) {
								Repaly(Utils
										.getUid(ConsultingEvaluationActivity.this),
										re_uid, zhanneiId, rid,
										asker_or_answerer, content);
							}
							// 评论
							else {

								// getRating is a float, so the score is sent in the form "4.0", or
								// "0.0" when no star was chosen.
								String score = ""
										+ activity_consulting_evaluation_pinglun_xing
										.getRating();
								// The profile owner's uid goes in as re_uid; ZhanneiToDiscuss adds
								// the logged-in uid itself.
								ZhanneiToDiscuss(
										uid,
										chuanru_zhanneiId,
										score,
										chuanru_asker_or_answerer,
										content, is_niming);
							}

						} else {
							Utils.showMessage(ConsultingEvaluationActivity.this,
									getResources().getString(R.string.l_xb57));
						}
					}
				});
		activity_consulting_evaluation_pinglun_content = (EditText) findViewById(R.id.activity_consulting_evaluation_pinglun_content);
		activity_consulting_evaluation_pinglun_checkbox = (CheckBox) findViewById(R.id.activity_consulting_evaluation_pinglun_checkbox);
		activity_consulting_evaluation_pinglun_checkbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							is_niming = "1";
						} else {
							is_niming = "0";
						}
					}
				});
		pinglun_linear = (LinearLayout) findViewById(R.id.pinglun_linear);
		activity_consulting_evaluation_list = (My_XListView) findViewById(R.id.activity_consulting_evaluation_list);
		// Owner mode hides mail, the input row, the input rating and the anonymity box, and shows
		// every profile section. Visitors get the input controls, and then either the entry layout
		// (when a zhanneiId was passed in) or the full profile with the input row hidden. InitData
		// can change these visibilities again after each load.
		if (uid.equals(Utils.getUid(this))) {
			btn_mail.setVisibility(View.GONE);
			pinglun_linear.setVisibility(View.GONE);
			activity_consulting_evaluation_pinglun_xing.setVisibility(View.GONE);
			xingxing.setVisibility(LinearLayout.VISIBLE);
			zhuanchang.setVisibility(LinearLayout.VISIBLE);
			neirong.setVisibility(LinearLayout.VISIBLE);
			pinglunlist.setVisibility(LinearLayout.VISIBLE);
			pingluntiwen.setVisibility(LinearLayout.VISIBLE);
			activity_consulting_evaluation_pinglun_checkbox
					.setVisibility(View.GONE);
		} else {
			btn_mail.setVisibility(View.VISIBLE);
			pinglun_linear.setVisibility(View.VISIBLE);
			activity_consulting_evaluation_pinglun_xing.setVisibility(View.VISIBLE);
			activity_consulting_evaluation_pinglun_checkbox.setVisibility(View.VISIBLE);
			System.out.println("chuanru_zhanneiId" + chuanru_zhanneiId);
			if (chuanru_zhanneiId != null) {
				System.out.println("怎么反应的" + chuanru_zhanneiId);
				activity_consulting_evaluation_pingjiabiaoti.setText(getResources().getString(R.string.wx_txt_7));
				xingxing.setVisibility(LinearLayout.GONE);
				zhuanchang.setVisibility(LinearLayout.GONE);
				neirong.setVisibility(LinearLayout.GONE);
				pinglunlist.setVisibility(LinearLayout.GONE);
				pinglun_linear.setVisibility(LinearLayout.VISIBLE);
				pingluntiwen.setVisibility(LinearLayout.GONE);

				// The fee label text set here is compared later in InitData to choose which fee
				// field to display.
				activity_consulting_evaluation_cankaozixunfei
						.setText(getResources().getString(R.string.now_zixun));
				btn_mail.setVisibility(View.GONE);
			} else {
				System.out.println("？" + chuanru_zhanneiId);
				pinglun_linear.setVisibility(View.GONE);
				xingxing.setVisibility(LinearLayout.VISIBLE);
				zhuanchang.setVisibility(LinearLayout.VISIBLE);
				neirong.setVisibility(LinearLayout.VISIBLE);
				pinglunlist.setVisibility(LinearLayout.VISIBLE);
				pingluntiwen.setVisibility(LinearLayout.VISIBLE);
				activity_consulting_evaluation_cankaozixunfei
						.setText(getResources().getString(R.string.wx_Reference_consulting_fees));
				activity_consulting_evaluation_pingjiabiaoti
						.setText(getResources().getString(R.string.wx_previous_evaluation));
				btn_mail.setVisibility(View.VISIBLE);
			}
		}
		// The adapter reads discuss_list directly. The list is changed only on the main thread, by
		// InitData, onRefresh and handler cases 5 and 6, each followed by notifyDataSetChanged.
		discuss_list = new ArrayList<discussListModel>();
		comment_Adapter = new Consulting_Comment_Adapter();
		activity_consulting_evaluation_list.setXListViewListener(this);
		activity_consulting_evaluation_list.setPullLoadEnable(true);
		activity_consulting_evaluation_list.setPullRefreshEnable(true);
		activity_consulting_evaluation_list.setAdapter(comment_Adapter);
		// Asks the list to begin its load-more state once the listener and adapter are attached.
		activity_consulting_evaluation_list.startLoadMore();

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
		btn_mail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConsultingEvaluationActivity.this,
						MailFirstSendMailActivity.class);
				intent.putExtra("answer", uid);
				startActivity(intent);
			}
		});
		// The first indicator starts selected to match the initial TType "1".
		xian = new ImageView[] { (ImageView) findViewById(R.id.xian1),
				(ImageView) findViewById(R.id.xian2),
				(ImageView) findViewById(R.id.xian3) };
		xian[0].setSelected(true);
		changebtn = new LinearLayout[] { (LinearLayout) findViewById(R.id.All),
				(LinearLayout) findViewById(R.id.tiwen),
				(LinearLayout) findViewById(R.id.answer) };
		for (int i = 0; i < changebtn.length; i++) {
			changebtn[i].setOnClickListener(this);
		}
	}

	/**
	 * Fills the header and list from personModel, which handler case 2 sets just before calling
	 * this, and starts by scrolling the page back to the top.
	 */
	private void InitData() {
		activity_consulting_evaluation_scrollView1.scrollTo(0, 0);
		activity_consulting_evaluation_pinlunnum.setText("("
				+ personModel.getDiscussTotal() + ")");
		activity_consulting_evaluation_name.setText(personModel.getNickName());
		activity_consulting_evaluation_country.setText(personModel.getCountry());
		activity_consulting_evaluation_city.setText(personModel.getSheng());
		activity_consulting_evaluation_qu.setText(personModel.getCity());
		activity_consulting_evaluation_questionnum.setText(personModel.getAskNum());
		activity_consulting_evaluation_answernum.setText(personModel.getAnswerNum());

		if (!StringUtil.isNullOrEmpty(personModel.getSpeciality())) {
			activity_consulting_evaluation_zhuanye.setText(personModel.getSpeciality());
		} else {
			// An empty or null speciality shows a fixed placeholder.
			activity_consulting_evaluation_zhuanye.setText("无");
		}

		activity_consulting_evaluation_All_num.setText(personModel.getDiscussTotal());
		activity_consulting_evaluation_tiwennum.setText(personModel.getDiscussAnswer());
		activity_consulting_evaluation_huidanum.setText(personModel.getDiscussAsk());
		ImageLoader.getInstance().displayImage(
				"http://photo.clubsite.example" + personModel.getHead()
						+ "!appPhoto4img",
				activity_consulting_evaluation_head, options);
		activity_consulting_evaluation_xing.setNumStars(5);
		// pand decides how to parse the score: "4.5" splits on the dot into two pieces and is read
		// as a Float, while "4" gives one piece and is read as an Integer. Both set the same star
		// rating.
		String ttt = pand(personModel.getTotalScore());
		if (ttt != null) {
			if (ttt.equals("点")) {
				activity_consulting_evaluation_xing
						.setRating(Float.valueOf(personModel
								.getTotalScore()));
			} else if (ttt.equals("无点")) {
				activity_consulting_evaluation_xing
						.setRating(Integer.valueOf(personModel
								.getTotalScore()));
			}
		}
		activity_consulting_evaluation_xing.setFocusable(false);
		activity_consulting_evaluation_xing
				.setFocusableInTouchMode(false);
		activity_consulting_evaluation_xing.requestFocus();
		// With TType_temp set, as after a tab click, the old rows are cleared and this page
		// replaces them. After a plain load-more it is null, and the page is appended. An absent
		// list still clears in the first case, leaving the list empty.
		if (personModel.getDiscussList() != null) {
			// 切换刷新
			if (TType_temp != null) {
				discuss_list.clear();
				TType_temp = null;
			}
			discuss_list.addAll(personModel.getDiscussList());
			comment_Adapter.notifyDataSetChanged();
		} else {
			// 切换刷新
			if (TType_temp != null) {
				discuss_list.clear();
				TType_temp = null;
			}
			comment_Adapter.notifyDataSetChanged();
		}
		System.out.println("personModel"+personModel.getAsker_or_answerer());
		// A non-empty asker_or_answerer in the response shows the input row and hides mail. An
		// empty one hides the input row; the owner keeps mail hidden, and a visitor gets the full
		// profile layout back with the previous-evaluation title, reference-fee label and mail
		// button.
		if (!StringUtil.isNullOrEmpty(personModel.getAsker_or_answerer())) {
			pinglun_linear.setVisibility(View.VISIBLE);
			btn_mail.setVisibility(View.GONE);
			System.out.println("有评论");
		} else {
			pinglun_linear.setVisibility(View.GONE);
			System.out.println("没评论");
			if(uid!=null&&uid.equals(Utils.getUid(this))){
				btn_mail.setVisibility(View.GONE);
			}else {
				activity_consulting_evaluation_pingjiabiaoti
						.setText(getResources().getString(R.string.wx_previous_evaluation));
				activity_consulting_evaluation_cankaozixunfei
						.setText(getResources().getString(R.string.wx_Reference_consulting_fees));
				xingxing.setVisibility(LinearLayout.VISIBLE);
				zhuanchang.setVisibility(LinearLayout.VISIBLE);
				neirong.setVisibility(LinearLayout.VISIBLE);
				pinglunlist.setVisibility(LinearLayout.VISIBLE);
				pingluntiwen.setVisibility(LinearLayout.VISIBLE);
				btn_mail.setVisibility(View.VISIBLE);
			}
		}
		try {
			System.out.println("personModel.getAdvisory_fees()" + personModel
					.getAdvisory_fees()
					+ "ddd"
					+ personModel.getFees());
			System.out.println("cankao" + activity_consulting_evaluation_cankaozixunfei
					.getText().toString());
			// The label decides the fee source: the reference-fee label shows getAdvisory_fees;
			// any other label shows getFees, or "0" when that is null. Any exception leaves the
			// amount text as it was.
			if (activity_consulting_evaluation_cankaozixunfei.getText()
					.toString()
					.equals(getResources().getString(R.string.wx_Reference_consulting_fees))) {
				activity_consulting_evaluation_money.setText(personModel
						.getAdvisory_fees());
			} else {
				if (personModel.getFees() != null)
					activity_consulting_evaluation_money
							.setText(personModel.getFees());
				else
					activity_consulting_evaluation_money.setText("0");
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Splits on a literal dot (escaped for the regex) and returns "点" when the score has a
	 * fractional part, otherwise "无点". sd must be non-null.
	 */
	private String pand(String sd) {
		String[] dt = sd.split("\\.");
		if (dt != null) {
			if (dt.length > 1) {
				return "点";
			} else {
				return "无点";
			}
		} else {
			return null;
		}
	}

	/**
	 * Runs on the shared pool. The parsed model travels with message 2, and the handler stores it
	 * in personModel on the main thread.
	 */
	private void person(final String type) {
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				personModel loaded = new personModel();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("loginUid", Utils.getUid(ConsultingEvaluationActivity.this));
				map.put("type", type);
				map.put("languageType",
						Dialog.getSystemLanguageType(ConsultingEvaluationActivity.this));
				// Sends the current Page as-is; callers adjust it before calling: onLoadMore
				// increments it, and tabs, refresh and post successes set it to 1.
				map.put("page", Page);
				map.put("pageNum", "12");
				// The zhanneiId filter is added only when one was passed in through the intent.
				if (!StringUtil.isNullOrEmpty(chuanru_zhanneiId)) {
					map.put("zhanneiId", chuanru_zhanneiId);
				}
				String content = Utils.sendRequest(map,
						"https://www.clubsite.example/App/inner/person");
				System.out.println("content" + content);
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(),
							content);
					// Success needs a parsed result, a retmsg that is not the literal text "null",
					// and isRet true; anything else goes to message 3.
					if (results != null && !results.getRetmsg().equals("null")
							&& results.isRet() == true) {
						try {
							loaded = JSONUtils.getEntityByJsonString(
									results.getRetmsg(), personModel.class);
							System.out.println("pingjia" + results.getRetmsg());
							handler.obtainMessage(2, loaded).sendToTarget();
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						// Undo the increment from onLoadMore so the next load-more asks for the
						// same page again. For example, a failed page 4 returns Page to 3, and a
						// failed page 1 returns it to 0.
						if (Page > 0)
							Page--;
						else
							Page = 0;
						handler.sendEmptyMessage(3);
					}
				} else {
					// No response at all rolls Page back in the same way but sends message 1, the
					// network-error message, instead of 3.
					if (Page > 0)
						Page--;
					else
						Page = 0;
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void Repaly(final String uid, final String re_uid,
			final String zhanneiId, final String rid,
			final String asker_or_answerer, final String content) {
		// The progress dialog is closed by whichever of handler cases 1, 5 or 8 this request ends
		// in.
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("uid", uid);
				map.put("re_uid", re_uid);
				map.put("zhanneiId", zhanneiId);
				map.put("rid", rid);
				map.put("asker_or_answerer", asker_or_answerer);
				map.put("content", content);
				// Declared after the map is filled, so the "content" entry above still holds the
				// reply text; from here on, content is the response body.
				String content = Utils.sendRequest(map, "https://www.clubsite.example/App/inner/repaly");
				if (content != null) {
					results2 = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (results2 != null
							&& !results2.getRetmsg().equals("null")
							&& results2.isRet() == true) {
						// Message 5 hides the input and reloads from page 1; 8 reports the
						// rejected reply; 1 reports a network failure.
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(8);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void ZhanneiToDiscuss(final String re_uid, final String zhanneiId,
			final String question_scores, final String asker_or_answerer,
			final String content, final String is_anonymity) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Map<String, Object> map = new HashMap<String, Object>();
				// The sender is the logged-in user, while re_uid is the profile owner passed in by
				// the send button.
				map.put("uid", Utils.getUid(ConsultingEvaluationActivity.this));
				map.put("re_uid", re_uid);
				map.put("zhanneiId", zhanneiId);
				map.put("question_scores", question_scores);
				map.put("asker_or_answerer", asker_or_answerer);
				map.put("content", content);
				map.put("is_anonymity", is_anonymity);
				System.out.println("map" + map);
				// Shadows the content parameter only after the map has already captured it; from
				// here on it holds the response body.
				String content = Utils.sendRequest(map, "https://www.clubsite.example/App/inner/zhanneiToDiscuss");
				System.out.println("content" + content);
				if (content != null) {
					results3 = Utils.checkResult_NNN(
							getApplicationContext(), content);
					if (results3 != null
							&& !results3.getRetmsg().equals("null")
							&& results3.isRet() == true) {
						// Message 6 hides the input and reloads from page 1; 7 reports the
						// rejected evaluation; 1 reports a network failure.
						handler.sendEmptyMessage(6);
					} else {
						handler.sendEmptyMessage(7);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 13 is the emoji picker started from onClick. Only result code 8081 with data is
		// accepted, and the returned text is inserted at the input's cursor position.
		if (requestCode == 13 && resultCode == 8081 && null != data) {
			String resultContent = data.getStringExtra("result");
			int index = activity_consulting_evaluation_pinglun_content
					.getSelectionStart();
			Editable edit = activity_consulting_evaluation_pinglun_content
					.getEditableText();
			edit.insert(index, resultContent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.All:
				// Each tab sets its type, marks TType_temp so the result replaces the current
				// rows, and requests page 1 directly without going through onLoadMore. ChangeTo
				// then updates the indicator while the request runs in the background.
				TType = "1";
				TType_temp = "";
				Page = 1;
				person(TType);
				ChangeTo(0);
				break;
			case R.id.tiwen:
				TType = "3";
				TType_temp = "";
				Page = 1;
				person(TType);
				ChangeTo(1);
				break;
			case R.id.answer:
				TType = "2";
				TType_temp = "";
				Page = 1;
				person(TType);
				ChangeTo(2);
				break;
			case R.id.activity_consulting_evaluation_pinglun_biaoqing:
				Intent intent1 = new Intent(ConsultingEvaluationActivity.this,
						SinaExpressionActivity.class);
				startActivityForResult(intent1, 13);
				break;
		}
	}

	/**
	 * Valid for i from 0 to 2. It selects xian[i] and clears the other two, and does nothing when
	 * xian[i] is already selected.
	 */
	private void ChangeTo(int i) {
		if ((xian[i].isSelected() == false) && (i == 0)) {
			xian[0].setSelected(true);
			xian[1].setSelected(false);
			xian[2].setSelected(false);
		} else if ((xian[i].isSelected() == false) && (i == 1)) {
			xian[0].setSelected(false);
			xian[1].setSelected(true);
			xian[2].setSelected(false);
		} else if ((xian[i].isSelected() == false) && (i == 2)) {
			xian[0].setSelected(false);
			xian[1].setSelected(false);
			xian[2].setSelected(true);
		}
	}

	/**
	 * Renders discuss_list rows. Each call inflates a new row; convertView is not reused.
	 */
	private class Consulting_Comment_Adapter extends BaseAdapter {
		private Message message;
		private Bundle bundle;
		private RelativeLayout tanchuang_shanchu, tanchuang_huifu,
				tanchuang_jubao;
		private PopupWindow popup;
		private DisplayImageOptions options;

		public Consulting_Comment_Adapter() {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
					.cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(5)) // 设置成圆角图片
					.build(); // 创建配置过得DisplayImageOption对象
		}

		@Override
		public int getCount() {
			return discuss_list.size();
		}

		@Override
		public Object getItem(int position) {
			return discuss_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			View view = LayoutInflater.from(ConsultingEvaluationActivity.this)
					.inflate(R.layout.consulting_item, null);
			ImageView consulting_item_head = (ImageView) view
					.findViewById(R.id.consulting_item_head);
			TextView consulting_item_name = (TextView) view
					.findViewById(R.id.consulting_item_name);
			TextView consulting_item_pinglun_content = (TextView) view
					.findViewById(R.id.consulting_item_pinglun_content);
			TextView consulting_item_time = (TextView) view
					.findViewById(R.id.consulting_item_time);
			ImageView consulting_item_click_huifu = (ImageView) view
					.findViewById(R.id.consulting_item_click_huifu);
			ImageView consulting_item_head_huifu = (ImageView) view
					.findViewById(R.id.consulting_item_head_huifu);
			TextView consulting_item_name_huifu = (TextView) view
					.findViewById(R.id.consulting_item_name_huifu);
			TextView consulting_item_pinglun_content_huifu = (TextView) view
					.findViewById(R.id.consulting_item_pinglun_content_huifu);
			TextView consulting_item_time_huifu = (TextView) view
					.findViewById(R.id.consulting_item_time_huifu);
			LinearLayout linear_huifu = (LinearLayout) view
					.findViewById(R.id.linear_huifu);
			LinearLayout consulting_item_click_linear = (LinearLayout) view
					.findViewById(R.id.consulting_item_click_linear);
			// A row whose reply user and reply are both present shows the nested reply and hides
			// the reply icon. Otherwise, the reply icon and click area appear only when the owner
			// is viewing.
			if (discuss_list.get(position).getReply_user() != null && discuss_list.get(position).getReply() != null) {
				consulting_item_click_huifu.setVisibility(View.GONE);
				linear_huifu.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						"http://photo.clubsite.example"
								+ discuss_list.get(position).getReply_user().getHead()
								+ "!appPhoto4img",
						consulting_item_head_huifu, options);
				consulting_item_name_huifu.setText(discuss_list.get(position)
						.getReply_user().getNickName());
				new HtmlUtils(ConsultingEvaluationActivity.this,
						consulting_item_pinglun_content_huifu, discuss_list.get(
						position).getReply().getContent()).showTextView();
				consulting_item_time_huifu.setText(Utils.Get_Data(
						discuss_list.get(position).getReply().getTime(),
						"yyyy-MM-dd HH:mm", "000"));

			} else {
				if (uid.equals(Utils
						.getUid(ConsultingEvaluationActivity.this))) {
					consulting_item_click_huifu.setVisibility(View.VISIBLE);
					consulting_item_click_linear.setVisibility(View.VISIBLE);
				} else {
					consulting_item_click_huifu.setVisibility(View.GONE);
					consulting_item_click_linear.setVisibility(View.GONE);
				}

				linear_huifu.setVisibility(View.GONE);

				// The tap is passed to handler case 4 as message 4, with the row position stored
				// under "num".
				consulting_item_click_linear
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								message = new Message();
								bundle = new Bundle();
								message.what = 4;
								bundle.putInt("num", position);
								message.setData(bundle);
								handler.sendMessage(message);
							}
						});
			}
			// When is_anonymity is "1", the avatar comes from getAutoHead without the photo suffix
			// and the name is a fixed anonymous label; otherwise the author's own head and
			// nickname are shown.
			if ((discuss_list.get(position).getIs_anonymity() != null) && (discuss_list.get(position).getIs_anonymity().equals("1"))) {
				ImageLoader.getInstance().displayImage(
						"http://photo.clubsite.example"
								+ discuss_list.get(position)
								.getAutoHead(),
						consulting_item_head, options);
				consulting_item_name.setText(getResources().getString
						(R.string.wx_Anonymous_user));
			} else {
				ImageLoader.getInstance().displayImage(
						"http://photo.clubsite.example"
								+ discuss_list.get(position).getUser()
								.getHead()
								+ "!appPhoto4img",
						consulting_item_head, options);
				consulting_item_name.setText(discuss_list.get(position)
						.getUser().getNickName());

			}
			new HtmlUtils(ConsultingEvaluationActivity.this,
					consulting_item_pinglun_content, discuss_list.get(position)
					.getContent()).showTextView();
			consulting_item_time.setText(Utils.Get_Data(discuss_list.get(position)
					.getTime(), "yyyy-MM-dd HH:mm", "000"));
			return view;
		}
	}

	/**
	 * Clears the rows immediately and requests page 1. TType_temp is left unchanged, so InitData
	 * appends to the already empty list.
	 */
	@Override
	public void onRefresh() {
		Page = 1;
		discuss_list.clear();
		comment_Adapter.notifyDataSetChanged();
		person(TType);
	}

	/**
	 * Increments first so the request asks for the next page. person rolls the number back on
	 * failure, and case 2 rolls it back when a page comes with no list, so the next load-more
	 * repeats that page.
	 */
	@Override
	public void onLoadMore() {
		Page++;
		person(TType);
	}

	/**
	 * Runs on the main thread and receives the background results: 1 is no response, 2 is a loaded
	 * model, 3 is a failed load, 4 is a tapped reply area, 5 and 8 are reply success and failure,
	 * 6 and 7 are evaluation success and failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Utils.ExitPrgress(ConsultingEvaluationActivity.this);
					try {
						Utils.showMessage(ConsultingEvaluationActivity.this,
								getResources().getString(R.string.l_net_error));
						// Marking TType_temp after an error makes the next successful load replace
						// the rows instead of appending to them.
						TType_temp = "";
						activity_consulting_evaluation_list.stopRefresh();
						activity_consulting_evaluation_list.stopLoadMore();
					} catch (Exception e) {
					}
					break;
				case 2:
					Utils.ExitPrgress(ConsultingEvaluationActivity.this);
					try {
						// A model without a discuss list steps Page back, so 3 becomes 2, and a
						// load-more at 0 stays at 0. Any exception from InitData is swallowed, and
						// then the list's refresh and load-more states are not stopped.
						personModel = (personModel) msg.obj;
						if (personModel.getDiscussList() == null) {
							if (Page > 0)
								Page--;
							else
								Page = 0;
						}
						InitData();
						activity_consulting_evaluation_list.stopRefresh();
						activity_consulting_evaluation_list.stopLoadMore();
					} catch (Exception e) {
					}
					break;
				case 3:
					Utils.ExitPrgress(ConsultingEvaluationActivity.this);
					try {
						Utils.showMessage(ConsultingEvaluationActivity.this,
								getResources().getString(R.string.l_xa10));
						TType_temp = "";
						activity_consulting_evaluation_list.stopRefresh();
						activity_consulting_evaluation_list.stopLoadMore();
					} catch (Exception e) {
					}
					break;
				case 4:
					try {
						pinglun_linear.setVisibility(View.VISIBLE);
						activity_consulting_evaluation_pinglun_content.setText("");
						// The owner records the tapped row's author, zhannei contact id, row id
						// and asker_or_answerer for Repaly, and the anonymity box is hidden. A
						// visitor only gets the box shown again.
						if (uid.equals(Utils
								.getUid(ConsultingEvaluationActivity.this))) {
							re_uid = discuss_list.get(msg.getData()
									.getInt("num")).getUser().getId();
							zhanneiId = discuss_list.get(msg.getData().getInt(
									"num")).getZhannei_usercontact_id();
							rid = discuss_list.get(msg.getData().getInt("num"))
									.getId();
							asker_or_answerer = discuss_list.get(
									msg.getData().getInt("num"))
									.getAsker_or_answerer();
							activity_consulting_evaluation_pinglun_checkbox
									.setVisibility(View.GONE);
						} else {
							activity_consulting_evaluation_pinglun_checkbox
									.setVisibility(View.VISIBLE);
						}
						// Resets the input rating and checks the box. For a visitor, the checkbox
						// listener then sets is_niming to "1".
						activity_consulting_evaluation_pinglun_xing
								.setRating(0);
						activity_consulting_evaluation_pinglun_checkbox
								.setChecked(true);
						// The hint names the tapped row's author, for example the Reply string
						// followed by "@", the nickname and ":".
						activity_consulting_evaluation_pinglun_content
								.setHint(getResources().getString(
										R.string.Reply)
										+ "@"
										+ discuss_list.get(
										msg.getData().getInt("num"))
										.getUser().getNickName()
										+ ":");
						activity_consulting_evaluation_pinglun_content
								.setFocusable(true);
						activity_consulting_evaluation_pinglun_content
								.setFocusableInTouchMode(true);
						activity_consulting_evaluation_pinglun_content
								.requestFocus();
					} catch (Exception e) {
					}
					break;
				// 回复成功
				case 5:
					Utils.ExitPrgress(ConsultingEvaluationActivity.this);
					Utils.showMessage(ConsultingEvaluationActivity.this,
							getResources().getString(R.string.wx_reply_success));
					pinglun_linear.setVisibility(LinearLayout.GONE);
					// After a successful reply, the list is cleared and reloaded from page 1 with
					// the current tab type.
					Page = 1;
					discuss_list.clear();
					comment_Adapter.notifyDataSetChanged();
					person(TType);
					break;
				// 评论成功
				case 6:
					Utils.ExitPrgress(ConsultingEvaluationActivity.this);
					Utils.showMessage(ConsultingEvaluationActivity.this,
							getResources().getString(R.string.wx_pinglun_success));
					pinglun_linear.setVisibility(LinearLayout.GONE);
					System.out.println("是不是该来");
					// Same reload as after a reply, so the new evaluation appears in the first
					// page.
					Page = 1;
					discuss_list.clear();
					comment_Adapter.notifyDataSetChanged();
					person(TType);
					break;
				case 7:
					Utils.ExitPrgress(ConsultingEvaluationActivity.this);
					try {
						Utils.showMessage(ConsultingEvaluationActivity.this,
								getResources().getString(R.string.wx_pinglun_false));
						TType_temp = "";
						activity_consulting_evaluation_list.stopRefresh();
						activity_consulting_evaluation_list.stopLoadMore();
					} catch (Exception e) {
					}
					break;
				case 8:
					Utils.ExitPrgress(ConsultingEvaluationActivity.this);
					try {
						Utils.showMessage(ConsultingEvaluationActivity.this,
								getResources().getString(R.string.wx_reply_false));
						TType_temp = "";
						activity_consulting_evaluation_list.stopRefresh();
						activity_consulting_evaluation_list.stopLoadMore();
					} catch (Exception e) {
					}
					break;
			}
		};
	};
	/**
	 * 监听手机返回键的处理事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. The method returns false for every key, including back, so
		// each event is reported as not handled.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				break;
		}
		return false;
	}
}
