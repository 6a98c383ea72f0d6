package com.unstoppable.submitbuttonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the SubmitButtonView library, which no registry serves here.
 * <p>
 * A button for sending a form. A tap turns the label into a spinning progress arc and then runs
 * the click listener; taps while the arc spins are ignored. doResult(true or false) replaces the
 * arc with a tick on green or a cross on red, and about a second later calls the
 * OnResultEndListener set at that time. reset() brings back the label.
 * <p>
 * The label is android:text, or "提交" when the layout gives none. Without android:background
 * the button is a green rounded rectangle with white text.
 */
public class SubmitButton extends AppCompatButton {

    /** Told when a result shown by doResult has been on screen long enough. */
    public interface OnResultEndListener {
        void onResultEnd();
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String DEFAULT_LABEL = "提交";
    private static final int DEFAULT_COLOR = Color.parseColor("#19CC95");
    private static final int SUCCEED_COLOR = Color.parseColor("#19CC95");
    private static final int FAILED_COLOR = Color.parseColor("#FC5C5C");
    private static final long RESULT_SHOW_MS = 1000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_SUCCEED = 2;
    private static final int STATE_FAILED = 3;

    private int state = STATE_IDLE;
    private OnResultEndListener onResultEndListener;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path path = new Path();
    private final float cornerRadius;

    private final Runnable resultEnd = new Runnable() {
        @Override
        public void run() {
            if (onResultEndListener != null) {
                onResultEndListener.onResultEnd();
            }
        }
    };

    public SubmitButton(Context context) {
        this(context, null);
    }

    /**
     * Only android:text and android:background are read in this stub; the library's own attributes
     * such as buttonColor, buttonText, succeedColor, failedColor and progressStyle are ignored,
     * and the button keeps its full size while loading instead of shrinking into a circle as the
     * library's does.
     */
    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerRadius = 4 * density;
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeWidth(3 * density);
        fillPaint.setStyle(Paint.Style.FILL);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(DEFAULT_COLOR);
            background.setCornerRadius(cornerRadius);
            setBackground(background);
            setTextColor(Color.WHITE);
        }
        if (getText().length() == 0) {
            setText(DEFAULT_LABEL);
        }
    }

    @Override
    public boolean performClick() {
        if (state == STATE_PROGRESS) {
            return true;
        }
        // The progress state is set first, so a listener that answers at once with doResult
        // replaces it.
        showProgress();
        return super.performClick();
    }

    /** Shows a tick (true) or a cross (false), then calls the OnResultEndListener. */
    public void doResult(boolean succeed) {
        state = succeed ? STATE_SUCCEED : STATE_FAILED;
        invalidate();
        removeCallbacks(resultEnd);
        postDelayed(resultEnd, RESULT_SHOW_MS);
    }

    /** Back to the first state: the label, ready for a tap. A pending result end is dropped. */
    public void reset() {
        removeCallbacks(resultEnd);
        state = STATE_IDLE;
        invalidate();
    }

    public void setOnResultEndListener(OnResultEndListener listener) {
        onResultEndListener = listener;
    }

    private void showProgress() {
        state = STATE_PROGRESS;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(resultEnd);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_IDLE) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) * 0.25f;
        if (state == STATE_PROGRESS) {
            // One turn a second, drawn frame by frame while the arc is on screen.
            float spinAngle = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            markPaint.setColor(getCurrentTextColor());
            rect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(rect, spinAngle, 270f, false, markPaint);
            postInvalidateOnAnimation();
            return;
        }
        fillPaint.setColor(state == STATE_SUCCEED ? SUCCEED_COLOR : FAILED_COLOR);
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        markPaint.setColor(Color.WHITE);
        path.reset();
        if (state == STATE_SUCCEED) {
            path.moveTo(cx - r, cy);
            path.lineTo(cx - r / 3f, cy + r * 2f / 3f);
            path.lineTo(cx + r, cy - r * 2f / 3f);
        } else {
            path.moveTo(cx - r * 2f / 3f, cy - r * 2f / 3f);
            path.lineTo(cx + r * 2f / 3f, cy + r * 2f / 3f);
            path.moveTo(cx + r * 2f / 3f, cy - r * 2f / 3f);
            path.lineTo(cx - r * 2f / 3f, cy + r * 2f / 3f);
        }
        canvas.drawPath(path, markPaint);
    }
}
