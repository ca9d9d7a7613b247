/*
 * Loads images into ImageViews on a pool of two threads. The default drawable is shown at once,
 * the download and decode run off the main thread, and the bitmap is posted back through a
 * main-looper handler. init must run before loadImage, since the pool and handler exist only after
 * it.
 */
package com.eldatix.daohang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：先显示默认图，再显示通过程序的 http 客户端取到的图片
 */
public final class ImageLoader {

	private static ExecutorService executor;
	private static Handler handler;

	public static void init(Context context) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
			handler = new Handler(Looper.getMainLooper());
		}
	}

	public static void loadImage(final ImageView imageView, final String url, int defaultRes) {
		imageView.setImageResource(defaultRes);
		// The url goes into the view's tag so the posted callback can check it still matches; an
		// empty or null url stops here and leaves the default image.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = EntityUtils.toByteArray(ApiClient.getHttpUtils().getHttpClient()
							.execute(new HttpGet(url)).getEntity());
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 行被复用时只显示最后请求的图片
							if (bitmap != null && url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					LogUtil.error("ImageLoader", url, e);
				}
			}
		});
	}
}
