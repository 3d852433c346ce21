/*
 * Callback that receives a Bitmap together with its target ImageView and source path.
 */
package com.norlemex.logic;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
    public void resultImgCall(ImageView img, Bitmap bit, String path);
}
