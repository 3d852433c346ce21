package com.norlemex.mytools;

import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts expression codes in a text, such as "[haha]" (the replace text of a SinaSource entry),
 * to the HTML image of the expression as the server stores it, and back. The image is the Sina
 * expression picture at the entry's path.
 */
public class SinaExpressionTools {

	/**
	 * Where Sina serves its expression pictures; an entry's path is relative to it.
	 */
	private static final String SINA_EXPRESSION_URL = "http://img.t.sinajs.cn/t4/appstyle/expression/ext/normal/";

	private static List<SinaSourceModel> expressions;

	/**
	 * The SinaSource entries; none when SinaSource holds no list.
	 */
	private static List<SinaSourceModel> getExpressions() {
		if (expressions == null) {
			expressions = new SinaSource().getSinaSource();
			if (expressions == null) {
				expressions = new ArrayList<SinaSourceModel>();
			}
		}
		return expressions;
	}

	/**
	 * The picture address of an expression path.
	 */
	public static String toImgPath(String path) {
		return SINA_EXPRESSION_URL + path;
	}

	/**
	 * Each expression code in text becomes its &lt;img&gt; tag.
	 */
	public static String replaceAllReplaceToPath(String text) {
		for (SinaSourceModel model : getExpressions()) {
			text = text.replace(model.getReplace(), toImgTag(model.getPath()));
		}
		return text;
	}

	/**
	 * Each expression &lt;img&gt; tag in text becomes its code again.
	 */
	public static String replaceAllPathToReplace(String text) {
		for (SinaSourceModel model : getExpressions()) {
			text = text.replace(toImgTag(model.getPath()), model.getReplace());
		}
		return text;
	}

	private static String toImgTag(String path) {
		return "<img src=\"" + toImgPath(path) + "\">";
	}
}
