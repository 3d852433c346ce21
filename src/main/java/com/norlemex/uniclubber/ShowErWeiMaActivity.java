/*
 * Encodes the "erweima" extra with zxing's QRCodeWriter into a square bitmap, the side length
 * coming from DisplayUtil.dip2px of 240, and shows it with the text below. When the extra is
 * missing, neither view is filled. When encoding fails, createQRCode returns null and the image
 * view is given null.
 */
package com.norlemex.uniclubber;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norlemex.activity.BaseActivity;
import com.norlemex.mytools.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码
 * Shows as a QR code the link that the caller passes in "erweima" (a user's or a club's page,
 * which the scanner in AddFriendsActivity opens again), with the link under it.
 */
public class ShowErWeiMaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goToTheTitle();
		setContentView(R.layout.activity_show_er_wei_ma);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String erweima = getIntent().getStringExtra("erweima");
		if (erweima != null) {
			((TextView) findViewById(R.id.erweima_text)).setText(erweima);
			int size = DisplayUtil.dip2px(this, 240);
			((ImageView) findViewById(R.id.erweima)).setImageBitmap(createQRCode(erweima, size));
		}
	}

	/**
	 * 用zxing把文字画成size×size的二维码
	 */
	private Bitmap createQRCode(String text, int size) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			// UTF-8 lets non-ASCII text encode; a margin of 1 keeps a quiet zone one module wide.
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			// The matrix's own size is read back, because zxing may return a matrix larger than
			// the one requested when the code needs more room.
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Pixels are stored row by row: with w = 480, point (3, 2) lands at 2 * 480 +
					// 3 = 963. Set bits are black and the rest white.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// The stride equals the width, because pixels holds the rows back to back with no
			// padding.
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (Exception e) {
			// Any failure gives null instead of a bitmap.
			return null;
		}
	}
}
