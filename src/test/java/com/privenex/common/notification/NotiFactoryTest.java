/*
 * Checks that the notification channel already exists once the application has started. It also
 * checks that a notice built by NotiFactory is posted on that channel with the given text.
 */
package com.privenex.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotiFactoryTest {

	@Test
	public void notificationsShowOnTheChannelMadeAtStart() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		// No notification has been built at this point, so the channel must come from the
		// application's start.
		assertNotNull(manager.getNotificationChannel("2342"));

		Notification notice = NotiFactory.createNoticeNotification(app, "A new notice", null, null);
		manager.notify(1, notice);
		// The shadow manager keeps the posted notification, so its channel and text can be read
		// back under id 1.
		assertEquals("2342", shadowOf(manager).getNotification(1).getChannelId());
		assertEquals("A new notice", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
	}
}
