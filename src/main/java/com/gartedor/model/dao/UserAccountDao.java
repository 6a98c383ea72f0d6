/*
 * Saves and loads one UserInfo per row in the account table through a UserAccountDB helper.
 * addAccount writes every UserInfo field with replace, keyed by user_id. getAccountByUserphone
 * looks the row up by user_phone instead, which is not the primary key, so it returns the first
 * matching row or null.
 */
package com.gartedor.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartedor.model.bean.UserInfo;
import com.gartedor.model.db.UserAccountDB;

public class UserAccountDao {
	private final UserAccountDB mHelper;

	public UserAccountDao(Context context) {
		mHelper = new UserAccountDB(context);
	}

	public void addAccount(UserInfo account) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(UserAccountTable.COL_USERID, account.getUser_id());
		values.put(UserAccountTable.COL_PHOME, account.getUser_phone());
		values.put(UserAccountTable.COL_NAME, account.getUser_name());
		values.put(UserAccountTable.COL_COMNAME, account.getUser_comname());
		values.put(UserAccountTable.COL_IMG, account.getUser_img());
		values.put(UserAccountTable.COL_TOKEN, account.getUser_token());
		values.put(UserAccountTable.COL_TYPE, account.getUser_type());
		values.put(UserAccountTable.COL_MIAOSHU, account.getUser_miaoshu());
		values.put(UserAccountTable.COL_REGISTER_TIME, account.getUser_reg_time());
		values.put(UserAccountTable.COL_DIZHI, account.getUser_dizhi());
		// replace overwrites the whole row that has the same user_id; a new user_id that has an
		// existing phone adds a second row for that phone.
		db.replace(UserAccountTable.TAB_NAME, null, values);
	}

	public UserInfo getAccountByUserphone(String phone) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + UserAccountTable.TAB_NAME
				+ " where user_phone=?", new String[]{phone});
		UserInfo userInfo = null;
		// On a fresh cursor, moveToNext moves to the first row; when it returns false, userInfo
		// stays null and null is returned.
		if (cursor.moveToNext()) {
			userInfo = new UserInfo();
			userInfo.setUser_id(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_USERID)));
			userInfo.setUser_phone(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_PHOME)));
			userInfo.setUser_name(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_NAME)));
			userInfo.setUser_comname(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_COMNAME)));
			userInfo.setUser_img(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_IMG)));
			userInfo.setUser_dizhi(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_DIZHI)));
			userInfo.setUser_token(cursor.getString(cursor
				.getColumnIndex(UserAccountTable.COL_TOKEN)));
			userInfo.setUser_miaoshu(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_MIAOSHU)));
			userInfo.setUser_type(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_TYPE)));
			userInfo.setUser_reg_time(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_REGISTER_TIME)));
			userInfo.setUser_dizhi(cursor.getString(cursor
					.getColumnIndex(UserAccountTable.COL_DIZHI)));

		}
		// All fields have already been copied into userInfo, so the cursor can be closed before
		// returning.
		cursor.close();
		return userInfo;
	}

}
