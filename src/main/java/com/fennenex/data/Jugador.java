package com.fennenex.data;

import org.json.JSONObject;

/**
 * One player of the squad, over its JSON.
 */
public class Jugador {
	private final JSONObject jugador;
	
	public Jugador(JSONObject jugador){
		this.jugador = jugador;
	}
	
	public int getCountdownMejora(){
		return Data.getInstance(jugador).getInt("countdown_mejora").toInt();
	}
}
