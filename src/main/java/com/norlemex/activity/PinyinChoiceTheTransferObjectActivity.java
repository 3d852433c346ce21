/*
 * Turns the ChoiceCrewActivity picker into a single-choice list for picking a transfer target and
 * returns the choice to the caller. init hides the select-all control and a divider, retitles the
 * screen and restyles the Finish button. Tapping a row replaces the adapter's selection map with
 * one holding only that row, and Finish reads that entry back as the result.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.abcpinying.SortModel;
import com.libjph.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 选择转让的对象
 */
public class PinyinChoiceTheTransferObjectActivity extends ChoiceCrewActivity {
	
	
	ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		lv = (ListView) findViewById(R.id.country_lvcountry);
		findViewById(com.norlemex.uniclubber.R.id.quanxuan_quanbuxuan).setVisibility(View.GONE);
		findViewById(com.norlemex.uniclubber.R.id.line2).setVisibility(View.GONE);
		TextView title = (TextView)findViewById(com.norlemex.uniclubber.R.id.title);
		title.setText(getResources().getString(com.norlemex.uniclubber.R.string.PleaseSelectATransferObject));
		final LinearLayout  ll = (LinearLayout)findViewById(com.norlemex.uniclubber.R.id.choice_crew_ll);
		final FrameLayout fr_l =(FrameLayout)findViewById(com.norlemex.uniclubber.R.id.fr_ll);
		// Runs once after the first layout pass: the listener removes itself, then stretches the
		// list container to fill its frame and aligns it to the top.
		fr_l.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				fr_l.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ll.setGravity(Gravity.TOP);
				ll.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		});
		Button finishbtn=(Button)findViewById(com.norlemex.uniclubber.R.id.Finish_btn);
		finishbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PinyinChoiceTheTransferObjectActivity.this,AfterLandingActivity.class);
				Set<Map.Entry<Integer, Object>> set = getAdapter().getMap().entrySet();
				Iterator<Map.Entry<Integer, Object>> iterator = set.iterator();
				SortModel sortmodel=null;
				// Only the first entry is read; row clicks leave at most one.
				if(iterator.hasNext())
				{
				Map.Entry<Integer, Object> entry = iterator.next();
				sortmodel =	(SortModel) entry.getValue();
				}
				if(sortmodel!=null)
				{
				// The chosen SortModel goes back under "result" with result code 1; with nothing
				// chosen, the l_xb123 toast is shown and the screen stays open.
				intent.putExtra("result", sortmodel);
				setResult(1, intent);
				finish();
				}else
				{
					ShowToast(getApplicationContext(), getResources().getString(com.norlemex.uniclubber.R.string.l_xb123));
				}
			}
		});
		finishbtn.setText(com.norlemex.uniclubber.R.string.OkEnglish);
		finishbtn.setBackgroundResource(com.norlemex.uniclubber.R.drawable.shape_btn_green_button);
		
	}
	/**
	 * 此设置  为单选  不允许点击的样式
	 */
	@Override
	protected void setButtonUpNumber() {

	}
	
	@Override
	protected void initsortListViewClistener() {
		getSortListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new map per click drops the previous selection, which makes the choice single;
				// notifyDataSetChanged redraws the rows against it.
				Map<Integer, Object> map = new HashMap<Integer, Object>();
				map.put(position, getAdapter().getItem(position));
				getAdapter().setMap(map);
				getAdapter().notifyDataSetChanged();
			}


		});
	}
	@Override
	protected void initData() {
		super.initData();
	}

}
