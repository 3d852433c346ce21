/*
 * Drives a looping slide show from a Handler on the main thread. onResume posts the next Runnable,
 * which shows the picture at index, advances index modulo the list size and reposts itself after
 * JIANGE milliseconds; onPause removes it and releases the music player. index is kept across
 * pause and resume, so the show goes on from the picture where it stopped. Music is prepared
 * asynchronously and started only once it is ready.
 */
package com.norlemex.slide;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlemex.activity.BaseActivity;
import com.norlemex.infos.Slide_Img_Model;
import com.norlemex.infos.photoModel__;
import com.norlemex.mytools.BitmapHelp;
import com.norlemex.mytools.Constants;
import com.norlemex.uniclubber.R;

import java.util.List;

/**
 * 幻灯片
 * Plays the slide show of an activity: the pictures of "slide_imgs" (a photoModel__) one after
 * another, every three seconds and round again, with the activity's music (musicPath, uploaded by
 * music_select) playing in the background when there is one; "act_name" is the title.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Delay between two slides, in milliseconds: 3000 is three seconds.
	 */
	private static final long JIANGE = 3000;
	private photoModel__ slide_imgs;
	private List<Slide_Img_Model> imgs;
	private ImageView slide_image;
	private TextView slide_num;
	/**
	 * Position of the picture that the next run of next shows; it stays within 0 to imgs.size() -
	 * 1.
	 */
	private int index = 0;
	private MediaPlayer mediaPlayer;
	private Handler handler = new Handler();

	/**
	 * Shows the current picture, then advances. With 3 pictures index runs 0, 1, 2, 0 and the
	 * counter reads 1/3, 2/3, 3/3, 1/3. The loop continues until onPause removes the callbacks.
	 */
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			show();
			// The modulo wraps back to the first picture after the last. The size is never zero
			// here, because onResume posts only for a non-empty list.
			index = (index + 1) % imgs.size();
			handler.postDelayed(next, JIANGE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_main);
		slide_imgs = (photoModel__) getIntent().getSerializableExtra("slide_imgs");
		String act_name = getIntent().getStringExtra("act_name");
		((TextView) findViewById(R.id.title)).setText(act_name == null ? "" : act_name);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		slide_image = (ImageView) findViewById(R.id.slide_image);
		slide_num = (TextView) findViewById(R.id.slide_num);
		// Without slide_imgs, imgs stays null and onResume never starts the show.
		if (slide_imgs != null) {
			imgs = slide_imgs.getImgPath();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting without delay shows the first picture at once. An empty list would make the
		// modulo in next divide by zero.
		if (imgs != null && !imgs.isEmpty()) {
			handler.post(next);
		}
		// A new player is built on each resume; the one from before was released by onPause.
		playMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// next reposts itself, so only removing it stops the loop while the screen is paused.
		handler.removeCallbacks(next);
		stopMusic();
	}

	private void show() {
		// The counter is 1-based, while index is 0-based.
		slide_num.setText((index + 1) + "/" + imgs.size());
		try {
			// The address is the host plus the picture's path plus the Constants.Appactivitycover
			// suffix. Any exception from loading is dropped, and the timer keeps running.
			new BitmapHelp().displayImage(this, slide_image, "http://photo.host.example"
					+ imgs.get(index).getPath() + Constants.Appactivitycover);
		} catch (Exception e) {
		}
	}

	private void playMusic() {
		// The screen stays silent when there is no model or its music path is null or empty.
		if (slide_imgs == null || slide_imgs.getMusicPath() == null || slide_imgs.getMusicPath().equals("")) {
			return;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource("http://photo.host.example" + slide_imgs.getMusicPath());
			// Looping keeps the music going for as long as the show runs.
			mediaPlayer.setLooping(true);
			// Playback starts only from onPrepared, because prepareAsync loads the source off the
			// main thread and the player cannot start before it is prepared.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// On any failure the half-built player is released and the field cleared.
			stopMusic();
		}
	}

	private void stopMusic() {
		// Clearing the field after release makes a second call do nothing.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
			}
			mediaPlayer = null;
		}
	}
}
