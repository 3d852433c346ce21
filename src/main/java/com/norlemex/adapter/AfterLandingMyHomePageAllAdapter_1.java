/*
 * Binds a list of activity summaries to event cards and sends card taps to a detail screen, a
 * participants screen or the login screen. getView fills each recycled row from the item at its
 * position: dates, type, an online label or venue, an optional distance from the stored
 * coordinates, a cover image and up to six participant avatars. The images load asynchronously
 * through the shared ImageLoader, all using the one set of display options built in the
 * constructor. Click listeners are set again on every bind so they capture the current position,
 * and both require a non-empty user id before they navigate. The remaining methods are separate
 * bitmap helpers: a RenderScript blur, a blurred background built from a downscaled copy of a
 * view's area, and a download that blocks the caller while a worker thread fills the shared bitmap
 * field.
 */
package com.norlemex.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlemex.activity.ActivityReadingActivity;
import com.norlemex.activity.LoginActivity;
import com.norlemex.activity.PinyinSeeActivityTheOriginatorLookParticipantsActivity;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.mytools.CalendarTools;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.ViewHolder;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.view.my_view.FastBlur;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Row binding reads only the list, Type, the two coordinates, is_main_ye and options. The URL and
 * bitmap fields are used only by the download helper at the end of the class.
 */
public class AfterLandingMyHomePageAllAdapter_1 extends BaseAdapter {

    /**
     * Click listeners look up their item by position when the tap fires, not when the row is
     * bound, so a tap reads whatever item sits at that index at that moment.
     */
    private List<Activity_Overview_Model> activity_Overview_Models;
    /**
     * Row mode taken from the constructor's t argument. The value 3 is the only one getView tests,
     * and it is what makes the distance field visible.
     */
    private int Type;
    /**
     * Used to inflate rows, read string resources, look up the user id, start activities and
     * create the RenderScript context.
     */
    private Context context;
    private static final String TAG = "AfterLandingMyHomePageAllAdapter_1";
    // 纬度
    private double map_x;
    // 经度
    private double map_y;
    /**
     * Compared with "1" and "2" when a card is tapped. Both values open ActivityReadingActivity
     * with the same extras; any other value makes a logged-in tap do nothing.
     */
    private String is_main_ye;
    /**
     * Written by the worker thread in returnBitMap and read right after it is parsed. Because it
     * is a field, it keeps the last parsed URL from one call to the next.
     */
    URL myFileUrl = null;
    /**
     * Holds the last decoded download. returnBitMap returns it after joining the worker, so the
     * value is shared across calls and is not reset at the start of each call.
     */
    Bitmap bitmap;
    Bitmap bmp;
    /**
     * Built once in the constructor and passed to every displayImage call, so cover and avatar
     * loads all share the same stubs, caching and corner rounding.
     */
    private DisplayImageOptions options;
    /**
     * The list is kept by reference, and getCount reads its size on every call, so changes to it
     * appear after notifyDataSetChanged. map_x and map_y are the viewer's latitude and longitude,
     * used only for the Type 3 distance. is_main_ye selects what a card click does.
     */
    public AfterLandingMyHomePageAllAdapter_1(
            List<Activity_Overview_Model> activity_Overview_Models,
            Context context, int t, double map_x, double map_y,String is_main_ye) {
        this.activity_Overview_Models = activity_Overview_Models;
        this.context = context;
        this.map_x = map_x;
        this.map_y = map_y;
        this.is_main_ye=is_main_ye;
        this.Type = t;

        // The stub drawable appears while an image loads, for an empty URI and on failure. Images
        // are cached in memory and on disc, and RoundedBitmapDisplayer(5) rounds the corners with
        // a 5-pixel radius.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub).cacheInMemory()
                .cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
    }

    @Override
    public int getCount() {
        return activity_Overview_Models.size();
    }

    @Override
    public Object getItem(int position) {
        return activity_Overview_Models.get(position);
    }

