/*
 * Checks that the seen state of live matchdays is kept by league and by player id. Marked days
 * stop being live, stay marked after a reset and reload from preferences, become live again when
 * the league changes, and don't carry over to another player.
 */
package com.fennenex;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.fennenex.core.MainActivity;
import com.fennenex.data.LigasDirecto;
import com.fennenex.data.Usuario;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LigasDirectoTest extends Prueba {

	@Test
	public void jornadasVistasPorLigaYJugador() throws Exception {
		// No activity is created here, so the static preferences are set by hand before anything
		// uses them.
		MainActivity.p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		Usuario.getInstance().updateUsuario(new JSONObject("{\"id\": 7}"));
		LigasDirecto l = LigasDirecto.getInstance();
		l.resetNewLiga("12");
		l.setDirectoVisto(3, false);
		l.setDirectoVisto(4, true);
		assertFalse(l.isDirecto(3, false));
		assertTrue(l.isDirecto(3, true));
		assertFalse(l.isDirecto(4, true));

		l.reset();
		l = LigasDirecto.getInstance();
		l.loadFromPref(RuntimeEnvironment.getApplication());
		assertFalse(l.isDirecto(3, false));
		assertFalse(l.isDirecto(4, true));
		l.resetNewLiga("12");
		assertFalse(l.isDirecto(3, false));
		// Only a different league id clears what was seen; loading the same "12" kept it.
		l.resetNewLiga("13");
		assertTrue(l.isDirecto(3, false));

		l.reset();
		Usuario.getInstance().updateUsuario(new JSONObject("{\"id\": 8}"));
		LigasDirecto.getInstance().loadFromPref(RuntimeEnvironment.getApplication());
		// Player 8 loads no saved state from player 7, so day 3 is live again.
		assertTrue(LigasDirecto.getInstance().isDirecto(3, false));
	}
}
