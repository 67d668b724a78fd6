/*
 * Section screen titled by the "ficha_equipo" entry of the "seccion" texts.
 */
package com.fennenex.core;

public class FichaEquipo extends Seccion {
	
	public FichaEquipo(){
		super("ficha_equipo");
	}
}
