package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the MagicIndicator library's ViewPagerHelper, which no registry serves here.
 * <p>
 * Ties a MagicIndicator to an androidx ViewPager: the indicator starts on the pager's current
 * page and follows every swipe and page change. The titles move the pager through the click
 * listeners the caller sets on them.
 */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    /**
     * The library's bind only adds a page-change listener, while this stub first drops the
     * listener of an earlier bind and selects the pager's current page at once.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        if (magicIndicator.pagerListener != null) {
            viewPager.removeOnPageChangeListener(magicIndicator.pagerListener);
        }
        magicIndicator.pagerListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        };
        viewPager.addOnPageChangeListener(magicIndicator.pagerListener);
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
