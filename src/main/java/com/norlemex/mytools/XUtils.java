/*
 * Uploads images and files as multipart POST requests while a full-screen progress popup covers
 * the calling Activity. Most public methods build a RequestParams, store it and the context in
 * static fields, open the popup, and post a message code carrying the params and the caller's
 * Handler to sharehanders, whose handleMessage sends the request. The five-argument UpImg and
 * UpImgTou send their requests directly instead. Upload progress comes back through sharehanders
 * as code 1 to update the percentage text, and failures come back as code 4. Successful results
 * reach the caller only as Messages on the Handler it passed in.
 */
package com.norlemex.mytools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlemex.infos.Results;
import com.norlemex.uniclubber.R;
import com.baidibadi.xutils.DownloadManager;
import com.baidibadi.xutils.DownloadService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

public class XUtils
{
	/**
	 * Reassigned from DownloadService.getDownloadManager(ct) each time message code 0, 3 or 6 is
	 * handled.
	 */
	public static DownloadManager downloadManager;
	public static final String TAG = "XUtils";
	/**
	 * Shared request body that every upload method replaces with a new instance. Codes 0, 2, 3 and
	 * 5 read their params from msg.obj instead, while code 6 reads this field.
	 */
	public static RequestParams params;
	/**
	 * Caller's Handler, saved by UpImg_ceshi_douhaoXUtils, UpData, UpImg_ceshi and the
	 * three-argument UpImg. Message code 6 sends its success to whatever is stored here.
	 */
	public static Handler handlers;
	public static boolean isFirstLoad=true;
	/**
	 * Compresses the given images and uploads them through sharehanders (message 0).
	 * @param path 路径集合
	 * @param context 上下文对象
	 * @param handler 回调handler
	 */
    public static void UpImg_ceshi_douhaoXUtils(ArrayList<String> path,Context context,Handler handler)
    {
    	// The popup opens before any compression, so if a path fails below, code 4 can dismiss it.
    	initPopWindow(context);
			ct=context;
			try {
				Utils.showMessage(ct,""+context.getResources().getString(R.string.l_xb46));
			} catch (Exception e) {}
			params = new RequestParams();
			handlers=handler;
			for(int i=0;i<path.size();i++)
			{
				try {
					// Each path is re-encoded by ImageTools.ReducePictureQuality into a .jpeg
					// named from MD5.getMD5 of the original path, and the path it returns is the
					// one that gets uploaded.
					File file=new File(ImageTools.ReducePictureQuality(path.get(i), IOUtils.getSaveObjectPath(context, MD5.getMD5(path.get(i))+".jpeg")));
					if(file.exists())
					{
						// Fields are named file0, file1 and so on by list index. A path whose
						// output file does not exist is skipped and leaves a gap: three paths with
						// the second missing give file0 and file2.
						params.addBodyParameter("file"+i, file);
					}
				} catch (Exception e) {
					// Any exception aborts the whole batch. Code 4 closes the popup and shows the
					// error, and no upload is queued.
					sharehanders.sendEmptyMessage(4);
					return;
				}
			}
			// Code 0 answers the caller with what 2000 and the server path, or falls back to code
			// 4.
			sharehanders.obtainMessage(0, new Object[]{params, handler}).sendToTarget();
	}
    /**
     * Request verbs whose toString returns the stored verb text, for example POST gives "POST".
     */
    public enum HttpMethod
    {
        /**
         * Request Method: GET
         */
        GET("GET"),
        /**
         * Request Method: POST
         */
        POST("POST"),
        /**
         * Request Method: PUT
         */
        PUT("PUT"),
        /**
         * Request Method: HEAD
         */
        HEAD("HEAD"),
        /**
         * Request Method: MOVE
         */
        MOVE("MOVE"),
        /**
         * Request Method: COPY
         */
        COPY("COPY"),
        /**
         * Request Method: DELETE
         */
        DELETE("DELETE"),
        /**
         * Request Method: OPTIONS
         */
        OPTIONS("OPTIONS"),
        /**
         * Request Method: TRACE
         */
        TRACE("TRACE"),
        /**
         * Request Method: CONNECT
         */
        CONNECT("CONNECT");
        private final String value;
        private HttpMethod(String value)
        {
            this.value = value;
        }
        @Override
        public String toString()
        {
            return value;
        }
    }
    /**
     * Overwritten by every initPopWindow call, so progress updates and dismiss calls act on the
     * most recently opened popup.
     */
    static PopupWindow popupWindow;
    /**
     * Uploads one image under info_head along with the uid and sends it at once, without going
     * through sharehanders. On success the caller's Handler gets MSG_SUCCESS with the server path
     * and the ret flag.
     */
    public static void UpImg(final String path,final Context context,final Handler handler,String uid, final int MSG_SUCCESS) 
    {
    	ct=context;
    	initPopWindow(context);
			params = new RequestParams();
			params.addBodyParameter("uid", uid);
			try {
				Utils.showMessage(ct,""+context.getResources().getString(R.string.l_xb46));
			} catch (Exception e) {
			}
		    params.addBodyParameter("info_head", new File(path));
		    HttpUtils fh=new HttpUtils();
		    fh.configSoTimeout(5000000);
		    fh.configTimeout(5000000);
		    fh.send(HttpRequest.HttpMethod.POST, "https://www.upload-host.example/App/Index/upload_img",params, new RequestCallBack<String>() {
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
					  // Percentage as a double: total 2000 and current 500 give 25.0, which is
					  // sent as 25. A total of 0 gives NaN, which casts to 0, or Infinity, which
					  // casts to Integer.MAX_VALUE.
					  double count=((double)current)/((double)total)*100;
						Message msg=new Message();
                		msg.what=1;
                		Bundle bun=new Bundle();
                		// When isUploading is false, the popup is closed and the bundle stays
                		// empty, so code 1 writes 0% to the label of the dismissed popup.
                		if(isUploading)
                		{
                			bun.putInt("count", (int)count);
                		}else {
                			popupWindow.dismiss();
                		}
                		msg.setData(bun);
                		sharehanders.sendMessage(msg);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String t=responseInfo.result;
					Results results= Utils.checkResult_NNN(context, t);
					// Success needs a parsed Results whose retmsg is not the literal text "null".
					// Any other response goes to code 4 instead of the caller.
					if(results!=null&&!results.getRetmsg().equals("null"))
					{
						Message message=new Message();
						Bundle bundle=new Bundle();
						message.what=MSG_SUCCESS;
						bundle.putString("path", results.getRetmsg());
						bundle.putBoolean("isRet", results.isRet());
						message.setData(bundle);
						// Delivered straight to the caller's Handler, not through sharehanders.
						handler.sendMessage(message);
					}else {
						sharehanders.sendEmptyMessage(4);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					sharehanders.sendEmptyMessage(4);
				}
			});
	}

