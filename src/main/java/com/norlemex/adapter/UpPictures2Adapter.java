/*
 * Shows a grid of image files from one directory with a check mark on each picked file, and lets
 * the user pick up to eight. Selection lives in two places that ChangeItemClick keeps together:
 * the itemClick array indexed by position, and mapData mapping each picked position to its full
 * path. Thumbnails are decoded off the UI thread at a third of the screen width. The context must
 * be an UpPictures2Activity, because the constructor reads the screen size through it.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.norlemex.activity.UpPictures2Activity;
import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.ImageLoader;
import com.norlemex.mytools.ImageTool;
import com.norlemex.uniclubber.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpPictures2Adapter extends BaseAdapter {
	
	Context context;
	/*
	 * data
	 */
	ArrayList<String> FileName;
	String dangqianlujing;
	/**
	 * One flag per file, sized to the list at construction and all false at start.
	 */
	boolean []itemClick;
	/**
	 * Maps position to the full path of each picked file; its size is what the eight-picture limit
	 * checks.
	 */
	Map<Integer,String> mapData;
	
	/*
	 * 常量
	 */
	public final int SCREENW=0,SCREENH=1;
	public final String TAG="aaa";
	final int UpPictureMax=8;
	
	/*
	 * tool
	 */
	LayoutInflater layoutInflater; 
	ImageLoader imageLoader;
	ImageTool imageTool;
	float picWidth;
	DisplayUtil displayUtil;
	public UpPictures2Adapter(Context ct,String dangqianlujing,ArrayList<String> FileName)
	{
		context=ct;
		this.dangqianlujing=dangqianlujing;
		this.FileName=FileName;
		itemClick=new boolean[FileName.size()];
		for(int i=0;i<FileName.size();i++)
		{
			itemClick[i]=false;
		}
		//图片一行3个居中放置,图片的大小根据屏幕的大小来计算		
		picWidth=getScreenSize(0)/3.0f;
		imageLoader=ImageLoader.getInstance();
		imageTool=ImageTool.getInstance();
		displayUtil=new DisplayUtil();
		mapData=new HashMap<Integer,String>();
	}
	@Override
	public int getCount() {
		return FileName.size();
	}

	@Override
	public Object getItem(int position) {
		return dangqianlujing+"/"+FileName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			layoutInflater =LayoutInflater.from(context); 
			// Every call inflates a new row, so the check mark is set from itemClick each time
			// rather than from recycled state.
			convertView=layoutInflater.inflate(R.layout.uppictures2_import_layout,null);  	
			ImageView img=(ImageView)convertView.findViewById(R.id.Up_pictures2_import_img);
			ImageView gou=(ImageView)convertView.findViewById(R.id.Up_pictures2_import_gou);
			if(itemClick[position]){
				gou.setVisibility(View.VISIBLE);
			}
			else{
				gou.setVisibility(View.INVISIBLE);
			}
			//使用异步加载
			try {
				asyncImageLoad(img,gou,dangqianlujing+"/"+FileName.get(position));
			} catch (Exception e) {
			}
		return convertView;
	}

	private void asyncImageLoad(ImageView img,ImageView gou,String filePath)
	{
		AsyncImageTask asyncImageTask=new AsyncImageTask(img,gou);
		asyncImageTask.execute(filePath);
	}
	private final class AsyncImageTask extends AsyncTask<String,Integer,Bitmap>{
		private ImageView img,gou;
		public AsyncImageTask(ImageView img,ImageView gou){
			this.img=img;
			this.gou=gou;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			String pathName=params[0];
			Bitmap bmp=null;
			bmp=ImageLoader.decodeSampledBitmapFromResource(pathName,(int)picWidth);
			// Passes the decoded width as both dimensions, asking for a square bitmap.
			if(bmp!=null){bmp=ImageTool.createBitmapBySize(bmp, bmp.getWidth(),bmp.getWidth());}
			return bmp;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			if(img!=null&&result!=null)
			{
				img.setImageBitmap(result);
			}
		}
	}
	//返回屏幕大小
	public float getScreenSize(int RETURN_SCREEN)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		((UpPictures2Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		float ScreenW=metrics.widthPixels;
		float ScreenH=metrics.heightPixels; 
		// 0 returns the width, 1 returns the height, and any other value returns -1.
		switch(RETURN_SCREEN)
		{
			case SCREENW:return ScreenW;
            case SCREENH:return ScreenH;
            default:return -1.0f;
		}
	}
	//返回第position个item选中项,选中true
	public boolean getItemClick(int position)
	{
		return itemClick[position];
	}
	//返回itemClick数据
	public boolean[] getItemClick()
	{
		return itemClick;
	}
	//修改选中项数组
	public void setItemClick(boolean[] itemClick) {
		this.itemClick = itemClick;
	}
	//设置点击事件之后的操作：item选中项改变，更新选中项数组；打适当的钩
	public void ChangeItemClick(View view,int position)
	{
		// A picked item has its flag cleared, its check hidden and its path removed from mapData.
		if(itemClick[position]){
			ImageView iv=(ImageView)view.findViewById(R.id.Up_pictures2_import_gou);
			iv.setVisibility(View.INVISIBLE);
			itemClick[position]=false;
			if(mapData.containsKey(position)){}
			mapData.remove(position);
		}
		else if(!(itemClick[position])){
			// At eight picks the tap only shows a toast naming the limit, and the selection does
			// not change.
			if(mapData.size()>=UpPictureMax){
				Toast.makeText(context, context.getResources().getString(R.string.l_xb4)+UpPictureMax+"张",Toast.LENGTH_SHORT).show();
			}
			else{
				itemClick[position]=true;
				ImageView iv=(ImageView)view.findViewById(R.id.Up_pictures2_import_gou);	
				iv.setVisibility(View.VISIBLE);
				if(!mapData.containsKey(position))
				{
					
				}
				// Stores the joined directory and file name from getItem.
				mapData.put(position, (String)getItem(position));
			}
		}
	}
}
