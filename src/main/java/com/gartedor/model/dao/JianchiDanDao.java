/*
 * Saves and loads log measurement bills, each one a row keyed by its time string that carries
 * totals plus a nested list of tallies. addJianchiDan flattens the nested list into a JSON text
 * column with Gson. Both readers rebuild it with org.json: getAllJianchidanInfo hands each inner
 * detail array back to Gson, and getJianchidanInfoByTime parses it key by key. The readers ask for
 * the keys Gson wrote from the bean field names, so the bean fields, the writer and the readers
 * must change together.
 */
package com.gartedor.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartedor.model.bean.JianchidanInfo;
import com.gartedor.model.bean.YuanmuCaijiInfo;
import com.gartedor.model.bean.YuanmuCaijiLiajiInfo;
import com.gartedor.model.db.JianchidanDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 监尺单Dao
 *
 */

public class JianchiDanDao {
    private final JianchidanDB mHelper;

    /**
     * Creates the helper once, and each method fetches the database from it on every call.
     */
    public JianchiDanDao(Context context) {
        mHelper = new JianchidanDB(context);
    }

    /*******************************
     *
     * Description: 添加监尺单
     *
     * @param jianchidanInfo
     ******************************/
    public void addJianchiDan(JianchidanInfo jianchidanInfo) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(JianchiDanTable.COL_jcd_bianti, jianchidanInfo.getBiaoti());
        values.put(JianchiDanTable.COL_jcd_time, jianchidanInfo.getTime());
        values.put(JianchiDanTable.COL_jcd_caiji, jianchidanInfo.getZhongCaiji());
        values.put(JianchiDanTable.COL_jcd_genshu, jianchidanInfo.getZhongGenshu());
        values.put(JianchiDanTable.COL_jcd_jiage, jianchidanInfo.getJiage());
        values.put(JianchiDanTable.COL_jcd_jine, jianchidanInfo.getJine());
        values.put(JianchiDanTable.COL_jcd_shuzhong, jianchidanInfo.getShuzhong());
        // Gson turns the tally list into a JSON array whose keys are the field names of
        // YuanmuCaijiLiajiInfo and YuanmuCaijiInfo, the same literal keys both readers look up.
        values.put(JianchiDanTable.COL_jcd_laiji_list_json, new Gson().toJson(jianchidanInfo.getYuanmuCaijiLiajiToChanduInfoList()));
        // Time is the primary key, so saving a bill whose time matches an existing row replaces
        // that row instead of adding another.
        db.replace(JianchiDanTable.TAB_NAME, null, values);
    }

    /*******************************
     *
     * Description: 删除监尺单
     *
     * @param time
     ******************************/
    public void delJinachidanByTime(String time) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Time is the primary key, so this removes at most one bill, and a time that matches
        // nothing removes nothing.
        db.delete(JianchiDanTable.TAB_NAME, JianchiDanTable.COL_jcd_time + "=?", new String[]{time});
    }

    /*******************************
     *
     * Description: 删除所有监尺单
     *
     ******************************/
    public void delAllJianchidan() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // A null where clause and null args delete every row but keep the table.
        db.delete(JianchiDanTable.TAB_NAME, null, null);
    }

    /*******************************
     *
     * Description: 获取所有监尺单的基本信息
     *
     ******************************/
    public List<JianchidanInfo> getAllJianchidanInfo() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        List<JianchidanInfo> list = new ArrayList<>();
        // Sorts by the time text in descending order, as strings.
        Cursor cursor = db.query(JianchiDanTable.TAB_NAME, null, null, null, null, null,
                JianchiDanTable.COL_jcd_time + " desc");
        // Each row becomes one JianchidanInfo with its scalar columns copied straight across; the
        // price comes back as int.
        while (cursor.moveToNext()) {
            JianchidanInfo jcdInfo = new JianchidanInfo();
            jcdInfo.setBiaoti(cursor.getString(cursor.getColumnIndex(JianchiDanTable.COL_jcd_bianti)));
            jcdInfo.setTime(cursor.getString(cursor.getColumnIndex(JianchiDanTable.COL_jcd_time)));
            jcdInfo.setZhongCaiji(cursor.getFloat(cursor.getColumnIndex(JianchiDanTable.COL_jcd_caiji)));
            jcdInfo.setZhongGenshu(cursor.getInt(cursor.getColumnIndex(JianchiDanTable.COL_jcd_genshu)));
            jcdInfo.setJiage(cursor.getInt(cursor.getColumnIndex(JianchiDanTable.COL_jcd_jiage)));
            jcdInfo.setJine(cursor.getFloat(cursor.getColumnIndex(JianchiDanTable.COL_jcd_jine)));
            jcdInfo.setShuzhong(cursor.getString(cursor.getColumnIndex(JianchiDanTable.COL_jcd_shuzhong)));

            //监尺单采集累计表
            String jsonArrayStr = cursor.getString(cursor.getColumnIndex(JianchiDanTable.COL_jcd_laiji_list_json));
            // Gets filled from the JSON column, and the bill keeps whatever this list holds when
            // parsing stops.
            List<YuanmuCaijiLiajiInfo> listLaiji = new ArrayList<>();
            List<YuanmuCaijiInfo> listCaiji = new ArrayList<>();

            JSONArray jsonArray = null;
            try {
                // If the column text is not a JSON array, or a key below is missing or holds the
                // wrong kind of value, a JSONException jumps to the catch. Tallies parsed before
                // the failure stay in listLaiji, and the bill is still added to the result.
                jsonArray = new JSONArray(jsonArrayStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = new YuanmuCaijiLiajiInfo();
                    JSONObject jsonObject =(JSONObject) jsonArray.get(i);
                    // Gson wrote the floats as JSON numbers, so they are read as double and
                    // narrowed back to float.
                    yuanmuCaijiLiajiInfo.setYuanmuCaiji((float) jsonObject.getDouble("yuanmuCaiji"));
                    yuanmuCaijiLiajiInfo.setYuanmuChang((float) jsonObject.getDouble("yuanmuChang"));
                    yuanmuCaijiLiajiInfo.setYuanmuTime(jsonObject.getString("yuanmuTime"));
                    yuanmuCaijiLiajiInfo.setYuanmuGenshu(jsonObject.getInt("yuanmuGenshu"));
                    yuanmuCaijiLiajiInfo.setYuanmuBiaoti(jsonObject.getString("yuanmuBiaoti"));
                    yuanmuCaijiLiajiInfo.setYuanmuShuzhong(jsonObject.getString("yuanmuShuzhong"));
                    JSONArray jsonArrayCaiji = jsonObject.getJSONArray("yuanmuCaijiInfoList");
                    // Hands the detail array back to Gson as text, with a TypeToken so the element
                    // type YuanmuCaijiInfo survives generic erasure.
                    List<YuanmuCaijiInfo> yuanmuCaijiInfoList = new Gson().fromJson(String.valueOf(jsonArrayCaiji), new TypeToken<List<YuanmuCaijiInfo>>() {
                    }.getType());
                    yuanmuCaijiLiajiInfo.setYuanmuCaijiInfoList(yuanmuCaijiInfoList);
                    listLaiji.add(yuanmuCaijiLiajiInfo);
                    // Logs the whole list built so far on every pass, so a bill with n tallies
                    // logs n copies that grow each time.
                    Log.i("caiji", "累计yuanmuCaijiLiajiInfoList.add.add==7777==" + new Gson().toJson(listLaiji));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            jcdInfo.setYuanmuCaijiLiajiToChanduInfoList(listLaiji);
              list.add(jcdInfo);
        }
        cursor.close();
        return list;
    }

    /*******************************
     *
     * Description: 根据时间获取监尺单
     *
     * @param time
     ******************************/
    public List<JianchidanInfo> getJianchidanInfoByTime(String time) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        List<JianchidanInfo> list = new ArrayList<>();
        String sql = "select * from " + JianchiDanTable.TAB_NAME + " where " +
                JianchiDanTable.COL_jcd_time + "=?";
        // The value is bound as a parameter, and because time is the primary key the result holds
        // zero or one bill.
        Cursor cursor = db.rawQuery(sql, new String[]{time});
        while (cursor.moveToNext()) {
            JianchidanInfo jcdInfo = new JianchidanInfo();
            jcdInfo.setBiaoti(cursor.getString(cursor.getColumnIndex(JianchiDanTable.COL_jcd_bianti)));
            jcdInfo.setTime(cursor.getString(cursor.getColumnIndex(JianchiDanTable.COL_jcd_time)));
            jcdInfo.setZhongCaiji(cursor.getFloat(cursor.getColumnIndex(JianchiDanTable.COL_jcd_caiji)));
            jcdInfo.setZhongGenshu(cursor.getInt(cursor.getColumnIndex(JianchiDanTable.COL_jcd_genshu)));
            jcdInfo.setJiage(cursor.getInt(cursor.getColumnIndex(JianchiDanTable.COL_jcd_jiage)));
            jcdInfo.setJine(cursor.getFloat(cursor.getColumnIndex(JianchiDanTable.COL_jcd_jine)));
            jcdInfo.setShuzhong(cursor.getString(cursor.getColumnIndex(JianchiDanTable.COL_jcd_shuzhong)));

            String jsonArrayStr = cursor.getString(cursor.getColumnIndex(JianchiDanTable.COL_jcd_laiji_list_json));

            List<YuanmuCaijiLiajiInfo> listLaiji = new ArrayList<>();

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonArrayStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = new YuanmuCaijiLiajiInfo();
                    // Each tally gets a fresh detail list, so no two tallies share entries.
                    List<YuanmuCaijiInfo> listCaiji = new ArrayList<>();
                    // Each outer element is a JSON object, the form Gson writes in addJianchiDan.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    yuanmuCaijiLiajiInfo.setYuanmuCaiji((float) jsonObject.getDouble("yuanmuCaiji"));
                    yuanmuCaijiLiajiInfo.setYuanmuChang((float) jsonObject.getDouble("yuanmuChang"));
                    yuanmuCaijiLiajiInfo.setYuanmuTime(jsonObject.getString("yuanmuTime"));
                    yuanmuCaijiLiajiInfo.setYuanmuGenshu(jsonObject.getInt("yuanmuGenshu"));
                    yuanmuCaijiLiajiInfo.setYuanmuBiaoti(jsonObject.getString("yuanmuBiaoti"));
                    yuanmuCaijiLiajiInfo.setYuanmuShuzhong(jsonObject.getString("yuanmuShuzhong"));
                    JSONArray jsonArrayCaiji = jsonObject.getJSONArray("yuanmuCaijiInfoList");
                    // Parses each detail entry key by key instead of through Gson, reading the
                    // four fields YuanmuCaijiInfo has: volume, length, count and diameter.
                    for (int j = 0; j < jsonArrayCaiji.length(); j++) {
                        YuanmuCaijiInfo yuanmuCaijiInfo = new YuanmuCaijiInfo();
                        JSONObject jsonObjCaiji = (JSONObject) jsonArrayCaiji.get(j);
                        yuanmuCaijiInfo.setYuanmuCaiji((float) jsonObjCaiji.getDouble("yuanmuCaiji"));
                        yuanmuCaijiInfo.setYuanmuChang((float) jsonObjCaiji.getDouble("yuanmuChang"));
                        yuanmuCaijiInfo.setYuanmuGenshu(jsonObjCaiji.getInt("yuanmuGenshu"));
                        yuanmuCaijiInfo.setYuanmuJinji(jsonObjCaiji.getInt("yuanmuJinji"));
                        listCaiji.add(yuanmuCaijiInfo);
                    }
                    yuanmuCaijiLiajiInfo.setYuanmuCaijiInfoList(listCaiji);
                    listLaiji.add(yuanmuCaijiLiajiInfo);
                }
            } catch (JSONException e1) {
                // Handled as in getAllJianchidanInfo: the error is printed, and the bill keeps the
                // tallies parsed so far.
                e1.printStackTrace();
            }
            jcdInfo.setYuanmuCaijiLiajiToChanduInfoList(listLaiji);
            list.add(jcdInfo);
        }
        cursor.close();
        return list;
    }

}
