/*
 * Thin wrappers over the Universal Image Loader singleton. That singleton must have been
 * initialized with a configuration before any displayImage call. Plain loads go straight to the
 * library. The three-argument load can also drive a ProgressBar through loading callbacks. Custom
 * options, such as the rounded-corner set built here, go through loadImageWithOption.
 */
package com.weldalor.huimengfun.common.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class HMImageLoader {

	public final static String IMG_BAIDU_STATIC = "http://203.0.113.10/buyhouse/images/style/ic_marker.png";

	public static void loadImage(String imgUrl, ImageView imageView) {
		loadImage(imgUrl, imageView, null);

	}

	public static void loadImage(String fullPath, ImageView imageView,
			final ProgressBar progressBar) {
		// Without a progress bar no listener is attached, so the two-argument overload just
		// forwards.
		if (progressBar == null) {
			ImageLoader.getInstance().displayImage(fullPath, imageView);
		} else {
			ImageLoader.getInstance().displayImage(fullPath, imageView,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Made visible when loading begins and hidden on completion or
							// failure, so the bar tracks a single request.
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							progressBar.setVisibility(View.GONE);
						}
					});
		}

	}

	public static void loadImageWithOption(String fullPath,
			ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(fullPath, imageView, options);
	}

	/**
	 * Builds a new options object per call with a corner radius of 10 pixels. It caches results in
	 * both memory and disk.
	 */
	public static DisplayImageOptions roundCornersOption() {
		return new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

}
