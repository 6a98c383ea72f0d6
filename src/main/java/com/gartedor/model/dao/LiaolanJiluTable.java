/*
 * Holds the table name, column names and create statement for a table keyed by the integer
 * fabu_id, with a text user_phone and an integer liaolan_shijian column.
 */
package com.gartedor.model.dao;

public class LiaolanJiluTable {
	//key：fabu_id
	  public static final String TAB_NAME = "tab_liaolanjilu";
	  
	  public static final String COL_FABUID = "fabu_id";
	  public static final String COL_USERPHONE = "user_phone";
	  public static final String COL_LIAOLANG_SHIJIAN= "liaolan_shijian";
	
	 public static final String CREATE_TAB = "create table  "
	      + TAB_NAME + " ( "
	      + COL_FABUID + " integer primary key, "
	      + COL_USERPHONE + " text , "
	      + COL_LIAOLANG_SHIJIAN + " integer); ";
	
}
