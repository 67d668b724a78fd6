package com.flurry.android;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for Flurry analytics, whose served releases lack onPageView(): page views and timed
 * events go to the log, each event closed with its duration.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static final Map<String, Long> eventos = new HashMap<String, Long>();
	
	public static void onPageView(){
		Log.i(TAG, "onPageView");
	}
	
	public static void logEvent(String evento, boolean timed){
		if(timed)
			eventos.put(evento, SystemClock.elapsedRealtime());
		Log.i(TAG, "logEvent " + evento + (timed ? " (timed)" : ""));
	}
	
	public static void endTimedEvent(String evento){
		Long inicio = eventos.remove(evento);
		if(inicio != null)
			Log.i(TAG, "endTimedEvent " + evento + " " + (SystemClock.elapsedRealtime() - inicio) + " ms");
	}
}
