/*
 * Opens the purchase-request publishing screen: sets its layout and title text, and passes false
 * to setShandianVisibity.
 */
package com.gartedor.fabu.activity;

import android.os.Bundle;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;

/**
 * 发布求购木材信息界面
 */

public class QiugouFabuActivity extends MyBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiugou_fabu);
        setBiaotiText("发布求购");
        setShandianVisibity(false);
    }
}
