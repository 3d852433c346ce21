/*
 * Lists the entries of one directory, showing each entry's name, a thumbnail from the first image
 * file inside it and, in brackets, how many entries it holds. getView binds the name at once and
 * hands the full path to an AsyncTask, which lists and decodes off the UI thread. The ImageView's
 * tag holds the path being loaded, so a late result for a recycled row is dropped. The setters
 * swap the directory and the names.
 */
package com.norlemex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.mytools.DisplayUtil;
import com.norlemex.mytools.ImageLoader;
import com.norlemex.uniclubber.R;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

public class UpPictures1SDcardFileAdapter extends BaseAdapter {
	private final String TAG="aaa";
	static class ViewHolder {  
    	public ImageView Img;  
    	public TextView fileName;  
    	public TextView fileNameNumber;  
	} 
	private String dangqianpath;
	private String[] items;
	private LayoutInflater layoutInflater; 
	private Context context;
	private ImageLoader imageLoader;
	private FinalBitmap finalBitmap;
	private DisplayUtil displayUtil;
	/**
	 * 50 dp converted to pixels; used as the target size when decoding thumbnails.
	 */
	private float dip50_px;
	public UpPictures1SDcardFileAdapter(Context ct,String dangqianPath,String[] items)
	{
		
		context=ct;
		finalBitmap=FinalBitmap.create(context);
		dangqianpath=dangqianPath;
		this.items=items;
		displayUtil=new DisplayUtil();
		dip50_px=DisplayUtil.dip2px(context, 50);
		imageLoader=ImageLoader.getInstance();
		finalBitmap=FinalBitmap.create(context);
	}
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		// Joins the current directory and the entry name with a slash to form the full path.
		return dangqianpath+"/"+items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=new ViewHolder();
		if (convertView == null) {
			layoutInflater =LayoutInflater.from(context); 
			convertView=layoutInflater.inflate(R.layout.up_pictures1_sdcard_manager_import_layout,null);  
			viewHolder.fileName=(TextView)convertView.findViewById(R.id.sdcard_file_filename);
			viewHolder.fileNameNumber=(TextView)convertView.findViewById(R.id.sdcard_file_filename_number);
			viewHolder.Img=(ImageView)convertView.findViewById(R.id.sdcard_file_ImgSet);
			convertView.setTag(viewHolder);   
		}else{  
			viewHolder=(ViewHolder)convertView.getTag();
		} 
		  //设置文件夹名字
		  viewHolder.fileName.setText(items[position]);
		  // Clears the image and count first, so a recycled row doesn't show the previous entry's
		  // thumbnail while the new one loads.
		  viewHolder.Img.setImageDrawable(null);
		  viewHolder.fileNameNumber.setText("");
		  //设置缩略图
		  asyncImageLoad(viewHolder.Img,viewHolder.fileNameNumber,dangqianpath+"/"+items[position]);
		return convertView;
	}
	//加载和设置缩略图
	private void asyncImageLoad(ImageView imageView,TextView textView,final String dangqianzilujing)
	{
		
		// The tag must be set before the task starts, since onPostExecute compares the finished
		// path against it.
		imageView.setTag(dangqianzilujing);
		AsyncImageTask asyncImageTask=new AsyncImageTask(imageView,textView);
		asyncImageTask.execute(dangqianzilujing);
		
	}
	private final class AsyncImageTask extends AsyncTask<String,Integer,Bitmap>{
		private int wenjiannumber=0;
		private ImageView imageView;
		private TextView textView;
		private String dangqianlujing;
		public AsyncImageTask(ImageView img,TextView tv)
		{
			imageView=img;
			textView=tv;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			dangqianlujing=params[0];
			String[] li = null;
			Bitmap bmp=null;
			File file1 = new File(dangqianlujing);
			// A plain file has no listing, so li stays null and the task returns null, leaving the
			// row with no thumbnail or count.
			if(file1.isDirectory()){  
				li = file1.list();
			}
			//设置文件夹缩略图
			if(li!=null)
			{
				for(int i=0;i<li.length;i++)
				{
					// endsWith is case-sensitive, so "a.JPG" is skipped.
					if (li[i].endsWith(".jpg")||li[i].endsWith(".png")||li[i].endsWith(".jif")) 
					{
						String pathName=dangqianlujing+"/"+li[i];
						bmp=ImageLoader.decodeSampledBitmapFromResource(pathName,(int)dip50_px);
						// The count is all entries in the folder, not only images, and is set only
						// once an image is found; a folder with no matching file shows no count.
						wenjiannumber=li.length;
						return bmp;
					}
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			// Drops results whose path no longer matches the view's tag, meaning the row was
			// rebound to another entry.
			if(imageView!=null&&!dangqianlujing.equals(imageView.getTag()))
			{
				return;
			}
			if(result!=null&&imageView!=null)
			{
				imageView.setImageBitmap(result);
			}
			if(this.wenjiannumber!=0&&textView!=null)
			{
				textView.setText("(" + this.wenjiannumber + ")");
			}
		}
	}
	//返回指定目录下的文件个数
	public long getlist(File f){
		 // Counts the non-directory files in the whole tree, since each subfolder adds its own
		 // count and removes itself from this level's total. Example: 2 files plus one subfolder
		 // holding 3 files gives 3 + 3 - 1 = 5.
		 long size=0;
		 File flist[]=f.listFiles();
		 size=flist.length;
		 for(int i=0;i<flist.length;i++){
			 if(flist[i].isDirectory()){
				 size=size+getlist(flist[i]);
				 size--;
			 }
		 }
		 return size;
	 }
	public String getDangqianpath() {
		return dangqianpath;
	}
	public void setDangqianpath(String dangqianpath) {
		this.dangqianpath = dangqianpath;
	}
	public String[] getItems() {
		return items;
	}
	public void setItems(String[] items) {
		this.items = items;
	}
	
}
