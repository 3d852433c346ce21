/*
 * Lets the user pick friends from an alphabetically indexed list and returns their ids to the
 * calling activity. onCreate builds the views, then initInterNet fetches the friend list on a
 * worker thread into the List field and signals mHandler. Code 2 runs Updata, which converts the
 * raw entries with filledData, merges them into SourceDateList, sorts them and refreshes the
 * adapter. Selections live in the adapter's position-keyed map, kept in step by row taps, the
 * check-all box and the isSelectClick flag. setButtonUpNumber shows the count and binds Finish,
 * which sends code 4 so the handler returns result code 21 with the ids in "res" and closes the
 * screen.
 */
package com.norlemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.abcpinying.CharacterParser;
import com.norlemex.abcpinying.ChoiceCrewAdapter;
import com.norlemex.abcpinying.ClearEditText;
import com.norlemex.abcpinying.PinyinComparator;
import com.norlemex.abcpinying.SideBar;
import com.norlemex.abcpinying.SortModel;
import com.norlemex.infos.Results;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;
import com.libjph.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChoiceCrewActivity extends BaseActivity {
	private ClearEditText mClearEditText; 
	private Button Finish_btn;
	private CheckBox checkall;
	/**
	 * SourceDateList is the full sorted list shown when the filter is empty. List holds the raw
	 * entries from the last server reply.
	 */
	private List<SortModel>  SourceDateList,List;
	private SideBar sideBar;
	private TextView dialog;
	
	private ListView sortListView;
	private ChoiceCrewAdapter adapter;
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Set just before a row tap unchecks the check-all box, so that box's listener skips ClearAll
	 * once and only the tapped row loses its selection.
	 */
	private boolean isSelectClick = false;
	
	/**
	 * Requests a page size of 9999 so that a single page 1 request returns the whole friend list.
	 */
	private String pageNum = "9999";
	private String fid = "-1";
	private Message message;
	private Bundle bundle;

	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		goToTheTitle();
		// 加载布局文件  
		setContentView(R.layout.choice_crew);  
		initViews();
		initInterNet();
	}
	
	
	
	/** 
	 * 初始化数据 
	 */  
	private void initViews() {  
		// 根据拼音来排列ListView里面的数据类  
		characterParser = CharacterParser.getInstance();  
		pinyinComparator = new PinyinComparator();  

		sideBar = (SideBar) findViewById(com.libjph.R.id.sidrbar);  
		dialog = (TextView) findViewById(com.libjph.R.id.dialog); 
		Finish_btn=(Button) findViewById(R.id.Finish_btn);
		SourceDateList = new ArrayList<SortModel>();
		sideBar.setTextView(dialog);  


		// 设置右侧触摸监听  
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {  

			@Override  
			public void onTouchingLetterChanged(String s) {  
				// 该字母首次出现的位置  
				int position = adapter.getPositionForSection(s.charAt(0));  
				if (position != -1) {  
					sortListView.setSelection(position);  
				}  

			}  
		});  

		// Runs before initInterNet has assigned List, so filledData receives null here and the
		// list starts empty until the reply arrives.
		initData();
		Collections.sort(SourceDateList, pinyinComparator);    
		adapter = new ChoiceCrewAdapter (this, SourceDateList);  
		sortListView = (ListView) findViewById(com.libjph.R.id.country_lvcountry);  
		sortListView.setAdapter(adapter); 
		initsortListViewClistener();
		initCheckAll();

		mClearEditText = (ClearEditText) findViewById(com.libjph.R.id.filter_edit);  

		// 根据输入框输入值的改变来过滤搜索  
		mClearEditText.addTextChangedListener(new TextWatcher() {  

			@Override  
			public void onTextChanged(CharSequence s, int start, int before,  
					int count) {  
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表  
				filterData(s.toString());  
			}  

			@Override  
			public void beforeTextChanged(CharSequence s, int start, int count,  
					int after) {  

			}  

			@Override  
			public void afterTextChanged(Editable s) {  
			}  
		}); 

		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			finish();
			}
		});

	}
	protected void initsortListViewClistener() {
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					CheckBox check = (CheckBox) view.findViewById(R.id.ChoiceCrew_select);				
					if(check.isChecked()){
						// Unticking one row while everything is selected must also untick the
						// check-all box. The flag is set first so that box's listener does not
						// clear every other row.
						if(checkall.isChecked()){
							isSelectClick = true;
							checkall.setChecked(false);
						}
						check.setChecked(false);
						if(adapter.getMap().containsKey(position))
							adapter.getMap().remove(position);					
					}			
					else if(check.isChecked()==false){
						check.setChecked(true);
						// The selection map is keyed by row position and stores the row's
						// SortModel, which the Finish button later reads ids from.
						adapter.getMap().put(position, adapter.getItem(position));
					}
					Map<Integer, Object> mapCk = adapter.getMap();
					Iterator<Map.Entry<Integer, Object>> iterator = mapCk.entrySet().iterator();
					while (iterator.hasNext()) { 
					    Map.Entry<Integer, Object> entry = iterator.next(); 
					    entry.getKey().intValue();
					    ((SortModel) entry.getValue()).getNickName();
					}
				setButtonUpNumber();
           }

			
		});
	}
	private void initInterNet() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {@Override public void run() {	
			// Reset on the worker thread; the parsed reply replaces it and Updata reads it on the
			// main thread after code 2 arrives.
			List = new ArrayList<SortModel>();

			String invite_content = Utils.getRequest("https://www.clubsite.example/App/Index/friends?uid="+ Utils.getUid(ChoiceCrewActivity.this) +"&page=1&pageNum="+pageNum);
			if (invite_content != null)
			{
				Results results = Utils.checkResult_NNN(ChoiceCrewActivity.this, invite_content);
				// The reply is accepted when it parses and its payload is not the literal text
				// "null". Any exception while turning it into SortModel entries is reported as
				// code 3.
				if (results != null && !results.getRetmsg().equals("null")){
					try {
						List<SortModel> listResults = JSONUtils.getListByJsonString(results.getRetmsg(),SortModel.class);
						List = listResults;
						System.out.println("jiekou" +results.getRetmsg());
						mHandler.sendEmptyMessage(2);
					} catch (Exception e) {
						mHandler.sendEmptyMessage(3);
					}

				}else{
					mHandler.sendEmptyMessage(3);
				}
			}else {
				mHandler.sendEmptyMessage(1);
			}
		}
		});
}

	private Handler mHandler = new Handler() {  
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://网路错误
				Utils.ExitPrgress(ChoiceCrewActivity.this);
				try {
					Utils.showMessage(ChoiceCrewActivity.this, getResources().getString(R.string.l_net_error));
				} catch (Exception e) {}
				break;
			case 2:
				Utils.ExitPrgress(ChoiceCrewActivity.this);						
				Updata();
				break;
			case 3:
				Utils.ExitPrgress(ChoiceCrewActivity.this);
				try {
					Utils.showMessage(ChoiceCrewActivity.this, getResources().getString(R.string.l_xa10));
				} catch (Exception e) {}
				break;
			// Code 4 comes from the Finish button and carries the comma-joined ids in the message
			// bundle under "res". The caller receives them with result code 21.
			case 4:
				Utils.ExitPrgress(ChoiceCrewActivity.this);
				try {
					Intent intent = new Intent();
					intent.putExtra("res",msg.getData().getString("res"));
					setResult(21, intent);
					finish();
				} catch (Exception e) {
				}
				break;
			}
		};
	};
	/**
	 * Appends the converted reply to SourceDateList rather than replacing it, then re-sorts with
	 * the pinyin comparator before notifying the adapter.
	 */
	protected void Updata() {
		SourceDateList.addAll(filledData(List));					
		Collections.sort(SourceDateList, pinyinComparator);    
		adapter.notifyDataSetChanged();								
	}
    private void initCheckAll(){
    	checkall = (CheckBox) findViewById(R.id.checkall);
    	checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// When isSelectClick is set, the change came from a row tap. The flag is consumed
				// and CheckAll or ClearAll is skipped, so only the row change itself counts.
				if (isChecked) {
					if(isSelectClick)//列表选择checkbox改变时不触发
						isSelectClick = false;
					else{
						adapter.CheckAll();
												
					}
				}
				else if (isChecked==false){
					if(isSelectClick){
						isSelectClick = false;
					}
					else{
						adapter.ClearAll();
						
					}
				}
				setButtonUpNumber();
			}});
    
    }
	
	/** 
	 * 为ListView填充数据 
	 */  
