/*
 * Names the per-entry table for sawn-timber tallies and its columns, and holds the SQL that
 * creates it. BancaiCaijiDao uses these constants both to build the values it writes and to read
 * columns back by name.
 */
package com.gartedor.model.dao;

/**
 * 锯材采集表
 *
 */

public class BancaiCaijiTable {

    public static final String TAB_NAME = "tab_baicaicaiji";

    /**
     * Only SQLite fills this column: BancaiCaijiDao reads it but never writes it.
     */
    public static final String COL_bccj_id = "bccj_id";

    public static final String COL_bccj_bianti = "bccj_bianti";//标题
    public static final String COL_bccj_time = "bccj_time";//日期
    public static final String COL_bccj_chang = "bccj_chang";//长
    public static final String COL_bccj_kuan = "bccj_kuan";//宽
    public static final String COL_bccj_hou = "bccj_hou";//厚
    public static final String COL_bccj_maijian = "bccj_maijian";//每件块数
    public static final String COL_bccj_jianshu = "bccj_jianshu";//件数
    public static final String COL_bccj_lingsan = "bccj_lingsan";//零散
    public static final String COL_bccj_danjia = "bccj_danjia";//单价
    public static final String COL_bccj_shuzhong = "bccj_shuzhong";//树种
    public static final String COL_bccj_caiji = "bccj_caiji";//材积
    public static final String COL_bccj_jine = "bccj_jine";//金额
    public static final String COL_bccj_genshu = "bccj_genshu";//根数


    /**
     * Each entry gets its own AUTOINCREMENT id and no other column is unique, so many rows can
     * share a title or a time; length, volume and amount are float and the other measures are
     * integer.
     */
    public static final String CREATE_TAB = "create table  " + TAB_NAME + " ( "
            + COL_bccj_id + " integer primary key AUTOINCREMENT, "
            + COL_bccj_bianti + " text, "
            + COL_bccj_time + " text, "
            + COL_bccj_chang + " float, "
            + COL_bccj_kuan + " integer, "
            + COL_bccj_hou + " integer, "
            + COL_bccj_maijian + " integer, "
            + COL_bccj_jianshu + " integer, "
            + COL_bccj_lingsan + " integer, "
            + COL_bccj_danjia + " integer, "
            + COL_bccj_shuzhong + " text, "
            + COL_bccj_caiji + " float, "
            + COL_bccj_jine + " float, "
            + COL_bccj_genshu + " integer); ";
}
