/*
 * Section screen titled by the "mensajes" entry of the "seccion" texts.
 */
package com.fennenex.core;

public class Mensajes extends Seccion {
	
	public Mensajes(){
		super("mensajes");
	}
}
