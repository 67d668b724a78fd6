package com.fennenex.imagedownloader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads an image by its address into a view through Universal Image Loader, cached, and plays the
 * animation when it shows.
 */
public class ImageDownloader {
	static final DisplayImageOptions CACHE = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	
	public static void setImageCache(String url, ImageView iv, Animation animation){
		setImageCache(url, iv, animation, CACHE);
	}
	
	public static void setImageCache(String url, ImageView iv, final Animation animation, DisplayImageOptions options){
		ImageLoader.getInstance().displayImage(url, iv, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				view.startAnimation(animation);
			}
		});
	}
}
