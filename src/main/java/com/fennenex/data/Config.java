/*
 * Holds the game's settings in static fields that cargar fills from a JSON object read through
 * Data, so absent keys become "", false, 1 or an empty country map instead of errors. cargar must
 * run before anything reads servidor or cdn, which stay null until then.
 */
package com.fennenex.data;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The game's settings, loaded by MainActivity at start from the settings file in assets.
 */
public class Config {
	public static boolean config_reputacion_activa;
	public static int config_velocidad_entrenamiento;
	public static String config_marcador_experiencia;
	public static int id_equipo;
	public static String servidor;
	public static Cdn cdn;
	public static HashMap<String, Pais> paises = new HashMap<String, Pais>();
	
	public static class Pais {
		public String nombre;
	}
	
	public static class Cdn {
		private final String url;
		
		private Cdn(String url){
			this.url = url;
		}
		
		/**
		 * No separator is added: base "img/" and key "a.png" give "img/a.png".
		 */
		public String getUrl(String key){
			return url + key;
		}
	}
	
	public static void cargar(JSONObject json){
		Data d = Data.getInstance(json);
		servidor = d.getString("servidor").toString();
		cdn = new Cdn(d.getString("cdn").toString());
		// With the key absent, reputation stays off and the training speed is 1.
		config_reputacion_activa = d.getBoolean("config_reputacion_activa", false).toBoolean();
		config_velocidad_entrenamiento = d.getInt("config_velocidad_entrenamiento", 1).toInt();
		config_marcador_experiencia = d.getString("config_marcador_experiencia").toString();
		
		// Clearing first makes a second load replace the countries instead of merging them with
		// the old ones.
		paises.clear();
		Data dPaises = d.getJSONObject("paises");
		Iterator<String> it = dPaises.toJSONObject().keys();
		while(it.hasNext()){
			String abr = it.next();
			Pais pais = new Pais();
			// Each key of "paises" becomes a map key, with the "nombre" of its object as the
			// country name.
			pais.nombre = dPaises.getJSONObject(abr).getString("nombre").toString();
			paises.put(abr, pais);
		}
	}
}
