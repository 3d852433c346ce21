/*
 * Builds the JSON text frames for the chat socket protocol by joining strings. It also holds
 * static state shared across screens: the handlers, the message lists, an unread counter and the
 * single running SocThread. startSocket must run before anything can be sent through socketThread.
 * stopSocket ends the thread and clears the reference, so the next startSocket creates a new one.
 */
package com.norlemex.socket;

import android.content.Context;
import android.os.Handler;

import com.norlemex.infos.Chat_Message_Model;
import com.norlemex.infos.Main_Chat_Hestory_Message_Model;
import com.norlemex.infos.friendShow_Model;
import com.norlemex.mytools.SinaExpressionTools;
import com.norlemex.mytools.Utils;

import java.util.ArrayList;
import java.util.List;

//格式化
public class Send_Geshi_Tool {
	/*
	 * 发送信息倒的handler
	 * 发送新的消息数的Handler，更新消息数
	 * 发送数据的总list
	 * 聊天历史的总list
	 * 聊天历史未读消息数
	 * 心跳
	 */

	
	public static Handler public_new_mes_handler;
	public static Handler public_new_mes_num_handler;
	public static SocThread socketThread = null;
	public static String xintiao = null;
	public static List<Chat_Message_Model> chat_Message_Models = new ArrayList<Chat_Message_Model>();
	public static int new_message_num = 0;
	 
	public static List<friendShow_Model> show_Models_Public = new ArrayList<friendShow_Model>();
	public static List<Main_Chat_Hestory_Message_Model> chat_Hestory_Main = new ArrayList<Main_Chat_Hestory_Message_Model>();
	
	

  //登录上确认
	public static String fengzhuang_Login(String id,String pass){
		// Login frame with SIGN "Login". The id and password go through jsonEsc, so a quote inside
		// the password cannot end the JSON string early.
		return "{"+'"'+"SIGN"+'"'+":"+'"'+"Login"+'"'+","
		+'"'+"Userid"+'"'+":"+'"'+jsonEsc(id)+'"'+","
		+'"'+"Pwd"+'"'+":"+'"'+jsonEsc(pass)+'"'+","
		+'"'+"Remark"+'"'+":"+'"'+"备注信息"+'"'+"}";
	}
	
	
	public static String fenzhuang_Send(String id,String Name,String to_id,String to_Name,String mes){
		// Emoticons are converted before escaping. Time is the local HH:mm, and IsRead is an
		// unquoted numeric 0.
		String mess = SinaExpressionTools.replaceAllReplaceToPath(mes);
		return "{"+'"'+"SIGN"+'"'+":"+'"'+"Talk"+'"'+","
		+'"'+"id"+'"'+":"+'"'+jsonEsc(id)+'"'+","
		+'"'+"Name"+'"'+":"+'"'+jsonEsc(Name)+'"'+","
		+'"'+"toid"+'"'+":"+'"'+jsonEsc(to_id)+'"'+","
		+'"'+"toName"+'"'+":"+'"'+jsonEsc(to_Name)+'"'+","
		+'"'+"Msg"+'"'+":"+'"'+jsonEsc(mess)+'"'+","
		+'"'+"Time"+'"'+":"+'"'+Utils.Get_System_Time("HH:mm")+'"'+","
		+'"'+"IsRead"+'"'+":"+0+"}";
	}
	
	private static String jsonEsc(String s){
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(s).toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) sb.append(String.format("\\u%04x", (int) c)); else sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * ChangeRead frame; the ids are inserted as given, without jsonEsc.
	 */
	public static String fengzhuang_Send_yihuifu(String id,String to_id){
		return "{"+'"'+"SIGN"+'"'+":"+'"'+"ChangeRead"+'"'+","
		+'"'+"id"+'"'+":"+'"'+id+'"'+","
		+'"'+"toid"+'"'+":"+'"'+to_id+'"'+"}";
	}
	
	//开始socket
	public static void startSocket(Handler mhandler,Handler mhandlerSend,Handler err_handler,Context context){
		socketThread = new SocThread(mhandler,mhandlerSend,err_handler,context);
		socketThread.start();
	}
	
	
	//终止socket
	public static void stopSocket(){
		// isRun is cleared before close, so the run loop exits instead of trying to reconnect.
		if(socketThread!=null){
		socketThread.isRun = false;
		socketThread.close();
		socketThread = null;
		}
		
	}
}
