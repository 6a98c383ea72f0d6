package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the FlowLayout library's tag adapter, which no registry serves here.
 * <p>
 * Makes one tag view per item of the list it was given. The list is kept, not copied, so after
 * the caller changes it, notifyDataChanged rebuilds the tags of the TagFlowLayout showing it.
 *
 * @param <T> the type of the items
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    private TagFlowLayout tagFlowLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    /** Makes the tag view for the item at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags from the current items of the list. */
    public void notifyDataChanged() {
        if (tagFlowLayout != null) {
            tagFlowLayout.buildTags();
        }
    }

    int getCount() {
        return mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    void attachTo(TagFlowLayout layout) {
        tagFlowLayout = layout;
    }
}
