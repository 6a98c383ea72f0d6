/*
 * Defines the name, columns and create statement of the table that ShoucanDao reads and writes,
 * keyed by the text shoucang_id, with user and mucaixx ids, mucaixx_faburen, and integer isShoucan
 * and isweidu flags.
 */
package com.gartedor.model.dao;

public class ShoucanTable {
	//收藏和未读 木材的数据库
		
	  public static final String TAB_NAME = "tab_shoucandata";
	  //key：用户ID + 木材ID
	  public static final String shoucang_id = "shoucang_id";
	  public static final String user_id = "user_id";
	  public static final String mucaixx_id  = "mucaixx_id";
	  public static final String mucaixx_faburen = "mucaixx_faburen";
	  public static final String isShoucan = "isShoucan";
	  public static final String isweidu = "isweidu";
	  
	  public static final String CREATE_TAB = "create table  "
	      + TAB_NAME + " ( "
	      + shoucang_id + " text primary key , "
	      + user_id + " text, "
	      + mucaixx_id + " text, "
	      + mucaixx_faburen + " text, "
	      + isShoucan + " integer, "
	      + isweidu + " integer); ";

}
