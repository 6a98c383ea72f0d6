package com.gartedor.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片的工具类
 */
public class ImageSaveUtil {

    /**
     * 保存bitmap到相册
     *
     * @param context 上下文
     * @param bitmap bitmap对象
     */
    public static Uri save2Album(final Context context, final Bitmap bitmap,
                                             final Bitmap.CompressFormat format, final int quality, final boolean recycle) {

        // The file name is fixed, so every call targets the same name. JPEG gets the extension
        // "JPG" and other formats use the enum name, e.g. PNG gives "gartedor12.PNG".
        String fileName = "gartedor12." + ((Bitmap.CompressFormat.JPEG == format) ? "JPG" : format.name());
        // The API level picks between direct file access and the MediaStore insert flow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // <29
            // Without the permission, nothing is written and the caller gets null.
            if (!isGranted(context)) {
                Log.e("ImageUtils", "保存到需要存储权限的相册");
                return null;
            }
            File dcimFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File imageFile = new File(dcimFile, fileName);
            // save returns false for an empty or recycled bitmap, a file that cannot be recreated,
            // a compress result of false, or an IOException.
            if (!save(bitmap, imageFile, format, quality, recycle)) return null;
            Uri uri = null;
            // The scan broadcast asks the media scanner to index the new file so that gallery apps
            // can list it.
            if (imageFile.exists()) {
                uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(uri);
                context.sendBroadcast(scanIntent);
            }
            Log.e("ImageUtils", "<29"+uri.toString());
            return uri;
        } else { // >=29
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

            ContentResolver resolver = context.getContentResolver();
            String state = Environment.getExternalStorageState();
            // Uses the external images collection when storage is mounted and the internal one
            // otherwise.
            Uri contentUri = state.equals(Environment.MEDIA_MOUNTED) ?
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            // RELATIVE_PATH "DCIM/" places the new item in the DCIM folder of the chosen
            // collection.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator);
            // IS_PENDING = 1 keeps the row hidden from other apps until the bytes are written and
            // the flag is cleared.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(contentUri, values);
            // A null Uri means no row was created, so there is nothing to write or delete.
            if (uri == null) return null;
            OutputStream os = null;
            try {
                os = resolver.openOutputStream(uri);
                bitmap.compress(format, quality, os);
                Log.e("ImageUtils", "告诉系统，文件准备好了，可以提供给外部了");
                // Clearing first makes the update change only IS_PENDING and not re-send the name,
                // type and path.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                // Setting IS_PENDING back to 0 publishes the finished image.
                resolver.update(uri, values, null, null);
                Log.e("ImageUtils", "29"+uri.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ImageUtils", "失败的时候，删除此 uri 记录");
                // Deleting the row keeps a half-written, still-pending entry out of the
                // collection.
                resolver.delete(uri, null, null);
                return null;
            } finally {
                try {
                    // The stream is closed on success and failure alike, and errors from close are
                    // ignored.
                    if (os != null) os.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
            return uri;
        }
    }

    /**
     * 保存图片
     *
     * @param bitmap  图片
     * @param file    要保存到的文件
     * @param format  格式
     * @param quality 质量
     * @param recycle 是否回收
     * @return {@code true}: 成功<br>{@code false}: 失败
     */
    private static boolean save(Bitmap bitmap,
                                File file,
                                Bitmap.CompressFormat format,
                                int quality,
                                boolean recycle) {
        // isEmptyBitmap rejects null, recycled and zero-sized bitmaps before any file is touched.
        if (isEmptyBitmap(bitmap)) {
            Log.e("ImageUtils", "位图是空的。");
            return false;
        }
        if (bitmap.isRecycled()) {
            Log.e("ImageUtils", "位图是可回收的。");
            return false;
        }
        // With recreate true, an existing file at this path is deleted and a new empty one is
        // created, so each save replaces the previous image.
        if (!createFile(file, true)) {
            Log.e("ImageUtils", "创建或删除文件<$file>失败.");
            return false;
        }
        OutputStream os = null;
        try {
            // The buffer groups the encoder's small writes into fewer writes to the file.
            os = new BufferedOutputStream(new FileOutputStream(file));
            boolean ret = bitmap.compress(format, quality, os);
            // The bitmap is recycled only after compress has encoded it, and only when the caller
            // asked for it.
            if (recycle && !bitmap.isRecycled()) bitmap.recycle();
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                // do nothing
            }
        }
        // This line is reached only after an IOException, because the try block returns compress's
        // result.
        return false;
    }
    /**
     * @return 是否为空
     */
    private static boolean isEmptyBitmap(final Bitmap src) {
        // A bitmap with width 0 or height 0 has no pixels to encode, so it counts as empty.
        return src == null || src.isRecycled()
                || src.getWidth() == 0 || src.getHeight() == 0;
    }
    /**
     * 创建文件
     *
     * @param file    文件
     * @param recreate 是否重新创建
     * @return {@code true}: 创建成功<br>{@code false}: 创建失败
     */
    private static boolean createFile(File file, boolean recreate) {
        // Returns true only when the path ends up as a regular file.
        if (file == null) return false;
        if (file.exists()) {
            // With recreate false, an existing path counts as success only if it is a file and not
            // a directory.
            if (!recreate) return file.isFile();
            if (!file.delete()) return false;
        }
        // A path with no parent component, such as new File("a.png"), gives a null parent, which
        // makes createDir and this method return false.
        if (!createDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * 创建文件夹
     *
     * @param file 文件
     * @return {@code true}: 创建成功<br>{@code false}: 创建失败
     */
    private static boolean createDir(File file) {
        if (file == null) return false;
        // An existing path is accepted only if it is a directory, and mkdirs also creates any
        // missing ancestor folders.
        if (file.exists()) return file.isDirectory();
        return file.mkdirs();
    }


    private static boolean isGranted(Context context) {
        // Before API 23 (M), permissions are granted at install time, so only newer versions need
        // the runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
