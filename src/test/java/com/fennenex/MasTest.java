/*
 * Drives Más after start-up. Each row opens its section screen and Back returns; the newspaper and
 * prizes open as layers that list the server's items, or show the no-connection toast. The points
 * table opens and closes, the Play Games alert cancels or signs in, and promo codes grant shields,
 * cash or equipment or show their errors.
 */
package com.fennenex;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennenex.core.Mas;
import com.fennenex.core.R;
import com.fennenex.data.Usuario;
import com.fennenex.lib.playservices.PlayGames;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MasTest extends Prueba {

	@Test
	public void filasAbrenSusPantallasYBackVuelve() {
		iniciar();
		// filas and titulos run in parallel: the row at index i must open the screen titled
		// titulos[i].
		int[] filas = {R.id.mas_iv_reputacion, R.id.mas_tv_ficha_de_equipo, R.id.mas_iv_ayuda, R.id.mas_iv_soporte, R.id.mas_iv_mi_cuenta, R.id.mas_tv_mensajes};
		String[] titulos = {"Reputación", "Ficha de equipo", "Ayuda", "Soporte y foro", "Mi cuenta", "Mensajes"};
		for (int i = 0; i < filas.length; i++) {
			click(filas[i]);
			assertFalse(pantalla() instanceof Mas);
			assertEquals(titulos[i], texto(R.id.cabecera_02_tv_seccion));
			// Only Ayuda fills the section text, from its "tipo" argument.
			if (filas[i] == R.id.mas_iv_ayuda)
				assertTrue(texto(R.id.seccion_tv_texto).startsWith("Entrena"));
			// Each screen was pushed on the back stack, so Back must bring Más back before the
			// next row is tried.
			activity.onBackPressed();
			assertTrue(pantalla() instanceof Mas);
		}
	}

	@Test
	public void periodicoYPremiosListanLoDelServidor() {
		iniciar();
		click(R.id.mas_tv_periodico);
		// The list comes from a server request off the main thread, so the layer appears only
		// after its answer.
		esperar(() -> capa(R.layout.periodico) != null);
		ViewGroup lista = capa(R.layout.periodico).findViewById(R.id.lista_ll_lista);
		assertEquals(2, lista.getChildCount());
		assertEquals("Empieza la temporada", texto(lista.getChildAt(0), R.id.item_lista_tv_titulo));
		assertEquals("El mercado abre el lunes.", texto(lista.getChildAt(1), R.id.item_lista_tv_texto));
		click(R.id.iv_close);
		assertNull(capa(R.layout.periodico));

		click(R.id.mas_iv_premios);
		esperar(() -> capa(R.layout.premios) != null);
		assertEquals("Premios", texto(capa(R.layout.premios), R.id.lista_tv_titulo));
		lista = capa(R.layout.premios).findViewById(R.id.lista_ll_lista);
		assertEquals("Campeón de liga", texto(lista.getChildAt(0), R.id.item_lista_tv_titulo));
		click(R.id.iv_close);

		// With the server stopped the request gets no answer: the no-connection toast shows and
		// the layer must not open.
		servidor.parar();
		click(R.id.mas_tv_periodico);
		esperar(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No se pudo conectar con el servidor.", ShadowToast.getTextOfLatestToast());
		assertNull(capa(R.layout.periodico));
	}

	@Test
	public void tablaDePuntosAbreYCierra() {
		iniciar();
		// No wait is needed here, since the points table is shown without a server answer.
		click(R.id.mas_iv_tabla_de_puntos);
		View tabla = capa(R.layout.tabla_de_puntos);
		assertEquals("Tabla de puntos", texto(tabla, R.id.tabla_de_puntos_tv_titulo));
		assertEquals("Delanteros", texto(tabla, R.id.tabla_de_puntos_tv_14));
		assertEquals("En propia puerta, cualquier posición", texto(tabla, R.id.tabla_de_puntos_tv_18));
		click(R.id.iv_close);
		assertNull(capa(R.layout.tabla_de_puntos));
	}

	@Test
	public void playGamesAlertaLoginYMarcadores() throws Exception {
		conPlayServices();
		Mas mas = iniciar();
		click(R.id.mas_tv_playgames);
		assertEquals("Cancelar", texto(capa(R.layout.inc_alerta_playgames), R.id.inc_alerta_playgames_cancel));
		click(R.id.inc_alerta_playgames_cancel);
		assertNull(capa(R.layout.inc_alerta_playgames));
		// Cancel closes the alert without signing in.
		assertFalse(PlayGames.getInstance().isSignedIn());

		click(R.id.mas_tv_playgames);
		// updateGPS before signing in must leave the ranking row hidden.
		mas.updateGPS();
		assertEquals(View.GONE, activity.findViewById(R.id.mas_rl_ranking).getVisibility());
		click(R.id.inc_alerta_playgames_ok);
		assertNull(capa(R.layout.inc_alerta_playgames));
		assertTrue(PlayGames.getInstance().isSignedIn());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mas_rl_ranking).getVisibility());
		assertEquals("", ShadowToast.getTextOfLatestToast());

		// With a signed-in player, tapping Play Games again must post the experience just set,
		// 1500, as the toast shows.
		Usuario.getInstance().updateUsuario(new JSONObject("{\"id\": 1001, \"experiencia\": 1500}"));
		click(R.id.mas_tv_playgames);
		assertEquals("marcador_experiencia: 1500", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Opens a fresh code layer, types the code and validates it, then waits until the layer closes
	 * or a toast appears; returns the collect layer, or null when none opened.
	 */
	private View canjear(String codigo) {
		// Removing an earlier code layer first makes every call start fresh, even after an error
		// left one open.
		activity.removeLayerById(R.layout.inc_codigos_promocionales);
		click(R.id.mas_tv_promo);
		((EditText) activity.findViewById(R.id.inc_codigos_promocionales_et_codigo)).setText(codigo);
		// The toast is reset so the wait below can't end on a toast from an earlier code.
		ShadowToast.reset();
		click(R.id.inc_codigos_promocionales_iv_validar);
		esperar(() -> capa(R.layout.inc_codigos_promocionales) == null || ShadowToast.getTextOfLatestToast() != null);
		return capa(R.layout.inc_codigos_promocionales_recoger);
	}

	@Test
	public void codigosPromocionales() {
		iniciar();
		View v = canjear("ESCUDOS50");
		assertEquals(View.VISIBLE, v.findViewById(R.id.inc_codigos_promocionales_recoger_ll_escudos).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.inc_codigos_promocionales_recoger_ll_cash).getVisibility());
		assertEquals("+50", texto(v, R.id.item_daily_escudos_tv_cantidad));
		// The 20 shields from start-up plus the 50 granted give 70.
		assertEquals(70, Usuario.getInstance().getEscudos());
		click(R.id.inc_codigos_promocionales_recoger_iv_aceptar);
		assertNull(capa(R.layout.inc_codigos_promocionales_recoger));

		v = canjear("CASH10000");
		assertEquals(View.VISIBLE, v.findViewById(R.id.inc_codigos_promocionales_recoger_ll_cash).getVisibility());
		// The 10000 of cash is shown with dot grouping as "+10.000".
		assertEquals("+10.000", texto(v, R.id.item_daily_presupuesto_tv_cantidad));
		click(R.id.inc_codigos_promocionales_recoger_iv_aceptar);

		v = canjear("BOTAS");
		assertEquals(View.VISIBLE, v.findViewById(R.id.inc_codigos_promocionales_recoger_ll_equipamientos).getVisibility());
		assertEquals("Botas de oro", texto(v, R.id.item_daily_equipamientos_tv_nombre));
		assertEquals("12", texto(v, R.id.item_daily_equipamientos_tv_ataque));
		assertEquals("3", texto(v, R.id.item_daily_equipamientos_tv_defensa));
		assertEquals("x5", texto(v, R.id.item_daily_equipamientos_tv_duracion));
		assertNotNull(((ImageView) v.findViewById(R.id.item_daily_equipamientos_iv_pos)).getDrawable());
		click(R.id.inc_codigos_promocionales_recoger_iv_aceptar);

		// For MISTERIO no collect layer opens, yet the code layer closes as after a success.
		assertNull(canjear("MISTERIO"));
		assertNull(capa(R.layout.inc_codigos_promocionales));

		// Each error, an already used code, an unknown one or an empty one, shows its toast and
		// leaves the code layer open for another try.
		String[][] errores = {{"ESCUDOS50", "Ya has usado ese código."}, {"NADA", "Ese código no existe."}, {"", "Introduce un código."}};
		for (String[] e : errores) {
			assertNull(canjear(e[0]));
			assertEquals(e[1], ShadowToast.getTextOfLatestToast());
			assertNotNull(capa(R.layout.inc_codigos_promocionales));
		}
		// Still 70, so the repeated ESCUDOS50 granted nothing.
		assertEquals(70, Usuario.getInstance().getEscudos());
	}
}
