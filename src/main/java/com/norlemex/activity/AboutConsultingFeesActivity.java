/*
 * Shows a page of six panels whose backgrounds are fixed drawable images, plus a back button that
 * finishes the activity. onCreate sets the layout, looks up the panels, then decodes each image
 * with readBitMap and converts it through ImageTool before using it as that panel's background.
 */
package com.norlemex.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlemex.mytools.ImageTool;
import com.norlemex.uniclubber.R;

import java.io.IOException;
import java.io.InputStream;

public class AboutConsultingFeesActivity extends BaseActivity {
	private RelativeLayout relative_uniclubber_1;
	private RelativeLayout relative_uniclubber_2;
	private RelativeLayout relative_uniclubber_3;
	private RelativeLayout relative_uniclubber_4;
	private RelativeLayout relative_uniclubber_5;
	private RelativeLayout relative_uniclubber_6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.goToTheTitle(); 
		setContentView(R.layout.activity_about_consulting_fees);
		relative_uniclubber_1=(RelativeLayout)findViewById(R.id.relative_uniclubber_1);
		relative_uniclubber_2=(RelativeLayout)findViewById(R.id.relative_uniclubber_2);
		relative_uniclubber_3=(RelativeLayout)findViewById(R.id.relative_uniclubber_3);
		relative_uniclubber_4=(RelativeLayout)findViewById(R.id.relative_uniclubber_4);
		relative_uniclubber_5=(RelativeLayout)findViewById(R.id.relative_uniclubber_5);
		relative_uniclubber_6=(RelativeLayout)findViewById(R.id.relative_uniclubber_6);
		
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// All six bitmaps are decoded on the main thread during onCreate, so they are loaded
		// before the first frame is drawn.
		relative_uniclubber_1.setBackgroundDrawable(ImageTool.bitmapToDrawableByBD(readBitMap(AboutConsultingFeesActivity.this, R.drawable.uniclubber1)));
		relative_uniclubber_2.setBackgroundDrawable(ImageTool.bitmapToDrawableByBD(readBitMap(AboutConsultingFeesActivity.this, R.drawable.uniclubber2)));
		relative_uniclubber_3.setBackgroundDrawable(ImageTool.bitmapToDrawableByBD(readBitMap(AboutConsultingFeesActivity.this, R.drawable.uniclubber3)));
		relative_uniclubber_4.setBackgroundDrawable(ImageTool.bitmapToDrawableByBD(readBitMap(AboutConsultingFeesActivity.this, R.drawable.uniclubber4)));
		relative_uniclubber_5.setBackgroundDrawable(ImageTool.bitmapToDrawableByBD(readBitMap(AboutConsultingFeesActivity.this, R.drawable.uniclubber5)));
		relative_uniclubber_6.setBackgroundDrawable(ImageTool.bitmapToDrawableByBD(readBitMap(AboutConsultingFeesActivity.this, R.drawable.uniclubber6)));
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Decodes with RGB_565, which uses two bytes per pixel instead of the four of ARGB_8888. A
	 * 1000x1000 image therefore takes about 2 MB rather than 4 MB, at the cost of alpha. The
	 * stream is closed in finally whether decoding succeeds or throws, and a failure to close is
	 * ignored. The result is whatever decodeStream returns, which is null when the data cannot be
	 * decoded.
	 */
	public static Bitmap readBitMap(Context context, int resId){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		//获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is,null,opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	
}
