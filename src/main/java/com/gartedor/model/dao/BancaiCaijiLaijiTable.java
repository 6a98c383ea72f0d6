/*
 * Names the summary table and columns for sawn-timber tallies and holds the SQL that creates the
 * table; BancaiCaijiLaijiDao uses these names for every read and write.
 */
package com.gartedor.model.dao;

/**
 * 锯材采集累计表
 *
 */

public class BancaiCaijiLaijiTable {

    public static final String TAB_NAME = "tab_baicaicaiji_laiji";

    public static final String COL_bclj_biaoti = "bclj_biaoti";
    public static final String COL_bclj_zhong_caiji = "bclj_zhong_caiji";//总板子采集
    public static final String COL_bclj_zhong_jianshu = "bclj_zhong_jianshu";//总采集件数
    public static final String COL_bclj_zhong_jine = "bclj_zhong_jine";//总金额
    public static final String COL_bclj_time = "bclj_time";//日期
    public static final String COL_bclj_zhong_genshu = "bclj_zhong_genshu";//总采集根数


    /**
     * The title column is the text primary key, so each title is unique and replace overwrites a
     * summary by its title.
     */
    public static final String CREATE_TAB = "create table  " + TAB_NAME + " ( "
            + COL_bclj_biaoti + " text primary key, "
            + COL_bclj_zhong_caiji + " float, "
            + COL_bclj_zhong_jianshu + " integer, "
            + COL_bclj_zhong_jine + " float, "
            + COL_bclj_time + " text, "
            + COL_bclj_zhong_genshu + " integer); ";
}
