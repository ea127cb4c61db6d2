/*
 * Keeps a list of scheduled notifications that is filled and trimmed by start intents. A timer
 * thread scans the list every 5 seconds and posts entries that are due. Both onStart and the timer
 * task touch the list only while holding notifiesLock.
 */
package org.cocos2dx.lib;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Cocos2dxLocalNotifyService extends   Service {
	
	

	  public   IBinder onBind(Intent intent) {
	    return   null ;
	  }
	/**
	 * Shared by the timer thread and onStart; every access holds notifiesLock.
	 */
	ArrayList<LocalNotifyInfo> notifies = new ArrayList<LocalNotifyInfo>();
	Object notifiesLock = new Object();
	Timer timer;
	  @Override
	  public void	onCreate()
	  {
		  super.onCreate();
		  // Passing true runs the timer on a daemon thread, so it does not keep the process alive
		  // by itself.
		  timer = new Timer(true);
		  // Runs first at once and then every 5000 ms, so a notification can appear up to about 5
		  // seconds after it is due.
		  timer.schedule(new TimerTask(){
		    @Override
		    public   void  run(){

		    	synchronized(notifiesLock)
		    	{
			    	// A lastTime of 0 means the entry has not fired yet. After the first post,
			    	// lastTime equals currTm, so the repeat check cannot fire again in the same
			    	// pass.
			    	long currTm = System.currentTimeMillis();
			    	int len = notifies.size();
			    	for(int i = 0; i < len; i++)
			    	{
			    		LocalNotifyInfo info = notifies.get(i);
			    		//处理第一次通知
			    		if(info.lastTime ==0 && info.startTime <= currTm)
			    		{
			    			info.lastTime = currTm;
			    			Cocos2dxLocalNotification.doNotify(Cocos2dxLocalNotifyService.this, info.ID, info.Title, info.Text, info.ClassName);
			    		}
			    		//处理循环通知
			    		if(info.lastTime != 0 && info.Interval > 0)
			    		{
			    			// The comparison is strict, so with a 60 s interval and ticks 5 s
			    			// apart, a tick exactly 60000 ms later does not fire and the repeat
			    			// lands about 65 s after the last one.
			    			if(currTm - info.lastTime > info.Interval)
			    			{
					    		info.lastTime = currTm;
				    			Cocos2dxLocalNotification.doNotify(Cocos2dxLocalNotifyService.this, info.ID, info.Title, info.Text, info.ClassName);
			    			}
			    			
			    			
			    		}
			    	}
		    	}
		    	

			}
		 },0,5000);
	  }

	  @Override
	  public void onDestroy()
	  {
		  // Cancelling stops the timer thread. Entries still pending are then never posted.
		  timer.cancel();
		  super.onDestroy();
	  }
	  
	  @Override
	  public void onStart(Intent intent,int startId)
	  {
		
			if(intent == null) return;
			Bundle   bundle = intent.getExtras();
			// getInt returns 0 for a missing key, so an intent without "del" is treated as an add.
			int del = bundle.getInt("del");
			int   id = bundle.getInt("id");
			if(del == 1)
			{
				synchronized(notifiesLock)
				{
					int len = notifies.size();
					for(int i = 0; i < len; i++)
					{
						if(notifies.get(i).ID == id)
						{
							notifies.remove(i);
							break;
						}
					}
				}
				return;
			}
			
			
			String   title = bundle.getString("title");
			String   text = bundle.getString("text");
			String   classname = bundle.getString("mainclass");
			int pDelay = bundle.getInt("delay");
			
			int pInterval = bundle.getInt("interval");
			
			
			LocalNotifyInfo info = new LocalNotifyInfo();
			info.ID = id;
			info.Title = title;
			info.Text = text;
			info.ClassName = classname;
			// Seconds from the caller are turned into milliseconds here. A delay of 60 gives
			// 60000.
			info.Delay  = pDelay* 1000L;
			info.Interval = pInterval* 1000L;
			info.startTime = System.currentTimeMillis() + info.Delay;
			info.lastTime = 0;
			// Any older entry with the same id is removed first, so re-adding an id resets its
			// schedule instead of duplicating it.
			synchronized(notifiesLock)
			{
				int len = notifies.size();
				for(int i = 0; i < len; i++)
				{
					if(notifies.get(i).ID == info.ID)
					{
						notifies.remove(i);
						break;
					}
				}
				notifies.add(info);
			}
	  }
	

}
