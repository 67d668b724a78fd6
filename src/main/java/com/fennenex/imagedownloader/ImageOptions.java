package com.fennenex.imagedownloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for the images that the game loads from its CDN.
 */
public class ImageOptions {
	private static ImageOptions instance;
	private final DisplayImageOptions background = new DisplayImageOptions.Builder()
			.cloneFrom(ImageDownloader.CACHE).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public static ImageOptions getInstance(){
		if(instance == null)
			instance = new ImageOptions();
		return instance;
	}
	
	public DisplayImageOptions getImageBackgroundOptions(){
		return background;
	}
}
