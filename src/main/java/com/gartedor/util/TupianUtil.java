/*
 * Prepares picked photos for upload and shows post thumbnails. getBitmapByScaleSize writes a
 * shrunken JPEG copy into the cache directory, and saveBitmap re-compresses a photo in place. Both
 * go through writeJpeg. The two jiaZaiTuPian overloads build the thumbnail URL from a picture name
 * and hand it to Glide, which loads it asynchronously into the view.
 */
package com.gartedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.gartedor.MyApplication;
import com.gartedor.volley.VolleyHttpPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the upload and list screens: thumbnails and re-compression of picked photos
 * before they go to OSS, and loading of post thumbnails by picture name.
 */
public class TupianUtil {

    /**
     * Writes a JPEG thumbnail of the picture at path, scaled so that its shorter side is size
     * pixels (a picture already smaller keeps its size), into the app's cache directory, and
     * returns the thumbnail's path. Returns null when path is not a readable picture.
     */
    public static String getBitmapByScaleSize(String path, int size) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        // The shorter side decides the scale. For example, a 4000x3000 photo with size 200 gets
        // scale 200/3000 ≈ 0.0667 and becomes 267x200; a 150x100 picture is written at its own
        // size.
        int shorter = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap thumbnail = bitmap;
        if (shorter > size) {
            float scale = (float) size / shorter;
            thumbnail = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // The timestamp in the name stops two thumbnails of the same source from overwriting each
        // other. The file ends with the same ChangLiang.SUOLIE suffix that jiaZaiTuPian appends to
        // names.
        File file = new File(MyApplication.getContext().getCacheDir(),
                "suolue_" + System.currentTimeMillis() + "_" + new File(path).getName() + ChangLiang.SUOLIE);
        if (!writeJpeg(thumbnail, file, 90)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Re-compresses the picture at path as JPEG with the given quality (0-100), in place. */
    public static void saveBitmap(String path, int quality) {
        // decodeFile reads the whole picture into memory before writeJpeg opens the same path, so
        // truncating the file cannot cut the decode short. A file that does not decode is left
        // alone.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            writeJpeg(bitmap, new File(path), quality);
        }
    }

    /** Loads the thumbnail of a post picture (a name from mucaixx_img) into the ImageView. */
    public static void jiaZaiTuPian(Context context, String name, ImageView imageView) {
        Glide.with(context)
                .load(VolleyHttpPath.getFabuPhotoUrl() + name + ChangLiang.SUOLIE)
                .into(imageView);
    }

    /** As jiaZaiTuPian, cropped to fill the view and with corners rounded by radius dp. */
    public static void jiaZaiTuPian(Context context, String name, ImageView imageView, int radius) {
        Glide.with(context)
                .load(VolleyHttpPath.getFabuPhotoUrl() + name + ChangLiang.SUOLIE)
                .transform(new CenterCrop(), new GlideRoundTransform(context, radius))
                .into(imageView);
    }

    /**
     * Returns the result of compress, or false when the file cannot be opened or written. The
     * stream is closed in every case, and close errors are only printed.
     */
    private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
