/*
 * Offers three ways to post, each button opening a posting screen and then closing this one. The
 * exact-specification button opens JingQueGuiGeFabuActivity. The other two both open
 * JianyiFabuActivity and differ only in the boolean isQiugou extra.
 */
package com.gartedor.fabu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gartedor.MyBaseActivity;
import com.gartedor.R;

public class FabuYindaoActivity extends MyBaseActivity {
    private Button bt_jingque_guige_fabu,bt_jianyi_fabu,bt_qiugou_fabu;  //精确规格发布，简仪发布，求购发布
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_yindao);
        setBiaotiText("发布信息");
        setShandianVisibity(false);
        bt_jingque_guige_fabu = (Button) findViewById(R.id.bt_jingque_guige_fabu);
        bt_jianyi_fabu = (Button) findViewById(R.id.bt_jianyi_fabu);
        bt_qiugou_fabu = (Button) findViewById(R.id.bt_qiugou_fabu);
        bt_jingque_guige_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FabuYindaoActivity.this, JingQueGuiGeFabuActivity.class);
                startActivity(intent);
                // Finishing here removes this chooser, so Back from the chosen form does not
                // return to it.
                finish();
            }
        });
        bt_jianyi_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FabuYindaoActivity.this, JianyiFabuActivity.class);
                // false selects the plain simple posting; the purchase-request button below opens
                // the same activity with true.
                intent.putExtra("isQiugou",false);
                startActivity(intent);
                finish();
            }
        });
        bt_qiugou_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true makes the shared JianyiFabuActivity act as a purchase-request form.
                Intent intent = new Intent(FabuYindaoActivity.this, JianyiFabuActivity.class);
                intent.putExtra("isQiugou", true);
                startActivity(intent);
                finish();
            }
        });


    }
}
