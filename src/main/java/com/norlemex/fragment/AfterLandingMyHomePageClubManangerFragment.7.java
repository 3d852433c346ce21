package com.norlemex.fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.norlemex.infos.ClubRoleModel;
import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;

/**
 * Fragment whose list shows a club header row followed by feed rows; it also serves as the
 * XListView listener.
 */
public class AfterLandingMyHomePageClubManangerFragment extends BaseFragment implements XListView.IXListViewListener {

	private String isVisit;
	ClubRoleModel clubRoleModel;

	/**
	 * Row view types 0 to 4 are feed entries and type 5 is the header.
	 */
	class XListView1Adapter extends BaseAdapter{
		ViewHolder holder ;
		/**
		 * Indexed by view type, so the order must match types 0 to 4. Type 5 uses club_mananger
		 * instead.
		 */
		int layoutId[] = {R.layout.chuangjianjulebudongtai,
				R.layout.fahuodongdongtai,
				R.layout.up_tupiandongtai,
				R.layout.dongtaiaddtupian,
				R.layout.jiludongtai};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call. For a recycled row it is replaced by the tagged
			// holder below.
			holder =new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int type = getItemViewType(position);
			if (convertView==null) {
				// isVisit must be set before the list draws, or equals throws. "0" selects the
				// visitor layouts.
				if (!isVisit.equals("0")) {
					switch (type) {
						case 0:  //创建部落的动态
							convertView = inflater.inflate(layoutId[0], null);
							initClubId(convertView, holder);
							break;
						case 1:  //发活动动态
							convertView = inflater.inflate(layoutId[1], null);
							initActivityId(convertView, holder);
							break;
						case 2:  //上传照片
							convertView = inflater.inflate(layoutId[2], null);
							initUpPictureId(convertView, holder);
							break;
						case 3: //心情
							convertView = inflater.inflate(layoutId[3], null);
							initDongTaiId(convertView, holder);
							break;
						case 4: //记录
							convertView = inflater.inflate(layoutId[4], null);
							initRecordId(convertView, holder);
							break;
						case 5: //头部
							convertView = inflater.inflate(R.layout.club_mananger, null);
							initTopViewId(convertView, holder);
							break;
					}

					convertView.setTag(holder);

				} else {
					// Visitor mode inflates one shared layout for types 0 to 4 and fills no holder
					// fields, so only the header gets bound.
					switch (type) {
						case 0:  //创建部落的动态
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 1:  //发活动动态
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 2:  //上传照片
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 3: //心情
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 4: //记录
							convertView = inflater.inflate(R.layout.activity_look_at_the_detailed_club, null);
							break;
						case 5: //头部
							convertView = inflater.inflate(R.layout.club_mananger, null);
							initTopViewId(convertView, holder);
							break;
					}

					// The holder is tagged even when empty, so the cast on reuse always finds a
					// ViewHolder.
					convertView.setTag(holder);
				}

			} else {
				// Reuse relies on the list passing back only views of the same type, so the tagged
				// holder matches this layout.
				holder= (ViewHolder) convertView.getTag();
			}


			// Until clubRoleModel is loaded, rows stay as inflated and nothing is bound.
			if (clubRoleModel!=null) {
				// 显示动态

					try {
						System.out.println("clubRoleModel"+clubRoleModel);
						// This reads the model's own isVisit, not the field checked above. Any
						// exception while binding a feed row is dropped.
						if (!clubRoleModel.getIsVisit().equals("0"))
						{
						int t=getItemViewType(position);
						showdongtai(convertView, holder, position, t);
				}
				} catch (java.lang.Exception e) {

		}

				// The header is bound outside the try, so a failing feed row cannot stop it.
				if(getItemViewType(position)==5){
					showTopView(holder);
				}
			}

			return convertView;
		}


