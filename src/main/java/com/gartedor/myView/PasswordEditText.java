/*
 * A text box for passwords whose only addition is startShakeAnimation, a short sideways shake
 * played on the view itself; the constructors only forward to AppCompatEditText.
 */
package com.gartedor.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password input box. The masking comes from android:inputType="textPassword" in the layouts;
 * startShakeAnimation shakes the box to point at a wrong password.
 */
public class PasswordEditText extends AppCompatEditText {

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shakes the box sideways, to point at a missing or wrong input. */
    public void startShakeAnimation() {
        // CycleInterpolator(5) swings the box up to 10 dp to either side, five times within the
        // 500 ms. Without fillAfter, the box ends back in its place.
        TranslateAnimation shake = new TranslateAnimation(0, 10 * getResources().getDisplayMetrics().density, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        startAnimation(shake);
    }
}
