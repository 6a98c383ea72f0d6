/*
 * Names the measurement bill table and its columns and holds the SQL that creates it;
 * JianchiDanDao writes and reads through these names.
 */
package com.gartedor.model.dao;

/**
 * 监尺单表
 *
 */

public class JianchiDanTable {
    public static final String TAB_NAME = "tab_jianchidan";
    public static final String COL_jcd_time = "jcd_time"; //时间
    public static final String COL_jcd_bianti = "jcd_bianti";//标题
    public static final String COL_jcd_caiji = "jcd_caiji"; //材积
    public static final String COL_jcd_genshu = "jcd_genshu"; //根数
    public static final String COL_jcd_jiage = "jcd_jiage"; //价格
    public static final String COL_jcd_jine = "jcd_jine"; //总金额
    public static final String COL_jcd_shuzhong = "jcd_shuzhong"; //树种
    public static final String COL_jcd_laiji_list_json = "jcd_laiji_list_json"; //累计

    /**
     * Time is the text primary key, so there is one row per time string, and the nested tally list
     * is stored whole as JSON text in the laiji_list_json column.
     */
    public static final String CREATE_TAB = "create table  " + TAB_NAME + " ( "
            + COL_jcd_time + " text primary key, "
            + COL_jcd_caiji + " float, "
            + COL_jcd_jine + " float, "
            + COL_jcd_jiage + " integer, "
            + COL_jcd_laiji_list_json + " text, "
            + COL_jcd_bianti + " text, "
            + COL_jcd_shuzhong + " text, "
            + COL_jcd_genshu + " integer); ";
}
