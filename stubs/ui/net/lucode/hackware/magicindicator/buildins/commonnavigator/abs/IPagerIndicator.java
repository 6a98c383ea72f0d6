package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

/**
 * Stand-in for the MagicIndicator library's indicator type, which no registry serves here.
 * <p>
 * The mark of the CommonNavigator strip that shows the selected page (it must be a View laid
 * over the titles). The navigator gives it the place of every title once laid out, and then the
 * pager's scroll position.
 */
public interface IPagerIndicator {

    /**
     * Where the titles are, in the indicator's coordinates: the whole title and the part of it
     * its content (text) takes, one entry per page.
     */
    void onTitlePositions(List<RectF> titleBounds, List<RectF> contentBounds);

    /** The pager shows page position, moved positionOffset (0 to 1) toward the next page. */
    void onPageScrolled(int position, float positionOffset);
}
