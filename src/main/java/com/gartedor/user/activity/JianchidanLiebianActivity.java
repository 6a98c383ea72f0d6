/*
 * Shows every stored JianchidanInfo record in a RecyclerView and handles edits to that list.
 * onCreate loads all records from the DAO once, then lazyInitView builds the adapter over them.
 * After that, listeners are attached for three actions: a popup on the title-bar button that
 * deletes everything, a per-row delete keyed by a time string, and a row tap that opens
 * JianchidanActivity. Each delete changes storage through the DAO first and then updates the
 * adapter, so the list changes without a reload.
 */
package com.gartedor.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gartedor.MyBaseActivity;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.JianchidanInfo;
import com.gartedor.user.adapter.JianchidanListAdapter;

import java.util.List;

public class JianchidanLiebianActivity extends MyBaseActivity {
    private RecyclerView recycler_view;

    /**
     * Filled once in onCreate and passed to the adapter's constructor in lazyInitView.
     */
    List<JianchidanInfo> allJianchidanInfo;
    JianchidanListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_li_chi_jianchidan);
        setBiaotiText("检尺单列表");  // 设置标题
        setShandianVisibity(true);   // 设置闪电按钮为显示
        getShandianButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(JianchidanLiebianActivity.this, v);
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.jianchidan_del, popup.getMenu());
                popup.setOnMenuItemClickListener (new PopupMenu.OnMenuItemClickListener (){
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only popup_delete is consumed and returns true; any other item returns
                        // false so the menu system can handle it.
                        switch(item.getItemId()) {
                            case R.id.popup_delete:
                                // 删除历史所有检尺单
                                Model.getInstance().getJianchiDanDao().delAllJianchidan();
                                // Clears the adapter's rows after storage is emptied, so the
                                // screen matches the database.
                                adapter.delALLData();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });

        // Must run before lazyInitView, because the adapter is built from this list.
        allJianchidanInfo = Model.getInstance().getJianchiDanDao().getAllJianchidanInfo();
        Log.i("caiji", "历史检尺单==" + new Gson().toJson(allJianchidanInfo));
        // Must be looked up before lazyInitView, which sets its layout manager and adapter.
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Creates adapter; the listener calls below need it to exist first.
        lazyInitView();
        adapter.setOnItemDelByTimeClickListener(new JianchidanListAdapter.OnItemDelByTimeClickListener() {
            @Override
            public void onClickDel(int position, String time) {
                // 按检尺时间，删除某个检尺单
                Model.getInstance().getJianchiDanDao().delJinachidanByTime(time);
                // Removes the row at the clicked position so the screen matches the deleted
                // record.
                adapter.delData(position);
            }
        });
        adapter.setMyOnItemClickListener(new JianchidanListAdapter.OnMyItemClickListener() {
            @Override
            public void onClickItem(JianchidanInfo jianchidanInfo) {
                Intent intent = new Intent(JianchidanLiebianActivity.this, JianchidanActivity.class);
                // The record travels as an extra under the key "jianchidanInfo", so JianchidanInfo
                // must be Serializable or Parcelable for this call to compile.
                intent.putExtra("jianchidanInfo", jianchidanInfo);
                Log.i("caiji", "setMyOnItemClick=9999=" + new Gson().toJson(jianchidanInfo));
                startActivity(intent);
            }
        });
    }

    /**
     * Uses a LinearLayoutManager, so rows stack in a single vertical list.
     */
    public void lazyInitView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        adapter = new JianchidanListAdapter(allJianchidanInfo, this);
        recycler_view.setAdapter(adapter);
    }

}
