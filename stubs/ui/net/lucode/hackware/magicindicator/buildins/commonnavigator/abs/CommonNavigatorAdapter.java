/*
 * Unlike the library class, offers no data-set observers or title weights.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Stand-in for the MagicIndicator library's navigator adapter, which no registry serves here.
 * <p>
 * Supplies the CommonNavigator with the number of pages, one title view per page and the
 * indicator drawn under the selected title.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
