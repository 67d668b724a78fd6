/*
 * Keeps, per user and per round, flags for a league's live view, split into a normal and a premium
 * branch. The flags are saved as JSON text in shared preferences under the user id plus
 * "_info_directo". resetNewLiga rebuilds the tree for a new league, setDirectoVisto marks a round
 * and saves, and isDirecto reads the flag back. Usuario must already hold the right user id before
 * loading or saving.
 */
package com.fennenex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.core.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LigasDirecto {
	private static LigasDirecto instance = null;
	private JSONObject info_directo = new JSONObject();
	private String id_liga = "", id_liga_premium = "";
	
	private LigasDirecto(){
		
	}
	
	public static LigasDirecto getInstance(){
		if(instance == null)
			instance = new LigasDirecto();
		return instance;
	}
	
	public void reset(){
		instance = new LigasDirecto();
	}

	public void loadFromPref(Context cxt) {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(cxt);
		try {
			String key = Usuario.getInstance().getUserId() + "_info_directo";
			// If the stored text fails to parse, the JSONException is swallowed and the earlier
			// tree and ids stay.
			info_directo = new JSONObject(p.getString(key, ""));
			id_liga = Data.getInstance(info_directo).getJSONObject("normal").getString("id_liga").toString();
			id_liga_premium = Data.getInstance(info_directo).getJSONObject("premium").getString("id_liga").toString();
		} catch (JSONException e) {
			
		}
	}
	
	/**
	 * Rebuilds only when the id differs, so a repeat call keeps recorded rounds. Example: "12"
	 * gives premium id "12_especial". The new tree is saved only on the next setDirectoVisto.
	 */
	public void resetNewLiga(String id_liga){
		if(!this.id_liga.equals(id_liga)){
			this.id_liga = id_liga;
			this.id_liga_premium = id_liga + "_especial";
			info_directo = new JSONObject();
			try {
				JSONObject normal = new JSONObject();
					normal.put("id_liga", "");
					JSONObject jornadas = new JSONObject();
					normal.put("jornadas", jornadas);
				info_directo.put("normal", normal);
				
				// Copied through its text so premium gets its own jornadas object rather than
				// sharing normal's.
				JSONObject premium = new JSONObject(normal.toString());
				info_directo.put("premium", premium);
				
				info_directo.getJSONObject("normal").put("id_liga", id_liga);
				info_directo.getJSONObject("premium").put("id_liga", id_liga_premium);
			} catch (JSONException e) {
				
			}
		}
	}
	
	public void setDirectoVisto(int jornada, boolean isPremium){
		try{
			// The round becomes a string key, so 5 is stored as "5" with the value false.
			info_directo.getJSONObject(isPremium?"premium":"normal").getJSONObject("jornadas").put(jornada+"", false);
			saveToPref();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isDirecto(int jornada, boolean isPremium){
		return Data.getInstance(info_directo).getJSONObject(isPremium?"premium":"normal").getJSONObject("jornadas").getBoolean(jornada+"", true).toBoolean();
	}
	
	private void saveToPref(){
		// Without MainActivity.p nothing is written, and the change lives only in memory.
		if(MainActivity.p != null){
			String key = Usuario.getInstance().getUserId() + "_info_directo";
			MainActivity.p.edit().putString(key, info_directo.toString()).apply();
		}
	}
}
