/*
 * Checks how Plantilla advances its squad clocks by elapsed time. Training lowers the countdown
 * and raises form by the configured speed, with attack and defence bonuses that follow form; reads
 * close together lose no time; and a finished improvement applies its new values. Elapsed time is
 * simulated by moving the private lastupdate field back instead of sleeping.
 */
package com.fennenex;

import static org.junit.Assert.*;

import com.fennenex.data.Config;
import com.fennenex.data.Plantilla;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;

public class PlantillaTest extends Prueba {

	private JSONObject jugador(JSONObject plantilla, String id) {
		return plantilla.optJSONObject(id);
	}

	/** Carga la plantilla como si hubieran pasado los segundos dados desde entonces. */
	private Plantilla cargar(String json, int segundos) throws Exception {
		Plantilla p = Plantilla.getInstance();
		p.loadPlantilla(new JSONObject(json));
		// The time is moved back after loading, so the next read counts it as passed since the
		// load.
		atrasar(p, segundos * 1000L);
		return p;
	}

	/** Hace como si la última lectura hubiera sido los milisegundos dados antes. */
	private void atrasar(Plantilla p, long ms) throws Exception {
		// Reflection reaches the private field so the next read sees that much more elapsed time
		// without waiting.
		Field f = Plantilla.class.getDeclaredField("lastupdate");
		f.setAccessible(true);
		f.setLong(p, f.getLong(p) - ms);
	}

	@Test
	public void entrenamientoSubeLaFormaYSuBonus() throws Exception {
		Config.config_velocidad_entrenamiento = 2;
		String base = "\"convocado\": 4, \"countdown_entrenamiento\": 600, \"ataque_ptos\": 40, \"ataque_nivel\": 10, \"defensa_ptos\": 30, \"defensa_nivel\": 10, \"ataque_vg\": 2";
		Plantilla p = cargar("{\"1\": {\"id\": \"1\", \"ef\": 20, " + base + "}, \"2\": {\"id\": \"2\", \"ef\": 50, " + base + "}, \"3\": {\"id\": \"3\", \"ef\": 59, " + base + "},"
				+ " \"4\": {\"id\": \"4\", \"ef\": 99, " + base + "}, \"5\": {\"id\": \"5\", \"ef\": 100, \"convocado\": 4, \"countdown_entrenamiento\": 0, \"ataque\": 7}}", 300);
		JSONObject pl = p.getJSONPlantilla();
		// 300 s a velocidad 2: 2,5 puntos de forma, redondeados a 3.
		assertEquals(300, jugador(pl, "1").getInt("countdown_entrenamiento"));
		// 600 - 300 = 300 left, and form 20 + 3 = 23.
		assertEquals(23, jugador(pl, "1").getInt("ef"));
		assertEquals(-5, jugador(pl, "1").getInt("ataque_ef"));
		// The expected 47 matches ataque_ptos + ataque_nivel + ataque_ef + ataque_vg: 40 + 10 - 5
		// + 2.
		assertEquals(47, jugador(pl, "1").getInt("ataque"));
		assertEquals(0, jugador(pl, "2").getInt("ataque_ef"));
		assertEquals(5, jugador(pl, "3").getInt("ataque_ef"));
		assertEquals(4, jugador(pl, "3").getInt("defensa_ef"));
		// Player 4 at 99 gains 3, but form stops at 100; its attack then matches 40 + 10 + 10 + 2
		// = 62.
		assertEquals(100, jugador(pl, "4").getInt("ef"));
		assertEquals(10, jugador(pl, "4").getInt("ataque_ef"));
		assertEquals(62, jugador(pl, "4").getInt("ataque"));
		// Player 5 has no training countdown left, so its given ataque 7 is kept.
		assertEquals(7, jugador(pl, "5").getInt("ataque"));
		// All five have convocado 4, so filtering by 4 returns every one of them.
		assertEquals(5, p.getJSONPlantilla(4).length());
	}

	@Test
	public void lecturasSeguidasNoPierdenTiempoNiForma() throws Exception {
		Config.config_velocidad_entrenamiento = 1;
		Plantilla p = cargar("{\"1\": {\"id\": \"1\", \"convocado\": 4, \"countdown_entrenamiento\": 600, \"ef\": 50}}", 0);
		// Tres lecturas a 20,5 s una de otra: 61 s enteros y un punto de forma (uno cada 60 s).
		JSONObject pl = null;
		for(int i = 0; i < 3; i++) {
			atrasar(p, 20500);
			pl = p.getJSONPlantilla();
		}
		// Rounding each read down to 20 s would give 540 here, so 539 shows the half seconds carry
		// over from read to read.
		assertEquals(539, jugador(pl, "1").getInt("countdown_entrenamiento"));
		assertEquals(51, jugador(pl, "1").getInt("ef"));
	}

	@Test
	public void mejoraTerminaYElUltimoMejorando() throws Exception {
		Plantilla p = cargar("{\"1\": {\"id\": \"1\", \"convocado\": 3, \"countdown_mejora\": 200, \"nuevo_ataque\": 70, \"nueva_defensa\": 30, \"nivel\": 2},"
				+ " \"2\": {\"id\": \"2\", \"convocado\": 3, \"countdown_mejora\": 900}, \"3\": {\"id\": \"3\", \"convocado\": 3, \"countdown_mejora\": 500},"
				+ " \"4\": {\"id\": \"4\", \"convocado\": 1}}", 300);
		// Of the three with convocado 3, player 1 finishes within the 300 s and drops out, leaving
		// players 2 and 3.
		JSONObject mejorando = p.getJSONPlantilla(3);
		assertEquals(2, mejorando.length());
		// 900 - 300 = 600.
		assertEquals(600, mejorando.getJSONObject("2").getInt("countdown_mejora"));
		JSONObject terminado = p.getJSONPlantilla().getJSONObject("1");
		// A finished improvement sets convocado to 0, takes nuevo_ataque as ataque and raises
		// nivel from 2 to 3.
		assertEquals(0, terminado.getInt("convocado"));
		assertEquals(70, terminado.getInt("ataque"));
		assertEquals(3, terminado.getInt("nivel"));
		// 200 is player 1's countdown as loaded, so the player returned is the one whose
		// improvement just ended.
		assertEquals(200, p.getLastJugadorMejorando().getCountdownMejora());
		// No player here has convocado 4; player 4's is 1.
		assertEquals(0, p.getJSONPlantilla(4).length());
	}
}
