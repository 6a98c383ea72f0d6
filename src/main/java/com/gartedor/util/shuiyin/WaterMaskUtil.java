/*
 * Stamps a text into the lower right corner of a picture file and overwrites that file with the
 * result. The bitmap is decoded mutable so a Canvas can draw on it directly. The text is measured
 * against the picture's own width, then the bitmap is compressed back to the same path.
 */
package com.gartedor.util.shuiyin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Watermark for uploaded post photos: writes a text (the publisher's phone) into the lower right
 * corner of the picture file, in place.
 */
public class WaterMaskUtil {

    /**
     * Draws the text in half-transparent white with a dark shadow, its size a twentieth of the
     * picture's width, into the lower right corner of the picture at imagePath, and writes the
     * picture back to the same file as JPEG. A file that is not a picture is left untouched.
     */
    public static void addShuiYinToTupian(Context context, String imagePath, String text) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can only draw on a mutable bitmap, so without this flag the decoded picture
        // could not be drawn on.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        // The text scales with the picture. A 1080-pixel-wide picture gets 54-pixel text and a
        // 27-pixel margin.
        paint.setTextSize(bitmap.getWidth() / 20f);
        paint.setShadowLayer(2f, 1f, 1f, Color.argb(160, 0, 0, 0));
        float margin = paint.getTextSize() / 2;
        // x puts the text's right end one margin from the right edge. y is the baseline, so
        // descenders fall inside the bottom margin.
        float x = bitmap.getWidth() - paint.measureText(text) - margin;
        float y = bitmap.getHeight() - margin;
        canvas.drawText(text, x, y, paint);

        FileOutputStream out = null;
        try {
            // The picture is fully decoded before this stream truncates the file. Write errors are
            // only printed and are not reported to the caller.
            out = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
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
