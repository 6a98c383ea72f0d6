/*
 * Records when a user last reached out about a posting and answers whether that happened within
 * the last 24 hours. addLiaolanJilu stamps a row with the current time taken from ToolsUtils.
 * isLiaolan reads that stamp back and compares it with the time now.
 */
package com.gartedor.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gartedor.model.db.LiaolanJiluDB;
import com.gartedor.util.ToolsUtils;

/**
 * 撩揽记录
 *
 */

public class LiaolanJiluDao {
    private String TAG = "FabuXinagQingActivity";
    private final LiaolanJiluDB mHelper;

    public LiaolanJiluDao(Context context) {
        mHelper = new LiaolanJiluDB(context);
    }

    /**
     * 添加撩揽记录
     *
     * @param phone
     * @param fabuId
     */
    public void addLiaolanJilu(String phone, int fabuId) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(LiaolanJiluTable.COL_USERPHONE, phone);
        values.put(LiaolanJiluTable.COL_FABUID, fabuId);
        // This stamp is the value isLiaolan later subtracts from the current time.
        values.put(LiaolanJiluTable.COL_LIAOLANG_SHIJIAN, ToolsUtils.getInstance().getCurTimeLong());
        db.replace(LiaolanJiluTable.TAB_NAME, null, values);
    }

    /**
     * 查询24小时内是否撩揽过
     *
     * @param fabuId
     * @return
     */
    public boolean isLiaolan(int fabuId, String phone) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from tab_liaolanjilu where fabu_id = " + fabuId, null);
        Log.i(TAG, "返回光标" + cursor.toString());
        // A posting id with no row returns false at once.
        if (cursor.getCount() == 0) {
            //不存在数据
            Log.i(TAG, "getCount" + cursor.getCount());
            cursor.close();
            return false;
        } else {
            //存在数据
            long liaolanShijian = 0;
            // Only the first matching row's stamp is used, and if moveToFirst fails the stamp
            // stays 0, so the difference below becomes the whole current time.
            if (cursor.moveToFirst()) {
                liaolanShijian = cursor.getLong(cursor.getColumnIndex(LiaolanJiluTable.COL_LIAOLANG_SHIJIAN));
            }
            cursor.close();
            long danqian = ToolsUtils.getInstance().getCurTimeLong();
            Log.i(TAG, "getLong" + liaolanShijian + "-" + danqian);
            // The limit is 86,400,000, one day in milliseconds: a stamp of 1,000 checked at
            // 86,401,001 differs by 86,400,001 and gives false, while a difference of exactly
            // 86,400,000 still gives true.
            if ((danqian - liaolanShijian) > (24 * 60 * 60 * 1000)) {
                Log.i(TAG, "danqian-aLong _false");
                return false;
            } else {
                Log.i(TAG, "getLong" + liaolanShijian + "-" + danqian);
                Log.i(TAG, "danqian-aLong true");
                return true;
            }
        }
    }
}
