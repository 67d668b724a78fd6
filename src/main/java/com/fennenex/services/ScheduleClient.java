package com.fennenex.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

/**
 * Schedules the game's notifications with Android's AlarmManager. The alarm's id is part of its
 * intent, so a new alarm with the same id replaces the earlier one.
 */
public class ScheduleClient {
	private final Context context;
	
	public ScheduleClient(Context context){
		this.context = context.getApplicationContext();
	}
	
	public void setAlarmForNotification(String id, Calendar c, String texto){
		Intent intent = new Intent(context, AlarmaReceiver.class);
		intent.setData(Uri.fromParts("alarma", id, null));
		intent.putExtra(AlarmaReceiver.TEXTO, texto);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
	}
}
