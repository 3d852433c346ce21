/*
 * Joins the app's internal files directory and a file name with "/" to form an absolute path.
 */
package com.norlemex.mytools;

import android.content.Context;

public class FileUtils {

	/*
	 * 获取应用文件目录下该文件的绝对路径
	 */
	public static String getFileAbsolutePath(Context context, String fileName) {
		return context.getApplicationContext().getFilesDir()
				.getAbsolutePath()
				+ "/" + fileName;
	}

}