    /**
     * Sends the same request as the five-argument UpImg, but with no popup and no progress. If the
     * response fails the Results check, nothing reaches the caller. A transport failure shows
     * R.string.wx2_5 directly rather than using code 4.
     */
    public static void UpImgTou(final String path,Context context,final Handler handler,String uid,final int MSG_SUCCESS)
    {
    	ct=context;
			params = new RequestParams();
			params.addBodyParameter("uid", uid);
		    params.addBodyParameter("info_head", new File(path));
		    HttpUtils fh=new HttpUtils();
		    fh.configSoTimeout(5000000);
		    fh.configTimeout(5000000);
		    fh.send(HttpRequest.HttpMethod.POST, "https://www.upload-host.example/App/Index/upload_img",params, new RequestCallBack<String>() {
				@Override
				public void onLoading(long total, long current,boolean isUploading) {
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String t=responseInfo.result;
					Results results= Utils.checkResult_NNN(context, t);
					if(results!=null&&!results.getRetmsg().equals("null"))
					{
						Message message=new Message();
						Bundle bundle=new Bundle();
						message.what=MSG_SUCCESS;
						bundle.putString("path", results.getRetmsg());
						bundle.putBoolean("isRet", results.isRet());
						message.setData(bundle);
						handler.sendMessage(message);
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					try {
						Utils.showMessage(context, context.getResources().getString(R.string.wx2_5));
					} catch (Exception e) {
					}
				}
			});
	}
    
	/**
	 * Context from the most recent upload call. sharehanders uses it to parse results, get the
	 * download manager and show errors, so it must still be usable when the response arrives.
	 */
	public static Context ct;
    /**
     * Queues one file upload as code 5, sending uid, fileName and the file under info_head. The
     * reply reaches the caller as what 15 with a msg string, or as an empty 16, as set in code 5.
     */
    public static void UpData(final String uid,final String filePath,String fileName,final Context context,final Handler handler,final int MSG_SUCCESS,final int MSG_fail)
    {
    	initPopWindow(context);
    	ct=context;
    	handlers=handler;
    	params = new RequestParams();
    	params.addBodyParameter("uid", uid);
    	params.addBodyParameter("fileName", fileName);
    	params.addBodyParameter("info_head", new File(filePath));
    	System.out.println("uid"+filePath+fileName);
		// The Object[] is a snapshot of params and handler taken at posting time, and the handler
		// case reads it back by position.
		sharehanders.obtainMessage(5, new Object[]{params, handler}).sendToTarget();
	}
    

    /**
     * Uses the same compression loop as UpImg_ceshi_douhaoXUtils, but names the fields by bare
     * index (0, 1 and so on) and posts the batch as code 3 to a different endpoint.
     */
    public static void UpImg_ceshi(ArrayList<String> path,Context context,Handler handler)
    {
    	ct=context;
    	initPopWindow(context);
			try {
				Utils.showMessage(ct,""+context.getResources().getString(R.string.l_xb46));
			} catch (Exception e) {}
			params = new RequestParams();
			handlers=handler;
			handlers=handler;
			for(int i=0;i<path.size();i++)
			{
				try {
					File file=new File(ImageTools.ReducePictureQuality(path.get(i), IOUtils.getSaveObjectPath(context, MD5.getMD5(path.get(i))+".jpeg")));
					if(file.exists())
					{
						// Missing outputs leave gaps in the numbering here as well, for example 0
						// and 2.
						params.addBodyParameter(""+i, file);
					}
				} catch (Exception e) {
					sharehanders.sendEmptyMessage(4);
					return;
				}
			}
			sharehanders.obtainMessage(3, new Object[]{params, handler}).sendToTarget();
	}
    
    /**
     * Queues a single image as code 2 without compressing it. If the file does not exist, no field
     * is added but the request is still queued, so it is sent with no fields.
     */
    public static void UpImg(final String path,Context context,Handler handler) 
    {
    	ct=context;
    	initPopWindow(context);
			try {
				Utils.showMessage(ct,""+context.getResources().getString(R.string.l_xb46));
			} catch (Exception e) {
			}
			params = new RequestParams();
    	ct=context;
    	handlers=handler;
			try {
				File file=new File(path);
				if(file.exists())
				{
					params.addBodyParameter("info_head",file);
				}
			} catch (Exception e) {
			}
			sharehanders.obtainMessage(2, new Object[]{params, handler}).sendToTarget();
	}
    
    /**
     * Inflates the centre progress layout and keeps its progress_jindu TextView for code 1. It
     * then shows the window full-screen over the decor view. The context must be an Activity, or
     * the cast throws ClassCastException.
     */
    private static void initPopWindow(Context context)
	{
		View contentview=((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.center_progress, null);
		progressjindu=(TextView) contentview.findViewById(R.id.progress_jindu);
		contentview.setFocusable(true);
		contentview.setFocusableInTouchMode(true);
		// MATCH_PARENT in both directions makes the window cover the whole Activity while an
		// upload runs.
		popupWindow= new PopupWindow(contentview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	/**
	 * Percentage label inside the latest popup, written only by code 1 as the count followed by %.
	 */
	static TextView progressjindu;
	// Runs the queued uploads by message code; 1 updates the progress text, 4 reports a failure.
    public static Handler sharehanders=new Handler()
	{
		// Created with the no-argument Handler constructor, so it runs on the Looper of the thread
		// that first initialises XUtils. Cases 0, 2, 3 and 5 expect msg.obj to be
		// Object[]{RequestParams, Handler}. Any other shape throws into that case's empty catch,
		// so nothing is sent and the popup stays open.
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
			// Sends the compressed batch from UpImg_ceshi_douhaoXUtils.
			case 0:
				try {
					// These locals shadow the static fields, so a later upload call that replaces
					// params or handlers does not change this request.
					final RequestParams params=(RequestParams)((Object[])msg.obj)[0];
					final Handler handlers=(Handler)((Object[])msg.obj)[1];
					HttpUtils fh=new HttpUtils();
					 fh.configSoTimeout(5000000);
					 fh.configTimeout(5000000);
					 downloadManager = DownloadService.getDownloadManager(ct);
					fh.send(HttpRequest.HttpMethod.POST, "https://www.upload-host.example/App/Index/upload_imgs_pre",params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							  // Uses the same progress math as UpImg. The int cast truncates, so
							  // 99.9 shows as 99.
							  double count=((double)current)/((double)total)*100;
								Message msg=new Message();
		                		msg.what=1;
		                		Bundle bun=new Bundle();
		                		if(isUploading)
		                		{
		                			bun.putInt("count", (int)count);
		                		}else {
		                			popupWindow.dismiss();
		                		}
		                		msg.setData(bun);
		                		sharehanders.sendMessage(msg);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String t=responseInfo.result;
							Results results= Utils.checkResult_NNN(ct, t);
							if(results!=null&&!results.getRetmsg().equals("null"))
							{
								Message message=new Message();
								Bundle bundle=new Bundle();
								// what is fixed at 2000 in cases 0, 2 and 3, unlike the
								// caller-chosen MSG_SUCCESS of the five-argument UpImg.
								message.what=2000;
								bundle.putString("path", results.getRetmsg());
								message.setData(bundle);
								handlers.sendMessage(message);
							}else {
								sharehanders.sendEmptyMessage(4);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							sharehanders.sendEmptyMessage(4);
						}
					});
				} catch (Exception e) {
				}
				break;
			// Reads count from the bundle. A bundle without it, from the not-uploading callback,
			// yields Bundle's default 0, so the label reads 0%.
			case 1:
				try {
					int count=msg.getData().getInt("count");
					progressjindu.setText(count+"%");
				} catch (Exception e) {
				}
				break;
			// Single-image upload from the three-argument UpImg, with the same reply codes as case
			// 0 but a different endpoint.
			case 2:
				try {
					final RequestParams params=(RequestParams)((Object[])msg.obj)[0];
					final Handler handlers=(Handler)((Object[])msg.obj)[1];
					HttpUtils fh=new HttpUtils();
					 fh.configSoTimeout(5000000);
					 fh.configTimeout(5000000);
					fh.send(HttpRequest.HttpMethod.POST, "https://www.upload-host.example/App/Index/upload_img",params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							  double count=((double)current)/((double)total)*100;
								Message msg=new Message();
		                		msg.what=1;
		                		Bundle bun=new Bundle();
		                		if(isUploading)
		                		{
		                			bun.putInt("count", (int)count);
		                		}else {
		                			popupWindow.dismiss();
		                		}
		                		msg.setData(bun);
		                		sharehanders.sendMessage(msg);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String t=responseInfo.result;
							Results results= Utils.checkResult_NNN(ct, t);
							if(results!=null&&!results.getRetmsg().equals("null"))
							{
								Message message=new Message();
								Bundle bundle=new Bundle();
								message.what=2000;
								bundle.putString("path", results.getRetmsg());
								message.setData(bundle);
								handlers.sendMessage(message);
							}else {
								sharehanders.sendEmptyMessage(4);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							sharehanders.sendEmptyMessage(4);
						}
					});
			} catch (Exception e) {
			}
				break;
			// Batch from UpImg_ceshi with index-named fields, answered the same way as case 0.
			case 3:
				try {
					final RequestParams params=(RequestParams)((Object[])msg.obj)[0];
					final Handler handlers=(Handler)((Object[])msg.obj)[1];
					HttpUtils fh=new HttpUtils();
					 fh.configSoTimeout(5000000);
					 fh.configTimeout(5000000);
					 downloadManager = DownloadService.getDownloadManager(ct);
					fh.send(HttpRequest.HttpMethod.POST, "https://www.upload-host.example/App/Index/upload_imgs",params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							  double count=((double)current)/((double)total)*100;
								Message msg=new Message();
		                		msg.what=1;
		                		Bundle bun=new Bundle();
		                		if(isUploading)
		                		{
		                			bun.putInt("count", (int)count);
		                		}else {
		                			popupWindow.dismiss();
		                		}
		                		msg.setData(bun);
		                		sharehanders.sendMessage(msg);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String t=responseInfo.result;
							Results results= Utils.checkResult_NNN(ct, t);
							if(results!=null&&!results.getRetmsg().equals("null"))
							{
								Message message=new Message();
								Bundle bundle=new Bundle();
								message.what=2000;
								bundle.putString("path", results.getRetmsg());
								message.setData(bundle);
								handlers.sendMessage(message);
							}else {
								sharehanders.sendEmptyMessage(4);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							sharehanders.sendEmptyMessage(4);
						}
					});
			} catch (Exception e) {
			}
				break;
			// Shared failure path: closes the latest popup and shows R.string.wx2_5 using ct. If
			// the popup was never created, the NullPointerException is swallowed and the message
			// is skipped too.
			case 4:
				try {
					popupWindow.dismiss();
					Utils.showMessage(ct, ct.getResources().getString(R.string.wx2_5));
				} catch (Exception e) {
				}
				break;
			// File upload from UpData. Instead of testing the retmsg text, it branches on isRet. A
			// true ret sends what 15 with retmsg under msg, a false ret sends an empty 16, and
			// only a null Results goes to code 4.
			case 5:
				try {
					final RequestParams params=(RequestParams)((Object[])msg.obj)[0];
					final Handler handlers=(Handler)((Object[])msg.obj)[1];
					 System.out.println("进来没");
					 HttpUtils fh=new HttpUtils();
					 fh.configSoTimeout(5000000);
					 fh.configTimeout(5000000);
					 fh.send(HttpRequest.HttpMethod.POST, "https://www.upload-host.example/App/user/uploadExpertFile",params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onLoading(long total, long current,boolean isUploading) {
								  double count=((double)current)/((double)total)*100;
								  System.out.println("total"+total+" "+current+"  "+count +" "+isUploading);
									Message msg=new Message();
			                		msg.what=1;
			                		Bundle bun=new Bundle();
			                		if(isUploading)
			                		{
			                			bun.putInt("count", (int)count);
			                		}else {
			                			popupWindow.dismiss();
			                		}
			                		msg.setData(bun);
			                		sharehanders.sendMessage(msg);
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String t=responseInfo.result;
								Results results= Utils.checkResult_NNN(ct, t);
								// A non-null Results with retmsg "null" still reaches the caller
								// here, as 15 or 16 depending on isRet.
								if(results!=null)
								{
									if(results.isRet())
									{
										Message msg=new Message();
										msg.what=15;
										Bundle bun=new Bundle();
										bun.putString("msg", results.getRetmsg());
										msg.setData(bun);
										handlers.sendMessage(msg);
									}else {
										handlers.sendEmptyMessage(16);
									}
								}else {
									sharehanders.sendEmptyMessage(4);
								}
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								sharehanders.sendEmptyMessage(4);
							}
						});
				} catch (Exception e) {
				}
				break;
			// Sends the static params to the same endpoint as case 5 and answers the static
			// handlers with what 15 and a path. It therefore uploads whatever the latest upload
			// call left in those fields.
			case 6:
				try {
					HttpUtils fh=new HttpUtils();
					 fh.configSoTimeout(5000000);
					 fh.configTimeout(5000000);
					 downloadManager = DownloadService.getDownloadManager(ct);
					// Unlike cases 0, 2, 3 and 5, this case takes nothing from msg.obj.
					fh.send(HttpRequest.HttpMethod.POST, "https://www.upload-host.example/App/user/uploadExpertFile",params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
							  double count=((double)current)/((double)total)*100;
							  System.out.println("total"+total+" "+current+"  "+count +" "+isUploading);
								Message msg=new Message();
		                		msg.what=1;
		                		Bundle bun=new Bundle();
		                		if(isUploading)
		                		{
		                			bun.putInt("count", (int)count);
		                		}else {
		                			popupWindow.dismiss();
		                		}
		                		msg.setData(bun);
		                		sharehanders.sendMessage(msg);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String t=responseInfo.result;
							Results results= Utils.checkResult_NNN(ct, t);
							if(results!=null&&!results.getRetmsg().equals("null"))
							{
								Message message=new Message();
								Bundle bundle=new Bundle();
								// The result goes under the key path here, whereas case 5 uses msg
								// for the same what 15.
								message.what=15;
								bundle.putString("path", results.getRetmsg());
								message.setData(bundle);
								handlers.sendMessage(message);
							}else {
								sharehanders.sendEmptyMessage(4);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							sharehanders.sendEmptyMessage(4);
						}
					});
			} catch (Exception e) {
			}
				break;
			}
		};
	};
}
