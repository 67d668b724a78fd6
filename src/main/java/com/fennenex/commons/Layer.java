/*
 * Inflates a layout resource into an optional root view and gives null instead of throwing when
 * inflating fails.
 */
package com.fennenex.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Layer {
	
	/**
	 * Inflates a layer's layout; null when that fails.
	 */
	public static View inflar(Context context, int layout, ViewGroup root, boolean attach){
		try {
			// A RuntimeException, such as one for an unknown layout id, is caught here, so callers
			// must check for null before adding the view.
			return LayoutInflater.from(context).inflate(layout, root, attach);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
