/*
 * Shows one area's events under a calendar screen, as a paged list or a map, with dropdown popups
 * for category, sort order and view mode. The activity reads the area id and title from its
 * intent. Each popup choice stores its value in tid, Type or typename, then swaps a fresh list or
 * map fragment into calendar_layout with those values as arguments. Category names come from a
 * server call on the shared thread pool, and the result reaches the UI thread through a Handler.
 * The inner list fragment loads pages of 8 the same way, appends them to the list behind its
 * adapter, and rolls its page counter back when a load fails.
 */
package com.norlemex.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.norlemex.adapter.AfterLandingMyHomePageAllAdapter_1;
import com.norlemex.adapter.Popwindows_Adapter_1;
import com.norlemex.adapter.Popwindows_Liebie_Adapter;
import com.norlemex.fragment.BaseFragment;
import com.norlemex.fragment.CalendarFragment;
import com.norlemex.fragment.RigionEventMapFragment;
import com.norlemex.infos.Activity_Overview_Model;
import com.norlemex.infos.Area_More_Activity_Model;
import com.norlemex.infos.ClueTypeModel;
import com.norlemex.infos.ListsModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.Dialog;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MySharePreferences;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.TempTools;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.view.my_view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds on CalendarActivity's layout and inherited fields such as manager, the bottom buttons and
 * Mode_switching, and fills the shared container with fragments scoped to a single area.
 */
public class CalendarRigionActivity extends CalendarActivity
{
	private PopupWindow popup = null;
	private PopupWindow popopwindow = null;
	private PopupWindow popopwin = null;

	private Popwindows_Adapter_1 popwindows_Adapter;

	private Popwindows_Liebie_Adapter popwindows_liebie;
	private Popwindows_Liebie_Adapter popwindows_listtype;

	private Button calendar_return_btn;
	private TextView calendar_title;
	private boolean is_true = true;

	LinearLayout acticity_overview0_btn_type;

	private String areaid;
	private String title;

	private Bundle bun;
	private List<Activity_Overview_Model> activity_Overview_Models;
	/**
	 * Sort order sent as the type parameter, 1 to 5, taken from the row picked in the sort popup;
	 * 1 matches the first row.
	 */
	private int Type = 1;
	private int languageType = 0;

	private int Page;
	private int StartYY;
	private int StartMM;
	private int StartDD;
	private int EndYY;
	private int EndMM;
	private int EndDD;

	private List<ClueTypeModel> clueTypeModels;
	/**
	 * Selected category id handed to each new fragment; "0" when the category popup's first row is
	 * picked.
	 */
	private String tid = "0";

