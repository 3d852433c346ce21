/*
 * Shows a swipeable pager of images whose string list arrives in the launching intent under "pic",
 * opening at the index passed as "position".
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.norlemex.adapter.MyViewPageAdapter;
import com.norlemex.uniclubber.R;

import java.util.List;

/**
 * 功能：查看图片Activity
 */
public class ShowViewPagerActivity extends BaseActivity {

	int position;// 当前图片的位置
	List<String> list;

	ViewPager tabpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_show_view_pager);
		// If the extra is absent the pager opens at index 1, the second item, not the first.
		position = this.getIntent().getIntExtra("position", 1);
		list = this.getIntent().getStringArrayListExtra("pic");
		tabpager = (ViewPager) findViewById(R.id.tabpager);
		tabpager.setAdapter(new MyViewPageAdapter(this, list));
		tabpager.setCurrentItem(position);
	}

}
