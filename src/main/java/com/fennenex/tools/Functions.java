/*
 * Stateless static helpers that the screens call for logging and for turning numbers into display
 * text or drawable ids.
 */
package com.fennenex.tools;

import android.util.Log;

import com.fennenex.core.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Functions {
	
	public static void myLog(String tag, String texto){
		Log.d(tag, texto);
	}
	
	/**
	 * Groups thousands with dots: 1234567 gives "1.234.567".
	 */
	public static String formatearNumero(int numero){
		DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
		simbolos.setGroupingSeparator('.');
		// Only the grouping separator is set, and "#,##0" shows no decimals: 10000 gives "10.000".
		return new DecimalFormat("#,##0", simbolos).format(numero);
	}
	
	/**
	 * Image of a player's position: 1 portero, 2 defensa, 3 medio, 4 delantero.
	 */
	public static int getIdImgPosJugador(int posicion){
		switch(posicion){
			case 1: return R.drawable.pos_portero;
			case 2: return R.drawable.pos_defensa;
			case 3: return R.drawable.pos_medio;
			case 4: return R.drawable.pos_delantero;
			// Any other position returns 0, which is never a valid drawable id.
			default: return 0;
		}
	}
}
