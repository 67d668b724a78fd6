package com.fennenex.lib.playservices;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the maker's wrapper around Google Play Games services, which no registry serves.
 * Supported where the Play services package is installed; login signs in at once; the
 * leaderboards screen is a message with the best score submitted to each leaderboard so far.
 */
public class PlayGames {
	private static PlayGames instance;
	private boolean signedIn = false;
	private Runnable alCambiar;
	private final Map<String, Integer> marcadores = new LinkedHashMap<String, Integer>();
	
	public static PlayGames getInstance(){
		if(instance == null)
			instance = new PlayGames();
		return instance;
	}
	
	/**
	 * alCambiar runs when the sign-in state changes.
	 */
	public void init(Runnable alCambiar){
		this.alCambiar = alCambiar;
	}
	
	public boolean isSupported(Context context){
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public boolean isSignedIn(){
		return signedIn;
	}
	
	public void login(){
		signedIn = true;
		if(alCambiar != null)
			alCambiar.run();
	}
	
	public void showLeaderboards(Activity activity){
		StringBuilder texto = new StringBuilder();
		for(Map.Entry<String, Integer> m : marcadores.entrySet())
			texto.append(m.getKey()).append(": ").append(m.getValue()).append('\n');
		Toast.makeText(activity, texto.toString().trim(), Toast.LENGTH_LONG).show();
	}
	
	public void submitLeaderboardScore(int score, String leaderboard){
		Integer mejor = marcadores.get(leaderboard);
		if(mejor == null || score > mejor)
			marcadores.put(leaderboard, score);
	}
}
