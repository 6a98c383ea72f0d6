/*
 * Gives the picture-selector library a local file path for an image URL by having Glide, through
 * ImageCacheUtils.getCacheFileTo4x, fetch or reuse the cached file, which blocks the calling
 * thread until done; one shared instance is created lazily with double-checked locking.
 */
package com.gartedor.util;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {

    private static final int GLIDE_VERSION = 4;

    @Override
    public String onCachePath(Context context, String url) {
        File cacheFileTo = ImageCacheUtils.getCacheFileTo4x(context, url);
        // A failed download yields an empty path rather than null.
        return cacheFileTo != null ? cacheFileTo.getAbsolutePath() : "";
    }

    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }
}
