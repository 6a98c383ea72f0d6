/*
 * Unlike the library interface, onLeave and onEnter here take no leftToRight direction argument.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for the MagicIndicator library's title view type, which no registry serves here.
 * <p>
 * A title of the CommonNavigator strip (it must be a View). The navigator tells it when its page
 * becomes the selected one or stops being it, and, while the pager is being swiped, how far its
 * page is leaving or entering (0 to 1).
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page of this title is being swiped away; leavePercent grows from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The page of this title is being swiped in; enterPercent grows from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
