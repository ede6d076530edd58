package com.belviren.core.internal.questions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belviren.core.internal.util.ActivityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An image of an answer, fetched from its URL when it is first shown.
 */
public class DownloadableImage {

	public interface Listener {
		/** @param bitmap the image, or null when it could not be fetched */
		void onDownloaded(DownloadableImage image, Bitmap bitmap);
	}

	private final String mUrl;

	public DownloadableImage(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	/** Fetches the image on a worker thread; the listener hears on the main thread. */
	public void download(final Listener listener) {
		new Thread(() -> {
			Bitmap bitmap = null;
			try (InputStream in = new URL(mUrl).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// no image
			}
			final Bitmap result = bitmap;
			ActivityUtil.runOnMainThread(() -> listener.onDownloaded(DownloadableImage.this, result));
		}, "DownloadableImage").start();
	}
}
