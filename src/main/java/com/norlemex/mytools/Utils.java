package com.norlemex.mytools;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlemex.infos.Results;
import com.norlemex.uniclubber.R;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's common tools: requests to the backend, the backend's answer, toasts and progress
 * dialogs, the signed-in user's values in the "user" preferences, and date texts. Server times are
 * whole seconds since 1970 in a string.
 */
public class Utils {

	/** Connect and read time limit of a request, in ms. */
	private static final int TIMEOUT = 30 * 1000;

	/** Preferences file of the signed-in user, as LoginActivity writes it. */
	private static final String USER = "user";

	private static ProgressDialog progressDialog;
	private static ProgressDialog progressDialog_hen;

	// ######################## requests ########################

	/**
	 * POSTs map as an application/x-www-form-urlencoded UTF-8 form to url (a null value is sent
	 * as "") and returns the answer's text, or null when there is no 200 answer. Blocks, so it runs
	 * on the caller's worker thread.
	 */
	public static String sendRequest(Map<String, Object> map, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				Object value = entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				body.append('=');
				body.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readText(conn.getInputStream());
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GETs url and returns the answer's text, or null when there is no 200 answer. Blocks, so it
	 * runs on the caller's worker thread.
	 */
	public static String getRequest(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			conn.setUseCaches(false);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readText(conn.getInputStream());
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int len;
		while ((len = in.read(b)) != -1) {
			buff.write(b, 0, len);
		}
		in.close();
		return buff.toString("UTF-8");
	}

	/**
	 * Reads the backend's answer {"ret":..,"moredata":..,"retmsg":X}. retmsg becomes X as text: an
	 * object or array as its JSON text, a string as itself, a number or boolean as written, JSON
	 * null (or no retmsg) as "null". Returns null for content that is not such an object.
	 */
	public static Results checkResult_NNN(Context context, String content) {
		if (content == null) {
			return null;
		}
		try {
			JsonElement element = JsonParser.parseString(content);
			if (!element.isJsonObject()) {
				return null;
			}
			JsonObject object = element.getAsJsonObject();
			JsonElement ret = object.get("ret");
			if (ret == null || !ret.isJsonPrimitive()) {
				return null;
			}
			JsonElement moredata = object.get("moredata");
			JsonElement retmsg = object.get("retmsg");
			String text;
			if (retmsg == null || retmsg.isJsonNull()) {
				text = "null";
			} else if (retmsg.isJsonPrimitive()) {
				text = retmsg.getAsString();
			} else {
				text = retmsg.toString();
			}
			return new Results(ret.getAsBoolean(), moredata != null
					&& moredata.isJsonPrimitive() && moredata.getAsBoolean(), text);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * Same as JSONUtils.getListByJsonString.
	 */
	public static <T> List<T> getListByJsonString(String json, Class<T> cls)
			throws JSONException {
		return JSONUtils.getListByJsonString(json, cls);
	}

	// ######################## toasts and progress ########################

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A toast in the middle of the screen.
	 */
	public static void showMessagecenter(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Shows the loading dialog, in place of one still showing.
	 */
	public static void showPrgress(Context context) {
		ExitPrgress(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(R.string.Jiazai));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Closes the loading dialog if it shows; may be called from any thread.
	 */
	public static void ExitPrgress(Context context) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * Closes whichever progress dialog shows, the loading one or the bar.
	 */
	public static void ExitPrgress_Noclose(Context context) {
		ExitPrgress(context);
		ExitProgress_hen(context);
	}

	/**
	 * Shows a progress bar dialog from 0 to 100 (an upload), in place of one still showing.
	 */
	public static void showProgress_hen(Context context) {
		ExitProgress_hen(context);
		progressDialog_hen = new ProgressDialog(context);
		progressDialog_hen.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog_hen.setMax(100);
		progressDialog_hen.setProgress(0);
		progressDialog_hen.setCanceledOnTouchOutside(false);
		progressDialog_hen.show();
	}

	/**
	 * The progress bar dialog of clearing the picture cache.
	 */
	public static void showProgress_hen_clear(Context context) {
		showProgress_hen(context);
		progressDialog_hen.setMessage(context.getResources().getString(R.string.ClearTheCache));
	}

	/**
	 * Moves the bar; may be called from any thread.
	 */
	public static void setProgress_hen(int progress) {
		if (progressDialog_hen != null) {
			progressDialog_hen.setProgress(progress);
		}
	}

	public static void setProgress_henMax(int max) {
		if (progressDialog_hen != null) {
			progressDialog_hen.setMax(max);
		}
	}

	public static void ExitProgress_hen(Context context) {
		if (progressDialog_hen != null) {
			if (progressDialog_hen.isShowing()) {
				progressDialog_hen.dismiss();
			}
			progressDialog_hen = null;
		}
	}

	// ######################## the signed-in user ########################

	/**
	 * The signed-in user's id ("user" preferences, key "uid"), "" when nobody is signed in.
	 */
	public static String getUid(Context context) {
		return new MySharePreferences(context, USER).get("uid", "");
	}

	/**
	 * The signed-in user's password as the server gave it ("user", "Pwd").
	 */
	public static String getPwd(Context context) {
		return new MySharePreferences(context, USER).get("Pwd", "");
	}

	/**
	 * The signed-in user's name as the home page stores it ("user", "u_Name").
	 */
	public static String getu_Name(Context context) {
		return new MySharePreferences(context, USER).get("u_Name", "");
	}

	/**
	 * The signed-in user's head picture as the home page stores it ("user", "u_Head").
	 */
	public static String getu_Head(Context context) {
		return new MySharePreferences(context, USER).get("u_Head", "");
	}

	/**
	 * The blacklisted ids, comma separated, as ChatSettingActivity stores them ("user",
	 * "black_list_id").
	 */
	public static String getBlack_list_id(Context context) {
		return new MySharePreferences(context, USER).get("black_list_id", "");
	}

	/**
	 * Keeps the id of the user whose space is shown ("user", "otherid").
	 */
	public static void setOtherid(Context context, String otherid) {
		new MySharePreferences(context, USER).put("otherid", otherid);
	}

	public static String getOtherid(Context context) {
		return new MySharePreferences(context, USER).get("otherid", "");
	}

	/**
	 * Whether a newer version of the app was found (Constants.version_gengxin).
	 */
	public static boolean isGenXin(Context context) {
		return Constants.version_gengxin;
	}

	// ######################## dates ########################

	/**
	 * A server time (seconds) as yyyy.MM.dd.
	 */
	public static String Back_Data(String time) {
		return Get_Data(time, "yyyy.MM.dd", "000");
	}

	/**
	 * time + suffix read as milliseconds and formatted with pattern; the suffix "000" turns a
	 * server time in seconds into milliseconds.
	 */
	public static String Get_Data(String time, String pattern, String suffix) {
		long millis = Long.parseLong(time.trim() + suffix);
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * The current time formatted with pattern.
	 */
	public static String Get_System_Time(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * A date text (yyyy-MM-dd, month and day with or without a leading zero) as milliseconds, so
	 * that "2014-5-3" and "2014-05-03" compare equal; 0 for text that is not such a date.
	 */
	public static long getStringMillis(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * The calendar's date as yyyy-MM-dd.
	 */
	public static String GetSystemCurrentTime1(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * The first day (yyyy-MM-dd) of the month that is months months after the month of date.
	 */
	public static String getFirstday_Month(Date date, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * The last day (yyyy-MM-dd) of the month that is months months after the month of date.
	 */
	public static String getLastday_Month(Date date, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * True when both are dates (yyyy-MM-dd) and the end is not before the start.
	 */
	public static boolean Judge_Time(String start, String end) {
		if (start == null || end == null) {
			return false;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return !format.parse(end).before(format.parse(start));
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * The time bar text between two chat messages (server times in seconds): "" when the second
	 * came less than five minutes after the first, else the second's time.
	 */
	public static String jisuanlianzheshijian(String before, String time) {
		long gap = Long.parseLong(time.trim()) - Long.parseLong(before.trim());
		if (gap < 5 * 60) {
			return "";
		}
		return Get_Data(time, " MM月dd日 HH:mm:ss ", "000");
	}

	// ######################## texts ########################

	/**
	 * Whether str contains part.
	 */
	public static boolean panduan_is_cunzai(String str, String part) {
		return str.indexOf(part) != -1;
	}

	/**
	 * An uploaded picture as an img tag of a mail's text.
	 */
	public static String toMailHtmL(String path) {
		return "<img src=\"" + path + "\" style=\"max-width: 92%; height: auto;\">";
	}

	/**
	 * The HTML content with the pictures under /Public/ given the web host, so a web view can load
	 * them.
	 */
	public static String getContent(String content) {
		return content.replace("src=\"/Public/", "src=\"" + Constants.BadiWebImgUrl + "/Public/");
	}

	/**
	 * Turns \\uXXXX escapes in str back into the characters.
	 */
	public static String unicodeToString(String str) {
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
		StringBuffer buff = new StringBuffer();
		while (m.find()) {
			char c = (char) Integer.parseInt(m.group(1), 16);
			m.appendReplacement(buff, Matcher.quoteReplacement(String.valueOf(c)));
		}
		m.appendTail(buff);
		return buff.toString();
	}

	/**
	 * number rounded half up to places decimal places.
	 */
	public static String BackXXXDian(double number, int places) {
		return BigDecimal.valueOf(number).setScale(places, RoundingMode.HALF_UP).toString();
	}

	/**
	 * The distance between two points (longitude, latitude in degrees: the callers pass map_y
	 * before map_x) as a text: metres below 1 km ("350m"), else kilometres with two decimals ("1.25km").
	 */
	public static String GetLongDistance(double lng1, double lat1, double lng2, double lat2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double metres = 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		if (metres < 1000) {
			return (int) metres + "m";
		}
		return BackXXXDian(metres / 1000, 2) + "km";
	}

	// ######################## views ########################

	/**
	 * Adds a label with the place name to layout.
	 */
	public static void AddCity(Context context, String name, LinearLayout layout) {
		TextView textView = new TextView(context);
		textView.setText(name);
		textView.setPadding(8, 4, 8, 4);
		layout.addView(textView);
	}

	/**
	 * The width the view wants, measured without limits.
	 */
	public static int GetAssemblyWidth(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredWidth();
	}

	// ######################## QR codes ########################

	/**
	 * The text of a user's QR code: the space address that AddFriendsActivity's scanner reads
	 * back (prefix + id + ".html").
	 */
	public static String getGeRenErWeiMa(String id) {
		return Constants.ErWeiMa_Space + id + ".html";
	}

	/**
	 * The user's QR code as a width x height picture.
	 */
	public static Bitmap getGeRenErWerMa(String id, int width, int height) {
		return toQrCode(getGeRenErWeiMa(id), width, height);
	}

	/**
	 * The text of a club's QR code (prefix + cid + ".html").
	 */
	public static String getClubErWeiMa(String cid) {
		return Constants.ErWeiMa_Club + cid + ".html";
	}

	/**
	 * The club's QR code as a width x height picture.
	 */
	public static Bitmap getClubErWeiMa(String cid, int width, int height) {
		return toQrCode(getClubErWeiMa(cid), width, height);
	}

	private static Bitmap toQrCode(String text, int width, int height) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			return null;
		}
	}
}
