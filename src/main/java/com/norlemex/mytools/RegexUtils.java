package com.norlemex.mytools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * An img tag with a src attribute: group 0 is the whole tag, group 1 the src value. Both
	 * getImgSrc and getImgSrcGroup walk this same pattern, so their lists match index by index.
	 */
	private static final Pattern IMG = Pattern.compile(
			"<img\\b[^>]*?\\bsrc\\s*=\\s*[\"']?([^\"'\\s>]+)[\"']?[^>]*>",
			Pattern.CASE_INSENSITIVE);

	public static boolean checkEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	public static boolean validateEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	/**
	 * The src values of the img tags in html, in order.
	 */
	public static List<String> getImgSrc(String html) {
		List<String> list = new ArrayList<String>();
		Matcher m = IMG.matcher(html);
		while (m.find()) {
			list.add(m.group(1));
		}
		return list;
	}

	/**
	 * The whole img tags in html, in order, at the same indexes as getImgSrc.
	 */
	public static List<String> getImgSrcGroup(String html) {
		List<String> list = new ArrayList<String>();
		Matcher m = IMG.matcher(html);
		while (m.find()) {
			list.add(m.group());
		}
		return list;
	}
}
