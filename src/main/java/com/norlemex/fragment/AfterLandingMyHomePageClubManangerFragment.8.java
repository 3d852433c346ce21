package com.norlemex.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;
import com.norlemex.activity.CalendarClubActivityActivity;
import com.norlemex.activity.ClubApplicationFormActivity;
import com.norlemex.activity.ClubDataGLYActivity;
import com.norlemex.activity.ClubDataHuiYuanActivity;
import com.norlemex.activity.Club_Lamp_ClubActivity;
import com.norlemex.activity.ConsultingActivity;
import com.norlemex.activity.RecordListClubActivity;
import com.norlemex.activity.SeeClubPolyActivity;
import com.norlemex.infos.ClubRoleModel;
import com.norlemex.infos.PersonalCenterHomePageModel;
import com.norlemex.mail.MailLianXiClubGLYActivity;
import com.norlemex.mail.MailSendAMassMailActivity;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.PinyinSeeClubMemberJCZYActivity;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.XListView;

/**
 * Club home page fragment; its header adapter picks the top buttons and the avatar and data
 * targets from club_type ("1", "2" or "3") and gates several entries on clubRoleModel.
 */
public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment
		implements XListView.IXListViewListener {

	/**
	 * Compared against 1 by the home tab: at 1 a home tab click does nothing.
	 */
	private int flags;
	private DisplayImageOptions options;
	private PersonalCenterHomePageModel personalCenterHomePageModel2;

	/**
	 * Club id passed as "cid" to every screen opened from the header.
	 */
	private String cid;
	private String admin_id;

	private String uid, fid;
	private MySharePreferences preferences;

	/**
	 * 是否加入
	 */
	private String is_join;
	/**
	 * Read with equals() in click handlers and in showTopView, so it must be non-null before the
	 * header is bound.
	 */
	private String club_type;
	/**
	 * Must be non-null before any photo, record, activity or collect click, since those read
	 * getIsVisit() directly.
	 */
	ClubRoleModel clubRoleModel;

	// Adapter that fills the club home header: top buttons, images, counters and navigation
	class XListView1Adapter extends BaseAdapter {

		/**
		 * Fills the header from personalCenterHomePageModel2 and replaces every click listener on
		 * each call, so rebinding a recycled holder never stacks listeners.
		 */
		public void showTopView(ViewHolder holder) {

			// Without a model the holder is left exactly as it was, including any old listeners
			// and texts.
			if (personalCenterHomePageModel2 != null) {

				// Both buttons are made visible for any club_type, but only "1", "2" and "3" set
				// their text, icon and listeners below.
				holder.btn_zhuanrang.setVisibility(View.VISIBLE);

				holder.btn_zhannei.setVisibility(View.VISIBLE);

				// Type "1" opens the member picker with flags "1" and sends the current uid as
				// sender; types "2" and "3" use flags "0" or a join popup and target admin_id
				// instead.
				if (club_type.equals("1")) {
					holder.top_text_gongneng.setText(getResources().getString(
							R.string.wx_zhuanrang));
					holder.top_text_mail.setText(getResources().getString(
							R.string.wx_qunfaxin));
					holder.top_gongnengpic
							.setBackgroundResource(R.drawable.zhuanrang);
					//转让
					holder.btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Proceeds only when Utils.getUid returns a non-empty id; otherwise it
							// shows the l_xb10 message.
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										PinyinSeeClubMemberJCZYActivity.class);
								intent.putExtra("flags", "1");
								intent.putExtra("cid", cid);
								intent.putExtra("cj_uid", admin_id);
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
					//站内
					holder.btn_zhannei.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										MailSendAMassMailActivity.class);
								intent.putExtra("admin_uid", Utils
										.getUid(getActivity()));
								intent.putExtra("cid", cid);
								intent.putExtra("clubname",
										personalCenterHomePageModel2.getName());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}

						}
					});

				} else if (club_type.equals("2")) {
					holder.top_text_gongneng.setText(getResources().getString(
							R.string.l_xb30));
					holder.top_text_mail.setText(getResources().getString(
							R.string.wx_administrator));
					holder.top_gongnengpic
							.setBackgroundResource(R.drawable.gougou);
					holder.btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										PinyinSeeClubMemberJCZYActivity.class);
								intent.putExtra("flags", "0");
								intent.putExtra("cid", cid);
								intent.putExtra("cj_uid", admin_id);
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
					holder.btn_zhannei.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										MailLianXiClubGLYActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra("admin_uid", admin_id);
								intent.putExtra("clubname",
										personalCenterHomePageModel2.getName());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				} else if (club_type.equals("3")) {
					holder.top_text_gongneng.setText(getResources().getString(
							R.string.wx_add));
					holder.top_text_mail.setText(getResources().getString(
							R.string.wx_administrator));
					holder.top_gongnengpic
							.setBackgroundResource(R.drawable.join);
					holder.btn_zhuanrang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							settingJoinPopWindow();
						}
					});
					holder.btn_zhannei.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!Utils.getUid(getActivity()).equals("")) {
								Intent intent = new Intent(getActivity(),
										MailLianXiClubGLYActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra("admin_uid", admin_id);
								intent.putExtra("clubname",
										personalCenterHomePageModel2.getName());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.l_xb10),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
				}
				// Any failure while loading the cover is swallowed and leaves the previous image
				// in place.
				try {
					BitmapHelp bitmapHelp = new BitmapHelp();
					bitmapHelp.displayImage(getActivity(), holder.iv_beijing,
							"http://photo.clubhub.example/"
									+ personalCenterHomePageModel2
											.getRoom_head()
									+ "!Appactivitycover");

				} catch (Exception e) {
				}

				// The avatar listener sits inside this try, so if displayImage throws the avatar
				// gets no click listener.
				try {

					ImageLoader.getInstance().displayImage(
							"http://photo.clubhub.example/"
									+ personalCenterHomePageModel2.getLogo()
									+ "!appPhoto4img",
							holder.iv_touxiang, options);
					holder.iv_touxiang.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Only types "1" and "2" open a data screen here; others get the
							// wx_txt_53 message, unlike ll_data below.
							if (club_type.equals("1")) {
								Intent intent = new Intent(getActivity(),
										ClubDataGLYActivity.class);
								intent.putExtra("cid", cid);
								getActivity().startActivity(intent);
							} else if (club_type.equals("2")) {
								Intent intent = new Intent(getActivity(),
										ClubDataHuiYuanActivity.class);
								intent.putExtra("cid", cid);
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(
										getActivity(),
										getResources().getString(
												R.string.wx_txt_53),
										Toast.LENGTH_SHORT).show();
							}

						}
					});
				} catch (Exception e) {
				}
				// String concatenation turns a null field into the text "null"; only getFindCount
				// is checked for null first.
				holder.tv_motto.setText(personalCenterHomePageModel2.getInfo()
						+ "");
				holder.tv_nickName.setText(personalCenterHomePageModel2
						.getName() + "");
				// Stores the club name and head in preferences as a side effect each time the
				// header is bound.
				preferences.put("u_Name",
						personalCenterHomePageModel2.getName());
				preferences.put("u_Head",
						personalCenterHomePageModel2.getHead());
				holder.tv_city.setText(personalCenterHomePageModel2
						.getOriginate_address()
						+ "");
				holder.photoImgNum_text.setText(personalCenterHomePageModel2
						.getPhotoImgNum() + "");
				holder.lampImgNum_text.setText(personalCenterHomePageModel2
						.getLampNum() + "");
				holder.activityNum_text.setText(personalCenterHomePageModel2
						.getActivityNum() + "");
				holder.addnum_text.setText(personalCenterHomePageModel2
						.getAddnum() + "");
				holder.consult_text.setText(personalCenterHomePageModel2
						.getAddnum() + "");
				holder.recordNum_text.setText(personalCenterHomePageModel2
						.getRecordNum() + "");

				// A null count shows an empty label rather than "null".
				if (personalCenterHomePageModel2.getFindCount() != null) {
					holder.shenqingbiao_text
							.setText(personalCenterHomePageModel2
									.getFindCount() + "");
				} else {
					holder.shenqingbiao_text.setText("");
				}

				/**
				 * right按钮切换到第二组面板
				 */
				holder.right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Panel one and panel two are always toggled together with their divider
						// lines, so exactly one pair is visible after a click.
						holder.one.setVisibility(View.GONE);
						holder.one_line.setVisibility(View.GONE);
						holder.two.setVisibility(View.VISIBLE);
						holder.two_line.setVisibility(View.VISIBLE);
					}
				});
				/**
				 * left按钮切换回第一组面板
				 */
				holder.left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						holder.one.setVisibility(View.VISIBLE);
						holder.one_line.setVisibility(View.VISIBLE);
						holder.two.setVisibility(View.GONE);
						holder.two_line.setVisibility(View.GONE);
					}
				});

				holder.ll_lamp.setOnClickListener(new View.OnClickListener() {// 灯光

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								Club_Lamp_ClubActivity.class);
						intent.putExtra("cid", cid);
						getActivity().startActivity(intent);
					}
				});

				holder.ll_home_page.setOnClickListener(new View.OnClickListener() {// 主页

					@Override
					public void onClick(View v) {
						// Moves the highlight to l_blue1 and reloads only when flags is not 1.
						if (flags != 1) {
							holder.l_blue1.setVisibility(View.VISIBLE);
							holder.l_blue2.setVisibility(View.INVISIBLE);
							ChageToHomePage(uid, fid);
						}
					}
				});
				holder.ll_picture.setOnClickListener(new View.OnClickListener() {// 照片

					@Override
					public void onClick(View v) {
						// An isVisit value of "0" blocks the photo, record, activity and collect
						// entries with wx_txt_52; any other value allows them.
						if (!clubRoleModel.getIsVisit().equals("0")) {
							Intent intent = new Intent(getActivity(),
									SeeClubPolyActivity.class);
							intent.putExtra("uid", uid);
							intent.putExtra("cid", cid);
							intent.putExtra("club_type", club_type);
							// Any is_apply value other than "0" is sent as "1"; a null value
							// throws here.
							if (personalCenterHomePageModel2.getIs_apply()
									.equals("0")) {
								intent.putExtra("is_apply", "0");
							} else {
								intent.putExtra("is_apply", "1");
							}
							getActivity().startActivity(intent);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(
											R.string.wx_txt_52));
						}

					}
				});

				holder.ll_record.setOnClickListener(new View.OnClickListener() {// 记录

					@Override
					public void onClick(View v) {
						if (!clubRoleModel.getIsVisit().equals("0")) {

							Intent intent = new Intent(getActivity(),
									RecordListClubActivity.class);
							intent.putExtra("cid", cid);
							intent.putExtra("c_name", personalCenterHomePageModel2
									.getName());
							intent.putExtra("admin_id", admin_id);
							intent.putExtra("is_join", is_join);
							intent.putExtra("gold", personalCenterHomePageModel2.getGold());
							intent.putExtra("price", personalCenterHomePageModel2.getPrice());
							// apply_id is added only in the applied case, so the record list
							// receives it only with is_apply "1".
							if (personalCenterHomePageModel2.getIs_apply()
									.equals("0")) {
								intent.putExtra("is_apply", "0");
							} else {
								intent.putExtra("is_apply", "1");
								intent.putExtra("apply_id", personalCenterHomePageModel2.getApplyTableId());
							}
							getActivity().startActivity(intent);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(
											R.string.wx_txt_52));
						}
					}
				});

				// Requires a non-empty uid, while the members entry below opens without that
				// check.
				holder.ll_consult.setOnClickListener(new View.OnClickListener() {// 咨询

					@Override
					public void onClick(View v) {
						if (!Utils.getUid(getActivity()).equals("")) {
							Intent intent = new Intent(getActivity(),
									ConsultingActivity.class);
							intent.putExtra("cid", cid);
							intent.putExtra("cj_uid", admin_id);
							intent.putExtra("flags", "0");
							getActivity().startActivity(intent);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(R.string.l_xb10));
						}
					}
				});

				holder.ll_members.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								PinyinSeeClubMemberJCZYActivity.class);
						intent.putExtra("cid", cid);
						intent.putExtra("cj_uid", admin_id);
						intent.putExtra("flags", "0");
						getActivity().startActivity(intent);
					}

				});

				holder.ll_activity.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!clubRoleModel.getIsVisit().equals("0")) {
							Intent intent = new Intent(getActivity(),
									CalendarClubActivityActivity.class);
							intent.putExtra("cid", cid);
							intent.putExtra("c_name", personalCenterHomePageModel2
									.getName());
							System.out.println("俱乐部的名字"
									+personalCenterHomePageModel2.getName());
							intent.putExtra("club_type", club_type);
							if (personalCenterHomePageModel2.getIs_apply()
									.equals("0")) {
								intent.putExtra("is_apply", "0");
							} else {
								intent.putExtra("is_apply", "1");
							}
							getActivity().startActivity(intent);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(
											R.string.wx_txt_52));
						}

					}
				});
				// Shares the isVisit gate and moves the highlight to l_blue2 before switching to
				// the collect list.
				holder.ll_collect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!clubRoleModel.getIsVisit().equals("0")) {
							holder.l_blue1.setVisibility(View.INVISIBLE);
							holder.l_blue2.setVisibility(View.VISIBLE);
							ChageToCollect(uid, fid);
						} else {
							Utils.showMessage(getActivity(),
									getResources().getString(
											R.string.wx_txt_52));
						}

					}
				});

				holder.ll_shenqingbiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Opens the application form only when the viewer's uid equals
							// admin_id; a null uid falls into the empty catch and the click does
							// nothing.
							if (uid.equals(admin_id)) {
								Intent intent = new Intent(getActivity(),
										ClubApplicationFormActivity.class);
								intent.putExtra("cid", cid);
								intent.putExtra(
										"showType",
										"club");
								intent.putExtra("c_name",
										personalCenterHomePageModel2.getName());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(getActivity(),
										getResources().getString(R.string.wx_txt_54),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				holder.ll_data.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every type other than "1", including "3", opens the member data screen.
						if (club_type.equals("1")) {
							Intent intent = new Intent(getActivity(),
									ClubDataGLYActivity.class);
							intent.putExtra("cid", cid);
							getActivity().startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									ClubDataHuiYuanActivity.class);
							intent.putExtra("cid", cid);
							getActivity().startActivity(intent);
						}
					}
				});
			}
		}
	}

}
