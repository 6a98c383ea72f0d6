/*
 * Unlike the library class, this stub does not report its text bounds (getContentLeft and the
 * like), so the navigator cannot learn from it how wide the text is.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for the MagicIndicator library's text title, which no registry serves here.
 * <p>
 * A one-line centred TextView used as a title of the CommonNavigator strip. It takes the normal
 * colour while its page is not selected and the selected colour while it is.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    private int mNormalColor;
    private int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /** The colour changes only when the page is selected or deselected. */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
    }

    /** The colour changes only when the page is selected or deselected. */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
    }
}
