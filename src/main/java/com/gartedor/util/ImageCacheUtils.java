package com.gartedor.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageCacheUtils {

    /**
     * 获取glide 4.x get cache file
     *
     * @param context 外部Context
     * @param url     图片路径
     * @return File
     */
    public static File getCacheFileTo4x(Context context, String url) {
        try {
            // get() blocks the caller until the download finishes. Any failure, interruption
            // included, is printed and becomes null.
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }


    /**
     * glide 3.x
     *
     * @param context 外部Context
     * @param url     图片路径
     * @return File
     */
    public static File getCacheFileTo3x(Context context, String url) {
        try {
            // SIZE_ORIGINAL on both sides requests the file at its original dimensions. Errors
            // likewise return null.
            return Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
