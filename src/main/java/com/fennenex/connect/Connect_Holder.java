package com.fennenex.connect;

/**
 * One request to the game server: the script, its parameters (or null), the int and the object as
 * the caller gives them, and what runs when the answer is in.
 */
public class Connect_Holder {
	public final String script;
	public final String params;
	public final int tipo;
	public final Object objeto;
	public final Runnable runnable;
	
	public Connect_Holder(String script, String params, int tipo, Object objeto, Runnable runnable){
		this.script = script;
		this.params = params;
		this.tipo = tipo;
		this.objeto = objeto;
		this.runnable = runnable;
	}
}
