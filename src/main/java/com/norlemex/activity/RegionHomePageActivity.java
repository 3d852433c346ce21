/*
 * Loads one area's home page data from a remote service and shows it as an ExpandableListView
 * whose groups stay expanded. onCreate passes the intent's "area_id" to allArea, which shows a
 * progress indicator and runs an HTTP GET on a shared thread pool. The worker stores the parsed
 * Results and Area_Main_display_Model in fields and reports back through message codes to the
 * handler. Only code 2 calls init, which builds the title and list from display_Model, and each
 * handled code first dismisses the progress indicator.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norlemex.adapter.RegionHomePageAdapter;
import com.norlemex.infos.Area_Main_display_Model;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RegionHomePageActivity extends BaseActivity {
	private DisplayImageOptions options;
	private ExpandableListView elv;
	private RegionHomePageAdapter rhp_adapter;
	private Area_Main_display_Model display_Model;
	private String areaid;
	private MySharePreferences preferences;
	private int languageType = 0;
	private Results results;
	private TextView region_home_page_titalname;
	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread: 1
	 * means no response, 2 parsed data ready, 3 a bad result or failed parse, 4 shows the retmsg
	 * held in results.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.ExitPrgress(RegionHomePageActivity.this);
				try {
					Utils.showMessage(RegionHomePageActivity.this, RegionHomePageActivity.this.getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(RegionHomePageActivity.this);
				try {
					// init reads display_Model, which the worker wrote before sending this
					// message; any exception while building the views is swallowed.
					init();
				} catch (Exception e) {
				}
				break;
			case 3:
				Utils.ExitPrgress(RegionHomePageActivity.this);
				try {
					Utils.showMessage(RegionHomePageActivity.this, RegionHomePageActivity.this.getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}
				break;
			case 4:
				Utils.ExitPrgress(RegionHomePageActivity.this);
				try {
					Utils.showMessage(RegionHomePageActivity.this, RegionHomePageActivity.this.results.getRetmsg());
				} catch (Exception e) {
				}
				break;

			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.region_home_page);
		try {
			// The fixed area id below is used only if reading the extra or starting the request
			// throws.
			areaid =  getIntent().getStringExtra("area_id");
			allArea(areaid);
		} catch (Exception e) {
			allArea("117");
		}
		
	}

	/**
	 * Runs on the main thread after the data arrives. The title is filled only when the model has
	 * an area, and the adapter's group count decides how many groups are expanded.
	 */
	private void init() {
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub).cacheInMemory()
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(5)).build();
		preferences = new MySharePreferences(this, "language");
		// Stored language preference, 0 when none has been saved.
		languageType = preferences.get("language", 0);
		elv = (ExpandableListView) findViewById(R.id.region_home_page_expandableListView1);
		elv.setGroupIndicator(null);
		region_home_page_titalname = (TextView) findViewById(R.id.region_home_page_titalname);
		if(display_Model.getArea()!=null)
			region_home_page_titalname.setText(""+display_Model.getArea().getArea_name());
		
		findViewById(R.id.region_home_page_before_index).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(RegionHomePageActivity.this,
								IndexActivity.class));
					}
				});
		findViewById(R.id.region_home_page_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		
		rhp_adapter = new RegionHomePageAdapter(this,display_Model);
		elv.setAdapter(rhp_adapter);
		int length = rhp_adapter.getGroupCount();
		 // Every group is expanded up front; the group click listener below returns true to
		 // consume group clicks, so groups cannot be collapsed.
		 for (int i = 0; i < length; i++){
           elv.expandGroup(i);
    }
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}

	/**
	 * Shows the progress indicator, then does the request off the main thread; the languageType
	 * query value comes from Dialog.getSystemLanguageType, not from the stored preference.
	 */
	private void allArea(final String areaid) {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				String content = Utils
						.getRequest("https://www.area-service.example/App/area/allArea?" + "areaId="
								 + areaid + "&languageType=" + Dialog.getSystemLanguageType(RegionHomePageActivity.this));
				System.out.println("adadaad"+TempTools.BackLanguage(languageType));
				if (content != null) {
					results = Utils.checkResult_NNN(getApplicationContext(),
							content);
					// A null Results, or one whose retmsg is the text "null", counts as no data
					// and sends code 3.
					if ( results !=null && !results.getRetmsg().equals("null")) {
						display_Model = new Area_Main_display_Model();
						// A parse failure sends message 3, so init does not run.
						try {
							display_Model = JSONUtils.getEntityByJsonString(
									results.getRetmsg(),
									Area_Main_display_Model.class);
							System.out.println("diquzhuye"+results.getRetmsg());
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

}
