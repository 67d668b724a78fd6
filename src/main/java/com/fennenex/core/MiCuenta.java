/*
 * Section screen titled by the "mi_cuenta" entry of the "seccion" texts.
 */
package com.fennenex.core;

public class MiCuenta extends Seccion {
	
	public MiCuenta(){
		super("mi_cuenta");
	}
}
