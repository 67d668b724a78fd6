package com.fennenex.commons;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.services.ScheduleClient;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Base of the game's screens: the activity's interface, and the requests to the game server.
 */
public class CommonFragment extends Fragment {
	
	public interface Interfaz {
		void cambiarDeFragment(Fragment fragment);
		void setLayer(View v);
		void removeLayerById(int id);
		ViewGroup getParentViewContainer();
		ScheduleClient getScheduleClient();
	}
	
	protected Interfaz miInterfaz;
	protected JSONObject receivedData;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		miInterfaz = (Interfaz)activity;
	}
	
	public void updateGPS(){
	}
	
	public boolean isErrorManager(){
		return isErrorManager(getActivity(), receivedData);
	}
	
	/**
	 * Shows the answer's error, or that there was no answer, and tells whether there was one.
	 */
	public static boolean isErrorManager(Context context, JSONObject respuesta){
		String error = respuesta == null ? Lang.get("alertas", "sin_conexion") : (respuesta.has("error") ? respuesta.optString("error") : null);
		if(error == null) return false;
		Toast.makeText(context, error, Toast.LENGTH_LONG).show();
		return true;
	}
	
	/**
	 * Sends the request by POST and reads the JSON answer; null when there is none. Not on the main
	 * thread.
	 */
	public static JSONObject enviar(Connect_Holder holder){
		try {
			HttpURLConnection con = (HttpURLConnection)new URL(Config.servidor + holder.script).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(20000);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = con.getOutputStream();
			os.write((holder.params == null ? "" : holder.params).getBytes("UTF-8"));
			os.close();
			return new JSONObject(new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Every answer carries the player, when it does, to Usuario. On the main thread.
	 */
	public static void recibir(JSONObject respuesta, ScheduleClient scheduleClient){
		Usuario.getInstance().updateUsuario(Data.getInstance(respuesta).getJSONObject("usuario").toJSONObject(), scheduleClient);
	}
	
	public class ConnectToServerAsyncTask extends AsyncTask<Connect_Holder, Void, JSONObject> {
		private Connect_Holder holder;
		
		@Override
		protected JSONObject doInBackground(Connect_Holder... holders) {
			holder = holders[0];
			return enviar(holder);
		}
		
		@Override
		protected void onPostExecute(JSONObject respuesta) {
			receivedData = respuesta;
			recibir(respuesta, miInterfaz.getScheduleClient());
			if(holder.runnable != null)
				holder.runnable.run();
		}
	}
}
