package com.fennenex.data;

import com.fennenex.services.ScheduleClient;

import java.util.Calendar;

/**
 * Hands the game's alarms to the ScheduleClient. A new alarm with the id of an earlier one
 * replaces it.
 */
public class GestorAlarmas {
	private static GestorAlarmas instance;
	
	public static GestorAlarmas getInstance(){
		if(instance == null)
			instance = new GestorAlarmas();
		return instance;
	}
	
	public void setAlarm(ScheduleClient scheduleClient, String id, Calendar c, String texto){
		scheduleClient.setAlarmForNotification(id, c, texto);
	}
}
