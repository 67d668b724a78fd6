/*
 * Checks start-up: with the server answering, the player, settings and texts show on Más, its
 * images load, and a page view and a timed event are logged for Más and ended when it stops.
 * Without the server, start-up still opens Más with the no-connection toast and hides the
 * reputation and ranking rows.
 */
package com.fennenex;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;

import com.fennenex.core.MainActivity;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class InicioTest extends Prueba {

	@Test
	public void abreMasConElJugadorYSusTextos() {
		conPlayServices();
		iniciar();
		assertEquals(20, Usuario.getInstance().getEscudos());
		assertEquals(12, Config.id_equipo);
		assertEquals("mister@example.com", Usuario.getInstance().getEmail());
		assertEquals("Más", texto(R.id.cabecera_02_tv_seccion));
		assertEquals("Periódico", texto(R.id.mas_tv_periodico));
		assertEquals("Códigos promocionales", texto(R.id.mas_tv_promo));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mas_rl_reputacion).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mas_rl_ranking).getVisibility());
		esperar(() -> ((ImageView) activity.findViewById(R.id.mas_iv_background)).getDrawable() != null
				&& ((ImageView) activity.findViewById(R.id.mas_iv_brightness_logo)).getDrawable() != null);
		String log = ShadowLog.getLogsForTag("FlurryAgent").toString();
		assertTrue(log.contains("onPageView") && log.contains("logEvent Fragment: com.fennenex.core.Mas"));
		// Pausing and stopping the activity must end the timed event begun for Más.
		control.pause().stop();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").toString().contains("endTimedEvent Fragment: com.fennenex.core.Mas"));
	}

	@Test
	public void sinServidorAvisaYAbreMasSinPlayServicesNiReputacion() {
		servidor.parar();
		control = Robolectric.buildActivity(MainActivity.class).create();
		// create has already run Config.cargar, so this overrides the loaded value before Más
		// reads it; Más opens only after the start request ends.
		Config.config_reputacion_activa = false;
		activity = control.start().resume().visible().get();
		// The failed request still ends in onPostExecute, which opens Más, so the test waits for a
		// screen before asserting.
		esperar(() -> pantalla() != null);
		assertEquals("No se pudo conectar con el servidor.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.mas_rl_reputacion).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.mas_rl_ranking).getVisibility());
	}
}