    /**
     * Ids are simply positions, so they change when items are inserted or removed; BaseAdapter's
     * default hasStableIds of false applies.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch below writes every view it is responsible for, because convertView may be a
     * recycled row still showing another item; anything left unwritten keeps that item's content.
     * The cover image URL is the fixed host, the item's image path and the suffix
     * !Appactivitycover, and it is loaded asynchronously with the shared options.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is built only when the list has none to recycle. The cast of getTag below requires
        // every row view to carry a ViewHolder as its tag.
        if (convertView == null) {
            convertView = ViewHolder.buildView(context,
                    R.layout.activity_over_view_adapter_kanhuodong, parent);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Children are looked up through the holder on every bind instead of being kept in adapter
        // fields, so the adapter holds no references to individual rows.
        ImageView user_img = (ImageView) viewHolder
                .getViewById(R.id.fragment_myrl_import_background_img);
        FrameLayout frame_activity_check = (FrameLayout) viewHolder
                .getViewById(R.id.frame_activity_check);

        LinearLayout see_canyuzhe = (LinearLayout) viewHolder
                .getViewById(R.id.see_canyuzhe);

        ImageView fragment_myrl_import_user_img1 = (ImageView) viewHolder
                .getViewById(R.id.fragment_myrl_import_user_img1);
        ImageView fragment_myrl_import_user_img2 = (ImageView) viewHolder
                .getViewById(R.id.fragment_myrl_import_user_img2);
        ImageView fragment_myrl_import_user_img3 = (ImageView) viewHolder
                .getViewById(R.id.fragment_myrl_import_user_img3);
        ImageView fragment_myrl_import_user_img4 = (ImageView) viewHolder
                .getViewById(R.id.fragment_myrl_import_user_img4);
        ImageView fragment_myrl_import_user_img5 = (ImageView) viewHolder
                .getViewById(R.id.fragment_myrl_import_user_img5);
        ImageView fragment_myrl_import_user_img6 = (ImageView) viewHolder
                .getViewById(R.id.fragment_myrl_import_user_img6);
        TextView fragment_myrl_import_adress_textview = (TextView) viewHolder
                .getViewById(R.id.fragment_myrl_import_adress_textview);

        TextView f_m_i_l_starttime = (TextView) viewHolder
                .getViewById(R.id.f_m_i_l_starttime);

        TextView f_m_i_l_overtime = (TextView) viewHolder
                .getViewById(R.id.f_m_i_l_overtime);

        TextView f_m_i_l_name = (TextView) viewHolder
                .getViewById(R.id.f_m_i_l_name);

        TextView fragment_myrl_import_instance = (TextView) viewHolder
                .getViewById(R.id.fragment_myrl_import_instance);

        TextView fragment_myrl_import_type_name = (TextView) viewHolder
                .getViewById(R.id.fragment_myrl_import_type_name);

        ImageView fragment_myrl_import_user_more = (ImageView) viewHolder
                .getViewById(R.id.fragment_myrl_import_user_more);

        // The item's names text goes into this view; the venue address is written to f_m_i_l_name
        // further down.
        fragment_myrl_import_adress_textview.setText(activity_Overview_Models
                .get(position).getNames());

        // Times arrive as strings of Unix seconds. Appending "000" turns them into milliseconds
        // before parsing, so "1500000000" becomes 1500000000000 and is shown as yyyy.MM.dd. Any
        // failure, such as non-digit text or a null value (which concatenates to "null000"), falls
        // to the catch, which shows both raw strings. If only the end time fails, the start
        // already written as a date is replaced by its raw string as well.
        try {
            f_m_i_l_starttime.setText(CalendarTools.getFormatTime(
                    Double.parseDouble(activity_Overview_Models.get(position)
                            .getStart_time() + "000"), "yyyy.MM.dd"));
            f_m_i_l_overtime.setText(CalendarTools.getFormatTime(
                    Double.parseDouble(activity_Overview_Models.get(position)
                            .getEnd_time() + "000"), "yyyy.MM.dd"));
            // Console log of the raw start time. It runs on both the success path and the failure
            // path.
            System.out.println("活动开始时间"
                    + activity_Overview_Models.get(position).getStart_time());
        } catch (Exception e) {
            System.out.println("活动开始时间"
                    + activity_Overview_Models.get(position).getStart_time());
            f_m_i_l_starttime.setText(activity_Overview_Models.get(position)
                    .getStart_time());
            f_m_i_l_overtime.setText(activity_Overview_Models.get(position)
                    .getEnd_time());
        }


        // getType_name is preferred and getTypeName is the fallback. The empty-string prefix makes
        // the value text, so a null fallback appears as the word null.
        if (activity_Overview_Models.get(position).getType_name() != null) {
            fragment_myrl_import_type_name
                    .setText(""
                            + activity_Overview_Models.get(position)
                            .getType_name());

        } else {
            fragment_myrl_import_type_name.setText(""
                    + activity_Overview_Models.get(position).getTypeName());
        }

        // 判断 是否为线上活动
        if (activity_Overview_Models.get(position).getIs_online().equals("1")) {
            // getIs_online "1" shows the OnlineTheme string and "0" shows the address. Any other
            // value leaves f_m_i_l_name as the recycled row had it.
            f_m_i_l_name.setText(context.getResources().getString(
                    R.string.OnlineTheme));
        } else if (activity_Overview_Models.get(position).getIs_online()
                .equals("0")) {
            f_m_i_l_name.setText(""
                    + activity_Overview_Models.get(position).getAddress());
        }


        // Only Type 3 shows the distance. For every other type the view is set GONE on each bind,
        // so it never appears.
        if (Type == 3) {

            fragment_myrl_import_instance.setVisibility(View.VISIBLE);
            // 设置间距
            try {
                System.out
                        .println("position" + position + " " + map_y + " "
                                + map_x);
                // Both points are passed y (longitude) before x (latitude), matching the field
                // comments. A missing or non-numeric item coordinate is swallowed by the catch
                // below, so the view stays visible with whatever text it already had.
                fragment_myrl_import_instance.setText(Utils.GetLongDistance(
                        map_y,
                        map_x,
                        Double.valueOf(activity_Overview_Models.get(position)
                                .getMap_y()).doubleValue(),
                        Double.valueOf(activity_Overview_Models.get(position)
                                .getMap_x()).doubleValue()));
            } catch (Exception e) {
            }

        } else {
            fragment_myrl_import_instance.setVisibility(View.GONE);
        }

        // 显示背景图片
        ImageLoader.getInstance().displayImage(
                "http://img.media.example"
                        + activity_Overview_Models.get(position).getImage()
                        + "!Appactivitycover", user_img, options);



        // 加入活动的头像
        if (activity_Overview_Models.get(position).getUser_info() != null
                && activity_Overview_Models.get(position).getUser_info().size() > 0) {

            // Participants come from the first non-empty list, tried in the order getUser_info,
            // getAddUser, getUserInfo, getUser. If all four are null or empty, the final else
            // hides every slot. The switch maps indexes 0 to 5 onto the six slots, and indexes of
            // 6 or more fall to default, so longer lists load only their first six heads.
            for (int i = 0; i < activity_Overview_Models.get(position)
                    .getUser_info().size(); i++) {


                switch (i) {
                    case 0:

                        // Avatar URLs in this branch are the fixed host, the head path and the
                        // suffix !appPhoto4img.
                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUser_info()
                                                .get(0).getHead()   + "!appPhoto4img",
                                        fragment_myrl_import_user_img1, options);
                        break;
                    case 1:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUser_info()
                                                .get(1).getHead()   + "!appPhoto4img",
                                        fragment_myrl_import_user_img2, options);
                        break;
                    case 2:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUser_info()
                                                .get(2).getHead()    + "!appPhoto4img",
                                        fragment_myrl_import_user_img3, options);
                        break;
                    case 3:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUser_info()
                                                .get(3).getHead()  + "!appPhoto4img",
                                        fragment_myrl_import_user_img4, options);
                        break;
                    case 4:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUser_info()
                                                .get(4).getHead()   + "!appPhoto4img",
                                        fragment_myrl_import_user_img5, options);
                        break;
                    case 5:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUser_info()
                                                .get(5).getHead()    + "!appPhoto4img",
                                        fragment_myrl_import_user_img6, options);
                        break;

                    default:
                        break;
                }

            }

            // All six slots and the more marker are first made visible, and the chain below then
            // hides the ones the size does not fill. Both steps are needed because a recycled row
            // may arrive with any mix of hidden slots.
            fragment_myrl_import_user_img1.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img6.setVisibility(View.VISIBLE);

            fragment_myrl_import_user_more.setVisibility(View.VISIBLE);

            // More than five participants keep the more marker; five or fewer hide it here, before
            // the slot chain runs.
            if (activity_Overview_Models.get(position).getUser_info().size() <= 5) {

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            }

            // Only the first matching branch runs. For example, size 1 hides slots 2 to 6 and size
            // 3 hides slots 4 to 6. Size 5 fails every earlier test and reaches the below-6 test,
            // which hides slot 6 while the marker stays hidden from the test above. Size 6 or more
            // matches no branch, so all six slots and the marker stay visible.
            if (activity_Overview_Models.get(position).getUser_info().size() <= 1) {

                fragment_myrl_import_user_img2.setVisibility(View.GONE);

                fragment_myrl_import_user_img3.setVisibility(View.GONE);

                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser_info()
                    .size() <= 2) {


                fragment_myrl_import_user_img3.setVisibility(View.GONE);

                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser_info()
                    .size() <= 3) {


                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser_info()
                    .size() <= 4) {


                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser_info()
                    .size() < 5) {


                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser_info()
                    .size() < 6) {

                fragment_myrl_import_user_img6.setVisibility(View.GONE);


            }
        } else if (activity_Overview_Models.get(position).getAddUser() != null
                && activity_Overview_Models.get(position).getAddUser().size() > 0) {


            // This branch differs from the other three in two ways: its URLs have no !appPhoto4img
            // suffix, and the whole block sits in a try with an empty catch. Any exception raised
            // inside silently ends the remaining avatar and visibility updates for this row.
            try {
                for (int i = 0; i < activity_Overview_Models.get(position)
                        .getAddUser().size(); i++) {
                    switch (i) {
                        case 0:
                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            "http://img.media.example"
                                                    + activity_Overview_Models
                                                    .get(position)
                                                    .getAddUser()
                                                    .get(0).getHead(),
                                            fragment_myrl_import_user_img1, options);
                            break;
                        case 1:

                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            "http://img.media.example"
                                                    + activity_Overview_Models
                                                    .get(position)
                                                    .getAddUser()
                                                    .get(1).getHead(),
                                            fragment_myrl_import_user_img2, options);
                            break;
                        case 2:

                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            "http://img.media.example"
                                                    + activity_Overview_Models
                                                    .get(position)
                                                    .getAddUser()
                                                    .get(2).getHead(),
                                            fragment_myrl_import_user_img3, options);
                            break;
                        case 3:

                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            "http://img.media.example"
                                                    + activity_Overview_Models
                                                    .get(position)
                                                    .getAddUser()
                                                    .get(3).getHead(),
                                            fragment_myrl_import_user_img4, options);
                            break;
                        case 4:

                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            "http://img.media.example"
                                                    + activity_Overview_Models
                                                    .get(position)
                                                    .getAddUser()
                                                    .get(4).getHead(),
                                            fragment_myrl_import_user_img5, options);
                            break;
                        case 5:
                            ImageLoader
                                    .getInstance()
                                    .displayImage(
                                            "http://img.media.example"
                                                    + activity_Overview_Models
                                                    .get(position)
                                                    .getAddUser()
                                                    .get(5).getHead(),
                                            fragment_myrl_import_user_img6, options);
                            break;

                        default:
                            break;
                    }

                }

                // Same show-then-hide sequence as for the first list, driven here by the
                // getAddUser size.
                fragment_myrl_import_user_img1.setVisibility(View.VISIBLE);
                fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
                fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
                fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
                fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
                fragment_myrl_import_user_img6.setVisibility(View.VISIBLE);

                fragment_myrl_import_user_more.setVisibility(View.VISIBLE);

                if (activity_Overview_Models.get(position).getAddUser().size() <= 5) {

                    fragment_myrl_import_user_more.setVisibility(View.GONE);

                }

                // Same size cases as above. For example, size 2 keeps slots 1 and 2 and hides
                // slots 3 to 6 and the marker.
                if (activity_Overview_Models.get(position).getAddUser().size() <= 1) {

                    fragment_myrl_import_user_img2.setVisibility(View.GONE);

                    fragment_myrl_import_user_img3.setVisibility(View.GONE);

                    fragment_myrl_import_user_img4.setVisibility(View.GONE);

                    fragment_myrl_import_user_img5.setVisibility(View.GONE);

                    fragment_myrl_import_user_img6.setVisibility(View.GONE);

                    fragment_myrl_import_user_more.setVisibility(View.GONE);

                } else if (activity_Overview_Models.get(position).getAddUser()
                        .size() <= 2) {


                    fragment_myrl_import_user_img3.setVisibility(View.GONE);

                    fragment_myrl_import_user_img4.setVisibility(View.GONE);

                    fragment_myrl_import_user_img5.setVisibility(View.GONE);

                    fragment_myrl_import_user_img6.setVisibility(View.GONE);

                    fragment_myrl_import_user_more.setVisibility(View.GONE);

                } else if (activity_Overview_Models.get(position).getAddUser()
                        .size() <= 3) {


                    fragment_myrl_import_user_img4.setVisibility(View.GONE);

                    fragment_myrl_import_user_img5.setVisibility(View.GONE);

                    fragment_myrl_import_user_img6.setVisibility(View.GONE);

                    fragment_myrl_import_user_more.setVisibility(View.GONE);

                } else if (activity_Overview_Models.get(position).getAddUser()
                        .size() <= 4) {


                    fragment_myrl_import_user_img5.setVisibility(View.GONE);

                    fragment_myrl_import_user_img6.setVisibility(View.GONE);

                    fragment_myrl_import_user_more.setVisibility(View.GONE);

                } else if (activity_Overview_Models.get(position).getAddUser()
                        .size() < 5) {


                    fragment_myrl_import_user_img6.setVisibility(View.GONE);

                    fragment_myrl_import_user_more.setVisibility(View.GONE);

                } else if (activity_Overview_Models.get(position).getAddUser()
                        .size() < 6) {


                    fragment_myrl_import_user_img6.setVisibility(View.GONE);


                }

            } catch (Exception e) {
            }


        } else if (activity_Overview_Models.get(position).getUserInfo() != null
                && activity_Overview_Models.get(position).getUserInfo().size() > 0) {

            // Third source, used only when getUser_info and getAddUser are both null or empty.
            // Like the first list, it loads heads with the !appPhoto4img suffix.
            for (int i = 0; i < activity_Overview_Models.get(position)
                    .getUserInfo().size(); i++) {


                switch (i) {
                    case 0:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUserInfo()
                                                .get(0).getHead()   + "!appPhoto4img",
                                        fragment_myrl_import_user_img1, options);
                        break;
                    case 1:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUserInfo()
                                                .get(1).getHead()   + "!appPhoto4img",
                                        fragment_myrl_import_user_img2, options);
                        break;
                    case 2:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUserInfo()
                                                .get(2).getHead()    + "!appPhoto4img",
                                        fragment_myrl_import_user_img3, options);
                        break;
                    case 3:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUserInfo()
                                                .get(3).getHead()  + "!appPhoto4img",
                                        fragment_myrl_import_user_img4, options);
                        break;
                    case 4:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUserInfo()
                                                .get(4).getHead()   + "!appPhoto4img",
                                        fragment_myrl_import_user_img5, options);
                        break;
                    case 5:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position)
                                                .getUserInfo()
                                                .get(5).getHead()    + "!appPhoto4img",
                                        fragment_myrl_import_user_img6, options);
                        break;

                    default:
                        break;
                }


            }

            // Reset then hide, as for the earlier lists, so no slot left visible by a recycled row
            // survives.
            fragment_myrl_import_user_img1.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img6.setVisibility(View.VISIBLE);

            fragment_myrl_import_user_more.setVisibility(View.VISIBLE);

            if (activity_Overview_Models.get(position).getUserInfo().size() <= 5) {

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            }

            // For example, size 4 matches the at-most-4 branch, which leaves slots 1 to 4 visible
            // and hides slots 5, 6 and the marker.
            if (activity_Overview_Models.get(position).getUserInfo().size() <= 1) {

                fragment_myrl_import_user_img2.setVisibility(View.GONE);

                fragment_myrl_import_user_img3.setVisibility(View.GONE);

                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUserInfo()
                    .size() <= 2) {


                fragment_myrl_import_user_img3.setVisibility(View.GONE);

                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUserInfo()
                    .size() <= 3) {


                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUserInfo()
                    .size() <= 4) {


                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUserInfo()
                    .size() < 5) {


                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUserInfo()
                    .size() < 6) {

                fragment_myrl_import_user_img6.setVisibility(View.GONE);


            }

        } else if (activity_Overview_Models.get(position).getUser() != null
                && activity_Overview_Models.get(position).getUser().size() > 0) {

            // Last source, reached only when the three lists above are all null or empty. It uses
            // the same slot mapping and suffix.
            for (int i = 0; i < activity_Overview_Models.get(position).getUser()
                    .size(); i++) {


                switch (i) {
                    case 0:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position).getUser()
                                                .get(0).getHead()  + "!appPhoto4img",
                                        fragment_myrl_import_user_img1, options);
                        break;
                    case 1:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position).getUser()
                                                .get(1).getHead()  + "!appPhoto4img",
                                        fragment_myrl_import_user_img2, options);
                        break;
                    case 2:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position).getUser()
                                                .get(2).getHead()  + "!appPhoto4img",
                                        fragment_myrl_import_user_img3, options);
                        break;
                    case 3:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position).getUser()
                                                .get(3).getHead()  + "!appPhoto4img",
                                        fragment_myrl_import_user_img4, options);
                        break;
                    case 4:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position).getUser()
                                                .get(4).getHead() + "!appPhoto4img",
                                        fragment_myrl_import_user_img5, options);
                        break;
                    case 5:

                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "http://img.media.example"
                                                + activity_Overview_Models
                                                .get(position).getUser()
                                                .get(5).getHead()    + "!appPhoto4img",
                                        fragment_myrl_import_user_img6, options);
                        break;

                    default:
                        break;
                }

            }

            // Reset to visible before the size chain, as in the other branches.
            fragment_myrl_import_user_img1.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img2.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img3.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img4.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img5.setVisibility(View.VISIBLE);
            fragment_myrl_import_user_img6.setVisibility(View.VISIBLE);

            fragment_myrl_import_user_more.setVisibility(View.VISIBLE);

            if (activity_Overview_Models.get(position).getUser().size() <= 5) {

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            }

            // For example, size 7 passes every test, so slots 1 to 6 and the more marker all show,
            // while the seventh head is never loaded.
            if (activity_Overview_Models.get(position).getUser().size() <= 1) {

                fragment_myrl_import_user_img2.setVisibility(View.GONE);

                fragment_myrl_import_user_img3.setVisibility(View.GONE);

                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser().size() <= 2) {


                fragment_myrl_import_user_img3.setVisibility(View.GONE);

                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser().size() <= 3) {


                fragment_myrl_import_user_img4.setVisibility(View.GONE);

                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser().size() <= 4) {


                fragment_myrl_import_user_img5.setVisibility(View.GONE);

                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser().size() < 5) {


                fragment_myrl_import_user_img6.setVisibility(View.GONE);

                fragment_myrl_import_user_more.setVisibility(View.GONE);

            } else if (activity_Overview_Models.get(position).getUser().size() < 6) {

                fragment_myrl_import_user_img6.setVisibility(View.GONE);


            }

        } else {
            // No participant list has entries, so all slots and the marker are hidden, which
            // clears anything a recycled row was showing.
            fragment_myrl_import_user_img1.setVisibility(View.GONE);
            fragment_myrl_import_user_img2.setVisibility(View.GONE);
            fragment_myrl_import_user_img3.setVisibility(View.GONE);
            fragment_myrl_import_user_img4.setVisibility(View.GONE);
            fragment_myrl_import_user_img5.setVisibility(View.GONE);
            fragment_myrl_import_user_img6.setVisibility(View.GONE);
            fragment_myrl_import_user_more.setVisibility(View.GONE);
        }

        // A new listener replaces the one from the row's previous item on every bind. It captures
        // the final position and reads the item only when tapped.
        frame_activity_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // An empty stored user id sends the tap to the else branch, which shows the l_xb10
                // message and opens LoginActivity instead of the detail screen.
                if (!Utils.getUid(context).equals("")) {
                // The "1" and "2" branches build identical intents. isOnLine is true only when
                // getIs_online is "1", and actId carries the item's id.
                if (is_main_ye.equals("1")) {
                    Intent intent = new Intent(context,
                            ActivityReadingActivity.class);

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity, such as an application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (activity_Overview_Models.get(position).getIs_online()
                            .equals("1")) {
                        intent.putExtra("isOnLine", true);
                    } else {
                        intent.putExtra("isOnLine", false);
                    }

                    intent.putExtra("actId", activity_Overview_Models
                            .get(position).getId());

                    // fq_uid gets getA_uid when it is non-null, otherwise getUid. The participants
                    // listener below uses the same rule.
                    if (activity_Overview_Models.get(position).getA_uid() != null) {
                        intent.putExtra("fq_uid", activity_Overview_Models
                                .get(position).getA_uid());
                    } else {
                        intent.putExtra("fq_uid", activity_Overview_Models
                                .get(position).getUid());
                    }

                    context.startActivity(intent);
                } else if (is_main_ye.equals("2")) {
                    Intent intent = new Intent(context,
                            ActivityReadingActivity.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (activity_Overview_Models.get(position)
                            .getIs_online().equals("1")) {
                        intent.putExtra("isOnLine", true);
                    } else {
                        intent.putExtra("isOnLine", false);
                    }
                    intent.putExtra("actId", activity_Overview_Models
                            .get(position).getId());

                    if (activity_Overview_Models.get(position).getA_uid() != null) {
                        intent.putExtra("fq_uid", activity_Overview_Models
                                .get(position).getA_uid());
                    } else {
                        intent.putExtra("fq_uid", activity_Overview_Models
                                .get(position).getUid());
                    }

                    context.startActivity(intent);
                }

                } else {

                    Utils.showMessagecenter(context, context.getResources().getString(R.string.l_xb10));

                    Intent intent=new Intent(context,LoginActivity.class);
                    context.startActivity(intent);

                }
            }
        });

        // Opens PinyinSeeActivityTheOriginatorLookParticipantsActivity with the item id as aid and
        // the same fq_uid choice as the card tap. Like the card tap, it requires a non-empty user
        // id and otherwise shows the login message and screen.
        see_canyuzhe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                if (!Utils.getUid(context).equals("")) {
                //查看参与者
                Intent intent = new Intent(context,
                        PinyinSeeActivityTheOriginatorLookParticipantsActivity.class);

                // Same flag as the card tap, so the start also works from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("aid", activity_Overview_Models.get(position)
                        .getId());
                if (activity_Overview_Models.get(position).getA_uid() != null) {
                    intent.putExtra("fq_uid", activity_Overview_Models
                            .get(position).getA_uid());
                } else {
                    intent.putExtra("fq_uid", activity_Overview_Models
                            .get(position).getUid());
                }
                context.startActivity(intent);
                } else {
                    Utils.showMessagecenter(context, context.getResources().getString(R.string.l_xb10));

                    Intent intent=new Intent(context,LoginActivity.class);
                    context.startActivity(intent);

                }


            }
        });

        // The same row object goes back to the list, which may pass it to a later getView call as
        // convertView.
        return convertView;
    }

    /**
     * Latitude last set by the constructor or by setMap_x.
     */
    public double getMap_x() {
        return map_x;
    }