protected void initData() {
	SourceDateList.addAll(filledData(List));

}

	/**
	 * Builds fresh SortModel copies of each entry that has a non-null id, skipping the rest. Each
	 * copy gets a sort letter taken from the first character of the nickname's pinyin. Null or
	 * empty input yields an empty list.
	 */
	private List<SortModel> filledData(List<SortModel> date) {  
		List<SortModel> mSortList = new ArrayList<SortModel>();  
		if (date == null || date.isEmpty()) {
			return  mSortList;  
		}

		for (int i = 0; i < date.size(); i++) {  
			// 汉字转换成拼音
			if(date.get(i).getId()!=null)
			{
			SortModel sortModel = new SortModel();
			sortModel.setNickName(date.get(i).getNickName());
			sortModel.setHead(date.get(i).getHead());
			sortModel.setId(date.get(i).getId());
			sortModel.setMotto(date.get(i).getMotto());
			sortModel.setIs_firend(date.get(i).getIs_firend());
			
			String pinyin = characterParser.getSelling(date.get(i).getNickName());
			// An empty pinyin falls back to "#". For example, pinyin "zhang" gives "Z", while "3d"
			// gives "3", which fails the A–Z test below and also becomes "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母  
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");  
			}
			mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	/** 
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr 
	 */  
	private void filterData(String filterStr) {  
		List<SortModel> filterDateList = new ArrayList<SortModel>();  
		// An empty filter shows SourceDateList itself, which is then sorted in place. Otherwise a
		// row is kept when its nickname contains the text or its pinyin starts with it; both
		// checks are case-sensitive String matches.
		if (TextUtils.isEmpty(filterStr)) {  
			filterDateList = SourceDateList;  
		} else {  
			filterDateList.clear();  
			for (SortModel sortModel : SourceDateList) {  
				String name = sortModel.getNickName();  
				if (name.indexOf(filterStr.toString()) != -1 ||  characterParser.getSelling(name).startsWith(filterStr.toString())) {  
					filterDateList.add(sortModel);  
				}  
			}  
		}  

		// 根据a-z进行排序  
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * Counts the selection map's entries to label the Finish button through the Finish_ format
	 * string. The button's click listener is replaced on every call. Nothing happens while the
	 * adapter is still null.
	 */
	protected void setButtonUpNumber() {
		if(adapter != null){
			int KeyNum = 0;
			Map<Integer, Object> mapCk = adapter.getMap();
			Iterator<Map.Entry<Integer, Object>> iterator = mapCk.entrySet().iterator();
			while (iterator.hasNext()) {                     				
			    iterator.next();
			    KeyNum +=1;
			    }
			String text = String.format(getResources().getString(R.string.Finish_), KeyNum);		
			TextView view = (TextView)findViewById(R.id.Finish_btn);
			view.setText(text);
			Finish_btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {  
					String id_num = "";
					Map<Integer, Object> mapCkd = adapter.getMap();
			    	Iterator<Map.Entry<Integer, Object>> iterator = mapCkd.entrySet().iterator();
				    while (iterator.hasNext()) {                     				
					    Map.Entry<Integer, Object> entry = iterator.next();
					    ((SortModel) entry.getValue()).getId();
					    id_num += ((SortModel) entry.getValue()).getId()+",";			    
				    }
				    //创建传值消息
					if (!StringUtil.isNullOrEmpty(id_num)) {
						message = new Message();
						bundle = new Bundle();
						message.what = 4;
						// Drops the trailing comma, so ids 12 and 40 become "12,40", in the map's
						// iteration order.
						bundle.putString("res", id_num.substring(0, id_num.length() - 1));
						System.out.println(message);
						message.setData(bundle);
						System.out.println(bundle);
						mHandler.sendMessage(message);
					}	
					
					
				}
			});
		}
	}

	public ListView getSortListView() {
		return sortListView;
	}  

	public void setSortListView(ListView sortListView) {
		this.sortListView = sortListView;
	} 

	public ChoiceCrewAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Only replaces the field; the new adapter is not attached to sortListView here.
	 */
	public void setAdapter(ChoiceCrewAdapter adapter) {
		this.adapter = adapter;
	}
}
