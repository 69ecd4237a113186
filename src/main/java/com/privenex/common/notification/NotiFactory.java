/*
 * Builds Android notifications for messages, shared-work updates, notices with an optional
 * picture, auto-sync progress and results, and ongoing notifications with a custom view. Every
 * public method starts from createNotificationBuilder, which sets the channel, the app-name title
 * and the icons, and then adds its own text, style, alerts and tap intent. Most methods return a
 * finished Notification. The upload-progress method returns the Builder instead, so the caller can
 * keep updating progress. The alerting methods share the static vibration pattern and light
 * timings.
 */
package com.privenex.common.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.huawei.hms.pay.R;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.util.DeviceUtil;

public class NotiFactory
{
	/**
	 * Puts the caller's title in both the collapsed view and the expanded BigText view, replacing
	 * the app-name title set by the base builder. The light colour comes from a colour resource,
	 * not Color.BLUE as in the other alerting methods. Auto-cancel removes the notification when
	 * the user taps it.
	 */
	public static Notification createMessageNotification(Context context, String title, String text, String tickerText, int notiNumber, PendingIntent contentIntent)
	{
		NotificationCompat.Builder builder = NotiFactory.createNotificationBuilder(context);

		builder.setContentTitle(title) //
			.setContentText(text) //
			.setTicker(tickerText) //
			.setNumber(notiNumber) //
			.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text)) //
			.setDefaults(NotificationCompat.DEFAULT_SOUND) //
			.setVibrate(DEFAULT_VIBRATION) //
			.setLights(context.getResources().getColor(com.privenex.office.reader.team.R.color.noti_blue_circle), DEFAULT_LIGHT_ON_MS, DEFAULT_LIGHT_OFF_MS) //
			.setAutoCancel(true) //
			.setPriority(NotificationCompat.PRIORITY_MAX) //
			.setContentIntent(contentIntent) //
			.extend(new NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(context.getResources(), com.privenex.office.reader.team.R.drawable.bg_square)));

		return builder.build();
	}

	/**
	 * Sets no content title, so the collapsed title stays the app name from
	 * createNotificationBuilder. The expanded title also resolves to DEFAULT_CONTENT_TITLE.
	 */
	public static Notification createCoworkNotification(Context context, String text, String tickerText, int notiNumber, PendingIntent contentIntent)
	{
		NotificationCompat.Builder builder = NotiFactory.createNotificationBuilder(context);

		builder.setContentText(text) //
			.setTicker(tickerText) //
			.setNumber(notiNumber) //
			.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(context.getString(DEFAULT_CONTENT_TITLE)).bigText(text)) //
			.setDefaults(NotificationCompat.DEFAULT_SOUND) //
			.setVibrate(DEFAULT_VIBRATION) //
			.setLights(Color.BLUE, DEFAULT_LIGHT_ON_MS, DEFAULT_LIGHT_OFF_MS) //
			.setAutoCancel(true) //
			.setPriority(NotificationCompat.PRIORITY_MAX) //
			.setContentIntent(contentIntent) //
			.extend(new NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(context.getResources(), com.privenex.office.reader.team.R.drawable.bg_square)));

		return builder.build();
	}

	/**
	 * Same as createCoworkNotification, plus an action built from clickIntent. That action is
	 * added only through the WearableExtender, so it applies to the wearable view, while
	 * contentIntent still handles taps on the notification itself.
	 */
	public static Notification createCoworkNotificationWithWearable(Context context, String text, String tickerText, int notiNumber, PendingIntent contentIntent,
			PendingIntent clickIntent)
	{
		NotificationCompat.Action action = new NotificationCompat.Action.Builder(com.privenex.office.reader.team.R.drawable.icon_open_document, context.getString(com.privenex.office.reader.team.R.string.open_document), clickIntent).build();
		NotificationCompat.Builder builder = NotiFactory.createNotificationBuilder(context);

		builder.setContentText(text) //
			.setTicker(tickerText) //
			.setNumber(notiNumber) //
			.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(context.getString(DEFAULT_CONTENT_TITLE)).bigText(text)) //
			.setDefaults(NotificationCompat.DEFAULT_SOUND) //
			.setVibrate(DEFAULT_VIBRATION) //
			.setLights(Color.BLUE, DEFAULT_LIGHT_ON_MS, DEFAULT_LIGHT_OFF_MS) //
			.setAutoCancel(true) //
			.setPriority(NotificationCompat.PRIORITY_MAX) //
			.setContentIntent(contentIntent) //
			.extend(new NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(context.getResources(), com.privenex.office.reader.team.R.drawable.bg_square)).addAction(action));
		return builder.build();
	}

	/**
	 * The ticker reuses the body text. When image is null the notification keeps the builder's
	 * default style, because no BigText style is applied here.
	 */
	public static Notification createNoticeNotification(Context context, String text, Bitmap image, PendingIntent contentIntent)
	{
		NotificationCompat.Builder builder = NotiFactory.createNotificationBuilder(context);

		builder.setContentText(text) //
			.setTicker(text) //
			.setDefaults(NotificationCompat.DEFAULT_SOUND) //
			.setVibrate(DEFAULT_VIBRATION) //
			.setLights(Color.BLUE, DEFAULT_LIGHT_ON_MS, DEFAULT_LIGHT_OFF_MS) //
			.setAutoCancel(true) //
			.setPriority(NotificationCompat.PRIORITY_MAX) //
			.setContentIntent(contentIntent) //
			.extend(new NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(context.getResources(), com.privenex.office.reader.team.R.drawable.bg_square)));

		// With a picture, BigPictureStyle is used and the body text doubles as the summary line
		// under the expanded image.
		if (null != image)
		{
			NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
			bigPictureStyle.setSummaryText(text);
			bigPictureStyle.bigPicture(image);
			builder.setStyle(bigPictureStyle);
		}

		return builder.build();
	}

	/**
	 * String resource id of the app name, used as the expanded title of both cowork notifications.
	 */
	private static int DEFAULT_CONTENT_TITLE = R.string.app_name;

	private static int DEFAULT_LARGE_ICON = com.privenex.office.reader.team.R.drawable.ico_notification_logo;
	private static int DEFAULT_SMALL_ICON = com.privenex.office.reader.team.R.drawable.ico_indicator_logo;

	private String DEFAULT_NOTIFIACTION_PICTURE_PATH = FmFileDefine.PO_LINK_NOTIFICATION_PATH;

	/**
	 * Accent colour rgb(60,125,240), applied only on Lollipop and later by
	 * createNotificationBuilder.
	 */
	private static int DEFAULT_COLOR = Color.rgb(60, 125, 240);

	/**
	 * Follows the platform's vibrate-pattern format: wait 200 ms, vibrate 300 ms, then pause 100
	 * ms.
	 */
	private static long[] DEFAULT_VIBRATION =
	{
		200, 300, 100
	};

	/**
	 * Light on and off durations passed to setLights by the methods that flash the notification
	 * light.
	 */
	private static int DEFAULT_LIGHT_ON_MS = 400; // 400ms
	private static int DEFAULT_LIGHT_OFF_MS = 100; // 100ms

	/**
	 * Returns the Builder rather than a Notification. The caller can then call setProgress with
	 * new values and post it again. Progress starts at 0 of max and is determinate. No sound,
	 * vibration or lights are set, and autoCancel false keeps it visible after a tap.
	 */
	public static NotificationCompat.Builder createAutoSyncUploadProgressNotification(Context context, String text, String tickerText, int max)
	{
		NotificationCompat.Builder builder = NotiFactory.createNotificationBuilder(context);

		builder.setContentText(text) //
			.setTicker(tickerText)
			.setAutoCancel(false)
			.setProgress(max, 0, false)
			.extend(new NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(context.getResources(), com.privenex.office.reader.team.R.drawable.bg_square)));

		return builder;
	}

	/**
	 * The caller decides whether a tap removes it. No priority is set, so it keeps the builder's
	 * default priority.
	 */
	public static Notification createAutoSyncMessageNotification(Context context, String title, String text, String tickerText, PendingIntent contentIntent, boolean autoCancel)
	{
		NotificationCompat.Builder builder = NotiFactory.createNotificationBuilder(context);

		builder.setContentTitle(title) //
			.setContentText(text) //
			.setTicker(tickerText) //
			.setDefaults(NotificationCompat.DEFAULT_SOUND) //
			.setVibrate(DEFAULT_VIBRATION) //
			.setLights(Color.BLUE, DEFAULT_LIGHT_ON_MS, DEFAULT_LIGHT_OFF_MS) //
			.setAutoCancel(autoCancel) //
			.setContentIntent(contentIntent) //
			.extend(new NotificationCompat.WearableExtender().setBackground(BitmapFactory.decodeResource(context.getResources(), com.privenex.office.reader.team.R.drawable.bg_square))) //
			.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text));

		return builder.build();
	}

	/**
	 * Common starting point for every notification here. On Android 8.0 and later a notification
	 * is shown only if a channel with this id has been created.
	 */
	private static NotificationCompat.Builder createNotificationBuilder(Context context)
	{
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"2342");
		builder.setContentTitle(context.getString(R.string.app_name));

		// Both branches set the same small icon. Lollipop and later adds the accent colour, while
		// older versions decode and show the large logo bitmap instead.
		if (DeviceUtil.checkEnableVersion(Build.VERSION_CODES.LOLLIPOP))
		{
			builder.setColor(DEFAULT_COLOR);
			builder.setSmallIcon(DEFAULT_SMALL_ICON);
		}
		else
		{
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), DEFAULT_LARGE_ICON));
			builder.setSmallIcon(DEFAULT_SMALL_ICON);
		}
		return builder;
	}

	/**
	 * Method Name : createChromeCastNotification
	 * Description : chromecast sending notification
	 * 
	 * @param context
	 * @param contentsView
	 * @param contentIntent
	 * @return
	 */
	public static Notification createChromeCastNotification(Context context, RemoteViews contentsView, PendingIntent contentIntent)
	{
		// Plays sound, vibrates and flashes the light each time it is posted, unlike
		// createDocRecorderNotification, which sets no alerts.
		NotificationCompat.Builder builder = NotiFactory.createNotificationBuilder(context);

		builder.setDefaults(NotificationCompat.DEFAULT_SOUND) //
			.setVibrate(DEFAULT_VIBRATION) //
			.setLights(Color.BLUE, DEFAULT_LIGHT_ON_MS, DEFAULT_LIGHT_OFF_MS) //
			.setAutoCancel(false) //
			.setContentIntent(contentIntent) //
			.setContent(contentsView) // remote view 로 구성
			.setOngoing(true); // ongoing 으로 해야 아래로 swipe 해서도 제거안됨

		return builder.build();
	}

	/**
	 * Ongoing notification with a custom view and no sound, vibration or lights. It stays until
	 * the caller cancels it.
	 */
	public static Notification createDocRecorderNotification(Context context, RemoteViews contentsView, PendingIntent contentIntent)
	{
		NotificationCompat.Builder builder = NotiFactory.createNotificationBuilder(context);

		builder.setAutoCancel(false) //
			.setContentIntent(contentIntent) //
			.setContent(contentsView) // remote view 로 구성
			.setOngoing(true); // ongoing 으로 해야 아래로 swipe 해서도 제거안됨

		return builder.build();
	}

}
