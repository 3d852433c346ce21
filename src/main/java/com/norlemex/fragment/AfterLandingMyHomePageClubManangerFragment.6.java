package com.norlemex.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.norlemex.activity.AddApplyFormActivity;
import com.norlemex.activity.InformActivity;
import com.norlemex.infos.ClubDataModel;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.infos.Results;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.Dialog.DialogClistener;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.view.my_view.XListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社团管理员账户个人中心首页
 */
public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment implements XListView.IXListViewListener{

	private PersonalCenterHomePageModel personalCenterHomePageModel2;
	private String cid,club_uid,club_type;
	
	private int page,pageNum;
	private int delete_where_dongtai;
	private PopupWindow pop;
	
	private Handler handler;
	private ClubDataModel dataModel;
	private List<User_trends_Model> user_trends;
	
	public void jubao(String bei_person_id, String table, String bei_neirong_id) {
		Intent intent = new Intent(getActivity(),
				InformActivity.class);
		intent.putExtra("bei_person_id", bei_person_id);
		intent.putExtra("table", table);
		intent.putExtra("bei_neirong_id", bei_neirong_id);
		// Reports from this page always send club id "0".
		intent.putExtra("bei_cid", "0");
		startActivity(intent);
	}

	/**
	 * 定义接口,传递数据;
	 * 
	 */
	public static interface Callback {
		public void getPersonalCenterHomePageModel2(
				PersonalCenterHomePageModel personalCenterHomePageModel);
	}

	@Override
	public void onRefresh() {
		// Position 0 always holds an empty placeholder for the header row. getItem returns null
		// there, and real trends start at index 1.
		user_trends = new ArrayList<User_trends_Model>();
		page = 1;
		user_trends.add(new User_trends_Model());
		// Stays null until the reload arrives. getClubHead and the join popup dereference it, and
		// a callback made meanwhile receives null.
		personalCenterHomePageModel2 = null;
		addData(cid, club_uid, club_type, Dialog.getSystemLanguageTypegrzx(getActivity()), pageNum+"");
	}

	@Override
	public void onLoadMore() {
		// page is only incremented here and reset to 1 in onRefresh.
		page++;
		addData(cid, club_uid, club_type, Dialog.getSystemLanguageTypegrzx(getActivity()), pageNum+"");
	}

	public String getClub_type() {
		return club_type;
	}

	public void setClub_type(String club_type) {
		this.club_type = club_type;
	}

	/**
	 * Throws if called before the home-page model loads or after onRefresh clears it.
	 */
	public String getClubHead() {
		return personalCenterHomePageModel2.getLogo();
	}

	
	/**
	 * Hands over the current model synchronously, so the callback can receive null.
	 */
	public void getPersonalCenterHomePageModel(Callback callback){
		//把当前的数据传给回调;
		callback.getPersonalCenterHomePageModel2(personalCenterHomePageModel2);
	}
	/**
	 * 
	 * 下拉菜单的设置,按钮为"删除"或"举报";
	 * 1.取出该集合指定位置的一个对象,然后判断它"删除/举报"属性:如果为"删除",那么则赋值为"删除";如果为"举报",则赋值为"举报";
	 * 2.获取删除按钮的控件,给它赋值为"删除"或者"举报";
	 * 3.判断删除/举报按钮是否为"删除";如果为删除,则给按钮设置监听,那么点击删除的话,进入删除方法;
	 *   如果为"举报",也给按钮设置监听,点击进入举报页面;
	 * 4.给drop设置监听,点击时在它下方显示下拉菜单;
	 *
	 * 
	 * @param user_trends  发表的动态(集合)
	 * @param pos          为你点击的是哪一个动态的位置
	 * @param drop  弹出下拉的ImageView控件
	 */
	public void drop(final List<User_trends_Model> user_trends, final int pos,
			ImageView drop) {
		// 弹出删除/举报的下拉菜单
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down,
				null);
		// 删除
		final TextView delete_hands = (TextView) root
				.findViewById(R.id.delete_hands);
		// The 50x30 size is overridden right away by WRAP_CONTENT.
		final PopupWindow popup = new PopupWindow(root, 50, 30);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		
		// A non-null background lets outside touches and the back key close the popup on older
		// Android versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);

		// 先赋值给删除或举报
		
		if (user_trends.get(pos).getDelete_hands()!= null) {
			// The server value "删除" or "举报" is overwritten in the model by the localized string.
			// Reopening the menu for the same row then skips both branches and keeps the localized
			// text.
			if (user_trends.get(pos).getDelete_hands().equals("删除")) {

				user_trends.get(pos).setDelete_hands(getActivity().getString(R.string.Delete));
			} else if (user_trends.get(pos).getDelete_hands().equals("举报")) {

				user_trends.get(pos).setDelete_hands(getActivity().getString(R.string.Inform));
			}
		}
		delete_hands.setText(""+user_trends.get(pos).getDelete_hands());

		// 监听的是删除/举报
		if (user_trends.get(pos).getDelete_hands().equals(getResources().getString(R.string.Delete))) {
			delete_hands.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty uid means no user is logged in, and both actions then only show the
					// login message.
					if (!Utils.getUid(getActivity()).equals("")) {
						
						final Dialog dialog = new Dialog();
						dialog.CreateDialog(getActivity(), getResources().getString(R.string.wx_txt_55), getResources().getString(R.string.wx_txt_56));
						dialog.setOnDialogClistener(new DialogClistener() {
							
							@Override
							public void ret() {
								
							}
							
							@Override
							public void ok() {
								// The row index is stored before the delete request starts.
								delete_where_dongtai = pos;
								
								deleteDongTai(user_trends.get(pos).getTrendsId());
								if(popup.isShowing())
									popup.dismiss();
							}
						});
					} else {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));

					}
				}
			});
		} else {
			delete_hands.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.getUid(getActivity()).equals("")) {
						
						jubao(user_trends.get(pos).getUid(), user_trends
								.get(pos).getType(),
								user_trends.get(pos).getId());
						if(popup.isShowing())
							popup.dismiss();
					} else {
						Utils.showMessage(getActivity(), getResources().getString(R.string.l_xb10));
					}
				}
			});
		}

		drop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popup.showAsDropDown(v);

			}

		});

	}
	/**
	 * 
	 * 社团主页,参加活动成为社团成员
	 * 
	 * 弹出窗口显示时间,地点,名称,类型,价格和参加人数;
	 * 点击确定后:未登录则提示登录;is_person为1时先判断人数是否已满;
	 * 有金币限制时判断金币是否足够;不需要申请表则直接加入,否则进入申请表页面;
	 * 
	 */
	public void settingJoinPopWindow() {
		// 获取显示屏的宽高
		DisplayMetrics dm = new DisplayMetrics();
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		d.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// 最外面的一层视图;
		View view = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_club_reading_popwindows, null);
		if (dataModel != null) {
			// 活动时间:
			TextView startTimeAddEndTime = (TextView) view
					.findViewById(R.id.startTimeAddEndTime);
			startTimeAddEndTime.setText(Utils.Get_Data(dataModel.getCreatetime(),
					"yyyy-MM-dd HH:mm", "000"));

			if (dataModel.getOriginate_address() != null) {
				TextView address = (TextView) view.findViewById(R.id.address);
				address.setText(dataModel.getOriginate_address());
			}
			if (dataModel.getName() != null) {
				TextView names = (TextView) view.findViewById(R.id.names);
				names.setText(dataModel.getName());
			}
			if (dataModel.getTypeName() != null) {
				TextView type = (TextView) view.findViewById(R.id.type);
				type.setText(dataModel.getTypeName());
			}

			if (dataModel.getPrice() != null) {
				TextView gold = (TextView) view.findViewById(R.id.gold);
				gold.setText(dataModel.getPrice());
			}

			// The join count comes from the home-page model, not dataModel, so that model must be
			// loaded whenever dataModel is.
			if (personalCenterHomePageModel2.getAddnum() != null) {
				TextView Joinnum = (TextView) view.findViewById(R.id.Joinnum);
				Joinnum.setText(personalCenterHomePageModel2.getAddnum());
			}

			view.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					final Dialog dialog = new Dialog();
					// The confirm dialog puts the price between two resource strings. The popup is
					// dismissed right after, whatever the user then chooses.
					dialog.CreateDialog(getActivity(),
							getResources().getString(R.string.l_xb184),
							new StringBuilder(getResources().getString(R.string.l_xb185)).append(dataModel.getPrice()).append(getResources().getString(R.string.l_xb16)).toString());
					
					dialog.setOnDialogClistener(new DialogClistener() {
						
						@Override
						public void ret() {
							
						}
						
						@Override
						public void ok() {

							if (!Utils.getUid(getActivity()).equals("")) {
								// 如果is_person为0,那么表示该社团活动的人数无限制;如果为1,表示该社团活动人数有限制;
								//如果is_gold为0,表示无金币限制;如果为1,表示有金币限制;

								if (personalCenterHomePageModel2.getIs_person()
										.equals("0")) {
									
									// An empty is_gold does nothing. With "1" the price must not
									// exceed the user's gold, and any other value skips the gold
									// check.
									if (!StringUtil.isNullOrEmpty(personalCenterHomePageModel2.getIs_gold())) {
										if (personalCenterHomePageModel2.getIs_gold()
												.equals("1")) {
											// Integer.valueOf throws NumberFormatException on an
											// empty or non-numeric price or gold, e.g. "" or
											// "5.0".
											if (Integer.valueOf(personalCenterHomePageModel2
													.getPrice()) <= Integer
													.valueOf(personalCenterHomePageModel2
															.getGold())) {
												
												// is_apply "0" joins directly. Any other value opens
												// the application form with the club id and apply
												// table id.
												if (personalCenterHomePageModel2.getIs_apply().equals("0")) {
													Add_club("0","");
												}else {
													Intent intent = new Intent(getActivity(),AddApplyFormActivity.class);
													intent.putExtra("pan", "set");
													intent.putExtra("cid", cid);
													intent.putExtra("apply_id", personalCenterHomePageModel2.getApplyTableId());
													startActivity(intent);
													
												}


											} else {
												Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_111));
											}
										}else {
											if (personalCenterHomePageModel2.getIs_apply().equals("0")) {
												Add_club("0","");
											}else {
												Intent intent = new Intent(getActivity(),AddApplyFormActivity.class);
												intent.putExtra("pan", "set");
												intent.putExtra("cid", cid);
												intent.putExtra("apply_id", personalCenterHomePageModel2.getApplyTableId());
												startActivity(intent);
												
											}
											
										}

									}						
								}else if (personalCenterHomePageModel2.getIs_person().equals("1")) {

									// The club is full when addnum reaches limitnum, e.g. 20 of
									// 20. This branch compares gold with price without consulting
									// is_gold.
									if (Integer.valueOf(personalCenterHomePageModel2
											.getAddnum()) >= Integer
											.valueOf(personalCenterHomePageModel2
													.getLimitnum())) {
										Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_110));
									} else {

										if (Integer.valueOf(personalCenterHomePageModel2
												.getPrice()) <= Integer
												.valueOf(personalCenterHomePageModel2
														.getGold())) {
											
											if (personalCenterHomePageModel2.getIs_apply().equals("0")) {
												Add_club("0","");
											}else {
												Intent intent = new Intent(getActivity(),AddApplyFormActivity.class);
												intent.putExtra("pan", "set");
												intent.putExtra("cid", cid);
												intent.putExtra("apply_id", personalCenterHomePageModel2.getApplyTableId());
												startActivity(intent);
												
											}

										} else {
											Utils.showMessage(getActivity(), getResources().getString(R.string.wx_txt_111));
										
										}

									}

								}

							} else {
								Toast.makeText(getActivity(), getResources().getString(R.string.l_xb10), 0).show();
							}
						}
					});
					pop.dismiss();

				}
			});
		}

		view.findViewById(R.id.Cancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
		// 初始化弹出的对话框;
		pop = new PopupWindow(view, width, height * 1 / 2);
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.showAtLocation(getActivity().findViewById(R.id.my_xListView1),
				Gravity.BOTTOM, 0, 0);
	}
	class XListView1Adapter extends BaseAdapter {
		
		ViewHolder holder; 

		int[] layoutId = {R.layout.chuangjianjulebudongtai,R.layout.fahuodongdongtai,R.layout.up_tupiandongtai,R.layout.dongtaiaddtupian,R.layout.jiludongtai};
		
		@Override
		public int getCount() {

			return user_trends.size();
		}


		@Override
		public int getItemViewType(int position) {
			// Row 0 is the placeholder added in onRefresh. It gets its own type, one past the last
			// layout index.
			if (position == 0)
				return layoutId.length;
			else
				try {
					// Type strings map to layoutId indexes: club 0, activity 1, photo 2,
					// humor_trends 3, record 4. Unknown or empty types, and any exception, fall
					// back to the activity layout.
					if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) &&user_trends.get(position).getType().equals("club")){
						
						return 0;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("activity")){
						
						return 1;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("photo")){
						
						return 2;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("humor_trends")){
						
						return 3;
					}else if(!StringUtil.isNullOrEmpty(user_trends.get(position).getType()) && user_trends.get(position).getType().equals("record")){
						
						return 4;
					}
					
					// 其他类型按活动界面显示
					return 1;
				} catch (Exception e) {
					return 1;
				}
		}

		@Override
		public int getViewTypeCount() {
			// Returned view types run from 0 to layoutId.length, with the header row using 5.
			// ListView requires every type to be below this count, so it must stay above
			// layoutId.length.
			return layoutId.length + 2;
		}

		@Override
		public Object getItem(int position) {
			if (position != 0)
				return user_trends.get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
	}
	
	static class ViewHolder {
		public String activityNum;
		public TextView activityNum_text;
		public String addnum;
		public TextView addnum_text;
		public TextView address;
		public TextView addtime;
		public TextView admire;
		public String applied;
		LinearLayout btn_zhannei;
		LinearLayout btn_zhuanrang;
		private String cid;
		public TextView collect;
		public TextView comment;
		public TextView consult_text;
		public String consultnum;
		public TextView content;
		public TextView contents;
		// 按钮
		private Button delete_hands;
		public TextView discuss;
		// drop_down为下拉菜单的组件
		public ImageView drop_down;
		public TextView end_time;
		public String gold;
		public GridView gv_xinqingpicture;
		private ImageView head;
		private String id;
		public ImageView image;
		public TextView img;
		public TextView img_count;
		public String img_url;
		public String info;
		public String introduce;
		public ImageView is_collected;
		public String is_online;
		public ImageView is_praise;
		public ImageView iv_beijing;
		public ImageView iv_touxiang;
		public LinearLayout l_blue1;
		public LinearLayout l_blue2;
		public LinearLayout l_width;
		public TextView lampImgNum_text;
		public ImageView left;
		public LinearLayout ll_activity;
		public LinearLayout ll_admire;
		public LinearLayout ll_collect;
		public LinearLayout ll_consult;
		public LinearLayout ll_data;
		public LinearLayout ll_discuss;
		public LinearLayout ll_home_page;
		public LinearLayout ll_lamp;
		public LinearLayout ll_link;
		public LinearLayout ll_members;
		public LinearLayout ll_picture;
		public LinearLayout ll_record;
		public LinearLayout ll_share;
		public LinearLayout ll_shenqingbiao;
		private ImageView logo;
		private TextView name;
		public TextView names;
		private TextView nickName;
		public LinearLayout one;
		public LinearLayout one_line;
		private TextView originate_address;
		public String photoImgNum;
		public TextView photoImgNum_text;
		public TextView photo_name;
		public TextView pictureNum;
		private TextView price;
		public String recordNum;
		public TextView recordNum_text;
		public TextView reprint;
		public ImageView right;
		public String room_head;
		public String room_limit;
		public TextView share;
		public TextView shenqingbiao_text;
		public TextView start_time;
		public TextView start_timeaddend_time;
		public TextView t_activity;
		public TextView t_club;
		public TextView t_friends;
		public TextView t_picture;
		public TextView t_record;
		public TextView time;
		ImageView top_gongnengpic;
		TextView top_text_gongneng;
		TextView top_text_mail;
		public String trends_img;
		public TextView tv_city;
		public TextView tv_motto;
		public TextView tv_nickName;
		public LinearLayout two;
		public LinearLayout two_line;
		public String type;
		public TextView typeName;
		public TextView typeid;
		private String uid;
		public String video_url;
		private ImageView videoimage;
		private TextView videotitle;
		public LinearLayout videoxianshi;
		public TextView view;
		public String word_url;
		public TextView xiangxi;
		public TextView xinqingaddress;
		public ImageView xinqingaddressimage;
		public ImageView xinqingfristpicture;
		public TextView z_user;
	}
	
	/**
	 * 获取社团资料
	 * 
	 * @param cid 社团id
	 */
	protected void abum(final String cid) {
		Utils.showPrgress(getActivity());
		// Runs on a pool thread, and dataModel is written there before message 2 is posted.
		MyThreadTool.fixedThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("cid", cid);
				map.put("languageType", Dialog.getSystemLanguageTypegrzx(getActivity()));
				String content = Utils.sendRequest(map, "http://www.clubapp.example/App/club/abum");
				if (content != null) {
					Results results = Utils.checkResult_NNN(getActivity(), content);
					// A null result or a literal "null" retmsg sends 3, and no response body sends
					// 1. A parse failure sends no message at all.
					if (results != null && !results.getRetmsg().equals("null")) {
						try {
							// retmsg 对应里面的内容---josn字符串;
							dataModel = (ClubDataModel) JSONUtils
									.getEntityByJsonString(results.getRetmsg(),
											ClubDataModel.class);

							// 成功
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
						}
					} else
						// 失败
						handler.sendEmptyMessage(3);
				} else
					// 没有返回内容
					handler.sendEmptyMessage(1);
			}
		});
	}

}
