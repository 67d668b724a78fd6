package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.CommonFragment;
import com.fennenex.data.Lang;

/**
 * A screen that Más opens, shown by the section header with its title. The screens' own content
 * is not part of this project.
 */
public class Seccion extends CommonFragment {
	private final String seccion;
	
	public Seccion(String seccion){
		this.seccion = seccion;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.seccion, container, false);
		((TextView)v.findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", seccion));
		return v;
	}
}
