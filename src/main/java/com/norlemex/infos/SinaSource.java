package com.norlemex.infos;

import java.util.ArrayList;
import java.util.List;

/**
 * The expressions offered in the expression pickers: each with its code (the replace text, such
 * as "[哈哈]", that goes into the text) and its picture, a path under Sina's expression folder (see
 * SinaExpressionTools.toImgPath). 21 expressions, one page of the 7 x 3 pickers.
 */
public class SinaSource {

	private static final String[][] EXPRESSIONS = { { "weixiao.gif", "[微笑]" }, { "xixi.gif", "[嘻嘻]" },
			{ "haha.gif", "[哈哈]" }, { "keai.gif", "[可爱]" }, { "kelian.gif", "[可怜]" }, { "wabishi.gif", "[挖鼻屎]" },
			{ "chijing.gif", "[吃惊]" }, { "haixiu.gif", "[害羞]" }, { "jiyan.gif", "[挤眼]" }, { "bizui.gif", "[闭嘴]" },
			{ "bishi.gif", "[鄙视]" }, { "aini.gif", "[爱你]" }, { "lei.gif", "[泪]" }, { "touxiao.gif", "[偷笑]" },
			{ "qinqin.gif", "[亲亲]" }, { "shengbing.gif", "[生病]" }, { "taikaixin.gif", "[太开心]" },
			{ "baiyan.gif", "[白眼]" }, { "youhengheng.gif", "[右哼哼]" }, { "zuohengheng.gif", "[左哼哼]" },
			{ "xu.gif", "[嘘]" } };

	private List<SinaSourceModel> sinaSource;

	public SinaSource() {
		sinaSource = new ArrayList<SinaSourceModel>();
		for (int i = 0; i < EXPRESSIONS.length; i++) {
			sinaSource.add(new SinaSourceModel(EXPRESSIONS[i][0], EXPRESSIONS[i][1]));
		}
	}

	public List<SinaSourceModel> getSinaSource() {
		return sinaSource;
	}
}
