package com.fennenex.data;

import org.json.JSONObject;

/**
 * The game's texts by section and key, loaded by MainActivity at start from the language file in
 * assets.
 */
public class Lang {
	private static JSONObject textos = new JSONObject();
	
	public static void cargar(JSONObject json){
		textos = json;
	}
	
	public static String get(String seccion, String key){
		return Data.getInstance(textos).getJSONObject(seccion).getString(key).toString();
	}
}
