/*
 * Holds the squad JSON, keyed per player, and advances each player's timers lazily from wall-clock
 * time. Every getJSONPlantilla call first runs actualizarPlantilla, which brings training players
 * (convocado 4) and upgrading players (convocado 3) up to date before any read. Players in
 * training gain "ef", and their attack and defence are rebuilt from it. An upgrading player whose
 * countdown ends takes its stored new values and returns to convocado 0. loadPlantilla replaces
 * the data and restarts the clock, and getLastJugadorMejorando builds on the filtered view.
 */
package com.fennenex.data;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Plantilla {
	private static Plantilla instance = null;

	private JSONObject plantilla;
	/**
	 * Time up to which elapsed seconds have already been applied; set by loadPlantilla and moved
	 * by whole seconds only.
	 */
	private long lastupdate = 0;
	/**
	 * Per-player rounding remainder of the ef gain, so fractions add up across calls. It is
	 * cleared on load because the keys may no longer match.
	 */
	private HashMap<String, Float> restoEf = new HashMap<String, Float>();
	
	private Plantilla(){
		plantilla = new JSONObject();
	}
	
	public static Plantilla getInstance(){
		if(instance == null)
			instance = new Plantilla();
		return instance;
	}
	
	public void reset(){
		instance = new Plantilla();
	}
	
	public void loadPlantilla(JSONObject plantilla){
		lastupdate = System.currentTimeMillis();
		restoEf.clear();
		this.plantilla = plantilla;
	}
	
	public JSONObject getJSONPlantilla(){
		return getJSONPlantilla(5);
	}
	/**
	 * Types 3 and 4 return a new object holding only players with that convocado, keyed by their
	 * "id" field. Any other type returns the live object itself, so changes a caller makes to it
	 * reach the shared squad.
	 */
	public JSONObject getJSONPlantilla(int tipo){		
		actualizarPlantilla();
		JSONObject plantilla;

		if(tipo == 4 || tipo == 3){
			plantilla = new JSONObject();
			Iterator<String> it = this.plantilla.keys();
			while(it.hasNext()){
				String k = it.next();
				JSONObject js_jug = Data.getInstance(this.plantilla).getJSONObject(k).toJSONObject();
					if(Data.getInstance(js_jug).getInt("convocado").toInt() == tipo){
						try {
							plantilla.put(js_jug.optString("id"), js_jug);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			}
		}
		else plantilla = this.plantilla;

		return plantilla;
	}
	/**
	 * Subtracts the whole seconds elapsed since lastupdate, then moves lastupdate on by those
	 * seconds, so each call applies only time not yet counted and the fraction waits for the next.
	 * Example: a countdown of 300 after 120 s becomes 180.
	 */
	private synchronized void actualizarPlantilla(){
			long ahora = System.currentTimeMillis();
			// An empty squad returns before lastupdate moves.
			if(Data.getInstance(plantilla).toJSONObject().length() == 0) return;
			
			Iterator<String> it = plantilla.keys();
			while(it.hasNext()){
				String k = it.next();
				JSONObject js_jug = Data.getInstance(plantilla).getJSONObject(k).toJSONObject();
				
				if( Data.getInstance(js_jug).getInt("convocado").toInt() == 4 ){
					int countdown_entrenamiento = Data.getInstance(js_jug).getInt("countdown_entrenamiento").toInt();
					// Whole seconds only. The fraction is kept in lastupdate for the next call.
					long ellapsed_time = (ahora-lastupdate)/1000;
					countdown_entrenamiento = (int) (countdown_entrenamiento - ellapsed_time);
					
					try {js_jug.put("countdown_entrenamiento", countdown_entrenamiento<=0?0:countdown_entrenamiento);} catch (JSONException e) {e.printStackTrace();}
					// Ef keeps rising after the countdown reaches zero, until it reads 100.
					if(countdown_entrenamiento > 0 || (countdown_entrenamiento <= 0 && Data.getInstance(js_jug).getInt("ef").toInt() != 100)){
						
						int ef = Data.getInstance(js_jug).getInt("ef").toInt();
						// Gain is elapsed / (60 × config_velocidad_entrenamiento), rounded. With
						// speed 2 and 300 s that is 2.5, which rounds to 3. What rounding adds or
						// drops is kept per player for the next call.
						float ganancia_ef = ellapsed_time / (60.0F*Config.config_velocidad_entrenamiento) + (restoEf.containsKey(k) ? restoEf.get(k) : 0);
						int incremento_ef = Math.round(  ganancia_ef );
						restoEf.put(k, ganancia_ef - incremento_ef);
						ef += incremento_ef;
						try {js_jug.put("ef", ef>100?100:ef);} catch (JSONException e) {e.printStackTrace();}
						
						// The multiplier is applied to points plus level. Example: 40 + 10 at ef
						// 70 gives 0.1, so ataque_ef is 5 and ataque is 55 plus ataque_vg.
						float mult_ef = getMultiplicadorEf(ef>100?100:ef);
							int ataque_ef = Math.round((Data.getInstance(js_jug).getInt("ataque_ptos").toInt() + Data.getInstance(js_jug).getInt("ataque_nivel").toInt())*mult_ef);
							try {js_jug.put("ataque_ef", ataque_ef);} catch (JSONException e) {e.printStackTrace();}
							int defensa_ef = Math.round((Data.getInstance(js_jug).getInt("defensa_ptos").toInt() + Data.getInstance(js_jug).getInt("defensa_nivel").toInt())*mult_ef);
							try {js_jug.put("defensa_ef", defensa_ef);} catch (JSONException e) {e.printStackTrace();}
					
							int ataque = Data.getInstance(js_jug).getInt("ataque_ptos").toInt() + Data.getInstance(js_jug).getInt("ataque_nivel").toInt() + ataque_ef + Data.getInstance(js_jug).getInt("ataque_vg").toInt();
							try {js_jug.put("ataque", ataque);} catch (JSONException e) {e.printStackTrace();}
							int defensa = Data.getInstance(js_jug).getInt("defensa_ptos").toInt() + Data.getInstance(js_jug).getInt("defensa_nivel").toInt() + defensa_ef + Data.getInstance(js_jug).getInt("defensa_vg").toInt();
							try {js_jug.put("defensa", defensa);} catch (JSONException e) {e.printStackTrace();}
					}
					
					
				}else if( Data.getInstance(js_jug).getInt("convocado").toInt() == 3 ){
					int countdown_mejora = Data.getInstance(js_jug).getInt("countdown_mejora").toInt();
					long ellapsed_time = (ahora-lastupdate)/1000;
					countdown_mejora = (int) (countdown_mejora - ellapsed_time);
					
					try {js_jug.put("countdown_mejora", countdown_mejora<=0?0:countdown_mejora);} catch (JSONException e) {e.printStackTrace();}
					// The switch to convocado 0 means later calls skip this player, so nivel grows
					// by one only once per finished upgrade.
					if(countdown_mejora <= 0){
						try {js_jug.put("convocado", 0);} catch (JSONException e) {e.printStackTrace();}
						try {js_jug.put("ataque", js_jug.optInt("nuevo_ataque"));} catch (JSONException e) {e.printStackTrace();}
						try {js_jug.put("defensa", js_jug.optInt("nueva_defensa"));} catch (JSONException e) {e.printStackTrace();}
						try {js_jug.put("ataque_nivel", js_jug.optInt("new_ataque_nivel"));} catch (JSONException e) {e.printStackTrace();}
						try {js_jug.put("defensa_nivel", js_jug.optInt("new_defensa_nivel"));} catch (JSONException e) {e.printStackTrace();}
						try {js_jug.put("rango", js_jug.optInt("nuevo_rango"));} catch (JSONException e) {e.printStackTrace();}
						try {js_jug.put("nivel", js_jug.optInt("nivel")+1);} catch (JSONException e) {e.printStackTrace();}
					}
				}
			}
		lastupdate += (ahora-lastupdate)/1000*1000;
	}
	/**
	 * Bands: below 30 gives -0.1, 30–59 gives 0, 60–94 gives 0.1, and 95–100 gives 0.2. Callers
	 * clamp to 100 first, because any value above 100 would fall through to 0.
	 */
	private float getMultiplicadorEf(int ef){
		float multiplicador = 0;
			 if(ef < 30) multiplicador = -0.1F;
		else if(ef >= 30 && ef < 60) multiplicador = 0;
		else if(ef >= 60 && ef < 95) multiplicador = 0.1F;
		else if(ef >= 95 && ef <= 100) multiplicador = 0.2F;
		return multiplicador;
	}
	
	/**
	 * Returns the upgrading player with the smallest countdown_mejora; on a tie the first one
	 * found is kept. Returns null when nobody is upgrading.
	 */
	public Jugador getLastJugadorMejorando(){
		JSONObject jJugadoresMejorando = getJSONPlantilla(3);
		Jugador jugador = null;
		
		Iterator<String> it = Data.getInstance(jJugadoresMejorando).toJSONObject().keys();
		while(it.hasNext()){
			String key = it.next();
			Jugador j = new Jugador(Data.getInstance(jJugadoresMejorando).getJSONObject(key).toJSONObject());
			if(jugador == null || (jugador != null && jugador.getCountdownMejora() > j.getCountdownMejora() ))
				jugador = j;
		}
		
		return jugador;
	}
}
