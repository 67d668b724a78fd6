/*
 * Hosts the game's screens in one fragment container and adds layer views to a second container,
 * and acts as the Interfaz that every CommonFragment casts its activity to. onCreate loads
 * preferences, settings and texts before anything reads Config or Lang, then sets up the image
 * loader, Play Games and the ScheduleClient. On a fresh start it fetches the player from
 * inicio.php off the main thread, stores it, shows any error as a toast and then opens Más.
 */
package com.fennenex.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.services.ScheduleClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Scanner;

import org.json.JSONObject;

/**
 * The game's activity: a fragment container for the screens and a layer container over it. At
 * start it asks the game server for the player, then opens Más.
 */
public class MainActivity extends Activity implements CommonFragment.Interfaz {
	/**
	 * Static and public, so it stays null until onCreate has run once.
	 */
	public static SharedPreferences p;
	private ScheduleClient scheduleClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		p = PreferenceManager.getDefaultSharedPreferences(this);
		// Config and Lang must be loaded before the first request, because enviar builds its URL
		// from Config.servidor and error toasts read Lang; a missing or bad asset gives null,
		// which both read as empty.
		Config.cargar(leerAsset("config.json"));
		Lang.cargar(leerAsset("lang.json"));
		// The image loader is a process-wide singleton that outlives the activity, so it is
		// initialised only the first time.
		if(!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		PlayGames.getInstance().init(new Runnable() {
			
			@Override
			public void run() {
				// When Play Games reports back, the screen now in the fragment container refreshes
				// its Play Games parts; before the first screen opens, f is null and nothing
				// happens.
				CommonFragment f = (CommonFragment)getFragmentManager().findFragmentById(R.id.main_fl_fragment);
				if(f != null)
					f.updateGPS();
			}
		});
		scheduleClient = new ScheduleClient(this);
		setContentView(R.layout.main);
		
		// Only on a fresh start; after a restore, savedInstanceState is non-null and no second
		// start request is sent.
		if(savedInstanceState == null){
			new AsyncTask<Void, Void, JSONObject>() {
				
				@Override
				protected JSONObject doInBackground(Void... v) {
					return CommonFragment.enviar(new Connect_Holder("inicio.php", null, 2, null, null));
				}
				
				@Override
				protected void onPostExecute(JSONObject respuesta) {
					// recibir runs before the error check, so a null or error answer still reaches
					// Usuario as an empty player object, and Más opens either way.
					CommonFragment.recibir(respuesta, scheduleClient);
					CommonFragment.isErrorManager(MainActivity.this, respuesta);
					cambiarDeFragment(new Mas());
				}
			}.execute();
		}
	}
	
	private JSONObject leerAsset(String nombre){
		try {
			return new JSONObject(new Scanner(getAssets().open(nombre), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Shows the screen in place of the current one; Back returns to the current one.
	 */
	@Override
	public void cambiarDeFragment(Fragment fragment) {
		// The first screen gets no back-stack entry, so Back on Más closes the activity instead of
		// leaving an empty container.
		FragmentTransaction t = getFragmentManager().beginTransaction().replace(R.id.main_fl_fragment, fragment);
		if(getFragmentManager().findFragmentById(R.id.main_fl_fragment) != null)
			t.addToBackStack(null);
		t.commit();
	}
	
	@Override
	public void onBackPressed() {
		// popBackStackImmediate returns false only when the stack is empty, and only then does the
		// activity handle Back itself.
		if(!getFragmentManager().popBackStackImmediate())
			super.onBackPressed();
	}
	
	@Override
	public void setLayer(View v) {
		getParentViewContainer().addView(v);
	}
	
	@Override
	public void removeLayerById(int id) {
		// Nothing happens when no view with that id is shown.
		View v = getParentViewContainer().findViewById(id);
		if(v != null)
			getParentViewContainer().removeView(v);
	}
	
	@Override
	public ViewGroup getParentViewContainer() {
		return findViewById(R.id.main_fl_layers);
	}
	
	@Override
	public ScheduleClient getScheduleClient() {
		return scheduleClient;
	}
}
