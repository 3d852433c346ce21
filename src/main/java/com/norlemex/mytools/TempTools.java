/*
 * Converts between language indexes and the key strings cn_name, en_name and tw_name, and between
 * sex codes and the labels stored in string resources.
 */
package com.norlemex.mytools;

import android.content.Context;

import com.norlemex.uniclubber.R;

/**
 * 
 * 
 * 类描述： * 语言类型转换 * 性别转换
 */

public class TempTools {

	/**
	 * 0, 1 and 2 map to cn_name, en_name and tw_name; any other index falls back to cn_name.
	 */
	public static String BackLanguage(int i) {
		String language = null;
		switch (i) {
		case 0:
			language = "cn_name";
			break;
		case 1:
			language = "en_name";
			break;
		case 2:
			language = "tw_name";
			break;
		default:
			language = "cn_name";
			break;
		}
		return language;
	}


	/**
	 * Reverses the int overload; unknown keys give 0, the same as cn_name, and a null str throws.
	 */
	public static int BackLanguage(String str)
	{	int language = 0;
		if(str.equals("cn_name"))
		{
			language=0;
		}else if(str.equals("en_name"))
		{
			language=1;
		}else if(str.equals("tw_name"))
		{
			language=2;
		}
		return language;
	}
	
	
	/**
	 * 参数是 ：男 女
	 */
	public static String TempSexToNum(Context context,String boyboygirl)
	{
		// Input equal to l_x4 gives "1", input equal to l_x3 gives "2", and anything else gives
		// "0".
		String num = "0";
		{
			if(boyboygirl.equals(context.getResources().getString(R.string.l_x4)))
			{
				  num="1";
			}else if(boyboygirl.equals(context.getResources().getString(R.string.l_x3)))
			{
				  num="2";
			}
		}
		return num;
	}
	
	
	
	
	
	/**
	 * 0 保密 1 男 2 女
	 */
	public static String TempNumToSex(Context context,String num)
	{
		String boyboygirl= null;
		// Any code other than "1" or "2", including "0", gives l_xb144; a null num throws.
		if(num.equals("1"))
		{
			boyboygirl= context.getResources().getString(R.string.l_x4);
		}else if(num.equals("2"))
		{
			boyboygirl=  context.getResources().getString(R.string.l_x3); 
		}else
		{
			boyboygirl= context.getResources().getString(R.string.l_xb144);
		}
		return boyboygirl;
	}

}
