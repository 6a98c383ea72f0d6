/*
 * Extends the library's SubmitButton with setButtonColor, which replaces the whole background with
 * a flat rounded rectangle of one colour; the two constructors only pass through, so the view can
 * be built in code or from a layout.
 */
package com.gartedor.myView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.unstoppable.submitbuttonview.SubmitButton;

/**
 * SubmitButton whose colour can be changed in code: the reset-password screen turns it grey
 * while the input is incomplete and green once it can be sent.
 */
public class MySubmitButton extends SubmitButton {

    public MySubmitButton(Context context) {
        super(context);
    }

    public MySubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Paints the button as a rounded rectangle of the given colour. */
    public void setButtonColor(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // The radius is 4 dp in pixels, e.g. 12 px at density 3.
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }
}
