package com.fennenex.data;

import org.json.JSONObject;

/**
 * The player's linked accounts: "1" is the game's own account, "2" the Facebook one. Usuario
 * refreshes them after each update.
 */
public class UsuarioGraph {
	private static UsuarioGraph instance;
	private JSONObject ftb = new JSONObject();
	private JSONObject fb = new JSONObject();
	
	public static UsuarioGraph getInstance(){
		if(instance == null)
			instance = new UsuarioGraph();
		return instance;
	}
	
	public void updateFtbGraph(){
		ftb = Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("1").toJSONObject();
	}
	
	public void updateFbGraph(){
		fb = Data.getInstance(Usuario.getInstance().getConnectionInfo()).getJSONObject("2").toJSONObject();
	}
}
