/*
 * Single callback receiving the MucaiFabuInfo entry a delete action targets.
 */
package com.gartedor.Listener;

import com.gartedor.model.bean.MucaiFabuInfo;

public interface OnItemzShoucanFabuDelClickListener {
    /**
     * 我的收藏 或者 我的发布  都是这个条目，直播都有啊删除监听
     */
    public void onClickDel(MucaiFabuInfo mucaiFabuInfo);
}