    /**
     * Changing latitude does not refresh any rows. Distances use the new value only when getView
     * runs again, for example after notifyDataSetChanged.
     */
    public void setMap_x(double map_x) {
        this.map_x = map_x;
    }

    public double getMap_y() {
        return map_y;
    }

    /**
     * The same applies to longitude: distances change only after the rows are rebound.
     */
    public void setMap_y(double map_y) {
        this.map_y = map_y;
    }

    /**
     * 虚化
     */

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap bitmapMoHu(Bitmap sentBitmap, int radius){

        // Starts as null so that devices at API 16 or lower get null back.
        Bitmap bitmap = null;
        // ScriptIntrinsicBlur needs API 17 (JELLY_BEAN_MR1), hence the check for more than
        // JELLY_BEAN (16). On older devices the method returns null, so callers must handle a null
        // result.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // The copy, made mutable with the source's config, receives the blurred pixels. The
            // source only feeds the input allocation and is not changed.
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

            // Each call creates its own RenderScript context and destroys it at the end, so
            // nothing is kept between calls.
            final RenderScript rs = RenderScript.create(context);
            final Allocation input = Allocation.createFromBitmap(rs, sentBitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            // The output allocation takes the input's type, so it has the same dimensions and
            // element layout as the source bitmap.
            final Allocation output = Allocation.createTyped(rs, input.getType());
            // U8_4 declares four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
            // ScriptIntrinsicBlur accepts radii above 0 and up to 25, and setRadius throws for
            // values outside that range.
            final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            // forEach runs the blur from input into output, and copyTo then writes the result into
            // the mutable copy.
            script.forEach(output);
            output.copyTo(bitmap);
            // The allocations, script and context are released only after copyTo, since the result
            // must be copied out before the output allocation is freed.
            input.destroy();
            output.destroy();
            script.destroy();
            rs.destroy();
        }
        return bitmap;



    }


