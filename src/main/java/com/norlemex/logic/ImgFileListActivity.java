package com.norlemex.logic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.activity.UpPictures3Activity;
import com.norlemex.activity.UpPicturesClub3Activity;
import com.norlemex.infos.ImageAttribute;
import com.norlemex.mytools.MyThreadTool;
import com.norlemex.mytools.Utils;
import com.norlemex.mytools.XUtils;
import com.norlemex.uniclubber.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册文件夹选择页
 * Lists the folders of the device storage that hold pictures; a folder opens as a grid in which
 * pictures are checked. The chosen paths go back to the caller with result code 5 under "files":
 * with panduan "no_set" they are uploaded first and the uploaded paths follow under "result",
 * joined by commas (the comma upload, as the callers split "result" on ",");
 * otherwise they pass through the upload screen (UpPicturesClub3Activity when an activity_id
 * came in, else UpPictures3Activity), whose "img_info" follows.
 */
public class ImgFileListActivity extends BaseActivity implements ImgCallBack {
	private static final int FOLDERS_FOUND = 1;
	private static final int THUMBNAIL = 2;
	/** The upload of XUtils answers with this code and the uploaded paths under "path". */
	private static final int UPLOADED = 2000;

	private String panduan, club, no_dou, photoid, activity_id;

	private ListView folderList;
	private GridView pictureGrid;
	private TextView title;
	private View okButton;

	/** Folders holding pictures, and the pictures of each, in the same order. */
	private List<File> folders = new ArrayList<File>();
	private List<List<String>> folderPictures = new ArrayList<List<String>>();
	/** Pictures of the folder open in the grid. */
	private List<String> pictures = new ArrayList<String>();
	/** Checked pictures, in the order they were checked. */
	private ArrayList<String> files = new ArrayList<String>();

