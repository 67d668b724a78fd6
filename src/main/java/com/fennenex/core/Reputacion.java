/*
 * Section screen titled by the "reputacion" entry of the "seccion" texts.
 */
package com.fennenex.core;

public class Reputacion extends Seccion {
	
	public Reputacion(){
		super("reputacion");
	}
}
