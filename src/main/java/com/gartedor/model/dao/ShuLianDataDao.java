/*
 * Keeps one row of counters per user_phone in the ShuLianDataTable table through its own
 * ShuLianDataDB helper. addShuLianData writes a full row with replace, and
 * getShulianDataByUserphone reads that row back into a ShuLianDataInfo. Each gengai method reads
 * the current row through getShulianDataByUserphone, adds or subtracts one from a single counter,
 * and writes back only that column. A row for the phone must already exist before any gengai call,
 * because the looked-up object is used without a null check.
 */
package com.gartedor.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gartedor.model.bean.ShuLianDataInfo;
import com.gartedor.model.db.ShuLianDataDB;

public class ShuLianDataDao {
	private final ShuLianDataDB mHelper;

	public ShuLianDataDao(Context context) {
		mHelper = new ShuLianDataDB(context);
	}

	/**
	 *  添加或替换 USERID的数量连
	 * @param shuLianDataInfo
	 */
	public void addShuLianData(ShuLianDataInfo shuLianDataInfo) {
			SQLiteDatabase db = mHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put(ShuLianDataTable.user_phone, shuLianDataInfo.getUser_phone());
			values.put(ShuLianDataTable.genxinTime, shuLianDataInfo.getGenxinTime());
			values.put(ShuLianDataTable.fenzhilian, shuLianDataInfo.getFenzhilian());
			values.put(ShuLianDataTable.liaolanlian, shuLianDataInfo.getLiaolanlian());
			values.put(ShuLianDataTable.fabulian, shuLianDataInfo.getFabulian());
			values.put(ShuLianDataTable.guanzhulian, shuLianDataInfo.getGuanzhulian());
			values.put(ShuLianDataTable.shoncanlian, shuLianDataInfo.getShoncanlian());
			values.put(ShuLianDataTable.baishoucangweidulian, shuLianDataInfo.getBaishoucangweidulian());
			values.put(ShuLianDataTable.xiaoxiweidushulian, shuLianDataInfo.getXiaoxiweidushulian());
			values.put(ShuLianDataTable.fenshiweidulian, shuLianDataInfo.getFenshiweidulian());
			values.put(ShuLianDataTable.guanzhusuantai, shuLianDataInfo.getGuanzhusuantai());
			values.put(ShuLianDataTable.zhongliaolanlian, shuLianDataInfo.getZhongliaolanlian());
			values.put(ShuLianDataTable.baishoncanlian, shuLianDataInfo.getBaishoncanlian());
			// A row with the same user_phone is deleted and replaced, so each counter takes the
			// value held in shuLianDataInfo, not the old value plus the new one.
			db.replace(ShuLianDataTable.TAB_NAME, null, values);
		// The log line relies on ShuLianDataInfo.toString for its content.
		Log.i("shulian", "保存数量=" + shuLianDataInfo.toString());
		}

