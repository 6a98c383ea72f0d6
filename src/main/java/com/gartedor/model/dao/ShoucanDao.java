/*
 * Reads and writes rows of the ShoucanTable table through a ShoucanDB helper that each instance
 * creates for itself. addShoucan inserts or overwrites a whole row keyed by shoucang_id. isShoucan
 * and getShoucanInfo look up the row for a user_id and mucaixx_id pair. genxinShoucan changes only
 * the isShoucan column, finding the row by user_id and mucaixx_id joined into one string, so it
 * reaches only rows whose stored shoucang_id was written that way.
 */
package com.gartedor.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gartedor.model.bean.ShoucanInfo;
import com.gartedor.model.db.ShoucanDB;

public class ShoucanDao {
	private final ShoucanDB mHelper;
	/**
	 * Log tag used only by the trace in genxinShoucan.
	 */
	private String TAG = "FabuXinagQingActivity";
	public ShoucanDao(Context context) {
		mHelper = new ShoucanDB(context);
	}

	/**
	 * 添加一个 木材的收藏和未读 信息
	 * @param ShoucanData 木材对象
	 */
	public void addShoucan(ShoucanInfo ShoucanData){

		SQLiteDatabase db = mHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
			values.put(ShoucanTable.shoucang_id, ShoucanData.getShoucang_id());
			values.put(ShoucanTable.user_id, ShoucanData.getUser_id());
			values.put(ShoucanTable.mucaixx_id, ShoucanData.getMucaixx_id());
			values.put(ShoucanTable.mucaixx_faburen, ShoucanData.getMucaixx_faburen());
			values.put(ShoucanTable.isShoucan, ShoucanData.getIsShoucan());
			values.put(ShoucanTable.isweidu, ShoucanData.getIsweidu());
			// replace deletes any row that has the same shoucang_id primary key and then inserts
			// this one, so a second add for the same key overwrites every column instead of
			// failing.
			db.replace(ShoucanTable.TAB_NAME, null, values);
	}

	/**
	 * //判断是否隶属于收藏
	 * @param mucaixx_id ：木材id
	 */
	public int isShoucan(String user_id, String mucaixx_id){
		// Returns 2 when an id is null, when no row matches, or when moveToFirst fails; otherwise
		// it returns the stored isShoucan value of the first matching row, which may itself be 2.
		if (user_id == null || mucaixx_id == null) {
			// a null id never matches a row
			return 2;
		}

		SQLiteDatabase db = mHelper.getReadableDatabase();
		//获取数据
				Cursor cursor = db.rawQuery("select * from " + ShoucanTable.TAB_NAME
						+ " where user_id = ? and mucaixx_id = ?", new String[]{user_id, mucaixx_id});
				if(cursor.getCount() == 0){
					//还没有收藏
					cursor.close();
					return 2;
				}else{
					if(cursor.moveToFirst()){
						int isshoucan = cursor.getInt(cursor.getColumnIndex(ShoucanTable.isShoucan));
						cursor.close();
						return isshoucan;
					}
				}
				cursor.close();
				return 2;
	}

	//获取收藏信息
	public ShoucanInfo getShoucanInfo(String user_id, String mucaixx_id){
		// Builds a ShoucanInfo from the first row matching both ids, or returns null when an id is
		// null or nothing matches; the isweidu column is not read here.
		if (user_id == null || mucaixx_id == null) {
			// a null id never matches a row
			return null;
		}

		SQLiteDatabase db = mHelper.getReadableDatabase();
		// 获取数据
		Cursor cursor = db.rawQuery("select * from " + ShoucanTable.TAB_NAME
				+ " where user_id = ? and mucaixx_id = ?", new String[]{user_id, mucaixx_id});
		if(cursor.getCount() == 0){
			cursor.close();
			return null;
		}else{
			if(cursor.moveToFirst()){
				ShoucanInfo shoucanInfo = new ShoucanInfo();
				shoucanInfo.setShoucang_id(cursor.getString(cursor.getColumnIndex(ShoucanTable.shoucang_id)));
				shoucanInfo.setMucaixx_id(cursor.getString(cursor.getColumnIndex(ShoucanTable.mucaixx_id)));
				shoucanInfo.setMucaixx_faburen(cursor.getString(cursor.getColumnIndex(ShoucanTable.mucaixx_faburen)));
				shoucanInfo.setUser_id(cursor.getString(cursor.getColumnIndex(ShoucanTable.user_id)));
				shoucanInfo.setIsShoucan(cursor.getInt(cursor.getColumnIndex(ShoucanTable.isShoucan)));
				cursor.close();
				return shoucanInfo;
			}
		}
		cursor.close();
		return null;
	}

	//更新收藏-取消收藏
	public void genxinShoucan(String user_id,String mucaixx_id,int isShoucan){

		// The key is the two ids joined as they are, for example user_id "12" and mucaixx_id "345"
		// give "12345".
		String whereShoucang_id = user_id+mucaixx_id;

		SQLiteDatabase db =	mHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(ShoucanTable.isShoucan, isShoucan);
		// Only isShoucan is written; if no row has this key, nothing is inserted and the call
		// returns normally.
		db.update(ShoucanTable.TAB_NAME, values,ShoucanTable.shoucang_id+"=?", new String[]{whereShoucang_id});
		Log.i(TAG,"public void genxinShoucan db.update=="+user_id+mucaixx_id+">"+isShoucan);

	}


}
