package com.fennenex.data;

import org.json.JSONObject;

/**
 * Null-safe reader over the server's JSON. Each get gives another Data; a missing key, a wrong type
 * or a null object reads as an empty JSONObject, 0, "" or the given default.
 */
public class Data {
	private final Object valor;
	
	private Data(Object valor){
		this.valor = valor;
	}
	
	public static Data getInstance(JSONObject json){
		return new Data(json == null ? new JSONObject() : json);
	}
	
	public Data getJSONObject(String key){
		return getInstance(toJSONObject().optJSONObject(key));
	}
	public Data getInt(String key){
		return getInt(key, 0);
	}
	public Data getInt(String key, int defecto){
		return new Data(toJSONObject().optInt(key, defecto));
	}
	public Data getLong(String key){
		return new Data(toJSONObject().optLong(key));
	}
	public Data getString(String key){
		return new Data(toJSONObject().optString(key));
	}
	public Data getBoolean(String key, boolean defecto){
		return new Data(toJSONObject().optBoolean(key, defecto));
	}
	
	public JSONObject toJSONObject(){
		return valor instanceof JSONObject ? (JSONObject)valor : new JSONObject();
	}
	public int toInt(){
		return valor instanceof Number ? ((Number)valor).intValue() : 0;
	}
	public long toLong(){
		return valor instanceof Number ? ((Number)valor).longValue() : 0;
	}
	public boolean toBoolean(){
		return Boolean.TRUE.equals(valor);
	}
	public String toString(){
		return valor instanceof String ? (String)valor : "";
	}
}
