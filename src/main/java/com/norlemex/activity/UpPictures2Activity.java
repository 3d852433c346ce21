/*
 * Lists image files from a directory whose path arrives in a Bundle extra and shows them in a
 * grid. A background thread scans the directory into picName and then posts UP2_SETADAPTER to
 * mHandler, which shows a timed progress dialog and builds the adapter on the main thread. Item
 * clicks pass the tapped cell's view and position to the adapter.
 */
package com.norlemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norlemex.adapter.UpPictures2Adapter;
import com.norlemex.mytools.MyProgressBar;
import com.norlemex.uniclubber.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能：第二次图片选择页
 */

public class UpPictures2Activity extends BaseActivity{
	UpPictures2Adapter upPictures2Adapter;
	GridView mGridView;
	String[] files;// 图片文件名列表
	String pathName;
	ArrayList<String> picName;//存放图片名字的链表
	public Handler mHandler;
	public final int UP2_SETADAPTER=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.up_pictures2);
		init();
	}
	private void init() {
		try {
			// A missing Bundle throws here; the toast is shown, pathName stays null, the scan is
			// skipped and the grid gets an empty list.
			pathName = getIntent().getBundleExtra("UpPictures1DataKey0")
					.getString("UpPictures1DataKey0");
		} catch (Exception e) {
			ShowToast(this, "数据错误，无上传图片前流程");
		}
		mGridView=(GridView)findViewById(R.id.Up_pictures2_GridView);
		picName =new ArrayList<String>();
		SetGridViewThread sGridViewThread =new SetGridViewThread();
		Thread t=new Thread(sGridViewThread);
		
		// mHandler is assigned before t.start, so the worker's send at the end of run never finds
		// it null.
		mHandler =new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==UP2_SETADAPTER){
				MyProgressBar myProgressBar =new MyProgressBar();
				myProgressBar.ProgressBarDialog(UpPictures2Activity.this, 3000);
				InitSetGridViewAdapter();
				}
			}
		};
		t.start();
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				ShowToast(UpPictures2Activity.this.getApplicationContext(), "position===="+"你点击了第===="+"L>"+position);
				upPictures2Adapter.ChangeItemClick(getClickView(position),position);
			}
		});
	}
	/**
	 * 个性化图片上传模块对GridView单独起的线程任务
	 * 任务功能包括，
	 * 1、对制定图片目录进行文件扫描
	 * 2、对扫描的文件赛选，筛选可以识别的图片格式 如通用的*.jpg,*.png,*.jif
	 * 3、然后调用handler在主函数中将其显示
	 */
	public class SetGridViewThread implements Runnable{
		@Override
		public void run() {
				// 路径缺失或不是目录时不扫描
				if (pathName != null && getAllFiles(pathName)) {
				for (int i = 0; i < files.length; i++) {
					File file = new File(pathName, files[i]);
					if (file.isFile()) {
						String Sfile=pathName + "/"+ files[i];
						// The suffix test is case-sensitive: "a.jpg" is listed but "a.JPG" is
						// skipped.
						if (Sfile.endsWith(".jpg") 
								|| Sfile.endsWith(".png")
								|| Sfile.endsWith(".jif")) {
						picName.add(files[i]);//获取图片文件名
						}
					}
				}
				}
				// Sent even when nothing was found, so the grid always gets an adapter, possibly
				// an empty one.
				mHandler.sendEmptyMessage(UP2_SETADAPTER);
		}
	}
	
	private void InitSetGridViewAdapter(){
		upPictures2Adapter =new UpPictures2Adapter(this, pathName, picName);
		if(mGridView!=null)
		mGridView.setAdapter(upPictures2Adapter);
	}
	
	/**
	 * Returns true only for a directory whose list() is non-null, and stores that list in files as
	 * a side effect that run relies on.
	 */
	public boolean getAllFiles(String filePath) {/**找某个路径下的所有文件和文件夹名字*/
		boolean result = false;
		File file = new File(filePath);
		if (file.isDirectory()) {
			files = file.list();
			result = files != null;
		}
		return result;
	}
	
	public View getClickView(int position){
		// getChildAt counts only visible cells, so the position is shifted: first visible 6 and
		// position 8 give child 2; a cell scrolled off screen yields null.
		int visiblePos = mGridView.getFirstVisiblePosition();  
		return mGridView.getChildAt(position - visiblePos); 
	}
	
}
