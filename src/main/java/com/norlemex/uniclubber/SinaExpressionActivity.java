/*
 * Loads the expression list once in onCreate into listInfo, which the adapter and the click
 * listener both read, so a grid position is also a list index. The adapter builds one fixed-height
 * ImageView per cell, reusing recycled ones, and loads each picture from the path
 * SinaExpressionTools derives from the item's path.
 */
package com.norlemex.uniclubber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.infos.SinaSource;
import com.norlemex.infos.SinaSourceModel;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.SinaExpressionTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情
 * The expression picker: all expressions of SinaSource in a grid, as SendDynamicActivity shows
 * them. A tap answers the caller with result code 8081 and the expression's code ("result"),
 * which the caller inserts at the cursor.
 */
public class SinaExpressionActivity extends BaseActivity {

	public static final int BIAOQING = 8081;
	private List<SinaSourceModel> listInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_sina_expression);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A null source becomes an empty list, so getCount returns 0 and the grid shows no cells
		// instead of failing.
		listInfo = new SinaSource().getSinaSource();
		if (listInfo == null) {
			listInfo = new ArrayList<SinaSourceModel>();
		}
		GridView gridView = (GridView) findViewById(R.id.expression_gridView);
		gridView.setNumColumns(7);
		gridView.setAdapter(new ExpressionAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes listInfo directly, because getCount and getItem read the same
				// list.
				intent.putExtra("result", listInfo.get(position).getReplace());
				// BIAOQING, not RESULT_OK, marks an expression choice; return_btn finishes without
				// setResult, so that path gives the default cancelled result.
				setResult(BIAOQING, intent);
				finish();
			}
		});
	}

	private class ExpressionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return listInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView icon;
			// Only a new view gets layout params and a scale type; a recycled view already has
			// them and just gets its image replaced below.
			if (convertView == null) {
				icon = new ImageView(SinaExpressionActivity.this);
				int size = DisplayUtil.dip2px(SinaExpressionActivity.this, 40);
				icon.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			} else {
				icon = (ImageView) convertView;
			}
			String path = SinaExpressionTools.toImgPath(listInfo.get(position).getPath());
			new BitmapHelp().displayImage(SinaExpressionActivity.this, icon, path);
			return icon;
		}
	}
}
