/*
 * Draws a registration check code and remembers its text. One shared instance holds the code of
 * the last picture drawn. Each createBitmap call replaces that code, so getCode must be read after
 * the picture the user is looking at was drawn. Before the first createBitmap call, getCode
 * returns null.
 */
package com.gartedor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * The picture code of the registration screen: createBitmap() draws a new random code of 4
 * digits on a noisy background, and getCode() returns the text of the last code drawn, which
 * the typed code must equal.
 */
public class YanzhenngMaUtils {

    private static final String ZIFU = "0123456789";
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 240;
    private static final int HEIGHT = 90;
    private static final int TEXT_SIZE = 60;
    private static final int LINE_COUNT = 4;

    /**
     * Created lazily on first use and never replaced, so every screen shares the same last code.
     */
    private static YanzhenngMaUtils instance;

    private final SecureRandom random = new SecureRandom();
    private String code;

    private YanzhenngMaUtils() {
    }

    public static YanzhenngMaUtils getInstance() {
        if (instance == null) {
            instance = new YanzhenngMaUtils();
        }
        return instance;
    }

    /** Draws a new code and returns its picture; the code is then available from getCode(). */
    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(ZIFU.charAt(random.nextInt(ZIFU.length())));
        }
        // The code is stored before drawing, so a failure in drawing still leaves the new code as
        // the one getCode returns.
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE);
        paint.setFakeBoldText(true);
        // step = 240 / 5 = 48. Glyph i starts at 24 + 48i plus up to 23 pixels of jitter, so the
        // last glyph starts between 168 and 191 and fits in the 240-pixel width.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            canvas.save();
            float x = step * (i + 0.5f) + random.nextInt(step / 2);
            // The baseline is 45 + 20 + a value from 0 to 14, minus 7.5, which gives 57.5 to 71.5
            // in the 90-pixel height.
            float y = HEIGHT / 2f + TEXT_SIZE / 3f + random.nextInt(HEIGHT / 6) - HEIGHT / 12f;
            // Each glyph is tilted between -20 and 20 degrees about its own baseline point. The
            // save/restore pair keeps that tilt from carrying over to the next glyph.
            canvas.rotate(random.nextInt(41) - 20, x, y);
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
            canvas.restore();
        }

        paint.setStrokeWidth(3);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    /** The text of the last code drawn by createBitmap(). */
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 160, so text and lines are always darker than the 238 grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
