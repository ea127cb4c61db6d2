/*
 * Schedules and cancels local notifications by packing an id, texts and timing into Bundle extras
 * and starting Cocos2dxLocalNotifyService, which keeps the pending entries. When an entry comes
 * due, the service calls doNotify to post it. Bundle keys written here ("id", "title", "text",
 * "mainclass", "delay", "interval", "del") must match the keys the service and doNotify(Context,
 * Bundle) read. Failures are logged and swallowed, so callers get no error back.
 */
package org.cocos2dx.lib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地通知推送管理
 */
public class Cocos2dxLocalNotification {
	/**
	 * Delay and interval are in seconds, since the service multiplies them by 1000. An interval of
	 * 0 posts once. "del" set to 0 tells the service to add or replace the entry for this id. The
	 * current activity's class name is stored so tapping the notification can reopen it.
	 */
	public static void addNotify2(int id,int delay,String title, String text,int interval)
	{
		Log.d("LocalNotifycation", "title:" + title +", delay: "+delay);
		try
		{
			Context context = Cocos2dxHelper.getActivity();
		    //设置定时器必须的属性
			Intent intent = new Intent(context.getApplicationContext(), Cocos2dxLocalNotifyService.class);
			Bundle   tBundle = new   Bundle();
			tBundle.putInt("id", id);
			tBundle.putString("title", title);
			tBundle.putString("text", text);
			tBundle.putString("mainclass", context.getClass().getName());
			tBundle.putInt("delay", delay);
			tBundle.putInt("interval", interval);
			tBundle.putInt("del", 0);	
			intent.putExtras(tBundle);
			context.startService(intent);
			Log.d("LocalNotifycation", "Add Finish");
		}
		catch(Exception ex)
		{
			Log.d("LocalNotifycation", "Error");
			ex.printStackTrace();
		}
	}
	
	/**
	 * Missing JSON fields fall back to delay 1, id 0, empty title and text, and interval 0. For
	 * example, {"id":3,"delay":60} schedules a single notification with id 3 about 60 seconds
	 * later. Malformed JSON is only printed and schedules nothing.
	 */
	public static void addNotify(String pJsonString) {
		Log.d("LocalNotifycation", pJsonString);
		try {
			JSONObject jsonObj = new JSONObject(pJsonString);
			int delay = jsonObj.optInt("delay", 1);
			int id = jsonObj.optInt("id", 0);
			String title = jsonObj.optString("title", "");
			String text = jsonObj.optString("text", "");
			int interval = jsonObj.optInt("interval", 0);
			addNotify2(id, delay, title,text, interval);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	
	   public static void doNotify(Context pContext,int pID,String pTitle,String pText,String pMainClass){
		    try
		    {
			       NotificationManager notificationManager = (NotificationManager) pContext.getSystemService(pContext.NOTIFICATION_SERVICE);
		          NotificationCompat.Builder builder = new NotificationCompat.Builder(pContext);

		              //设置图标,这里用的是应用程序的ICON 图标,名字为icon
		              //注意getResources()不是这里不是Activity的方法,所以 用上下文来调用。
		          int iconId = pContext.getResources().getIdentifier("icon", "drawable", pContext.getPackageName());
		          // The small icon is the drawable named "icon", looked up by name at runtime
		          // rather than through a compile-time resource id.
		          builder.setSmallIcon(iconId);
		              //通知显示的标题
		          builder.setContentTitle(pTitle);
		              //通知的内容
		          builder.setContentText(pText);
		              //设置点击之后自动关闭
		          builder.setAutoCancel(true);
		              //滚动提示信息
		          builder.setTicker(pText);
		              //设置一个intent,点击通知后执行的操作    
		              Intent intent = new Intent(pContext, Class.forName(pMainClass));
		              // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the
		              // activity to the front instead of stacking a new one.
		              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		              intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		              
		             
		              // Using the notification id as the request code keeps a separate
		              // PendingIntent per id. FLAG_ONE_SHOT lets it fire only once.
		              PendingIntent pendingIntent=PendingIntent.getActivity(pContext, pID, intent, PendingIntent.FLAG_ONE_SHOT );
		                  //setContentIntent
		              builder.setContentIntent(pendingIntent);
		          // Posting with the same id replaces any notification already shown under that
		          // id.
		          Notification notification = builder.build();

		              //发送通知
		          notificationManager.notify(pID, notification);  
		          Log.d("LocalNotifycation", "do notify end");
		    }
		    catch(Exception ex)
		    {
		    	Log.e("LocalNotifycation", "doNotify error", ex);
		    }
	   }
	
	

	   /**
	    * Reads the extras written by addNotify2, so the key names here must stay in step with it.
	    */
	   public static void doNotify(Context pContext,Bundle bundle){
		    try
		    {
		    	Log.d("LocalNotifycation", "do notify start");
			    int   id = bundle.getInt("id");
				String   title = bundle.getString("title");
				String   text = bundle.getString("text");
				String   classname = bundle.getString("mainclass");
				doNotify(pContext,id,title,text,classname);
		    }
		    catch(Exception ex)
		    {
		    	Log.e("LocalNotifycation", "doNotify error", ex);
		    	ex.printStackTrace();
		    }
	   }
	   
	   /**
	    * Sends only the id with "del" set to 1, which makes the service drop the scheduled entry
	    * for that id.
	    */
	   public static void cancelNotify(int notifyId) {
			Context pContext = Cocos2dxHelper.getActivity();
		    //设置定时器必须的属性
			Intent intent = new Intent(pContext.getApplicationContext(), Cocos2dxLocalNotifyService.class);
			Bundle   tBundle = new   Bundle();
			tBundle.putInt("id", notifyId);
			tBundle.putInt("del", 1);	
			
			intent.putExtras(tBundle);
			pContext.startService(intent);
	   		
	   }
	

	    
	/**
	 * The action name is the Cocos2dx package name followed by ".LOCAL_NOTIFY".
	 */
	public static String GetIntentAction() {
	    return Cocos2dxHelper.getCocos2dxPackageName() + ".LOCAL_NOTIFY";
	} 
}
