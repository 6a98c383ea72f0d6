/*
 * The two overrides turn the indicator's continuous swipe fractions into the plain onSelected and
 * onDeselected calls of SimplePagerTitleView, switching at 0.5.
 */
package com.gartedor.myView;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title whose colour flips halfway through a swipe: the title being left takes the normal
 * colour once its page is more than half gone, and the title being entered takes the selected
 * colour once its page is more than half in, rather than both waiting for the page to settle.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        // E.g. at 0.6 the leaving title is already deselected; if the same drag goes back below
        // 0.5, it turns selected again.
        if (leavePercent >= 0.5f) {
            onDeselected(index, totalCount);
        } else {
            onSelected(index, totalCount);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        // Mirrors onLeave, so both titles switch at the same midpoint.
        if (enterPercent >= 0.5f) {
            onSelected(index, totalCount);
        } else {
            onDeselected(index, totalCount);
        }
    }
}
