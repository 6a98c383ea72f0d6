/*
 * Shows the activity_jianyi_fabu_xiangqing layout under the title 详情页 set through MyBaseActivity,
 * with no further logic.
 */
package com.gartedor.fabu.activity;

import android.os.Bundle;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;

public class JianyiFabuXiangqingActivity extends MyBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianyi_fabu_xiangqing);
        setBiaotiText("详情页");


    }
}
