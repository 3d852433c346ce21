package com.norlemex.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;

import com.norlemex.activity.LookAtTheDetailedActivity;
import com.norlemex.activity.MyDataActivity;
import com.norlemex.activity.PicturePreviewIdoActivity;
import com.norlemex.activity.SeeOtherPeopleSpaceActivity;
import com.norlemex.adapter.GridViewSHUZHUAdapter;
import com.norlemex.infos.BrowseAllPhoto_Model;
import com.norlemex.infos.User_trends_Model;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.HtmlUtils;
import com.norlemex.mytools.ShareSDKTools;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.my_view.XListView;

import java.io.Serializable;
import java.util.List;

/**
 * 俱乐部管理者  动态模块
 * 
 * 这可以与其它人或者自己的  新鲜主页
 * 
 */
public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment
        implements XListView.IXListViewListener
{

	// 截取多少个文字
	private int DongTaiZishu;

	private String cid;

	// 标记判断这是自己的个人新鲜  还是与其他人的个人新鲜
	private int flags;

	// 俱乐部所有动态的集合
	private List<User_trends_Model> user_trends;

	private XListView1Adapter x1Adapter;

	private DisplayImageOptions options;

	private int pos_;

	private View change_view;

	private String ShareImage;

	/**
	 * Binds one trend at pos onto a recycled ViewHolder. Because holders are reused, both branches
	 * of each check set visibility and a listener, so state left by an earlier row is overwritten.
	 * Click listeners capture pos and read user_trends when clicked, not when bound.
	 */
	public void XinQingDongtai(View convertView, final ViewHolder holder,
            final int pos)
	{
		// 所有图片的个数
		holder.pictureNum.setVisibility(View.GONE);
		// 新鲜图片
		if (user_trends != null)
		{
			// 有图片时显示图片网格
			if (!StringUtil
			        .isNullOrEmpty(user_trends.get(pos).getTrends_img())
			        && !StringUtil.isNullOrEmpty(user_trends.get(pos)
			                .getImgIdStr()))
			{
				holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				String xinqingtupians = user_trends.get(pos).getTrends_img();
				String xinqingids = user_trends.get(pos).getImgIdStr();
				// Paths and ids are both comma-separated and split the same way. For example,
				// "a.jpg,b.jpg" gives two entries.
				String[] xinqingtupian = xinqingtupians.split(",");
				String xinqingidStr = xinqingids;
				String xinqingid[] = xinqingidStr.split(",");

				final GridViewSHUZHUAdapter adapter = new GridViewSHUZHUAdapter(
				        getActivity(), xinqingtupian, xinqingid);
				holder.gv_xinqingpicture.setAdapter(adapter);
				holder.gv_xinqingpicture
				        .setOnItemClickListener(new AdapterView.OnItemClickListener()
				        {
					        @Override
					        public void onItemClick(AdapterView<?> parent,
					                View view, int position, long id)
					        {
						        Intent intent = new Intent(getActivity(),
						                PicturePreviewIdoActivity.class);
						        intent.putExtra("picture_list",
						                (Serializable) adapter.getBrowseAllPhoto_Model());
						        intent.putExtra("picture_postion", position);
						        startActivity(intent);
					        }
				        });

				// 只有一张图片时单独显示
				if (adapter.getCount() == 1)
				{
					System.out.println("adapter.getCount()"
					        + adapter.getCount());
					holder.xinqingfristpicture.setVisibility(View.VISIBLE);
					holder.gv_xinqingpicture.setVisibility(View.INVISIBLE);
					try
					{
						new BitmapHelp()
						        .displayImage(
						                getActivity(),
						                holder.xinqingfristpicture,
						                "http://photo.app.example/"
						                        + ((BrowseAllPhoto_Model) adapter
						                                .getBrowseAllPhoto_Model()
						                                .get(0)).getPath());

						holder.xinqingfristpicture
						        .setOnClickListener(new View.OnClickListener()
						        {
							        @Override
							        public void onClick(View v)
							        {
								        Intent intent = new Intent(
								                getActivity(),
								                PicturePreviewIdoActivity.class);
								        intent.putExtra("picture_list",
								                (Serializable) adapter.getBrowseAllPhoto_Model());
								        intent.putExtra("picture_postion", 0);
								        startActivity(intent);
							        }
						        });
					}
					catch (Exception e)
					{

					}
				}
				else
				{
					System.out.println("weisha");
					// With two or more pictures, the single picture view is hidden, since a reused
					// holder may still show it.
					holder.xinqingfristpicture.setVisibility(View.GONE);
					holder.gv_xinqingpicture.setVisibility(View.VISIBLE);
				}
				String s = xinqingtupian[0];

			}
			else
			{
				holder.gv_xinqingpicture.setVisibility(View.GONE);
			}
		}

		// 视频
		try
		{
			// A null image or title inside the video data throws here and is swallowed. This can
			// leave the video block partly bound.
			if (user_trends.get(pos).getVideo_str() != null)
			{
				holder.videoxianshi.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(user_trends.get(pos).getVideo_str()
				        .getImg().getLarge(), holder.videoimage, options);
				holder.videotitle.setText(""
				        + user_trends.get(pos).getVideo_str().getTitle());
				holder.videoxianshi.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Uri uri = Uri.parse(user_trends.get(pos)
						        .getVideo_str().getUrl());
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}

				});
			}
			else
			{
				holder.videoxianshi.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
		}

		System.out.println(" 贊了沒 " + user_trends.get(pos).getIs_praise());
		// When is_praise is null, neither the selected state nor the listener is set. The holder
		// keeps whatever the previous row bound.
		if (user_trends.get(pos).getIs_praise() != null)
		{
			// 动态page
			if (user_trends.get(pos).getIs_praise().equals("1"))
			{
				// An already praised trend has no undo here. A click only shows the login prompt
				// when no uid is stored.
				holder.is_praise.setSelected(true);
				holder.is_praise.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (Utils.getUid(getActivity()).equals(""))
						{
							Utils.showMessage(
									getActivity(),
									getResources()
											.getString(R.string.l_xb10));
						}
					}
				});
			}
			else
			{
				holder.is_praise.setSelected(false);

				holder.is_praise.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (!Utils.getUid(getActivity()).equals(""))
						{
							// change_view is set before dianzan runs, so it holds the button of
							// the most recent praise request.
							change_view = holder.is_praise;
							dianzan(
									getActivity(),
									Utils.getUid(getActivity()),
									user_trends
											.get(pos)
											.getId(),
									user_trends
											.get(pos)
											.getUid(),
									user_trends
											.get(pos)
											.getType(),
									pos);
						}
						else
						{
							Utils.showMessage(
									getActivity(),
									getResources()
											.getString(R.string.l_xb10));
						}

					}
				});
			}
		}

		// 头像
		try
		{
			ImageLoader.getInstance().displayImage("http://photo.app.example/"
			        + user_trends.get(pos).getHead() + "!appPhoto4img",
			        holder.head, options);
		}
		catch (Exception e)
		{

		}

		// With flags == 1, uid picks the profile to open. Otherwise authorid does. A match with
		// the logged-in uid opens MyDataActivity instead of the other person's space.
		if (flags == 1)
		{
			// 点击头像
			holder.head.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
					{
						if (user_trends
								.get(pos)
								.getUid()
								.equals(Utils.getUid(getActivity())
								        + ""))
						{
							Intent intent = new Intent(getActivity(),
							        MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
							        SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
							        .getUid());
							startActivity(intent);
						}
					}
				}
			});

			// 点击昵称
			holder.nickName.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos).getUid()))
					{
						if (user_trends
								.get(pos)
								.getUid()
								.equals(Utils.getUid(getActivity())
								        + ""))
						{
							Intent intent = new Intent(getActivity(),
							        MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
							        SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
							        .getUid());
							startActivity(intent);
						}
					}
				}
			});

		}
		else
		{
			// 点击头像
			holder.head.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
					        .getAuthorid()))
					{
						if (user_trends
								.get(pos)
								.getAuthorid()
								.equals(Utils.getUid(getActivity())
								        + ""))
						{
							Intent intent = new Intent(getActivity(),
							        MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
							        SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
							        .getAuthorid());
							startActivity(intent);
						}
					}
				}
			});

			// 点击昵称
			holder.nickName.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!StringUtil.isNullOrEmpty(user_trends.get(pos)
					        .getAuthorid()))
					{
						if (user_trends
								.get(pos)
								.getAuthorid()
								.equals(Utils.getUid(getActivity())
								        + ""))
						{
							Intent intent = new Intent(getActivity(),
							        MyDataActivity.class);
							startActivity(intent);
						}
						else
						{
							Intent intent = new Intent(getActivity(),
							        SeeOtherPeopleSpaceActivity.class);
							intent.putExtra("friend_id", user_trends.get(pos)
							        .getAuthorid());
							startActivity(intent);
						}
					}
				}
			});
		}

		// 昵称
		holder.nickName.setText(user_trends.get(pos).getNickName() + "");

		// 新鲜内容
		if (!Utils.getUid(getActivity()).equals(user_trends.get(pos).getUid()))
		{
			// 别人的新鲜
			// 设置超链接可点
			holder.contents.setAutoLinkMask(Linkify.ALL);
			holder.contents.setMovementMethod(LinkMovementMethod.getInstance());
			holder.contents.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{

				}
			});
		}
		else
		{
			// 自己的新鲜
			holder.contents.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{

				}
			});
		}

		if (user_trends.get(pos).getContents() != null)
		{
			// 设置文字，超出字数时截取并显示详细按钮
			String replacedContents = SinaExpressionTools
			        .replaceAllPathToReplace(user_trends.get(pos).getContents()
			                .toString());
			int logs = replacedContents.length();
			// The length is measured on the text after replaceAllPathToReplace, so DongTaiZishu
			// counts the replaced form. The cut part is turned back with replaceAllReplaceToPath
			// before display. For example, with DongTaiZishu 100 and 130 replaced characters, the
			// first 100 are shown and the detail button appears.
			if (logs > DongTaiZishu)
			{
				String contentss = SinaExpressionTools
				        .replaceAllReplaceToPath(replacedContents.substring(0,
				                DongTaiZishu));
				new HtmlUtils(getActivity(), holder.contents, contentss)
				        .showTextView();
				holder.xiangxi.setVisibility(View.VISIBLE);

				// 点击详细
				holder.xiangxi.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(),
						        LookAtTheDetailedActivity.class);
						intent.putExtra("User_trends_Model",
						        (Serializable) user_trends.get(pos));
						// ShowSuoQi is passed as true only from the detail button. The discuss
						// click below opens the same screen without it.
						intent.putExtra("ShowSuoQi", true);
						startActivity(intent);
					}
				});
			}
			else
			{
				new HtmlUtils(getActivity(), holder.contents, user_trends.get(
				        pos).getContents()).showTextView();
				holder.xiangxi.setVisibility(View.GONE);
				// 点击详细
				holder.xiangxi.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

					}
				});
			}

		}

		// 发布时间
		holder.addtime.setText(""
		        + CalendarTools.getTimeChangeToString(getActivity(),
		                user_trends.get(pos).getAddtime()));

		// 删除按钮
		if (user_trends.get(pos).getDelete_hands() != null)
		{
			// The delete control is set up only when delete_hands is present. Otherwise drop_down
			// is left as the holder had it.
			drop(user_trends, pos, holder.drop_down);
		}

		// 多少赞
		holder.admire.setText(user_trends.get(pos).getAdmire() + "");

		// 多少讨论
		holder.discuss.setText(user_trends.get(pos).getDiscuss() + "");

		// 多少收藏
		holder.collect.setText(user_trends.get(pos).getCollect() + "");

		// 多少分享
		holder.share.setText(user_trends.get(pos).getShare() + "");

		// 点击赞数，未登录时提示
		holder.ll_admire.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (Utils.getUid(getActivity()).equals(""))
				{
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));
				}
			}
		});

		// 点击讨论
		holder.ll_discuss.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!Utils.getUid(getActivity()).equals(""))
				{
					User_trends_Model u = user_trends.get(pos);
					// This sets club_id on the shared model in user_trends, so the change outlives
					// this click.
					u.setClub_id(cid);

					Intent it = new Intent(getActivity(),
					        LookAtTheDetailedActivity.class);
					it.putExtra("User_trends_Model",
					        (Serializable) user_trends.get(pos));
					startActivity(it);
				}
				else
				{
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));
				}
			}
		});

		// 我的新鲜模块  没有收藏
		if (flags == 0)
		{
			// In the own-trends mode (flags == 0) this writes is_collected = 1 into the model
			// itself, not only the view. The check below then always takes the selected branch,
			// whose click only prompts for login.
			user_trends.get(pos).setIs_collected(1);
		}

		System.out
		        .println("shopucang" + user_trends.get(pos).getIs_collected());

		// 该用户是否收藏该条动态
		if (user_trends.get(pos).getIs_collected() == 1)
		{
			holder.is_collected.setSelected(true);

			holder.is_collected.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (Utils.getUid(getActivity()).equals(""))
					{
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xb10));
					}
				}
			});

		}
		else
		{
			// 显示收藏
			holder.is_collected.setSelected(false);

			holder.is_collected.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (!Utils.getUid(getActivity()).equals(""))
					{
						// pos_ records the row this collect request is for. A later tap overwrites
						// it.
						pos_ = pos;

						collect(
								cid,
								user_trends.get(pos).getUid(),
								user_trends
										.get(pos)
										.getId(),
								user_trends
										.get(pos)
										.getType());
					}
					else
					{
						Utils.showMessage(getActivity(),
								getResources().getString(R.string.l_xb10));
					}

				}
			});
		}

		// 点击分享
		holder.ll_share.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!Utils.getUid(getActivity()).equals(""))
				{
					// The first comma-separated image becomes the share image. An empty trends_img
					// splits to one empty string, which takes the branch without an image URL.
					String xinqingtupian[] = user_trends.get(pos)
					        .getTrends_img().split(",");
					ShareImage = xinqingtupian[0];
					if (!StringUtil.isNullOrEmpty(ShareImage))
					{
						ShareSDKTools.ShowOneKeyShare(
								getActivity(),
								"分享",
								user_trends
										.get(pos)
										.getContents(),
								"",
								"http://photo.app.example/"
										+ ShareImage
										+ "!appPhoto4img",
								"humor_trends",
								user_trends
										.get(pos)
										.getId(),
								user_trends
										.get(pos)
										.getUid(),
								cid, "humor_trends");
					}
					else
					{
						ShareSDKTools.ShowOneKeyShare(
								getActivity(),
								"分享",
								user_trends
										.get(pos)
										.getContents(),
								"",
								"",
								"humor_trends",
								user_trends
										.get(pos)
										.getId(),
								user_trends
										.get(pos)
										.getUid(),
								cid, "humor_trends");
					}
					// 分享完成后分享数加一
					ShareSDKTools
							.setOnShareFinishCallBack(new ShareSDKTools.CallBack()
							{

								@Override
								public void ShareFinishCallBack()
								{
									// The share count is kept as a string and is parsed and
									// incremented, so "4" becomes "5". A non-numeric value makes
									// parseInt throw. The adapter is then notified so the new
									// count is redrawn.
									int shareCount = Integer
									        .parseInt(user_trends
									                .get(pos)
									                .getShare());
									user_trends
											.get(pos)
											.setShare(
													(shareCount + 1)
															+ "");
									try
									{
										x1Adapter.notifyDataSetChanged();
									}
									catch (Exception e)
									{

									}
								}
							});
				}
				else
				{
					Utils.showMessage(getActivity(),
							getResources().getString(R.string.l_xb10));
				}

			}
		});

		// 地址
		holder.xinqingaddress.setVisibility(View.VISIBLE);
		// An empty address hides both the text and its icon together.
		if (!user_trends.get(pos).getAddress().equals(""))
		{
			holder.xinqingaddress.setText(""
			        + user_trends.get(pos).getAddress());
			holder.xinqingaddress.setVisibility(View.VISIBLE);
			holder.xinqingaddressimage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.xinqingaddress.setVisibility(View.GONE);
			holder.xinqingaddressimage.setVisibility(View.GONE);
		}

	}

}
