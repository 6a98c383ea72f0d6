/*
 * Shows the records returned by the DAO's getAllCaijiLaiJi in a vertical list and lets the user
 * wipe them. onCreate sets the title, shows the lightning button, wires that button to a confirm
 * dialog, then builds the list. Confirming in the dialog calls delAllData and then lazyInitView
 * again, so the list is rebuilt from the emptied table rather than edited in place.
 */
package com.gartedor.user.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.BancaiLeijiCaijiInfo;
import com.gartedor.user.adapter.BancaiLishiJisuanRVAbapter;
import com.gartedor.util.ScreenSizeUtils;

import java.util.List;

public class BancaiLishiJisuanActivity extends MyBaseActivity{

    private EasyRecyclerView recyclerView;
    /**
     * Replaced by a new instance on each lazyInitView call and never updated in place.
     */
    private BancaiLishiJisuanRVAbapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bancai_lishi_jisuan);
        // 标题名称
        setBiaotiText("历史计算");
        // 是否显示闪电
        setShandianVisibity(true);
        initView();
        lazyInitView();
    }
    private void initView() {
        getShandianButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog();
            }
        });
    }

    private void customDialog() {
        // The dialog is sized from the screen rather than from its layout, so it scales across
        // devices.
        final Dialog dialog = new Dialog(BancaiLishiJisuanActivity.this, R.style.NormalDialogStyle);
        View view = View.inflate(BancaiLishiJisuanActivity.this, R.layout.dialog_jiandan_jingao, null);
        TextView tv_dialog_qiqiao = view.findViewById(R.id.bt_dialog_qiqiao);
        TextView tv_dialog_queding = view.findViewById(R.id.bt_dialog_queding);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The minimum content height is 23% of screen height, e.g. a 1920 px tall screen gives
        // (int) 441.6 = 441 px.
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(BancaiLishiJisuanActivity.this)
                .getScreenHeight() * 0.23f));

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 75% of screen width, e.g. a 1080 px wide screen gives 810 px, with the dialog
        // centred.
        lp.width = (int) (ScreenSizeUtils.getInstance(BancaiLishiJisuanActivity.this)
                .getScreenWidth() * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        tv_dialog_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清空表里的所有数据
                Model.getInstance().getBancaiCaijiLaijiDao().delAllData();
                // By now the table has been emptied, so the lazyInitView call below fetches an
                // empty list and the screen shows no rows.
                adapter = null;
                //获得表中的数据
                lazyInitView();
                dialog.dismiss();
            }
        });
        tv_dialog_qiqiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the dialog and leaves the stored records untouched.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Each call looks the view up again, re-reads every record from the DAO and attaches a fresh
     * LinearLayoutManager and adapter. This lets it serve both the first load and the refresh
     * after deletion.
     */
    public void lazyInitView() {
        // 实例化 RecyclerView
        recyclerView = (EasyRecyclerView) findViewById(R.id.recycler_view);
        //初始化数据
        List<BancaiLeijiCaijiInfo> bancaiCaijiList = Model.getInstance().getBancaiCaijiLaijiDao().getAllCaijiLaiJi();
        // 创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(BancaiLishiJisuanActivity.this);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 设置 Adapter
        adapter = new BancaiLishiJisuanRVAbapter(bancaiCaijiList, BancaiLishiJisuanActivity.this);
        recyclerView.setAdapter(adapter);
    }
}