		/**
		 * Types outside 0 to 4, including the header, are ignored here.
		 */
		private void showdongtai(View convertView, ViewHolder holder, int pos,int type) {
			// 0 部落创建成功，1 活动发布成功，2上传照片，3 心情，4 记录

			if (type == 0) {
				CreateClubDongtai(convertView, holder, pos);
			}
			if (type == 1) {
				PostActivityDongtai(convertView, holder, pos);
			}
			if (type == 2) {
				UpPictureDongtai(convertView, holder, pos);
			}
			if (type == 3) {
				XinQingDongtai(convertView, holder, pos);
			}
			if (type == 4) {
				RecordDongtai(convertView, holder, pos);
			}

		}


		public void initTopViewId(View convertView,ViewHolder holder)
		{
			holder.l_blue1 = (LinearLayout)convertView.findViewById(R.id.l_blue1);
			holder.l_blue2 = (LinearLayout)convertView.findViewById(R.id.l_blue2);
			holder.iv_beijing= (ImageView) convertView.findViewById(R.id.iv_beijing);
			holder.iv_touxiang= (ImageView) convertView.findViewById(R.id.iv_touxiang);
			holder.tv_motto= (TextView) convertView.findViewById(R.id.tv_motto);
			holder.tv_nickName= (TextView) convertView.findViewById(R.id.tv_nickName);
			holder.tv_city= (TextView) convertView.findViewById(R.id.tv_city);
			// Some field names differ from their ids, such as lampNum and consultnum.
			holder.lampImgNum_text= (TextView) convertView.findViewById(R.id.lampNum);
			holder.photoImgNum_text= (TextView) convertView.findViewById(R.id.photoImgNum);
			holder.activityNum_text= (TextView) convertView.findViewById(R.id.activityNum);
			holder.recordNum_text= (TextView) convertView.findViewById(R.id.recordNum);
			holder.addnum_text= (TextView) convertView.findViewById(R.id.addnum);
			holder.consult_text= (TextView) convertView.findViewById(R.id.consultnum);
			holder.shenqingbiao_text= (TextView)convertView.findViewById(R.id.shenqingbiao_text);
			holder.one= (LinearLayout) convertView.findViewById(R.id.one);
			holder.one_line= (LinearLayout) convertView.findViewById(R.id.one_line);
			holder.two= (LinearLayout) convertView.findViewById(R.id.two);
			holder.two_line= (LinearLayout) convertView.findViewById(R.id.two_line);
			holder.right= (ImageView) convertView.findViewById(R.id.right);
			holder.left= (ImageView) convertView.findViewById(R.id.left);
			holder.ll_lamp= (LinearLayout) convertView.findViewById(R.id.ll_lamp);
			holder.ll_home_page= (LinearLayout) convertView.findViewById(R.id.ll_home_page);
			holder.ll_picture= (LinearLayout) convertView.findViewById(R.id.ll_picture);
			holder.ll_record= (LinearLayout) convertView.findViewById(R.id.ll_record);
			holder.ll_consult= (LinearLayout) convertView.findViewById(R.id.ll_consult);
			holder.ll_activity= (LinearLayout) convertView.findViewById(R.id.ll_activity);
			holder.ll_members= (LinearLayout) convertView.findViewById(R.id.ll_members);
			holder.ll_collect= (LinearLayout) convertView.findViewById(R.id.ll_collect);
			holder.ll_shenqingbiao= (LinearLayout) convertView.findViewById(R.id.ll_shenqingbiao);
			holder.ll_data= (LinearLayout) convertView.findViewById(R.id.ll_data);
			holder.top_text_gongneng= (TextView) convertView.findViewById(R.id.top_text_gongneng);
			holder.top_text_mail= (TextView) convertView.findViewById(R.id.top_text_mail);
			holder.top_gongnengpic= (ImageView) convertView.findViewById(R.id.top_gongnengpic);
			holder.btn_zhuanrang= (LinearLayout) convertView.findViewById(R.id.btn_zhuanrang);
			holder.btn_zhannei= (LinearLayout) convertView.findViewById(R.id.btn_zhannei);
			//视频模块视图
			holder.videoimage = (ImageView) convertView.findViewById(R.id.videoimage);
			holder.videotitle = (TextView) convertView.findViewById(R.id.videotitle);
			holder.videoxianshi= (LinearLayout) convertView.findViewById(R.id.videoxianshi);
		}

	}

}
