/*
 * Keeps one summary row per sawn-timber tally title in the table from BancaiCaijiLaijiTable.
 * addBancaiCaiji_Laiji writes a summary, getAllCaijiLaiJi reads every summary ordered by time, and
 * delAllData empties the table. All three go through the BancaiCaijiLaijiDB helper built in the
 * constructor.
 */
package com.gartedor.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartedor.model.bean.BancaiLeijiCaijiInfo;
import com.gartedor.model.db.BancaiCaijiLaijiDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 锯材采集累计表Dao
 *
 */

public class BancaiCaijiLaijiDao {
    private final BancaiCaijiLaijiDB mHelper;

    public BancaiCaijiLaijiDao(Context context) { mHelper = new BancaiCaijiLaijiDB(context); }

    /*******************************
     *
     * Description: 添加锯材累计采集表
     *
     * @param bancaiCaijiInfo
     ******************************/
    public void addBancaiCaiji_Laiji(BancaiLeijiCaijiInfo bancaiCaijiInfo){
        SQLiteDatabase db = mHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        // The title is the primary key, so it decides which row a later save overwrites.
        values.put(BancaiCaijiLaijiTable.COL_bclj_biaoti,bancaiCaijiInfo.getBclj_biaoti());
        values.put(BancaiCaijiLaijiTable.COL_bclj_time,bancaiCaijiInfo.getBclj_time());
        values.put(BancaiCaijiLaijiTable.COL_bclj_zhong_caiji,bancaiCaijiInfo.getBclj_zhong_caiji());
        values.put(BancaiCaijiLaijiTable.COL_bclj_zhong_jianshu,bancaiCaijiInfo.getBclj_zhong_jianshu());
        values.put(BancaiCaijiLaijiTable.COL_bclj_zhong_jine,bancaiCaijiInfo.getBclj_zhong_jine());
        values.put(BancaiCaijiLaijiTable.COL_bclj_zhong_genshu,bancaiCaijiInfo.getBclj_zhong_genshu());
        // replace deletes any row with the same title and then inserts this one, so saving title
        // "A" twice leaves one row holding the second save's totals.
        db.replace(BancaiCaijiLaijiTable.TAB_NAME,null,values);
    }

    /*******************************
     *
     * Description: 获取所有锯材采集累计
     *
     ******************************/
    public List<BancaiLeijiCaijiInfo> getAllCaijiLaiJi(){
        List<BancaiLeijiCaijiInfo> list = new ArrayList<>();
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Sorts the time column as text in descending order, so the rows come out newest first
        // only when the stored time strings sort the same way as the times themselves; an empty
        // table gives an empty list.
        Cursor cursor = db.query(BancaiCaijiLaijiTable.TAB_NAME,
                null,null,null,null,null,BancaiCaijiLaijiTable.COL_bclj_time+" desc");
        while (cursor.moveToNext()){
            BancaiLeijiCaijiInfo bancaiCaijiInfo = new BancaiLeijiCaijiInfo();
            bancaiCaijiInfo.setBclj_biaoti(cursor.getString(cursor.getColumnIndex(BancaiCaijiLaijiTable.COL_bclj_biaoti)));
            bancaiCaijiInfo.setBclj_time(cursor.getString(cursor.getColumnIndex(BancaiCaijiLaijiTable.COL_bclj_time)));
            bancaiCaijiInfo.setBclj_zhong_caiji(cursor.getFloat(cursor.getColumnIndex(BancaiCaijiLaijiTable.COL_bclj_zhong_caiji)));
            bancaiCaijiInfo.setBclj_zhong_jine(cursor.getFloat(cursor.getColumnIndex(BancaiCaijiLaijiTable.COL_bclj_zhong_jine)));
            bancaiCaijiInfo.setBclj_zhong_jianshu(cursor.getInt(cursor.getColumnIndex(BancaiCaijiLaijiTable.COL_bclj_zhong_jianshu)));
            bancaiCaijiInfo.setBclj_zhong_genshu(cursor.getInt(cursor.getColumnIndex(BancaiCaijiLaijiTable.COL_bclj_zhong_genshu)));
            list.add(bancaiCaijiInfo);
        }
        cursor.close();
        return list;
    }

    /*******************************
     *
     * Description: 删除所有数据
     *
     ******************************/
    public void delAllData(){
        SQLiteDatabase db = mHelper.getReadableDatabase();
        String sql = "delete from "+BancaiCaijiLaijiTable.TAB_NAME;
        // Removes every row but keeps the table, so later saves work without recreating it.
        db.execSQL(sql);
    }

}
