/*
 * Robolectric tests drive Cocos2dxLocalNotification's static calls from a running AppActivity,
 * then check what the shadow NotificationManager holds. Each test first sets up the activity,
 * whose onCreate also hands it to Cocos2dxHelper. The scheduling calls only start service intents:
 * runService delivers them to one Cocos2dxLocalNotifyService, and await polls until that service's
 * timer posts. assertPosted checks a notification's title, text and small icon, and which activity
 * its content intent opens.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sollabex.huntervv.uc.AppActivity;
import com.sollabex.huntervv.uc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxLocalNotificationTest {
	private AppActivity activity;
	private NotificationManager manager;
	private ServiceController<Cocos2dxLocalNotifyService> service;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(AppActivity.class);
		manager = activity.getSystemService(NotificationManager.class);
	}

	/** Hands the intents that the calls started to one service, as Android does. */
	private void runService() {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedService()) != null) {
			// Built once and reused, so every intent reaches the same instance and its stored
			// schedules, as with a running service.
			if (service == null) service = Robolectric.buildService(Cocos2dxLocalNotifyService.class).create();
			// Flags 0 and start id 1 are passed for every intent.
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	/** Waits for the service's timer, which ticks every 5 s. */
	private Notification await(int id) throws InterruptedException {
		// At most 100 polls of 100 ms each, about 10 s, which covers two 5 s ticks; returns null
		// if nothing was posted.
		for (int i = 0; i < 100 && shadowOf(manager).getNotification(id) == null; i++) Thread.sleep(100);
		return shadowOf(manager).getNotification(id);
	}

	private void assertPosted(int id, String title, String text) {
		Notification n = shadowOf(manager).getNotification(id);
		assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		assertEquals(AppActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void appStartsAndItsReceiverPosts() {
		Intent intent = new Intent(Cocos2dxLocalNotification.GetIntentAction());
		intent.putExtra("id", 7).putExtra("title", "Hunt").putExtra("text", "Ready")
				.putExtra("mainclass", AppActivity.class.getName());
		activity.sendBroadcast(intent);
		// The broadcast is delivered on the main looper, so the looper must be idled before
		// checking for the notification.
		shadowOf(Looper.getMainLooper()).idle();
		assertPosted(7, "Hunt", "Ready");
	}

	@Test
	public void addNotifySchedulesTheJsonValues() throws InterruptedException {
		// Empty JSON still starts a service, with defaults of delay 1, id 0 and interval 0.
		Cocos2dxLocalNotification.addNotify("{}");
		Bundle defaults = shadowOf(activity).getNextStartedService().getExtras();
		assertEquals(1, defaults.getInt("delay"));
		assertEquals(0, defaults.getInt("id"));
		assertEquals(0, defaults.getInt("interval"));
		// Input that cannot be parsed starts no service.
		Cocos2dxLocalNotification.addNotify("not json");
		assertNull(shadowOf(activity).getNextStartedService());

		Cocos2dxLocalNotification.addNotify("{\"id\":3,\"delay\":1,\"title\":\"Hunt\",\"text\":\"Ready\"}");
		runService();
		// Nothing is posted right after the start; the post waits for the timer.
		assertNull(shadowOf(manager).getNotification(3));
		assertTrue((await(3).flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertPosted(3, "Hunt", "Ready");
	}

	@Test
	public void addNotify2RepeatsAndReplacesById() throws InterruptedException {
		Cocos2dxLocalNotification.addNotify2(4, 0, "Old", "x", 1);
		// The second schedule for id 4 replaces the first, so "New" is posted, and with a last
		// argument of 0 it is not posted again.
		Cocos2dxLocalNotification.addNotify2(4, 0, "New", "y", 0);
		Cocos2dxLocalNotification.addNotify2(5, 0, "Again", "z", 1);
		runService();
		await(5);
		assertPosted(4, "New", "y");
		// After clearing, only id 5, whose last argument is 1, is posted again on a later tick.
		manager.cancelAll();
		await(5);
		assertPosted(5, "Again", "z");
		assertNull(shadowOf(manager).getNotification(4));
	}

	@Test
	public void cancelNotifyDropsOnlyThatSchedule() throws InterruptedException {
		Cocos2dxLocalNotification.addNotify2(1, 1, "Gone", "x", 0);
		Cocos2dxLocalNotification.addNotify2(2, 1, "Kept", "y", 0);
		// Cancelling before the service runs still drops the schedule for id 1 and leaves id 2
		// alone.
		Cocos2dxLocalNotification.cancelNotify(1);
		runService();
		await(2);
		assertPosted(2, "Kept", "y");
		assertNull(shadowOf(manager).getNotification(1));
	}

	@Test
	public void doNotifyPostsAtOnceOrNothing() throws PendingIntent.CanceledException {
		Cocos2dxLocalNotification.doNotify(activity, 8, "Now", "x", AppActivity.class.getName());
		assertPosted(8, "Now", "x");
		// An activity class that cannot be found posts nothing, and neither does a null bundle.
		Cocos2dxLocalNotification.doNotify(activity, 9, "No", "x", "no.such.Activity");
		Cocos2dxLocalNotification.doNotify(activity, null);
		Bundle bundle = new Bundle();
		bundle.putInt("id", 10);
		bundle.putString("title", "Bundle");
		bundle.putString("text", "y");
		bundle.putString("mainclass", AppActivity.class.getName());
		Cocos2dxLocalNotification.doNotify(activity, bundle);
		assertPosted(10, "Bundle", "y");
		// Only ids 8 and 10 were posted.
		assertEquals(2, shadowOf(manager).size());
		// Sending each content intent must not throw.
		shadowOf(manager).getNotification(8).contentIntent.send();
		shadowOf(manager).getNotification(10).contentIntent.send();
	}

	@Test
	public void serviceIgnoresARestartWithoutIntent() {
		// Android passes a null intent when it restarts a service, so this call must return
		// without throwing.
		Robolectric.buildService(Cocos2dxLocalNotifyService.class).create().get().onStartCommand(null, 0, 1);
	}
}