	private ListsModel listsModel;
	private Area_Rigion_Activity_Fragment0 activity_Fragment0;
	private RigionEventMapFragment rigionEventMapFragment;
	private LinearLayout spinnertypeId;
	private LinearLayout spinnerlisttypeId;
	private TabHost tabhost;
	private ListView type_list;
	/**
	 * Label of the current view mode; popups compare it with the ListMode string to choose between
	 * rebuilding the list or the map.
	 */
	private String typename;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Its fragments are inner classes that the fragment manager can't make again, so the
		// screen builds them afresh instead of restoring them.
		super.onCreate(null);
		init();
		clueTypeModels = new ArrayList<ClueTypeModel>();
		// typename starts as the list-mode label, so filter changes rebuild the list until the
		// user picks the map.
		typename = getResources().getString(R.string.ListMode);
		LoadFragment(1, null);
		GoneAllTabHost();
		// The base screen's mode switch is hidden; here the view mode is chosen through the
		// listtypelayout popup instead.
		Mode_switching.setVisibility(View.GONE);
	}

	/**
	 * Replaces the container with the calendar fragment and wires its callbacks. Start and end
	 * markers compare each drawn day with the stored start and end dates, and day labels come from
	 * the current list fragment.
	 */
	@Override
	public void initCalendarFragment(List<Activity_Overview_Model> activity_Overview_Models)
	{
		FragmentTransaction transaction = manager.beginTransaction();

		calendarFragment = CalendarFragment.getInstance();
		calendarFragment.setOnCalendarOnClistener(new CalendarFragment.CalendarListener()
		{

			@Override
			public boolean AddStartButton(int Year, int Month, int Day)
			{
				return ShowStartButton(Year, Month, Day, StartYY, StartMM, StartDD);
			}

			@Override
			public boolean AddEndButton(int Year, int Month, int Day)
			{

				return ShowEndButton(Year, Month, Day, EndYY, EndMM, EndDD);
			}

			@Override
			public String AddActivity(int Year, int Month, int Day)
			{

				// Reads the list fragment's live item list, so days reflect only activities from
				// pages already fetched.
				return ShowActivity(Year, Month, Day, activity_Fragment0.getActivity_Overview_Models());
			}
		});
		calendarFragment.setOnCalendarItemClistener(new CalendarFragment.CalendarGridViewListener()
		{

			@Override
			public void ItemListener(AdapterView<?> parent, View view, int position, long id,
					CalendarFragment.CalendarGridViewAdapter calendaradapter)
			{
				initOnCalendarItemClistener(parent, view, position, id, calendaradapter);
			}
		});
		transaction.replace(R.id.calendar_layout, calendarFragment);
		transaction.commit();
	}

	/**
	 * Reads areaid and title from the launching intent; a missing extra leaves the field null. It
	 * then wires the title, the back button and the three dropdown rows.
	 */
	private void init()
	{
		try
		{
			areaid = getIntent().getStringExtra("areaid");
			title = getIntent().getStringExtra("title");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Shows the category dropdown row and marks the second bottom button as the selected one.
		findViewById(R.id.leibie).setVisibility(View.VISIBLE);
		bottom_btn1.setSelected(false);
		bottom_btn2.setSelected(true);

		calendar_title = (TextView) findViewById(R.id.calendar_title);

		calendar_title.setText(title + " " + getResources().getString(R.string.l_xb38));

		calendar_return_btn = (Button) findViewById(R.id.calendar_return_btn);

		calendar_return_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				CalendarRigionActivity.this.finish();
			}
		});

		acticity_overview0_btn_type = (LinearLayout) findViewById(R.id.interestlayout);
		spinnertypeId = (LinearLayout) findViewById(R.id.typelayout);
		spinnerlisttypeId = (LinearLayout) findViewById(R.id.listtypelayout);
		// Each dropdown row opens its own popup: typelayout the sort order, interestlayout the
		// category, listtypelayout the list or map mode.
		spinnertypeId.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				OpenOrClosePopWindowsone(spinnertypeId);
			}
		});
		acticity_overview0_btn_type.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				OpenOrClosePopWindows(acticity_overview0_btn_type);
			}
		});

		spinnerlisttypeId.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				OpenOrClosePopWindowstwo(spinnerlisttypeId);
			}
		});
	}

	/**
	 * Acts on what 4, which fills the category popup once Show_type_activity_1 has loaded the
	 * list, and on 3, which closes the progress dialog when that load fails.
	 */
	private Handler mmHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 4:
				try
				{
					Utils.ExitPrgress(CalendarRigionActivity.this);
					// Cleared before refilling so reopening the popup does not repeat categories;
					// an empty or missing server list leaves it empty.
					if (clueTypeModels != null)
					{
						clueTypeModels.clear();
					}
					if (listsModel.getLists() != null && !listsModel.getLists().isEmpty())
					{
						for (int i = 0; i < listsModel.getLists().size(); i++)
						{
							ClueTypeModel clueTypeModel = new ClueTypeModel();
							clueTypeModel.setId(listsModel.getLists().get(i).getId());
							clueTypeModel.setName(listsModel.getLists().get(i).getName());
							clueTypeModels.add(clueTypeModel);
						}
					}

					popwindows_Adapter = new Popwindows_Adapter_1(clueTypeModels, CalendarRigionActivity.this);
					// type_list is the list view of the popup opened most recently, which
					// OpenOrClosePopWindows set just before starting this load.
					type_list.setAdapter(popwindows_Adapter);
					type_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{

							// Position 0 is the all-categories choice and resets tid to "0". Any
							// other position reads clueTypeModels at position minus one, so
							// tapping position 3 selects clueTypeModels.get(2).
							if (position == 0)
							{
								tid = "0";
								((TextView) findViewById(R.id.interestid)).setText(getResources().getString(
										R.string.Category));
							}
							else
							{

								((TextView) findViewById(R.id.interestid)).setText(clueTypeModels.get(position - 1)
										.getName() + "");
								tid = clueTypeModels.get(position - 1).getId();
							}
							// The choice is applied by rebuilding whichever view mode is active,
							// with the new tid and the current Type.
							if (typename.equals(getResources().getString(R.string.ListMode)))
							{
								initListFragment(Type, "");
							}
							else
							{
								initMapsFragment();
							}
							if (popup != null)
							{
								popup.dismiss();
							}

						}
					});

				}
				catch (Exception e)
				{
				}
				break;
			case 3:
				Utils.ExitPrgress(CalendarRigionActivity.this);
				break;
			}
		};
	};

	/**
	 * Fetches the activity categories off the main thread. It sends 4 on a parsed result and 3
	 * otherwise, also when no response came back.
	 */
	private void Show_type_activity_1()
	{

		Utils.showPrgress(CalendarRigionActivity.this);

		MyThreadTool.fixedThreadPool.execute(new Runnable()
		{

			@Override
			public void run()
			{

				// listsModel is an activity field read by mmHandler and also written by the inner
				// fragment's own category loader.
				listsModel = new ListsModel();

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", "huodong");
				map.put("languageType", Dialog.getSystemLanguageType(CalendarRigionActivity.this));

				String acticontent = Utils.sendRequest(map, "https://www.eventhub.example/App/type/listType");
				System.out.println("acticontent" + map);
				if (acticontent != null)
				{
					// A response only counts when checkResult_NNN returns a result with a non-null
					// retmsg; that text is then parsed as a ListsModel.
					Results results = Utils.checkResult_NNN(getApplicationContext(), acticontent);
					if (results != null && results.getRetmsg() != null)
					{

						try
						{
							listsModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),
									ListsModel.class);

							System.out.println("diquhuodong" + results.getRetmsg());
							mmHandler.sendEmptyMessage(4);
						}
						catch (Exception e)
						{
							e.printStackTrace();
							mmHandler.sendEmptyMessage(3);
						}

					}
					else
					{
						mmHandler.sendEmptyMessage(3);
					}

				}
				else
				{
					mmHandler.sendEmptyMessage(3);
				}

			}
		});

	}

	/**
	 * Opens the full-screen category popup. type_list is pointed at this popup's list before the
	 * load starts, because message 4 fills whatever type_list holds when it arrives. Until then
	 * the list is empty.
	 */
	public void OpenOrClosePopWindows(View v)
	{
		View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
		popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		type_list = (ListView) root.findViewById(R.id.type_list);

		ImageView img1 = (ImageView) root.findViewById(R.id.popwindows_display);
		img1.setVisibility(View.VISIBLE);
		ImageView img2 = (ImageView) root.findViewById(R.id.popwindows_display_1);
		img2.setVisibility(View.GONE);
		// On older platform versions a PopupWindow without a background does not close on outside
		// touches or the back key.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setTouchable(true);
		Show_type_activity_1();
		// Shown under the tapped row, shifted 20 pixels up.
		popup.showAsDropDown(v, 0, -20);

	}

	/**
	 * Opens the sort-order popup with five fixed labels. Unlike the category popup, it wraps its
	 * content and closes on an outside touch.
	 */
	public void OpenOrClosePopWindowsone(View v)
	{
		View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);

		ImageView img1 = (ImageView) root.findViewById(R.id.popwindows_display);
		img1.setVisibility(View.GONE);
		ImageView img2 = (ImageView) root.findViewById(R.id.popwindows_display_1);
		img2.setVisibility(View.VISIBLE);
		popopwindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popopwindow.setBackgroundDrawable(new BitmapDrawable());
		popopwindow.setFocusable(true);
		popopwindow.setTouchable(true);
		popopwindow.setOutsideTouchable(true);
		popopwindow.showAsDropDown(v, 0, -20);

		// Row order fixes the code sent to the server: Type is the row position plus one.
		final String[] TypeLiebie =
		{ getResources().getString(R.string.Newest), getResources().getString(R.string.Hottest),
				getResources().getString(R.string.Pair), getResources().getString(R.string.Deaeline),
				getResources().getString(R.string.Start) };

		popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, CalendarRigionActivity.this);
		type_list.setAdapter(popwindows_liebie);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				((TextView) findViewById(R.id.typeId)).setText(TypeLiebie[position] + "");
				// Maps positions 0 to 4 onto Type 1 to 5; for example, the third row, position 2,
				// gives Type 3.
				if (position == 0)
				{
					Type = 1;
				}
				if (position == 1)
				{
					Type = 2;
				}
				if (position == 2)
				{
					Type = 3;
				}
				if (position == 3)
				{
					Type = 4;
				}
				if (position == 4)
				{
					Type = 5;
				}
				// Rebuilds the active view mode so a fresh fragment receives the new sort order.
				if (typename.equals(getResources().getString(R.string.ListMode)))
				{
					initListFragment(Type, "");
				}
				else
				{
					initMapsFragment();
				}
				if (popopwindow != null)
				{
					popopwindow.dismiss();
				}

			}
		});

	}

	/**
	 * Opens the view-mode popup with two rows, list first and map second.
	 */
	public void OpenOrClosePopWindowstwo(View v)
	{
		View root = LayoutInflater.from(this).inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
		type_list = (ListView) root.findViewById(R.id.type_list);

		ImageView img1 = (ImageView) root.findViewById(R.id.popwindows_display);
		img1.setVisibility(View.GONE);
		ImageView img2 = (ImageView) root.findViewById(R.id.popwindows_display_1);
		img2.setVisibility(View.VISIBLE);
		popopwin = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popopwin.setBackgroundDrawable(new BitmapDrawable());
		popopwin.setFocusable(true);
		popopwin.setTouchable(true);
		popopwin.setOutsideTouchable(true);
		popopwin.showAsDropDown(v, 0, -20);

		final String[] TypeLiebie =
		{ getResources().getString(R.string.ListMode), getResources().getString(R.string.maps) };

		popwindows_listtype = new Popwindows_Liebie_Adapter(TypeLiebie, CalendarRigionActivity.this);
		type_list.setAdapter(popwindows_listtype);
		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				((TextView) findViewById(R.id.ListtypeId)).setText(TypeLiebie[position] + "");
				// Stores the chosen label itself, which the other popups compare with the ListMode
				// string to decide which fragment to rebuild.
				typename = TypeLiebie[position];
				if (position == 0)
				{
					initListFragment(Type, "");
				}
				else
				{
					initMapsFragment();
				}
				if (popopwin != null)
				{
					popopwin.dismiss();
				}

			}
		});

	}

	@Override
	public void OnClick0(View view)
	{
		super.OnClick0(view);
		// Runs the base tab handler and clears is_true; OnClick1 sets it back to true.
		is_true = false;
	}

	@Override
	protected void initTabHostTWO(int titleId, int descriptionId)
	{
		super.initTabHostTWO(titleId, descriptionId);
	}

	/**
	 * Ignores the passed third title and always uses the Nearby string.
	 */
	@Override
	public void initTabHostTHREE(int titleId, int descriptionId, int titleTHREEId)
	{
		super.initTabHostTHREE(titleId, descriptionId, R.string.Nearby);
	}

	/**
	 * Replaces the container with a new list fragment on every call, so paging and loaded items
	 * start again from page 1. yes must not be null, since equals is called on it, and only "yes"
	 * adds the yincang flag.
	 */
	@Override
	public void initListFragment(int type, String yes)
	{

		FragmentTransaction transaction = manager.beginTransaction();
		activity_Fragment0 = new Area_Rigion_Activity_Fragment0();
		bun = new Bundle();
		bun.putInt("type", type);
		if (yes.equals("yes"))
		{
			bun.putString("yincang", "yes");
		}
		// tid is copied when the fragment is built; a later change needs a new fragment or the
		// fragment's own category popup.
		bun.putString("tid", tid);
		activity_Fragment0.setArguments(bun);
		transaction.replace(R.id.calendar_layout, activity_Fragment0);
		transaction.commit();

	}

	/**
	 * The map fragment receives the area id as the areaId argument, while the list fragment reads
	 * the enclosing activity's areaid directly.
	 */
	public void initMapsFragment()
	{

		FragmentTransaction transaction = manager.beginTransaction();
		rigionEventMapFragment = new RigionEventMapFragment();
		bun = new Bundle();
		bun.putString("tid", tid);
		bun.putInt("type", Type);
		bun.putString("areaId", areaid);
		rigionEventMapFragment.setArguments(bun);
		transaction.replace(R.id.calendar_layout, rigionEventMapFragment);
		transaction.commit();

	}

	@Override
	public void OnClick1(View view)
	{
		super.OnClick1(view);
		is_true = true;
	}

	/**
	 * Paged list of the area's activities. As a non-static inner class, it reads the activity's
	 * areaid, listsModel and mmHandler directly. Its own Type, Page, tid, type_list, popup and
	 * clueTypeModels shadow the activity's fields of the same names, so unqualified uses inside
	 * refer to the fragment's copies. The lint check against such inner fragments is suppressed.
	 */
	@SuppressLint("ValidFragment")
	public class Area_Rigion_Activity_Fragment0 extends BaseFragment implements XListView.IXListViewListener
	{
		private Bundle bundle;
		private int Type;
		private ListView type_list;
		private Area_More_Activity_Model activity_Model;
		private LinearLayout Keyword_Frame;
		private TextView tv_search;
		private List<Activity_Overview_Model> activity_Overview_Models;
		LinearLayout acticity_overview0_btn_type;
		private Popwindows_Adapter_1 popwindows_Adapter;
		private MySharePreferences preferences;
		private Results results;
		private Message message;
		// 运用MyXListView
		private XListView xListView1;
		private AfterLandingMyHomePageAllAdapter_1 x1Adapter;

		private LinearLayout spinnertypeId;
		private PopupWindow popup = null;
		private PopupWindow popopwindow = null;
		private Popwindows_Liebie_Adapter popwindows_liebie;
		private int Page;
		private int languageType = 0;
		private List<ClueTypeModel> clueTypeModels;
		private boolean isReturnUp = true;
		private boolean isSouSuo1 = true;
		private boolean isSouSuo2 = true;

		private String searchName = null;
		private String tid = "0";
		/**
		 * True until the first page arrives after onCreateView; the area title is then sent once
		 * to the activity's handler.
		 */
		private boolean judge;
		private LinearLayout ll_search;

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			// tid comes only from the arguments, so the fragment keeps the category it was built
			// with until its own category popup changes it.
			tid = getArguments().getString("tid");

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View view = inflater.inflate(R.layout.activity_overview_importylayout, null);
			// Each new view starts at page 1; Page holds the last page requested.
			Page = 1;
			judge = true;
			tv_search = (TextView) view.findViewById(R.id.TheKeyword);
			ll_search = (LinearLayout) view.findViewById(R.id.seach_ll);
			ll_search.setVisibility(View.GONE);

			tv_search.setVisibility(View.GONE);
			Keyword_Frame = (LinearLayout) view.findViewById(R.id.Keyword_Frame);
			
			Keyword_Frame.setVisibility(View.GONE);
			Type = getArguments().getInt("type", 1);
			clueTypeModels = new ArrayList<ClueTypeModel>();
			activity_Overview_Models = new ArrayList<Activity_Overview_Model>();
			// x1Adapter must exist before InitMyXListView1 attaches it. It wraps
			// activity_Overview_Models, so pages appended there appear after notifyDataSetChanged.
			x1Adapter = new AfterLandingMyHomePageAllAdapter_1(activity_Overview_Models, CalendarRigionActivity.this,
					Type, 0.0, 0.0, "2");

			// 获取语言类型
			preferences = new MySharePreferences(getActivity(), "language");
			// The stored language, default 0, is used only by this fragment's category request;
			// page loads send the system language.
			languageType = preferences.get("language", 0);
			InitMyXListView1(view);

			activitise(Type, Page, areaid, Dialog.getSystemLanguageType(CalendarRigionActivity.this));
			acticity_overview0_btn_type = (LinearLayout) view.findViewById(R.id.interestlayout);
			spinnertypeId = (LinearLayout) view.findViewById(R.id.typelayout);
			spinnertypeId.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					OpenOrClosePopWindowsone(spinnertypeId);
				}
			});

			acticity_overview0_btn_type.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					OpenOrClosePopWindows(inflater, v);
				}
			});
			return view;
		}

		/**
		 * Loads one page of this area's activities on the worker pool, 8 per page. Success hands
		 * the parsed model to mHandler as 2. A failed page rolls Page back so the next load-more
		 * asks for it again. For example, if page 3 fails, Page drops to 2 and the next onLoadMore
		 * requests 3 once more. A failed page 1 sets Page to 0.
		 */
		private void activitise(int type, int page, String areaid, String languageType)
		{

			MyThreadTool.fixedThreadPool.execute(new Runnable()
			{

				@Override
				public void run()
				{

					// tid, type and page are read when the task runs; showNum fixes the page size
					// at 8.
					String actcontent = Utils.getRequest("https://www.eventhub.example/App/area/activitise?areaId="
							+ areaid + "&languageType=" + languageType + "&type=" + type + "&page=" + page
							+ "&showNum=8&activityType=" + tid);
					System.out.println("地区" + actcontent);
					if (actcontent != null)
					{
						results = Utils.checkResult_NNN(getApplicationContext(), actcontent);
						// A page counts only when the result exists, its retmsg is not the text
						// "null", and isRet is true.
						if (results != null && !results.getRetmsg().equals("null") && results.isRet())
						{
							try
							{

								Area_More_Activity_Model model = new Area_More_Activity_Model();

								model = JSONUtils.getEntityByJsonString(
										results.getRetmsg(), Area_More_Activity_Model.class);
								System.out.println("地区" + results.getRetmsg());
								// The model goes through mHandler, so appending to the list and
								// touching the adapter happen on the UI thread.
								mHandler.obtainMessage(2, model).sendToTarget();

							}
							catch (Exception e)
							{
								e.printStackTrace();
								rollBackPage(page);
								mHandler.sendEmptyMessage(3);
							}

						}
						else
						{
							// roll the page counter back after a failed load
							rollBackPage(page);
							mHandler.sendEmptyMessage(3);
						}
					}
					else
					{
						rollBackPage(page);
						// No response at all sends 1, the network-error message, rather than 3.
						mHandler.sendEmptyMessage(1);
					}
				}
			});
		}

		/**
		 * Same category request as the activity's version, but it sends the stored language
		 * through TempTools.BackLanguage, reports to mHandler, and sends 1 instead of 3 when no
		 * response comes back. It writes the activity's listsModel.
		 */
		private void Show_type_activity_1()
		{

			Utils.showPrgress(CalendarRigionActivity.this);
			MyThreadTool.fixedThreadPool.execute(new Runnable()
			{

				@Override
				public void run()
				{

					listsModel = new ListsModel();

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("type", "huodong");
					map.put("languageType", TempTools.BackLanguage(languageType));

					String acticontent = Utils.sendRequest(map, "https://www.eventhub.example/App/type/listType");

					if (acticontent != null)
					{
						Results results = Utils.checkResult_NNN(getApplicationContext(), acticontent);
						if (results != null && results.getRetmsg() != null)
						{

							try
							{
								listsModel = JSONUtils.getEntityByJsonString(results.getRetmsg(),
										ListsModel.class);
								System.out.println("diquhuodong" + results.getRetmsg());
								mHandler.sendEmptyMessage(4);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								mHandler.sendEmptyMessage(3);
							}

						}
						else
						{
							mHandler.sendEmptyMessage(3);
						}

					}
					else
					{
						mHandler.sendEmptyMessage(1);
					}

				}
			});

		}

		/**
		 * The fragment's type_list must be set before Show_type_activity_1 runs, because case 4 of
		 * mHandler fills that field.
		 */
		public void OpenOrClosePopWindows(LayoutInflater inflater, View v)
		{
			View root = inflater.inflate(R.layout.fragment_club_overview_popwindows_liangjiao, null);
			popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			type_list = (ListView) root.findViewById(R.id.type_list);

			ImageView img1 = (ImageView) root.findViewById(R.id.popwindows_display);
			img1.setVisibility(View.VISIBLE);
			ImageView img2 = (ImageView) root.findViewById(R.id.popwindows_display_1);
			img2.setVisibility(View.GONE);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setFocusable(true);
			popup.setTouchable(true);
			Show_type_activity_1();
			popup.showAsDropDown(v, 0, -20);

		}

		/**
		 * Unlike the activity's sort popup, a choice here reloads this fragment in place instead
		 * of replacing it.
		 */
		public void OpenOrClosePopWindowsone(View v)
		{
			View root = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_club_overview_popwindows_liangjiao, null);
			type_list = (ListView) root.findViewById(R.id.type_list);

			ImageView img1 = (ImageView) root.findViewById(R.id.popwindows_display);
			img1.setVisibility(View.GONE);
			ImageView img2 = (ImageView) root.findViewById(R.id.popwindows_display_1);
			img2.setVisibility(View.VISIBLE);
			popopwindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popopwindow.setBackgroundDrawable(new BitmapDrawable());
			popopwindow.setFocusable(true);
			popopwindow.setTouchable(true);
			popopwindow.setOutsideTouchable(true);
			popopwindow.showAsDropDown(v, 0, -20);

			final String[] TypeLiebie =
			{ getResources().getString(R.string.Newest), getResources().getString(R.string.Hottest),
					getResources().getString(R.string.Pair), getResources().getString(R.string.Deaeline),
					getResources().getString(R.string.Start) };

			popwindows_liebie = new Popwindows_Liebie_Adapter(TypeLiebie, getActivity());
			type_list.setAdapter(popwindows_liebie);
			type_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					((TextView) findViewById(R.id.typeId)).setText(TypeLiebie[position] + "");
					// findViewById above resolves to the enclosing activity, since the support
					// Fragment has none, so the label changed is the activity's typeId view.
					if (position == 0)
					{
						Type = 1;
					}
					if (position == 1)
					{
						Type = 2;
					}
					if (position == 2)
					{
						Type = 3;
					}
					if (position == 3)
					{
						Type = 4;
					}
					if (position == 4)
					{
						Type = 5;
					}
					// Back to page 1 with the list emptied before the request, so rows in the new
					// order do not mix with old ones.
					Page = 1;
					if (activity_Overview_Models != null)
					{
						activity_Overview_Models.clear();
					}
					x1Adapter.notifyDataSetChanged();
					activitise(Type, Page, areaid, Dialog.getSystemLanguageType(CalendarRigionActivity.this));
					if (popopwindow != null)
					{
						popopwindow.dismiss();
					}

				}
			});

		}

		/**
		 * 2 appends a loaded page, 4 fills the category popup, 1 reports a network error and 3 any
		 * other failure. Each of 2, 1 and 3 stops the refresh and load-more indicators.
		 */
		private Handler mHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 2:
					try
					{
						Utils.ExitPrgress(CalendarRigionActivity.this);
						activity_Model = (Area_More_Activity_Model) msg.obj;
						activity_Overview_Models.addAll(activity_Model.getActivitys());
						x1Adapter.notifyDataSetChanged();
						// Only the first successful page after onCreateView sends the title, as
						// what 1 with the area name plus a suffix under the key tital.
						if (judge)
						{
							message = new Message();
							bundle = new Bundle();
							message.what = 1;
							bundle.putString("tital",
									activity_Model.getArea().getArea_name()
											+ getResources().getString(R.string.l_xb38));
							message.setData(bundle);
							mmHandler.sendMessage(message);
							judge = false;
						}

						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						// 设置最后更新时间
						xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));

					}
					catch (Exception e)
					{
						// A page that fails to apply still stops both indicators, so the list does
						// not stay in its loading state.
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
					}
					break;
				case 4:
					try
					{
						Utils.ExitPrgress(CalendarRigionActivity.this);
						if (clueTypeModels != null)
						{
							clueTypeModels.clear();
						}
						if (listsModel.getLists() != null && !listsModel.getLists().isEmpty())
						{
							for (int i = 0; i < listsModel.getLists().size(); i++)
							{
								ClueTypeModel clueTypeModel = new ClueTypeModel();
								clueTypeModel.setId(listsModel.getLists().get(i).getId());
								clueTypeModel.setName(listsModel.getLists().get(i).getName());
								clueTypeModels.add(clueTypeModel);
							}
						}

						popwindows_Adapter = new Popwindows_Adapter_1(clueTypeModels, CalendarRigionActivity.this);
						type_list.setAdapter(popwindows_Adapter);
						type_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{

								// Same row mapping as the activity's category popup: position 0
								// resets tid to "0", others read clueTypeModels at position minus
								// one.
								if (position == 0)
								{
									tid = "0";
									((TextView) getActivity().findViewById(R.id.interestid)).setText(getResources()
											.getString(R.string.Category));
								}
								else
								{

									((TextView) getActivity().findViewById(R.id.interestid)).setText(clueTypeModels
											.get(position - 1).getName()
											+ "");
									tid = clueTypeModels.get(position - 1).getId();
								}

								tv_search.setVisibility(View.GONE);
								ll_search.setVisibility(View.GONE);
								// The search label takes the chosen name but stays hidden.
								tv_search.setText(position == 0 ? getResources().getString(R.string.Category) : clueTypeModels.get(position - 1).getName());
								isSouSuo1 = false;
								// The new category reloads this fragment from page 1 with an
								// emptied list.
								Page = 1;
								activity_Overview_Models.clear();
								x1Adapter.notifyDataSetChanged();
								activitise(Type, Page, areaid,
										Dialog.getSystemLanguageType(CalendarRigionActivity.this));
								if (popup != null)
								{
									popup.dismiss();
								}

							}
						});

					}
					catch (Exception e)
					{
					}
					break;
				case 1:
					try
					{
						Utils.ExitPrgress(CalendarRigionActivity.this);
						Utils.showMessage(CalendarRigionActivity.this,
								getResources().getString(R.string.l_net_error));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
					}
					catch (Exception e)
					{
					}
					break;
				case 3:
					try
					{
						Utils.ExitPrgress(CalendarRigionActivity.this);
						Utils.showMessage(CalendarRigionActivity.this,
								getResources().getString(R.string.l_xa10));
						xListView1.stopRefresh();
						xListView1.stopLoadMore();
						xListView1.setRefreshTime("" + getResources().getString(R.string.ganggang));
					}
					catch (Exception e)
					{
					}
					break;
				default:
					break;
				}
			};
		};

		/**
		 * Posted to mHandler so the check runs on the same thread as onLoadMore and onRefresh,
		 * which also change Page. Page is lowered only while it still equals the failed page. If a
		 * refresh reset Page to 1 while page 3 was loading, 1 is not 3, so nothing changes. Pages
		 * of 0 or below are left alone.
		 */
		private void rollBackPage(final int page)
		{
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (page > 0 && Page == page)
					{
						Page = page - 1;
					}
				}
			});
		}

		/**
		 * Enables both pull-to-refresh and load-more, with this fragment receiving onRefresh and
		 * onLoadMore.
		 */
		public void InitMyXListView1(View v)
		{
			// 获取MyXListView
			xListView1 = (XListView) v.findViewById(R.id.after_landing_friends00_xlistView2);
			xListView1.setPadding(10, 10, 10, 10);
			xListView1.setXListViewListener(this);
			xListView1.setPullLoadEnable(true);
			xListView1.setPullRefreshEnable(true);
			xListView1.setAdapter(x1Adapter);

		}

		@Override
		public void onRefresh()
		{
			// Restarts from page 1 with an empty list; message 2 appends the loaded page.
			Page = 1;
			if (activity_Overview_Models != null)
			{
				activity_Overview_Models.clear();
			}
			x1Adapter.notifyDataSetChanged();
			activitise(Type, Page, areaid, Dialog.getSystemLanguageType(CalendarRigionActivity.this));
		}

		@Override
		public void onLoadMore()
		{
			// Pre-increments Page, so with Page at 2 it asks for page 3; rollBackPage undoes the
			// step if that load fails.
			activitise(Type, ++Page, areaid, Dialog.getSystemLanguageType(CalendarRigionActivity.this));
		}

		/**
		 * Returns the live list behind the adapter; the activity's calendar callback reads it to
		 * label days.
		 */
		public List<Activity_Overview_Model> getActivity_Overview_Models()
		{
			return activity_Overview_Models;
		}

		public void setActivity_Overview_Models(List<Activity_Overview_Model> activity_Overview_Models)
		{
			this.activity_Overview_Models = activity_Overview_Models;
		}

	}

}
