/*
 * Keeps one ImageLoader bound to the application's Volley request queue, backed by an in-memory
 * LRU cache of bitmaps keyed by URL. getInstance builds it on first use and builds a new one when
 * a different Application object asks.
 */
package com.tallavex.tallavex.webservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.tallavex.tallavex.ui.AppController;

/**
 * Volley's image loader over the app's request queue, with the loaded bitmaps kept in memory.
 */
public class VolleyQueue {

    /**
     * LruCache's default sizeOf counts 1 per entry, so this caps the number of bitmaps, not their
     * bytes.
     */
    private static final int CACHED_IMAGES = 20;

    private static VolleyQueue instance;
    private final AppController app;
    private final ImageLoader imageLoader;

    private VolleyQueue(AppController app) {
        this.app = app;
        final LruCache<String, Bitmap> cache = new LruCache<>(CACHED_IMAGES);
        imageLoader = new ImageLoader(app.getRequestQueue(),
                new ImageLoader.ImageCache() {
                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /** One per Application, on its request queue. */
    public static synchronized VolleyQueue getInstance(Context context) {
        // The cast throws ClassCastException unless the Application is an AppController.
        AppController app = (AppController) context.getApplicationContext();
        // Comparing the stored app makes a new Application instance get a loader on its own queue.
        if (instance == null || instance.app != app) {
            instance = new VolleyQueue(app);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
