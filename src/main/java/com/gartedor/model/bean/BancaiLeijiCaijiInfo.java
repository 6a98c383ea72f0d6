/*
 * Holds a running total for board collection: summed volume, piece count, amount and stick count
 * under one title and time string, plus a reference to a single BancaiCaijiInfo record. The totals
 * are plain fields set by callers; nothing here adds a record's values into them, so they stay at
 * zero until set.
 */
package com.gartedor.model.bean;

//板材累计采集表
public class BancaiLeijiCaijiInfo {
    private int bclj_id;                //累计采集的ID，自动生成
    private String bclj_biaoti;         //此次采集的，标题，由 YYYY-MM-DD+[序号] ，例：[2021-01-01::001]
    private float bclj_zhong_caiji;     //此次累计采集的，材积
    private int bclj_zhong_jianshu;     //此次累积采集的，件数
    private float bclj_zhong_jine;      //此次累积采集的，金额
    private int bclj_zhong_genshu;      //此次累积采集的，根数
    private String bclj_time;           //此次采集的时间，由 YYYY-MM-DD-HH-MM-SS
    /**
     * Holds one BancaiCaijiInfo, not a list, and is null until setBancaiCaiJaijiInfo is called;
     * the getter hands back the same object, so changes made through it show up here.
     */
    private BancaiCaijiInfo bancaiCaiJaijiInfo;

    public String getBclj_time() {
        return bclj_time;
    }

    public void setBclj_time(String bclj_time) {
        this.bclj_time = bclj_time;
    }

    public int getBclj_id() {
        return bclj_id;
    }

    public void setBclj_id(int bclj_id) {
        this.bclj_id = bclj_id;
    }

    public String getBclj_biaoti() {
        return bclj_biaoti;
    }

    public void setBclj_biaoti(String bclj_biaoti) {
        this.bclj_biaoti = bclj_biaoti;
    }

    public float getBclj_zhong_caiji() {
        return bclj_zhong_caiji;
    }

    public void setBclj_zhong_caiji(float bclj_zhong_caiji) {
        this.bclj_zhong_caiji = bclj_zhong_caiji;
    }

    public int getBclj_zhong_jianshu() {
        return bclj_zhong_jianshu;
    }

    public void setBclj_zhong_jianshu(int bclj_zhong_jianshu) {
        this.bclj_zhong_jianshu = bclj_zhong_jianshu;
    }

    public float getBclj_zhong_jine() {
        return bclj_zhong_jine;
    }

    public void setBclj_zhong_jine(float bclj_zhong_jine) {
        this.bclj_zhong_jine = bclj_zhong_jine;
    }

    public int getBclj_zhong_genshu() {
        return bclj_zhong_genshu;
    }

    public void setBclj_zhong_genshu(int bclj_zhong_genshu) {
        this.bclj_zhong_genshu = bclj_zhong_genshu;
    }

    public BancaiCaijiInfo getBancaiCaiJaijiInfo() {
        return bancaiCaiJaijiInfo;
    }

    public void setBancaiCaiJaijiInfo(BancaiCaijiInfo bancaiCaiJaijiInfo) {
        this.bancaiCaiJaijiInfo = bancaiCaiJaijiInfo;
    }

    @Override
    public String toString() {
        // Prints only the title, total volume, total piece count and time; id, amount, stick count
        // and the nested record do not appear in the text.
        return "BancaiLeijiCaijiInfo{" +
                "bclj_biaoti='" + bclj_biaoti + '\'' +
                ", bclj_zhong_caiji=" + bclj_zhong_caiji +
                ", bclj_zhong_jianshu=" + bclj_zhong_jianshu +
                ", bclj_time='" + bclj_time + '\'' +
                '}';
    }
}