	/**
	 * 根据ID 获取所有的信息
	 * @param user_phone
	 * @return
	 */
	public ShuLianDataInfo getShulianDataByUserphone(String user_phone){
		// With user_phone as the primary key there is at most one row, so only the first is read;
		// the method returns null when nothing matches.
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + ShuLianDataTable.TAB_NAME
				+ " where user_phone=?", new String[]{user_phone});
		ShuLianDataInfo shuLianDataInfo = null;
		if (cursor.moveToNext()) {
			shuLianDataInfo = new ShuLianDataInfo();
			shuLianDataInfo.setUser_phone(cursor.getString(cursor
					.getColumnIndex(ShuLianDataTable.user_phone)));
			shuLianDataInfo.setGenxinTime(cursor.getLong(cursor
					.getColumnIndex(ShuLianDataTable.genxinTime)));
			shuLianDataInfo.setFenzhilian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.fenzhilian)));
			shuLianDataInfo.setLiaolanlian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.liaolanlian)));
			shuLianDataInfo.setFabulian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.fabulian)));
			shuLianDataInfo.setGuanzhulian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.guanzhulian)));
			shuLianDataInfo.setShoncanlian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.shoncanlian)));
			shuLianDataInfo.setBaishoucangweidulian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.baishoucangweidulian)));
			shuLianDataInfo.setXiaoxiweidushulian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.xiaoxiweidushulian)));
			shuLianDataInfo.setFenshiweidulian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.fenshiweidulian)));
			shuLianDataInfo.setZhongliaolanlian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.zhongliaolanlian)));
			// baishoncanlian is declared text in the table but read with getInt here; SQLite
			// converts numeric text such as "3" to 3.
			shuLianDataInfo.setBaishoncanlian(cursor.getInt(cursor
					.getColumnIndex(ShuLianDataTable.baishoncanlian)));
			// guanzhusuantai is a text column, so it is read with getString.
			shuLianDataInfo.setGuanzhusuantai(cursor.getString(cursor
					.getColumnIndex(ShuLianDataTable.guanzhusuantai)));
		}
		cursor.close();

		if (shuLianDataInfo == null) {
			Log.i("shulian", "根据ID 获取所有的信息=NULL");
		} else {
			Log.i("shulian", "根据ID 获取所有的信息=" + shuLianDataInfo.toString());
		}
		return shuLianDataInfo;
	}

	/**
	 * 改变数量连-发布相关
	 * @param user_phone //用户ID
	 * @param isAdd //是否是加
	 */
	public void gengaiFabuShulian(String user_phone,boolean isAdd){
		ShuLianDataInfo shuLianDataInfo = getShulianDataByUserphone(user_phone);
		int shuliang;
		// A NullPointerException is thrown here when no row exists for user_phone.
		int fabulian = shuLianDataInfo.getFabulian();
		if(isAdd){
			// For example, fabulian 4 becomes 5 when isAdd is true and 3 when it is false; there
			// is no lower bound, so 0 minus one stores -1.
			shuliang = fabulian+1;
		}else{
			shuliang = fabulian-1;
		}
		SQLiteDatabase db = mHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(ShuLianDataTable.fabulian, shuliang);
		// Only fabulian is written; the other counters in the row keep their values.
		db.update(ShuLianDataTable.TAB_NAME, values,ShuLianDataTable.user_phone+ " = ?",
				new String[] { user_phone });
	}

	/**
	 * 改变数量连-收藏相关
	 * @param user_phone //用户ID
	 * @param isAdd //是否是加
	 */
	public void gengaiShoucanShulian(String user_phone,boolean isAdd){
		// Uses the same read, step and write as gengaiFabuShulian, applied to shoncanlian, and has
		// the same need for an existing row.
		ShuLianDataInfo shuLianDataInfo = getShulianDataByUserphone(user_phone);
		int shuliang;
		int shoncanlian = shuLianDataInfo.getShoncanlian();
		if(isAdd){
			shuliang = shoncanlian+1;
		}else{
			shuliang = shoncanlian-1;
		}
		SQLiteDatabase db = mHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(ShuLianDataTable.shoncanlian, shuliang);
		db.update(ShuLianDataTable.TAB_NAME, values,ShuLianDataTable.user_phone+ " = ?",
				new String[] { user_phone });
		// Reads the row again after the update only so it can log the stored count.
		Log.i("shulian", "SQL-改之后数量="+getShulianDataByUserphone(user_phone).getShoncanlian());
	}

	/**
	 * 改变数量连-关注相关
	 * @param user_phone //用户ID
	 * @param isAdd //是否是加
	 */
	public void gengaiGuanzhuShulian(String user_phone,boolean isAdd){
		// Uses the same read, step and write as gengaiFabuShulian, applied to guanzhulian.
		ShuLianDataInfo shuLianDataInfo = getShulianDataByUserphone(user_phone);
		int shuliang;
		int guanzhulian = shuLianDataInfo.getGuanzhulian();
		if(isAdd){
			shuliang = guanzhulian+1;
		}else{
			shuliang = guanzhulian-1;
		}
		SQLiteDatabase db = mHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(ShuLianDataTable.guanzhulian, shuliang);
		db.update(ShuLianDataTable.TAB_NAME, values,ShuLianDataTable.user_phone+ " = ?",
				new String[] { user_phone });
	}
}
