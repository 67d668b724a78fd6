/*
 * Posts a notification for each alarm broadcast, with the "texto" extra as its text and the alarm
 * id from the intent's data as its notification id.
 */
package com.fennenex.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification of an alarm set by ScheduleClient, with the alarm's text.
 */
public class AlarmaReceiver extends BroadcastReceiver {
	public static final String TEXTO = "texto";
	private static final String CANAL = "avisos";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists changes nothing, so it is done on every alarm
		// before the builder uses it.
		nm.createNotificationChannel(new NotificationChannel(CANAL, CANAL, NotificationManager.IMPORTANCE_DEFAULT));
		Notification n = new Notification.Builder(context, CANAL)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentText(intent.getStringExtra(TEXTO))
				.setAutoCancel(true)
				.build();
		// Alarms with the same id map to the same notification id, so a later one replaces the
		// earlier one on screen.
		nm.notify(intent.getData().getSchemeSpecificPart().hashCode(), n);
	}
}
