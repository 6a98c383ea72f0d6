/*
 * Single callback passing the MucaiFabuInfo entry whose set-top action was clicked.
 */
package com.gartedor.Listener;

import com.gartedor.model.bean.MucaiFabuInfo;

public interface OnItenFabuSetTopClickListener {
    public void onClickSetTop(MucaiFabuInfo mucaiFabuInfo);
}
