/*
 * Names the counter table, its columns and the create statement used by ShuLianDataDao; each
 * user_phone has one row of integer counters, an integer genxinTime and a text guanzhusuantai.
 */
package com.gartedor.model.dao;

public class ShuLianDataTable {
	//计数连
	  public static final String TAB_NAME = "tab_shuliandata";
	  //key： 用户ID
	  public static final String user_phone = "user_phone";
	  
	  /**
	   * Stored as an integer and read back with getLong, so values beyond the int range keep their
	   * full size.
	   */
	  public static final String genxinTime = "genxinTime";
	  public static final String fenzhilian = "fenzhilian";
	  public static final String liaolanlian = "liaolanlian";
	  public static final String fabulian = "fabulian";
	  public static final String guanzhulian = "guanzhulian";
	  public static final String shoncanlian = "shoncanlian";
	  public static final String baishoucangweidulian = "baishoucangweidulian";
	  public static final String xiaoxiweidushulian = "xiaoxiweidushulian";
	  public static final String fenshiweidulian= "fenshiweidulian";
	  public static final String guanzhusuantai= "guanzhusuantai";
	  public static final String zhongliaolanlian =  "zhongliaolanlian";
	  /**
	   * Declared text in CREATE_TAB, unlike the other counters, while ShuLianDataDao reads it with
	   * getInt and writes it through ContentValues.
	   */
	  public static final String baishoncanlian= "baishoncanlian";
	  
	  public static final String CREATE_TAB = "create table  "
	      + TAB_NAME + " ( "
	      + user_phone + " text primary key, "
	      + genxinTime + " integer, "
	      + fenzhilian + " integer, "
	      + liaolanlian + " integer, "
	      + fabulian + " integer, "
	      + guanzhulian + " integer, "
	      + shoncanlian + " integer, "
	      + baishoucangweidulian + " integer, "
	      + xiaoxiweidushulian + " integer, "
	      + fenshiweidulian + " integer, "
		  + guanzhusuantai + " text, "
	      + zhongliaolanlian + " integer, "
	      + baishoncanlian + " text); ";
	
}
