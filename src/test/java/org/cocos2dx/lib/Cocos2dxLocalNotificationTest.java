package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.sollabex.huntervv.uc.AppActivity;
import com.sollabex.huntervv.uc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxLocalNotificationTest {
	private AppActivity activity;
	private NotificationManager manager;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(AppActivity.class);
		manager = activity.getSystemService(NotificationManager.class);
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
		shadowOf(Looper.getMainLooper()).idle();
		assertPosted(7, "Hunt", "Ready");
	}
}
