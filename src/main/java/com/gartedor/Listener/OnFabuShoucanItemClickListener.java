package com.gartedor.Listener;

import com.gartedor.model.bean.MucaiFabuInfo;

/**
 * 我的收藏，我的发布都是这个列表。
 */
public interface OnFabuShoucanItemClickListener {
    /**
     * Receives the clicked item and its row's view type for both collection and posting lists.
     */
    public  void  onClickListener(MucaiFabuInfo mucaiFabuInfo, int viewType);
}
