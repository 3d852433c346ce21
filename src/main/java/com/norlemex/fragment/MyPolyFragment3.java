/*
 * Fetches the type 2 photos of one user and fills a grid with them. The request runs on a pool
 * thread and writes the parsed list to mList. It then hands a status code to mHandler, which
 * dismisses the progress dialog and either builds the adapter or shows an error or empty message.
 * Clicking a photo starts UpPicturesActivity with its id and name. Arguments must be present
 * before onCreate, which stores the uid and fid the request uses.
 */
package com.norlemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norlemex.activity.UpPicturesActivity;
import com.norlemex.adapter.MyPolyAdapter;
import com.norlemex.infos.PhotoModel;
import com.norlemex.infos.Results;
import com.norlemex.interfaces.PolyInterface;
import com.norlemex.mytools.JSONUtils;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.uniclubber.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPolyFragment3 extends BaseFragment {
	
	private GridView mGridView;
	private List<PhotoModel> mList;
	private MyPolyAdapter myPolyAdapter;
	private String uid,fid;
	/**
	 * Goes into the request as type=2; -1 is the only value that would drop the parameter.
	 */
	private int type=2;
	private String Version="0";
	private PolyInterface polyInterface;
	static MyPolyFragment3 myPolyFragment3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to uid "26" and fid "-1" per missing key; the Bundle itself is required.
		uid=getArguments().getString("uid", "26");
		fid=getArguments().getString("fid", "-1");
		
	}
	private void setMyAdapter() {
		// Replaces any earlier adapter with one over the current mList.
		myPolyAdapter = new MyPolyAdapter(getActivity(), mList,Version);
		mGridView.setAdapter(myPolyAdapter);
	}
	protected void initInternet() {
		Utils.showPrgress(getActivity());
		MyThreadTool.fixedThreadPool.execute(new Runnable() {			
			@Override
			public void run() {
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("uid", uid);
				// Always true here, so requests look like {uid, type=2}, plus fid when one was
				// given.
				if (type!=-1) {
					map.put("type", type);
				}
				if (!fid.equals("-1")) {
					map.put("fid", fid);
				}							
				String invite_content=Utils.sendRequest(map, "https://www.photoclub.example/App/Index/photo");
				if (invite_content!=null) {
					Results results=Utils.checkResult_NNN(getActivity(), invite_content);
					// The literal string "null" in retmsg means the server had no photos, the same
					// as a null Results.
					if (results!=null&&!results.getRetmsg().equals("null")) {
						try {
							mList=JSONUtils.getListByJsonString(results.getRetmsg(), PhotoModel.class);							
							mHandler.sendEmptyMessage(2);
						} catch (Exception e) {
							// A parse exception reports no data and leaves mList unchanged.
							mHandler.sendEmptyMessage(3);
						}
					}else{						
						mHandler.sendEmptyMessage(3);
					}
				}else{
					// No body from sendRequest is shown as a network error.
					mHandler.sendEmptyMessage(1);
				}
				
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_my_poly_import_layout, null);
		mGridView=(GridView) view.findViewById(R.id.fragment_my_polygridView1);		
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent=new Intent(getActivity(), UpPicturesActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Position arg2 maps directly onto mList, because the adapter was built from that
				// same list.
				intent.putExtra("photoid", mList.get(arg2).getPid());
				intent.putExtra("photo_name", mList.get(arg2).getPhoto_name());
				intent.putExtra("type_upimg","1");
				intent.putExtra("showType", "img");
				getActivity().startActivity(intent);
			}
		});
		// Every creation of the view starts a fresh request and shows the progress dialog.
		initInternet();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	public static MyPolyFragment3 getInstance(){
		// Gives back the static instance if set, else a new fragment whose arguments the caller
		// must supply.
		return myPolyFragment3 == null ? new MyPolyFragment3() : myPolyFragment3;
	}
	
	/**
	 * Runs on the looper of the thread that created the fragment, receiving codes 1 to 4 from the
	 * worker.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 网络错误
				Utils.ExitPrgress(getActivity());
				try {
					// A detached fragment makes getResources throw; the catch skips the message.
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_net_error));
				} catch (Exception e) {
				}
				break;
			case 2:
				Utils.ExitPrgress(getActivity());
				// 网络请求成功
				setMyAdapter();
				break;
			case 3:
				Utils.ExitPrgress(getActivity());
				// 没有数据
				try {
					Utils.showMessage(getActivity(),getResources().getString(R.string.l_xa10));
				} catch (Exception e) {
				}				
				break;
			case 4:
				Utils.ExitPrgress(getActivity());
				break;				
			default:
				break;
			}
		};
	};
	
	public void setPolyAdapter(SetMyPolyAdapter mypolyadapter){
		// Before a successful load, the adapter and list passed to the callback are null.
		mypolyadapter.setPolyAdapter(myPolyAdapter, mGridView, mList);
	}
	public interface SetMyPolyAdapter{
		void setPolyAdapter(MyPolyAdapter myPolyAdapter,GridView mGridView,List<PhotoModel> mList);
	}
}
