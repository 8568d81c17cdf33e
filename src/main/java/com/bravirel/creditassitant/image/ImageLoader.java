/*
 * Each loadImage call starts its own thread, with no cache or cancelling. The bitmap is posted
 * through one shared main-looper handler, because an ImageView may only be changed on the main
 * thread.
 */
package com.bravirel.creditassitant.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image on a worker thread and sets it on the view on the main thread. A failed
 * download leaves the view as it was.
 */
public class ImageLoader {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public void loadImage(final String url, final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					final Bitmap bitmap;
					try {
						InputStream in = conn.getInputStream();
						// decodeStream returns null for data it cannot decode, and that case posts
						// nothing.
						bitmap = BitmapFactory.decodeStream(in);
						in.close();
					} finally {
						// Runs even when reading throws, so the connection is released before the
						// exception reaches the outer catch.
						conn.disconnect();
					}
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
