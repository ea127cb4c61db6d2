/*
 * Posts a notification when a broadcast arrives, passing its extras unchanged to
 * Cocos2dxLocalNotification.doNotify.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Cocos2dxNotifycationReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("LocalNotifycation", "Receive: " + intent.getAction());
	    Bundle   tBundle = intent.getExtras();
		// The extras must carry the same keys that addNotify2 writes.
		Cocos2dxLocalNotification.doNotify(context, tBundle);
	}
	

}
