/*
 * Stores sawn-timber tally rows in the table defined by BancaiCaijiTable and reads them back by
 * capture time. addBancaiCaiji copies each bean field into a ContentValues keyed by the table's
 * column constants and writes it. getBancaiCaijiByTime runs a parameterised query and maps every
 * column back onto a new bean. Both methods open the database through the BancaiCaijiDB helper
 * made in the constructor, and the exact time string is the only link between a saved row and a
 * later lookup.
 */
package com.gartedor.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.gartedor.model.bean.BancaiCaijiInfo;
import com.gartedor.model.db.BancaiCaijiDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 锯材采集表Dao
 *
 */

public class BancaiCaijiDao {
    /**
     * One helper per DAO instance; each method asks it for the database on every call.
     */
    private final BancaiCaijiDB mHelper;

    public BancaiCaijiDao(Context context) { mHelper = new BancaiCaijiDB(context); }

    /*******************************
     *
     * Description: 添加锯材采集
     *
     * @param bancaiCaijiInfo
     ******************************/
    public void addBancaiCaiji(BancaiCaijiInfo bancaiCaijiInfo){
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Log.i("caiji","添加到数据库333=="+new Gson().toJson(bancaiCaijiInfo));
        ContentValues values = new ContentValues();
        // No id is put, so the AUTOINCREMENT key in BancaiCaijiTable assigns a new one to each
        // row.
        values.put(BancaiCaijiTable.COL_bccj_chang,bancaiCaijiInfo.getBccj_chang());
        values.put(BancaiCaijiTable.COL_bccj_kuan,bancaiCaijiInfo.getBccj_kuan());
        values.put(BancaiCaijiTable.COL_bccj_hou,bancaiCaijiInfo.getBccj_hou());
        values.put(BancaiCaijiTable.COL_bccj_jianshu,bancaiCaijiInfo.getBccj_jianshu());
        values.put(BancaiCaijiTable.COL_bccj_maijian,bancaiCaijiInfo.getBccj_maijian());
        values.put(BancaiCaijiTable.COL_bccj_lingsan,bancaiCaijiInfo.getBccj_lingsan());
        values.put(BancaiCaijiTable.COL_bccj_danjia,bancaiCaijiInfo.getBccj_danjia());
        values.put(BancaiCaijiTable.COL_bccj_shuzhong,bancaiCaijiInfo.getBccj_shuzhong());
        values.put(BancaiCaijiTable.COL_bccj_caiji,bancaiCaijiInfo.getBccj_caiji());
        values.put(BancaiCaijiTable.COL_bccj_bianti,bancaiCaijiInfo.getBccj_bianti());
        values.put(BancaiCaijiTable.COL_bccj_jine,bancaiCaijiInfo.getBccj_jine());
        values.put(BancaiCaijiTable.COL_bccj_genshu,bancaiCaijiInfo.getBccj_genshu());
        values.put(BancaiCaijiTable.COL_bccj_time,bancaiCaijiInfo.getBccj_time());
        // The generated id is the only unique column, so replace never meets a conflict here and
        // inserts a new row on each call; saving the same bean twice gives two rows.
        db.replace(BancaiCaijiTable.TAB_NAME,null,values);
    }

    /*******************************
     *
     * Description: 根据时间获取锯材采集
     *
     * @param time
     ******************************/
    public List<BancaiCaijiInfo> getBancaiCaijiByTime(String time){
        SQLiteDatabase db = mHelper.getReadableDatabase();
        List<BancaiCaijiInfo> list = new ArrayList<>();
        // Matches the time text exactly, and the value is bound through the ? placeholder.
        String sql = "select * from "+BancaiCaijiTable.TAB_NAME+" where "+
                BancaiCaijiTable.COL_bccj_time+"=?";
        // A time with no matching rows yields an empty list, not null.
        Cursor cursor = db.rawQuery(sql,new String[]{time});
        while (cursor.moveToNext()){
            BancaiCaijiInfo info = new BancaiCaijiInfo();
            // Width, thickness and unit price come back as int, and length, volume and amount as
            // float, matching the column types in CREATE_TAB.
            info.setBccj_id(cursor.getInt(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_id)));
            info.setBccj_kuan(cursor.getInt(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_kuan)));
            info.setBccj_hou(cursor.getInt(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_hou)));
            info.setBccj_chang(cursor.getFloat(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_chang)));
            info.setBccj_jianshu(cursor.getInt(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_jianshu)));
            info.setBccj_maijian(cursor.getInt(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_maijian)));
            info.setBccj_lingsan(cursor.getInt(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_lingsan)));
            info.setBccj_danjia(cursor.getInt(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_danjia)));
            info.setBccj_shuzhong(cursor.getString(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_shuzhong)));
            info.setBccj_caiji(cursor.getFloat(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_caiji)));
            info.setBccj_genshu(cursor.getInt(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_genshu)));
            info.setBccj_jine(cursor.getFloat(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_jine)));
            info.setBccj_bianti(cursor.getString(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_bianti)));
            info.setBccj_time(cursor.getString(cursor.getColumnIndex(BancaiCaijiTable.COL_bccj_time)));
            list.add(info);
        }
        cursor.close();
        Log.i("caiji","数据库444=="+new Gson().toJson(list));
        return list;
    }

}
