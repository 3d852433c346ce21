package com.norlemex.mydatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlemex.uniclubber.R;

/**
 * 本地数据库
 * Holds the table zidongwanchengwenben, whose first column gives the words offered by the search
 * boxes' auto-completion. The search screens read every row and expect at least one, so the
 * table is filled with the words of the array zidongwanchengwenben when it is created.
 */
public class MyDataBase extends SQLiteOpenHelper {
	private static final String DB_NAME = "uniclubber.db";
	private static final int DB_VERSION = 1;
	private Context context;

	public MyDataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table zidongwanchengwenben (wenben text)");
		String[] words = context.getResources().getStringArray(
				R.array.zidongwanchengwenben);
		for (int i = 0; i < words.length; i++) {
			db.execSQL("insert into zidongwanchengwenben (wenben) values (?)",
					new Object[] { words[i] });
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
