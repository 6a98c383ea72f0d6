package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MagicIndicator library's CommonNavigator, which no registry serves here.
 * <p>
 * The tab strip a MagicIndicator shows: the adapter's title views in one row with its indicator
 * drawn over them. In adjust mode the titles share the width equally; otherwise each title is as
 * wide as its content and the row scrolls sideways, keeping the selected title at scrollPivotX
 * (a fraction of the width) where it can. Pager moves reach it as a ViewPager page-change
 * listener; taps on titles are handled by the listeners the caller sets on them.
 */
public class CommonNavigator extends FrameLayout implements ViewPager.OnPageChangeListener {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<RectF> mTitleBounds = new ArrayList<>();
    private int mCurrentIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * The strip is built once from the adapter; the library's navigator also registers a data
     * observer on it, so a later notifyDataSetChanged on the adapter rebuilds the titles there but
     * not in this stub.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        build();
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
        if (mAdapter != null) {
            build();
        }
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /** Makes the title row and the indicator from the adapter. */
    private void build() {
        removeAllViews();
        mTitles.clear();
        mScrollView = null;

        FrameLayout layer = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        layer.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // Every title gets weight 1 in adjust mode here, while the library asks the adapter's
            // getTitleWeight for each one.
            LinearLayout.LayoutParams lp = mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitleContainer.addView((View) title, lp);
            mTitles.add(title);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator != null) {
            layer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mAdjustMode) {
            addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(layer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
        applySelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // The title row and the indicator share the same origin, so the titles' own bounds are
        // the indicator's coordinates.
        mTitleBounds.clear();
        List<RectF> contentBounds = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            RectF bounds = new RectF(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
            mTitleBounds.add(bounds);
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                float textWidth = text.getPaint().measureText(text.getText().toString());
                float room = title.getWidth() - title.getPaddingLeft() - title.getPaddingRight();
                textWidth = Math.min(textWidth, room);
                float contentLeft = bounds.centerX() - textWidth / 2;
                contentBounds.add(new RectF(contentLeft, bounds.top, contentLeft + textWidth, bounds.bottom));
            } else {
                contentBounds.add(new RectF(bounds));
            }
        }
        if (mIndicator != null) {
            mIndicator.onTitlePositions(new ArrayList<>(mTitleBounds), contentBounds);
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mIndicator.onPageScrolled(mCurrentIndex, 0f);
            }
        }
        scrollToTitle(mCurrentIndex, 0f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        if (position >= count) {
            return;
        }
        mTitles.get(position).onLeave(position, count, positionOffset);
        if (position + 1 < count) {
            mTitles.get(position + 1).onEnter(position + 1, count, positionOffset);
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset);
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        applySelection();
        // While the pager still moves, onPageScrolled keeps the line in step with it.
        if (mIndicator != null && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mIndicator.onPageScrolled(position, 0f);
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(position, 0f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    private void applySelection() {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            if (i == mCurrentIndex) {
                mTitles.get(i).onSelected(i, count);
            } else {
                mTitles.get(i).onDeselected(i, count);
            }
        }
    }

    /** Outside adjust mode, scrolls the row so the title in view sits at the pivot. */
    private void scrollToTitle(int position, float positionOffset) {
        if (mScrollView == null || position >= mTitleBounds.size()) {
            return;
        }
        int next = Math.min(position + 1, mTitleBounds.size() - 1);
        float from = mTitleBounds.get(position).centerX();
        float to = mTitleBounds.get(next).centerX();
        float center = from + (to - from) * positionOffset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() * mScrollPivotX), 0);
    }
}
