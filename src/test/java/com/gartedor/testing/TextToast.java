/*
 * Gives every toast Robolectric makes a TextView holding its text, as a phone does, so code that
 * styles the toast's view finds one.
 */
package com.gartedor.testing;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part for toasts: Robolectric's Toast.makeText gives a toast without its text view,
 * while a phone gives the app (targeting SDK 29) one, whose background ToastUtils sets. This one
 * has it. Named in robolectric.properties, so every test and the start runner use it.
 */
@Implements(Toast.class)
public class TextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The superclass call sets the text that getTextOfLatestToast later reports.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        toast.setView(view);
        return toast;
    }
}
