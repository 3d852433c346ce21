/*
 * Shared app-wide values: server and image URL prefixes, image style suffixes, Handler references
 * and flags that screens read and write, fixed map points, and integer codes for Handler messages.
 * The static non-final fields act as one shared state: a value assigned by one class is seen by
 * every other class in the same process until something reassigns it. They return to the initial
 * values written here only when the class is loaded again in a new process.
 */
package com.norlemex.mytools;

import android.os.Handler;

import com.amap.api.maps2d.model.LatLng;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.LoginModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {

	/**
	 * Both prefixes end with a slash, so callers append a path without a leading one. BadiUrl is
	 * BadiUrl_1 with one more path segment.
	 */
	public final static String BadiUrl = "https://www.sample.example/App/Index/";
	public final static String BadiUrl_1 = "https://www.sample.example/App/";
	/**
	 * One points at an XML file and the other at an APK file on the same server.
	 */
	public final static String BadiFile = "http://www.sample.example/Public/App/apk/version.xml";
	public final static String BadiDownloadUrl = "http://www.sample.example/Public/App/apk/sample.apk";
	
	public final static String BadiWebImgUrl = "http://www.sample.example";
	public final static String BadiDownImgUrl = "http://photo.sample.example";
	/**
	 * These four are fragments, not complete URLs: the first two begin a scheme and host, and the
	 * last two are path segments bounded by slashes.
	 */
	public final static String Fei_biaoqing_qianzui="http://photo";
	public final static String Fei_biaoqing_qianzui2="http://www";
	public final static String Fei_biaoqing_qianzui3="/Public/Uploads/";
	public final static String Fei_biaoqing_qianzui4="/Public/js/";
	
	/**
	 * Static final String constants are compile-time constants that get inlined into every class
	 * that reads them, so changing a value here needs all those classes recompiled.
	 */
	public final static String apayUrl = "http://openapi.alipaydev.com/gateway.do";
	public final static String appId = "YOUR_APP_ID";
	public final static String privateKey = "YOUR_PRIVATE_KEY";
	
	/**
	 * Starts null; it stays null until some caller assigns a list or Handler.
	 */
	public static List<Integer> temp_num;
	public static Handler num_up_img_handler;

	/**
	 * Style suffixes, each starting with "!", to be added to image URLs. Album3big and
	 * appmoment1img hold the same value, and appPhoto4img_1 holds a value unlike its name.
	 */
	public static final String Album2big = "!album2big";
	public static final String Album3big = "!appmoment1img";
	public static final String App9block = "!App9block";

	public static final String Appalbum3 = "!Appalbum3";
	public static final String Appalbum1 = "!Appalbum1";
	public static final String Notelistimg = "!notelistimg";
	public static final String AppmomentImg = "!AppmomentImg";
	public static final String appBGimg = "!appBGimg";
	public static final String appPhoto4img = "!appPhoto4img";
	public static final String appPhoto4img_1 = "!appsliderimg";
	public static final String sliderBGimg2 = "!sliderBGimg2";
	public static final String appmoment1img = "!appmoment1img";
	public static final String appWaterfall = "!appWaterfall";
	public static final String Clubeventmapcover = "!clubeventmapcover";
	public static final String Appactivitycover = "!Appactivitycover";
	public static final String Appclubcover = "!appclubcover";

	/**
	 * Both end with a slash so an id can be appended directly. They use different hosts, and the
	 * first includes a port.
	 */
	public final static String ErWeiMa_Space = "http://203.0.113.10:8080/app/space/info/jump/";
	public final static String ErWeiMa_Club = "http://www.sample.example/app/blog/look/reach/";
	
	
	
	public static final String share_no_image_share_address = "http://photo.sample.example/Public/Uploads/108.png";

	/**
	 * Only shouyeshuaxin, lampshuaxin and pinglunlamp start true; every other flag in this group
	 * starts false.
	 */
	public static boolean is_shuaxin = false;
	public static boolean is_huodong = false;
	public static boolean is_delete = false;
	public static boolean is_flash_on = false;
	public static boolean version_gengxin = false;
	public static boolean is_xiangji = false;
	public static boolean shouyeshuaxin = true;
	public static boolean huodongpictrue = false; 
	public static boolean is_praise = false;
	public static boolean is_co = false;
	public static boolean lampshuaxin=true;
	public static boolean pinglunlamp=true;
	/**
	 * Handlers left null or unassigned must be set by their owning screen before anyone posts to
	 * them, or the post throws a NullPointerException.
	 */
	public static Handler lamphandler = null;
	public static Handler Activity_tital_handler;

	public static Handler UpLoad_Tital;
	
	public static List<Activity_Overview_Model> overview_Models;
	
	/**
	 * Two counters are Strings that start at "0", and two are ints that start at 0. Code that
	 * compares or adds them must parse the String forms first.
	 */
	public static String messagenum = "0";
	public static String message = "0";
	public static int zhanneixinnum = 0;
	public static int chatnum = 0;
	public static boolean is_shuaxin_picturePreview = false;
	public static String The_user_ID = null;
	public static Handler FirstPageData_handler = null;

	/**
	 * A host prefix that ends in a slash and a path fragment that starts with one.
	 */
	public final static String YuyingDownLoad="http://www.sample.example/";
	public final static String YuyingQianZui="/Public/music";
	
	/**
	 * All four start null until a caller records a time.
	 */
	public static String START_TIME = null;
	public static String START_TIME_default = null;
	public static String END_TIME = null;
	public static String END_TIME_default = null;
	
	public static Handler UpImg_handler = null;
	public static Handler shangchuanhandle = null;
	
	public static Handler Invite_handler = null;
	public static Handler Send_Apply_handler = null;
	public static Handler Dengchu_handler = null;
	public static Handler Before_handler = null;
	public static Handler Close_Chat_handler = null;
	public static boolean is_initiator = true;
	/**
	 * Created once when the class loads and shared by all users. Entries stay until someone
	 * removes them or the process ends.
	 */
	public static Map<String,Object> temp_map = new HashMap<String,Object>();
	public static String temp_socket_id = null;
	
	public static Handler Chat_handler = null;
	public static Handler New_Mes_handler = null;
	
	public static boolean is_ziji = false;
	
	public static boolean content_or_time = false;
	
	public static Handler friendupdata_handler;
	/**
	 * Message code for friendupdata_handler. It differs from every other message code in this
	 * class.
	 */
	public static final int friendupdata = 1000;

	/**
	 * Fixed points built with the AMap LatLng constructor, which takes latitude first, then
	 * longitude.
	 */
	public static final LatLng BEIJING = new LatLng(39.90403, 116.407525);
	public static final LatLng ZHONGGUANCUN = new LatLng(39.983456, 116.315495);
	public static final LatLng SHANGHAI = new LatLng(31.238068, 121.501654);
	public static final LatLng FANGHENG = new LatLng(39.989614, 116.481763);
	public static final LatLng CHENGDU = new LatLng(30.679879, 104.064855);
	public static final LatLng XIAN = new LatLng(34.341568, 108.940174);
	public static final LatLng ZHENGZHOU = new LatLng(34.7466, 113.625367);
	/**
	 * Multiplying a distance in kilometres by one of these gives an offset in degrees, e.g. 5 km ×
	 * 0.009 = 0.045 and 5 km × 0.0117 = 0.0585.
	 */
	public static final double km_1_to_jingdu = 0.009;
	public static final double km_1_to_weidu = 0.0117;

	/**
	 * Created when the class loads, so it is non-null unless a caller replaces it with null.
	 */
	public static LoginModel model = new LoginModel();
	
	public static final int PICTURE_TOTAL_COUNT = 10000;
	// 加载的列数
	public static final int COLUMN_COUNT = 2;
	// 每次加载图片的张数
	public static final int PICTURE_COUNT_PER_LOAD = 15;
	public static final int HANDLER_WHAT = 1;
	// 上滑后的延迟
	public static final int MESSAGE_DELAY = 100;

	// ##########################地图相关#######################
	public static final int BUSLINE_LINE_RESULT = 6001;
	/**
	 * The codes are grouped by thousands (6000s, 4000/5000, 3000s, 2000s, 1001). No two groups
	 * share a value, so one switch over Message.what can tell every result apart.
	 */
	public static final int BUSLINE_id_RESULT = 6002;
	public static final int BUSLINE_NO_RESULT = 6003;

	public static final int POISEARCH = 4000;
	public static final int POISEARCH_NEXT = 5000;
	public static final int POISEARCH_NO_RESULT = 4001;

	public static final int GEOCODER_NO_RESULT = 3001;
	public static final int GEOCODER_RESULT = 3000;

	public static final int ROUTE_START_SEARCH = 2000;
	public static final int ROUTE_END_SEARCH = 2001;
	public static final int ROUTE_BUS_RESULT = 2002;
	public static final int ROUTE_DRIVING_RESULT = 2003;
	public static final int ROUTE_WALK_RESULT = 2004;
	public static final int ROUTE_NO_RESULT = 2005;

	public static final int ERROR = 1001;

}
