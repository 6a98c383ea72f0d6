/*
 * Keeps one lazily created Volley RequestQueue for the whole app. String requests and the
 * ImageLoader both go through it. Utf8StringRequest adapts Volley's listener pair to a
 * VolleyHandler, sends form fields through getParams, and decodes bodies as UTF-8. BitmapCache
 * bounds the ImageLoader's memory cache by bytes rather than by entry count.
 */
package com.gartedor.volley;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gartedor.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP entry point: string GET, form-encoded POST and image loading, all on one Volley
 * request queue. Response bodies are read as UTF-8 whatever the server's headers say.
 */
public class VolleyHttpRequest {

    /**
     * Built from the application context, so the queue does not hold on to an activity. The getter
     * is synchronized so two threads cannot each create a queue.
     */
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyApplication.getContext());
        }
        return requestQueue;
    }

    /**
     * GET the url and hand the body to the handler.
     */
    public static void String_requestGet(String url, VolleyHandler<String> volleyHandler) {
        getRequestQueue().add(new Utf8StringRequest(Request.Method.GET, url, null, volleyHandler));
    }

    /**
     * POST the params form-encoded (application/x-www-form-urlencoded, UTF-8). Each value is sent
     * as String.valueOf(value), so a null value goes as the text "null".
     */
    public static void String_requestPost(String url, Map<String, ?> params, VolleyHandler<String> volleyHandler) {
        // The values are converted to strings because Volley's form encoding takes a Map<String,
        // String>.
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            form.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        getRequestQueue().add(new Utf8StringRequest(Request.Method.POST, url, form, volleyHandler));
    }

    /**
     * Load an image through Volley's ImageLoader; decoded bitmaps are kept in a small memory cache.
     */
    public static void Image_Loader(String url, ImageLoader.ImageListener imageListener) {
        getImageLoader().get(url, imageListener);
    }

    private static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Created on the same queue, so image loads and string requests share Volley's
            // threads.
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
        }
        return imageLoader;
    }

    /**
     * StringRequest that decodes the body as UTF-8 and sends the given form fields.
     */
    private static class Utf8StringRequest extends StringRequest {

        private final Map<String, String> params;

        Utf8StringRequest(int method, String url, Map<String, String> params, final VolleyHandler<String> volleyHandler) {
            // Volley delivers both listeners on the main thread, which is where VolleyHandler's
            // callbacks run.
            super(method, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    volleyHandler.reqSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    volleyHandler.reqError(error.toString());
                }
            });
            // GET passes null here. Volley sends no body when getParams returns null.
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // The Content-Type charset is ignored. A reply labelled ISO-8859-1 is still decoded as
            // UTF-8.
            String parsed = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /**
     * Memory cache for ImageLoader, bounded to about 8 MB of bitmaps.
     */
    private static class BitmapCache implements ImageLoader.ImageCache {

        /**
         * The budget is 8 × 1024 × 1024 = 8388608 bytes, because sizeOf counts bytes rather than
         * entries. A single 1080x1920 ARGB_8888 bitmap takes 8294400 bytes, nearly all of it, so
         * adding one more evicts the least recently used.
         */
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }
}
