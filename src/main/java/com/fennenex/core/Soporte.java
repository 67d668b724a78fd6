/*
 * Section screen titled by the "soporte_foro" entry of the "seccion" texts.
 */
package com.fennenex.core;

public class Soporte extends Seccion {
	
	public Soporte(){
		super("soporte_foro");
	}
}
