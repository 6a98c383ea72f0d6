/*
 * init picks and sizes the icon once. updateClearIcon then puts the icon into the right
 * compound-drawable slot, or takes it out, whenever text or focus changes. onTouchEvent treats a
 * release inside the icon's column as a clear. Because setText("") changes the text, the icon then
 * hides itself through onTextChanged.
 */
package com.gartedor.myView;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Input box with a clear icon at its right end. The icon shows while the box has focus and
 * holds text; tapping it empties the box and tells the OnTextDelClickListener. The icon is the
 * layout's android:drawableRight when one is given, otherwise the system's clear icon.
 */
public class ClearEditText extends AppCompatEditText {

    /** Told when the clear icon has emptied the box. */
    public interface OnTextDelClickListener {
        void onTextDelClick();
    }

    private Drawable clearIcon;
    private OnTextDelClickListener onTextDelClickListener;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, which android:drawableRight sets.
        Drawable icon = getCompoundDrawables()[2];
        if (icon == null) {
            icon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            // Sized from the text size in pixels: with 40px text the icon is 48px square.
            int size = (int) (getTextSize() * 1.2f);
            // Bounds must be set, because setCompoundDrawables, unlike its IntrinsicBounds form,
            // draws with the drawable's own bounds.
            icon.setBounds(0, 0, size, size);
        } else {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        clearIcon = icon;
        updateClearIcon();
    }

    public void setOnTextDelClickListener(OnTextDelClickListener listener) {
        onTextDelClickListener = listener;
    }

    /** Shakes the box sideways, to point at a missing or wrong input. */
    public void startShakeAnimation() {
        // Moves up to 10dp to the right, and CycleInterpolator(5) swings it back and forth five
        // times within the 500ms.
        TranslateAnimation shake = new TranslateAnimation(0, 10 * getResources().getDisplayMetrics().density, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(500);
        startAnimation(shake);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release and only while the icon sits in the right slot, so the area of a
        // hidden icon behaves like the rest of the box.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int iconRight = getWidth() - getPaddingRight();
            // Tests the column only and ignores y: with width 600, right padding 20 and a 48px
            // icon, a release at x from 532 to 580 clears the box.
            int iconLeft = iconRight - clearIcon.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= iconRight) {
                setText("");
                if (onTextDelClickListener != null) {
                    onTextDelClickListener.onTextDelClick();
                }
                // Returning true keeps this release away from the normal text handling in super.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /** Shows the icon only while the box is focused and not empty. */
    private void updateClearIcon() {
        // TextView's constructor reports text changes before init() has set the icon.
        if (clearIcon == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Leaves the left, top and bottom drawables as they are and changes only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }
}