	private FolderAdapter folderAdapter;
	private PictureAdapter pictureAdapter;
	private int thumbnailSize;

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FOLDERS_FOUND:
				Utils.ExitPrgress(ImgFileListActivity.this);
				Object[] found = (Object[]) msg.obj;
				folders.addAll((List<File>) found[0]);
				folderPictures.addAll((List<List<String>>) found[1]);
				if (folders.isEmpty()) {
					Utils.showMessage(ImgFileListActivity.this, getResources()
							.getString(R.string.no_picture_found));
				}
				folderAdapter.notifyDataSetChanged();
				break;
			case THUMBNAIL:
				Object[] o = (Object[]) msg.obj;
				resultImgCall((ImageView) o[0], (Bitmap) o[1], (String) o[2]);
				break;
			case UPLOADED:
				Intent intent = new Intent();
				intent.putExtra("files", files);
				intent.putExtra("result", msg.getData().getString("path"));
				setResult(5, intent);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.img_filelist);
		panduan = getIntent().getStringExtra("panduan");
		club = getIntent().getStringExtra("club");
		no_dou = getIntent().getStringExtra("no_dou");
		photoid = getIntent().getStringExtra("photoid");
		activity_id = getIntent().getStringExtra("activity_id");
		thumbnailSize = (int) (getResources().getDisplayMetrics().density * 80);

		title = (TextView) findViewById(R.id.img_filelist_title);
		folderList = (ListView) findViewById(R.id.img_filelist_list);
		pictureGrid = (GridView) findViewById(R.id.img_filelist_grid);
		okButton = findViewById(R.id.img_filelist_ok);
		folderAdapter = new FolderAdapter();
		folderList.setAdapter(folderAdapter);
		pictureAdapter = new PictureAdapter();
		pictureGrid.setAdapter(pictureAdapter);

		folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showFolder(position);
			}
		});
		pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = pictures.get(position);
				if (files.contains(path)) {
					files.remove(path);
				} else {
					files.add(path);
				}
				pictureAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handOn();
			}
		});
		showFolders();
		findFolders();
	}

	/**
	 * Walks the external storage on a worker thread and collects every folder with pictures.
	 */
	private void findFolders() {
		Utils.showPrgress(this);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				List<File> found = new ArrayList<File>();
				List<List<String>> foundPictures = new ArrayList<List<String>>();
				scan(Environment.getExternalStorageDirectory(), found, foundPictures);
				handler.sendMessage(handler.obtainMessage(FOLDERS_FOUND,
						new Object[] { found, foundPictures }));
			}
		});
	}

	/** Hidden folders (name starting with '.') are skipped. */
	private void scan(File dir, List<File> found, List<List<String>> foundPictures) {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		Arrays.sort(list);
		List<String> inDir = new ArrayList<String>();
		for (int i = 0; i < list.length; i++) {
			if (list[i].isFile() && isPicture(list[i].getName())) {
				inDir.add(list[i].getPath());
			}
		}
		if (!inDir.isEmpty()) {
			found.add(dir);
			foundPictures.add(inDir);
		}
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory() && !list[i].getName().startsWith(".")) {
				scan(list[i], found, foundPictures);
			}
		}
	}

	private boolean isPicture(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
	}

	private void showFolders() {
		title.setText(getResources().getString(R.string.wx_xiangce));
		folderList.setVisibility(View.VISIBLE);
		pictureGrid.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
	}

	private void showFolder(int position) {
		title.setText(folders.get(position).getName());
		pictures = folderPictures.get(position);
		pictureAdapter.notifyDataSetChanged();
		folderList.setVisibility(View.GONE);
		pictureGrid.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.VISIBLE);
	}

	/** From a folder's grid back to the folder list; from the list out of the screen. */
	private void back() {
		if (pictureGrid.getVisibility() == View.VISIBLE) {
			showFolders();
		} else {
			finish();
		}
	}

	/**
	 * Hands the checked pictures on: uploads them for "no_set", else opens the upload screen.
	 */
	private void handOn() {
		if (files.isEmpty()) {
			Utils.showMessage(this, getResources().getString(R.string.please_choose_picture));
			return;
		}
		if ("no_set".equals(panduan)) {
			XUtils.UpImg_ceshi_douhaoXUtils(files, this, handler);
			return;
		}
		Intent intent;
		if (activity_id != null) {
			intent = new Intent(this, UpPicturesClub3Activity.class);
		} else {
			intent = new Intent(this, UpPictures3Activity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("files", files);
		if (club != null) {
			bundle.putString("club", club);
		}
		if (no_dou != null) {
			bundle.putString("no_dou", no_dou);
		}
		if (photoid != null) {
			bundle.putString("photoid", photoid);
		}
		if (activity_id != null) {
			bundle.putString("activity_id", activity_id);
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The upload screen answers with code 5 and the pictures' attributes.
		if (requestCode == 5 && resultCode == 5 && data != null) {
			ImageAttribute img_info = (ImageAttribute) data
					.getSerializableExtra("img_info");
			Intent intent = new Intent();
			intent.putExtra("files", files);
			if (img_info != null) {
				intent.putExtra("img_info", img_info);
			}
			setResult(5, intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads a small copy of the picture on a worker thread; it arrives through resultImgCall.
	 */
	private void loadThumbnail(final ImageView img, final String path) {
		img.setTag(path);
		img.setImageBitmap(null);
		MyThreadTool.fixedThreadPool.execute(new Runnable() {
			public void run() {
				Bitmap bit = decode(path, thumbnailSize);
				if (bit != null) {
					handler.sendMessage(handler.obtainMessage(THUMBNAIL,
							new Object[] { img, bit, path }));
				}
			}
		});
	}

	/** Decodes the picture shrunk by a power of two to about size pixels. */
	private Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size
				&& options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** A recycled row may show another picture by now; only its own picture is set. */
	@Override
	public void resultImgCall(ImageView img, Bitmap bit, String path) {
		if (path.equals(img.getTag())) {
			img.setImageBitmap(bit);
		}
	}

	/** 文件夹列表: first picture, folder name and picture count. */
	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ImgFileListActivity.this)
						.inflate(R.layout.img_fileadapter, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img_fileadapter_img);
			TextView name = (TextView) convertView.findViewById(R.id.img_fileadapter_name);
			TextView count = (TextView) convertView.findViewById(R.id.img_fileadapter_count);
			name.setText(folders.get(position).getName());
			count.setText("(" + folderPictures.get(position).size() + ")");
			loadThumbnail(img, folderPictures.get(position).get(0));
			return convertView;
		}
	}

	/** 图片网格: each picture with its check box. */
	private class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ImgFileListActivity.this)
						.inflate(R.layout.img_sitem, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img_sitem_img);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.img_sitem_check);
			check.setChecked(files.contains(pictures.get(position)));
			loadThumbnail(img, pictures.get(position));
			return convertView;
		}
	}

}
