/*
 * Runs the app as a test and prints its visible view tree at start and after each action in the
 * "acciones" property, a semicolon-separated list of "click ID", "type ID TEXT" and "back". After
 * each action it idles the main looper for about a second, so server answers and new layers show
 * before printing.
 */
package com.fennenex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): the app with the game-server stand-in, its screen printed at start
 * and after each action of -Dacciones="click ID; type ID TEXT; back".
 */
public class Lanzador extends Prueba {

	@Test
	public void lanzar() throws Exception {
		conPlayServices();
		iniciar();
		esperar(1000);
		imprimir("inicio");
		for (String accion : System.getProperty("acciones", "").split(";")) {
			// The limit of 3 keeps spaces inside TEXT: "type campo hola mundo" gives type, campo
			// and "hola mundo".
			String[] a = accion.trim().split(" ", 3);
			// Empty entries, from an unset property or a trailing ";", are skipped.
			if (a[0].isEmpty()) continue;
			if (a[0].equals("back")) activity.onBackPressed();
			else {
				View v = activity.findViewById(activity.getResources().getIdentifier(a[1], "id", activity.getPackageName()));
				if (a[0].equals("type")) ((EditText) v).setText(a.length > 2 ? a[2] : "");
				else v.performClick();
			}
			esperar(1000);
			imprimir(accion.trim());
		}
	}

	private void esperar(int ms) throws InterruptedException {
		// The main looper is idled every 50 ms so posted work and AsyncTask results run; 1000 ms
		// gives 20 rounds.
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private void imprimir(String titulo) {
		System.out.println("=== " + titulo);
		imprimir(activity.findViewById(android.R.id.content), "");
		System.out.println("mensaje: " + ShadowToast.getTextOfLatestToast());
	}

	private void imprimir(View v, String sangria) {
		if (v.getVisibility() != View.VISIBLE) return;
		String linea = v.getClass().getSimpleName();
		// Only clickable views with an id are named, and the name is marked with *.
		if (v.getId() > 0 && v.getId() < 0x80000000L && v.hasOnClickListeners())
			linea += " " + activity.getResources().getResourceEntryName(v.getId()) + "*";
		if (v instanceof TextView) linea += ": " + ((TextView) v).getText();
		if (v instanceof ImageView) linea += ((ImageView) v).getDrawable() != null ? " [imagen]" : " [sin imagen]";
		// Containers with no id and no click listener are not printed, but their children still
		// are, one indent deeper.
		if (!(v instanceof ViewGroup) || v.hasOnClickListeners() || v.getId() > 0) System.out.println(sangria + linea);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) imprimir(((ViewGroup) v).getChildAt(i), sangria + "  ");
	}
}