    /**
     * Draws bkg into a bitmap one eighth the size of view, blurs it with FastBlur at radius 2 and
     * sets the result as view's background. The view must already be measured; a measured width or
     * height under 8 gives a zero dimension, and Bitmap.createBitmap throws for that. For example,
     * a 400 by 240 view gets a 50 by 30 overlay, which the background drawable stretches back over
     * the view.
     */
    private void blur(Bitmap bkg, View view) {
        long startMs = System.currentTimeMillis();
        float radius = 2;
        float scaleFactor =8;//图片缩放比例；
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth()/scaleFactor), (int) (view.getMeasuredHeight()/scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Translate then scale maps a bkg point (x, y) to (x/8 - left/8, y/8 - top/8). The part of
        // bkg under the view's top-left corner therefore lands at the overlay origin, with bkg
        // treated as covering the parent's coordinate space, where getLeft and getTop are
        // measured.
        canvas.translate(-view.getLeft()/scaleFactor, -view.getTop()/scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // FILTER_BITMAP_FLAG makes the eightfold downscale sample with filtering instead of
        // picking single source pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // The blur runs on the small overlay, so it processes 1/64 of the pixels a full-size pass
        // would.
        overlay = FastBlur.doBlur(overlay, (int)radius, true);
        view.setBackgroundDrawable(new BitmapDrawable(overlay));
        // Logs the elapsed milliseconds for the whole draw, blur and set sequence.
        System.out.println(System.currentTimeMillis() - startMs + "ms");
    }

    /**
     * Downloads and decodes url and returns the bitmap, blocking the caller until the worker
     * thread ends. The network work runs on its own thread rather than the calling one, yet the
     * caller still waits for it to finish. The result passes through the bitmap field: after an
     * IOException the field keeps its earlier value, which may be a previous download or null.
     * BitmapFactory.decodeStream returns null for data it cannot decode.
     */
    public Bitmap returnBitMap(final String url) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A malformed url is only logged, and myFileUrl then keeps the value from an
                    // earlier call, or null.
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl
                            .openConnection();
                    // The nested finally blocks close the stream and then disconnect, whether the
                    // read succeeds or fails.
                    try {
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            // join waits for the worker, so bitmap is read only after the worker has finished.
            // join also makes the worker's write to the field visible to this thread.
            thread.join();
        } catch (InterruptedException e) {
            // If the wait is interrupted, the interrupt flag is restored and the method returns
            // whatever bitmap holds at that moment, which may not yet be this call's result.
            Thread.currentThread().interrupt();
        }
        return bitmap;


    }
}
