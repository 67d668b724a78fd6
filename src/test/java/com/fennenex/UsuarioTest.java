/*
 * Checks how Usuario takes the player's data. After the app starts against the test server, each
 * updateUsuario must move the single energy alarm, keep the previous shields, read buttons, team,
 * squad, country and mega-prize countdown, and leave earlier values alone when a field is missing
 * or the input is null or empty. Firing the alarm must post the full-energy notification. A second
 * test checks the league and non-payer flags without starting the app.
 */
package com.fennenex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.fennenex.data.Config;
import com.fennenex.data.Plantilla;
import com.fennenex.data.Usuario;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class UsuarioTest extends Prueba {

	@Test
	public void cadaRespuestaActualizaAlJugadorYSuAlarmaDeEnergia() throws Exception {
		iniciar();
		Usuario u = Usuario.getInstance();
		// The shadow lets the test read, count and fire the alarms the app has scheduled.
		ShadowAlarmManager alarmas = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Al empezar: energía 7 de 10 y 45 s de cuenta atrás, 2 × 60 + 45 = 165 s.
		assertEquals(165, (alarmas.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis()) / 1000.0, 3);

		u.updateUsuario(new JSONObject("{\"id\": 1001, \"escudos\": 25, \"energia\": 9, \"energia_maxima\": 10, \"countdown\": 30,"
				+ " \"forzar_escritorio\": 1, \"botones\": {}, \"id_equipo\": 14, \"pais\": \"xx\", \"time_megapremio\": 3600,"
				+ " \"plantilla\": {\"5\": {\"id\": \"5\", \"convocado\": 3, \"countdown_mejora\": 60}}}"), activity.getScheduleClient());
		// Exactly one alarm means the update replaced the earlier alarm instead of adding a second
		// one.
		assertEquals(1, alarmas.getScheduledAlarms().size());
		// With energy 9 of 10 only the running 30 s countdown remains: (10 − 9 − 1) × 60 + 30 = 30
		// s, within 3 s.
		assertEquals(30, (alarmas.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis()) / 1000.0, 3);
		// 20 is the value held before this update, kept as the old shields.
		assertEquals(20, u.getOldEscudos());
		assertEquals(25, u.getEscudos());
		// botones is empty, yet tienda reads 1.
		assertEquals(1, u.getBotonesActivos().optInt("tienda"));
		assertTrue(u.isForzarHome());
		assertEquals(14, Config.id_equipo);
		assertEquals(60, Plantilla.getInstance().getLastJugadorMejorando().getCountdownMejora());
		// An unrecognized country code "xx" reads as "-".
		assertEquals("-", u.getPais());
		assertEquals(3600, u.getCountdownMegapremio());

		alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
		// Draining the looper lets the alarm's work post the notification before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("¡Tu energía está llena!", n.extras.getString(Notification.EXTRA_TEXT));

		// Energía llena: ninguna alarma nueva. forzar_escritorio a 0 no lo apaga.
		long antes = alarmas.peekNextScheduledAlarm() == null ? 0 : alarmas.peekNextScheduledAlarm().getTriggerAtMs();
		// Energy is already at its maximum, so the alarm time must stay as it was.
		u.updateUsuario(new JSONObject("{\"id\": 1001, \"escudos\": 30, \"energia\": 10, \"energia_maxima\": 10, \"pais\": \"es\", \"forzar_escritorio\": 0}"), activity.getScheduleClient());
		assertEquals(antes, alarmas.peekNextScheduledAlarm() == null ? 0 : alarmas.peekNextScheduledAlarm().getTriggerAtMs());
		assertTrue(u.isForzarHome());
		assertEquals("España", u.getPais());

		// Neither null nor an empty object may clear anything, so shields stay at the 30 set just
		// above.
		u.updateUsuario(null);
		u.updateUsuario(new JSONObject());
		assertEquals(30, u.getEscudos());
	}

	@Test
	public void ligaYNoPagador() throws Exception {
		// iniciar is not called, so Usuario holds only what reset() left.
		Usuario u = Usuario.getInstance();
		assertEquals(-1, u.getLigaDivision());
		assertFalse(u.isLigaPremium());
		u.setUsuarioLigas(new JSONObject("{\"division\": 2, \"grupo\": 5, \"premium\": 1}"));
		// The empty object must not undo the division, group and premium just set.
		u.setUsuarioLigas(new JSONObject());
		assertEquals(2, u.getLigaDivision());
		assertEquals(5, u.getLigaGrupo());
		assertTrue(u.isLigaPremium());

		// A player counts as a non-payer until data says otherwise.
		assertTrue(u.isChartboostNoPagador());
		u.updateUsuario(new JSONObject("{\"chartboostNoPagador\": 0}"));
		assertFalse(u.isChartboostNoPagador());
	}
}
