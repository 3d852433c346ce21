package com.norlemex.mytools;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norlemex.infos.UserInfoModel;
import com.norlemex.uniclubber.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The app's dialogs: confirm dialogs whose OK and Cancel buttons close them and call the listener
 * set with setOnDialogClistener (set it right after CreateDialog), dialogs around a view the
 * caller made, date and time pickers, and the language codes the server wants for the system
 * language (simplified Chinese, English, or traditional Chinese for Taiwan, Hong Kong and Macau).
 */
public class Dialog {

	/**
	 * Buttons of a dialog made by CreateDialog(context, message) or (context, title, message).
	 */
	public interface DialogClistener {
		/** Cancel was pressed. */
		void ret();

		/** OK was pressed. */
		void ok();
	}

	/**
	 * Buttons of a dialog made by CreateDialog(context, title, message, view); both get the view.
	 */
	public interface ViewDialogClistener {
		void ret(View contentView);

		void ok(View contentView);
	}

	/**
	 * Called after createDateDialog has put the picked date into the user's data.
	 */
	public interface UserDateDialogClistener {
		void ok();
	}

	private android.app.Dialog dialog;
	private View contentView;
	private DialogClistener dialogClistener;
	private ViewDialogClistener viewDialogClistener;
	private UserDateDialogClistener userDateDialogClistener;

	/**
	 * Index of the system language: 0 simplified Chinese, 1 English, 2 traditional Chinese. Any
	 * language other than Chinese counts as English.
	 */
	private static int getSystemLanguageIndex(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		if ("zh".equals(locale.getLanguage())) {
			String country = locale.getCountry();
			if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
				return 2;
			}
			return 0;
		}
		return 1;
	}

	/**
	 * The language as the server's name column: "cn_name", "en_name" or "tw_name".
	 */
	public static String getSystemLanguageType(Context context) {
		return TempTools.BackLanguage(getSystemLanguageIndex(context));
	}

	/**
	 * The language as the name column of the personal centre: "name" (simplified Chinese),
	 * "en_name" or "tw_name".
	 */
	public static String getSystemLanguageTypegrzx(Context context) {
		switch (getSystemLanguageIndex(context)) {
		case 1:
			return "en_name";
		case 2:
			return "tw_name";
		default:
			return "name";
		}
	}

	/**
	 * The language as a short code: "cn", "en" or "tw".
	 */
	public static String getSystemLanguageTypegy(Context context) {
		switch (getSystemLanguageIndex(context)) {
		case 1:
			return "en";
		case 2:
			return "tw";
		default:
			return "cn";
		}
	}

	/**
	 * Stores the system language's index (0 simplified Chinese, 1 English, 2 traditional
	 * Chinese) as "language" in the preferences file "language", where the screens read it.
	 */
	public void initLanguage(Context context) {
		context.getSharedPreferences("language", Context.MODE_PRIVATE).edit()
				.putInt("language", getSystemLanguageIndex(context)).commit();
	}

	/**
	 * A confirm dialog with message, OK and Cancel.
	 */
	public void CreateDialog(Context context, String message) {
		CreateDialog(context, null, message);
	}

	/**
	 * A confirm dialog with title, message, OK and Cancel.
	 */
	public void CreateDialog(Context context, String title, String message) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (dialogClistener != null) {
							dialogClistener.ok();
						}
					}
				}).setNegativeButton(R.string.Cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (dialogClistener != null) {
							dialogClistener.ret();
						}
					}
				}).show();
	}

	/**
	 * A dialog with title, message (may be null), the caller's view, OK and Cancel; the buttons
	 * hand the view to the ViewDialogClistener.
	 */
	public void CreateDialog(Context context, String title, String message, View view) {
		contentView = view;
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setView(view)
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (viewDialogClistener != null) {
							viewDialogClistener.ok(contentView);
						}
					}
				}).setNegativeButton(R.string.Cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (viewDialogClistener != null) {
							viewDialogClistener.ret(contentView);
						}
					}
				}).show();
	}

	/**
	 * A dialog showing only the caller's view, which closes it with DialogDissMiss.
	 */
	public void CreateDialog(Context context, View view) {
		contentView = view;
		dialog = new android.app.Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}

	public void setOnDialogClistener(DialogClistener dialogClistener) {
		this.dialogClistener = dialogClistener;
	}

	public void setOnDialogClistener(ViewDialogClistener viewDialogClistener) {
		this.viewDialogClistener = viewDialogClistener;
	}

	public void setOnDataChangeClistener(UserDateDialogClistener userDateDialogClistener) {
		this.userDateDialogClistener = userDateDialogClistener;
	}

	/**
	 * Closes the dialog made last.
	 */
	public void DialogDissMiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * A date picker starting at the user's birthday (yyyy-MM-dd) or today. The picked date
	 * becomes the birthday, is sent to the server with the rest of the user's data, and the
	 * listener is told.
	 */
	public void createDateDialog(final Context context, final UserInfoModel userInfoModel) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		if (userInfoModel.getBirthday() != null) {
			try {
				c.setTime(format.parse(userInfoModel.getBirthday()));
			} catch (ParseException e) {
			}
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.clear();
				picked.set(year, monthOfYear, dayOfMonth);
				userInfoModel.setBirthday(format.format(picked.getTime()));
				new UserDataSet(context).UserDataSet2(userInfoModel, 0, "", false);
				if (userDateDialogClistener != null) {
					userDateDialogClistener.ok();
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * A date picker starting at the date in textView (yyyy-MM-dd) or today; the picked date goes
	 * into textView as yyyy-MM-dd.
	 */
	public static void createDateDialog_1(Context context, final TextView textView) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(textView.getText().toString().trim()));
		} catch (ParseException e) {
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.clear();
				picked.set(year, monthOfYear, dayOfMonth);
				textView.setText(format.format(picked.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * A 24-hour time picker starting at the time in textView (HH:mm) or now; the picked time goes
	 * into textView as HH:mm.
	 */
	public static void createTimeDialog(Context context, final TextView textView) {
		final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(textView.getText().toString().trim()));
		} catch (ParseException e) {
		}
		new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				textView.setText(String.format("%02d:%02d", hourOfDay, minute));
			}
		}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}
}
