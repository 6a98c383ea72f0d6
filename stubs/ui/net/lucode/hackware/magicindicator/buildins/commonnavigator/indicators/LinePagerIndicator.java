package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the MagicIndicator library's line indicator, which no registry serves here.
 * <p>
 * Draws a rounded line at the bottom, under the title of the selected page. In MODE_WRAP_CONTENT
 * the line is as wide as the title's text, in MODE_EXACTLY it is lineWidth wide and centred under
 * the title. While the pager is swiped the line slides to the next title: its start edge follows
 * the start interpolator and its end edge the end interpolator, so the line stretches and
 * shrinks on the way.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * The default is MODE_EXACTLY here, unlike MagicIndicator, whose default MODE_MATCH_EDGE (line
     * as wide as the whole title) this stub does not offer.
     */
    private int mMode = MODE_EXACTLY;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private List<Integer> mColors = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<RectF> mTitleBounds = new ArrayList<>();
    private List<RectF> mContentBounds = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    /** The line colour of page i is colors[i % colors.length]. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onTitlePositions(List<RectF> titleBounds, List<RectF> contentBounds) {
        mTitleBounds = titleBounds;
        mContentBounds = contentBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mTitleBounds.size();
        if (count == 0 || mPosition >= count) {
            return;
        }
        int next = Math.min(mPosition + 1, count - 1);
        float startFrom = lineLeft(mPosition);
        float startTo = lineLeft(next);
        float endFrom = lineRight(mPosition);
        float endTo = lineRight(next);
        float left = startFrom + (startTo - startFrom) * mStartInterpolator.getInterpolation(mPositionOffset);
        float right = endFrom + (endTo - endFrom) * mEndInterpolator.getInterpolation(mPositionOffset);
        mLineRect.set(left, getHeight() - mLineHeight, right, getHeight());
        if (!mColors.isEmpty()) {
            // The colour jumps from this page's colour to the next page's colour at the halfway
            // point of the swipe. MagicIndicator instead blends the two colours by positionOffset,
            // so with two colours and an offset of 0.25 the library draws a quarter-way mix, while
            // this stub still draws the first colour.
            int colorPage = mPositionOffset < 0.5f ? mPosition : next;
            mPaint.setColor(mColors.get(colorPage % mColors.size()));
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(int index) {
        if (mMode == MODE_WRAP_CONTENT) {
            return mContentBounds.get(index).left;
        }
        return mTitleBounds.get(index).centerX() - mLineWidth / 2;
    }

    private float lineRight(int index) {
        if (mMode == MODE_WRAP_CONTENT) {
            return mContentBounds.get(index).right;
        }
        return mTitleBounds.get(index).centerX() + mLineWidth / 2;
    }
}
