/*
 * Defines the account table name, its ten text columns and the create statement, keyed by user_id.
 */
package com.gartedor.model.dao;

public class UserAccountTable {

		  public static final String TAB_NAME = "tab_account";
		  //key：user_id
		  public static final String COL_USERID = "user_id";
		  /**
		   * user_phone is not unique in the schema, even though UserAccountDao looks accounts up
		   * by it.
		   */
		  public static final String COL_PHOME = "user_phone";
		  public static final String COL_NAME = "user_name";
		  public static final String COL_COMNAME= "user_comname";
		  public static final String COL_IMG = "user_img";
		  /**
		   * The column is named usertoken, without the underscore the other user columns have, so
		   * raw SQL must use that spelling.
		   */
		  public static final String COL_TOKEN = "usertoken";
		  public static final String COL_TYPE = "user_type";
		  public static final String COL_MIAOSHU = "user_miaoshu";
		  public static final String COL_REGISTER_TIME = "register_time";
		  public static final String COL_DIZHI = "user_dizhi";
		  
	  public static final String CREATE_TAB = "create table  "
	      + TAB_NAME + " ( "
	      + COL_USERID + " text primary key, "
	      + COL_PHOME + " text, "
	      + COL_NAME + " text, "
	      + COL_COMNAME + " text, "
	      + COL_TYPE + " text, "
	      + COL_IMG + " text, "
	      + COL_TOKEN + " text, "
			+COL_REGISTER_TIME+" text, "
			+COL_MIAOSHU+" text, "
	      + COL_DIZHI + " text); ";
}
