package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.data.Lang;

/**
 * The help screen; its mode comes in the "tipo" argument, and each mode has its own text.
 */
public class Ayuda extends Seccion {
	
	public Ayuda(){
		super("ayuda");
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		((TextView)v.findViewById(R.id.seccion_tv_texto)).setText(Lang.get("ayuda", "tipo_" + getArguments().getInt("tipo")));
		return v;
	}
}
