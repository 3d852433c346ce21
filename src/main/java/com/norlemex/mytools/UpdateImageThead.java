/*
 * Uploads a single file on its own thread. run() posts the file at filePath as a multipart part,
 * reads the whole reply into memory as UTF-8 and reports the outcome only as a message code on
 * Constants.UpImg_handler.
 */
package com.norlemex.mytools;

import android.content.Context;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads one file as the "headimg" part of a multipart POST, then notifies
 * Constants.UpImg_handler: what 0 when it is done, what 1 when it failed.
 */
public class UpdateImageThead extends Thread {
	private Context context;
	private String filePath;
	private boolean flog = true;
	String url = null;

	private long file_Lenght;
	private String cookie;
	/**
	 * Only stores the arguments; the caller must call start() so run() works off the calling
	 * thread.
	 */
	public UpdateImageThead(String filePath, Context context, boolean flog) {

		this.filePath = filePath;
		this.context = context;
		this.flog = flog;
	}

	public void run() {
		try {
			// 创建一个默认等DefaultHttpClient
			DefaultHttpClient client = new DefaultHttpClient();

			// 创建HttpPost 对象
			HttpPost hp = new HttpPost(
					"https://www.social-site.example/App/Index/userDataSet");
			File file = new File(filePath);
			// 因为涉及文件上传所以我们需要使用到MultipartEntity 这个工具类，如果我们不上传文件，也可以使用UrlEncodedFormEntity
			// 来传递参数
			MultipartEntity mpe = new MultipartEntity();
			// 将要上传的文件放置到，MultipartEntity,FileBody方法主要用于文件上传
			mpe.addPart("headimg", new FileBody(file));
			// 得到文件长度
			file_Lenght = file.length();
			hp.setEntity(mpe);
			// 执行post请求
			HttpResponse httpResponse = client.execute(hp);
			// Reads the reply in 1024-byte chunks until read returns -1, keeping all of it in
			// memory.
			InputStream in = httpResponse.getEntity().getContent();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			while (true) {
				int count = in.read(data, 0, 1024);
				if (count == -1) {
					break;
				}
				outStream.write(data, 0, count);

			}
			// 从返回的二进制流中得到返回内容
			String backContent = new String(outStream.toByteArray(), "utf-8");
			// A new Message has what 0, the success signal; it carries no part of the reply.
			Message mm=new Message();
			Constants.UpImg_handler.sendMessage(mm);
		} catch (ClientProtocolException e) {
			// Protocol and I/O failures both report what 1; other exceptions, such as a null
			// filePath, are not caught here.
			Constants.UpImg_handler.sendEmptyMessage(1);
		} catch (IOException e) {
			Constants.UpImg_handler.sendEmptyMessage(1);
		}
	}
}
