/*
 * Background thread that holds one TCP connection to the chat server. It connects, then loops
 * reading chunks of up to 1024 chars and posts each one as a String to inHandler. Send writes one
 * line and reports to outHandler with what 1 for success and 0 for failure. Failures go through
 * Send_Geshi_Tool.stopSocket, which acts on the static socketThread and so ends this loop when
 * this thread is that one.
 */
package com.norlemex.socket;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

//主socket连接服务器端的socket
public class SocThread extends Thread {
	public Socket client = null; // 创建一个客户端对象
	/**
	 * volatile because stopSocket clears it from another thread.
	 */
	public volatile boolean isRun =true;//是否运行
	private InputStream inputStream = null;
	private BufferedReader in = null;// 从服务端获得输入
	private PrintWriter out = null;// 向服务端输出信息
	private SharedPreferences sp;
	private String ip =  "203.0.113.10";
	private int port= 9876;
	/**
	 * Read timeout in ms. A read that waits longer throws, lands in run's catch and stops the
	 * socket.
	 */
	private int timeout = 3000;
	private boolean is_connect = false;
	private Handler inHandler,outHandler,errHandler;
	private int temp_num = 0;
	private Context ctx;

	public SocThread(Handler handlerin,Handler handlerout, Handler handlererr, Context context) {
		inHandler = handlerin;
		outHandler = handlerout;
		errHandler = handlererr;
		ctx = context;
	}


	public void conn() {
		try {
			// temp_num counts attempts over the whole life of the thread and is never reset. An
			// unknown host retries recursively until the fifth attempt and then stops; any other
			// failure stops at once.
			temp_num ++;
			initdate();
			client = new Socket(ip,port); // 创建客户端对象，请求服务器
			client.setSoTimeout(timeout);
			in = new BufferedReader(new InputStreamReader(client.getInputStream(), "GBK"));
			inputStream = client.getInputStream();
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), "gb2312")), true);
		} catch (UnknownHostException e) {
			if(temp_num < 5){
			conn();
			}else{
				Send_Geshi_Tool.stopSocket();
			}
		} catch (IOException e) {
			Send_Geshi_Tool.stopSocket();
		} catch (Exception e) {
			Send_Geshi_Tool.stopSocket();
		}
	}
	
	private void Put_ORR(String result){
		Message message = new Message();// 创建消息对象
		Bundle bundle = new Bundle();
		message.what = 1;
		bundle.putString("result", result);
		message.setData(bundle);
		errHandler.sendMessage(message);
	}
	
	
	public void initdate(){
		sp = ctx.getSharedPreferences("SP", Context.MODE_PRIVATE); 
		 ip = sp.getString("ipstr", ip);
		 // Stored "ipstr" and "port" values override the defaults. A non-numeric port throws
		 // NumberFormatException, which the generic catch in conn turns into a stop.
		 port = Integer.parseInt(sp.getString("port", port+""));
	}


	@Override
	public void run() {
		conn();
		while (isRun) {
			try {
				if (client != null) {
					char[] s1 = new char[1024];
					// A return of -1 means the server closed the stream.
					int qi = in.read(s1, 0, s1.length);
					if (qi == -1) {
						Send_Geshi_Tool.stopSocket();
						break;
					}
					if (qi > 0) {
						String line = null;
						try {
							line = new String(s1, 0, qi);
						} catch (Exception e) {
							line = "";
						}
						Message msg = inHandler.obtainMessage();
						msg.obj = line;
						inHandler.sendMessage(msg);
					}
				} else {
					// client is still null here because conn failed without stopping, so the loop
					// tries again.
					conn();
				}
			} catch (Exception e) {
				Send_Geshi_Tool.stopSocket();
			}
		}
	}

	public void Send(String mess) {
		try {
		if (client != null) {
			out.println(mess);
			out.flush();
			Message msg = outHandler.obtainMessage();
			msg.obj = mess;
			// checkError flushes the stream and reports whether any write has failed, so what is 1
			// only while the stream shows no error.
			msg.what = out.checkError() ? 0 : 1;
			outHandler.sendMessage(msg);
		} else {
			Message msg = outHandler.obtainMessage();
			msg.obj = mess;
			msg.what = 0;
			outHandler.sendMessage(msg);
			// Reconnects after reporting the failure; the failed message is not resent.
			conn();
		}
		} catch (Exception e) {
			Message msg = outHandler.obtainMessage();
			msg.obj = mess;
			msg.what = 0;
			outHandler.sendMessage(msg);
		}
	}

	public void close() {
		try {
			// Closes the reader, writer, raw stream and socket in that order; any exception is
			// swallowed.
			if (client != null) {
				in.close();
				out.close();
				inputStream.close();
				client.close();
			}
		} catch (Exception e) {

		} 
	}

}
