/*
 * Gives the app's Robolectric tests a common base. Before each test the Usuario, Plantilla and
 * LigasDirecto singletons are reset, PlayGames loses its instance and a new ServidorJuego starts;
 * after each test the server stops and any initialized ImageLoader is destroyed. A test calls
 * iniciar to set up MainActivity and wait for the Mas screen, then drives and reads it through
 * click, texto and capa. esperar drains the main looper between checks, so work posted there by
 * the activity or its responses gets to run.
 */
package com.fennenex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennenex.core.MainActivity;
import com.fennenex.core.Mas;
import com.fennenex.core.R;
import com.fennenex.data.LigasDirecto;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Usuario;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.servidor.ServidorJuego;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the app's tests share: the game-server stand-in on loopback, the start, waiting, clicks. */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {
	protected ServidorJuego servidor;
	protected ActivityController<MainActivity> control;
	protected MainActivity activity;

	@Before
	public void antes() throws Exception {
		Usuario.getInstance().reset();
		Plantilla.getInstance().reset();
		LigasDirecto.getInstance().reset();
		// Sets PlayGames' private static field instance to null, so state held in it does not
		// carry from one test to the next.
		Field f = PlayGames.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		servidor = new ServidorJuego();
	}

	@After
	public void despues() {
		// Stopping the server frees its port, so the next test's server can bind the same one.
		servidor.parar();
		// Destroys the shared ImageLoader only if something initialized it, so each test starts
		// with it uninitialized.
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
	}

	/** A device with Play services, as PlayGames asks. */
	protected void conPlayServices() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
	}

	protected Mas iniciar() {
		// setup() takes the activity through create, start, postCreate, resume and visible.
		control = Robolectric.buildActivity(MainActivity.class).setup();
		activity = control.get();
		esperar(() -> pantalla() instanceof Mas);
		return (Mas) pantalla();
	}

	protected Object pantalla() {
		return activity.getFragmentManager().findFragmentById(R.id.main_fl_fragment);
	}

	protected void esperar(BooleanSupplier condicion) {
		// Up to 500 rounds, each draining the main looper and then sleeping 20 ms, so other
		// threads get at least about 10 s; an interrupt only shortens one sleep.
		for (int i = 0; i < 500 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		// Fails the test if the condition is still false once the rounds run out.
		assertTrue(condicion.getAsBoolean());
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		// Runs whatever the click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String texto(int id) {
		return texto(activity.getWindow().getDecorView(), id);
	}

	protected String texto(View v, int id) {
		// Throws if no view has this id or if it is not a TextView.
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected View capa(int layout) {
		// The argument is used as a view id and searched in the activity's parent view container,
		// not in the decor view.
		return activity.getParentViewContainer().findViewById(layout);
	}
}
