/*
 * Shows toasts through one shared Toast object, so a new message replaces the text and duration of
 * the current toast instead of queueing another. Each message is coloured with messageColor by a
 * span, and the background and position are set again on every show. show(int) reads its string
 * through the context stored by init, so init must be called first. cancel drops the shared toast
 * so the next call builds a new one.
 */
package com.gartedor.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gartedor.R;

public class ToastUtils {
    private static Toast toast;
    /**
     * init stores the application context, not the context passed in.
     */
    private static Context context;
    private static int messageColor = R.color.white;
    
    /*
     * 强制拒绝被初始化
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    
    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }
    
    public static void show(int id) {
        showToast(context, context.getString(id), Toast.LENGTH_SHORT);
    }
    
    public static void showToast(Context context, String message, int duration) {
        SpannableString spanString = new SpannableString(message);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, messageColor));
        // The span runs from 0 to the full length, so the whole message takes the colour.
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first call creates the toast, and later calls reuse it until cancel clears it.
        if (toast == null) {
            toast = Toast.makeText(context, spanString, duration);
        } else {
            toast.setText(spanString);
            toast.setDuration(duration);
        }
        toast.getView().setBackgroundResource(R.drawable.toast_frame_style);
        // The toast is centred horizontally, 400 pixels up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }
    
    /**
     * Same steps as the three-argument overload, with the duration fixed to LENGTH_LONG.
     */
    public static void showToast(Context context, String message) {
        SpannableString spanString = new SpannableString(message);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, messageColor));
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (toast == null) {
            toast = Toast.makeText(context, spanString, Toast.LENGTH_LONG);
        } else {
            toast.setText(spanString);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.getView().setBackgroundResource(R.drawable.toast_frame_style);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }
    
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
