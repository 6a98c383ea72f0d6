/*
 * Holds one board-material collection record as a mutable bean with an id, a bianti code,
 * dimensions, piece counts, unit price, species, volume, amount, stick count and a time string.
 * There is no constructor of its own, so callers create it empty and fill it through the setters.
 * Nothing here computes caiji, jine or genshu from the other fields, so whoever sets the
 * dimensions or counts must also set those results to keep them consistent.
 */
package com.gartedor.model.bean;

//版材采集表
public class BancaiCaijiInfo {
    /**
     * As an int this defaults to 0, so a fresh instance reports id 0 until one is assigned.
     */
    private int bccj_id;                //此次采集的ID，自动生成
    private String bccj_bianti;         //木材所属编制，例：001
    /**
     * Length is a float while width and thickness are ints, so only the length keeps a fractional
     * part; changing either type means changing the matching getter, setter and toString output.
     */
    private float bccj_chang;           //此次采集的,木方长
    private int bccj_kuan;              //此次采集的，木方宽
    private int bccj_hou;               //此次采集的，木方厚
    private int bccj_jianshu;           //此次采集的，件数
    private int bccj_maijian;           //此次采集的，每件几根
    private int bccj_lingsan;           //此次采集的，零散数
    /**
     * Unit price is a whole int while bccj_caiji and bccj_jine are floats; no code in this class
     * links them, so setting a new price does not update bccj_jine.
     */
    private int bccj_danjia;            //此次采集的，单价
    private String bccj_shuzhong;       //此次采集的，树种
    private float bccj_caiji;           //此次采集的，材积
    private float bccj_jine;            //此次采集的，金额
    private int bccj_genshu;            //此次采集的，根数
    /**
     * Kept as plain text with no format check; like every String field here it stays null until
     * its setter runs.
     */
    private String bccj_time;           //采集的时间


    public String getBccj_time() {
        return bccj_time;
    }

    public void setBccj_time(String bccj_time) {
        this.bccj_time = bccj_time;
    }

    public int getBccj_id() {
        return bccj_id;
    }

    public void setBccj_id(int bccj_id) {
        this.bccj_id = bccj_id;
    }

    public String getBccj_bianti() {
        return bccj_bianti;
    }

    public void setBccj_bianti(String bccj_bianti) {
        this.bccj_bianti = bccj_bianti;
    }

    public float getBccj_chang() {
        return bccj_chang;
    }

    public void setBccj_chang(float bccj_chang) {
        this.bccj_chang = bccj_chang;
    }

    public int getBccj_kuan() {
        return bccj_kuan;
    }

    public void setBccj_kuan(int bccj_kuan) {
        this.bccj_kuan = bccj_kuan;
    }

    public int getBccj_hou() {
        return bccj_hou;
    }

    public void setBccj_hou(int bccj_hou) {
        this.bccj_hou = bccj_hou;
    }

    public int getBccj_jianshu() {
        return bccj_jianshu;
    }

    public void setBccj_jianshu(int bccj_jianshu) {
        this.bccj_jianshu = bccj_jianshu;
    }

    public int getBccj_maijian() {
        return bccj_maijian;
    }

    public void setBccj_maijian(int bccj_maijian) {
        this.bccj_maijian = bccj_maijian;
    }

    public int getBccj_lingsan() {
        return bccj_lingsan;
    }

    public void setBccj_lingsan(int bccj_lingsan) {
        this.bccj_lingsan = bccj_lingsan;
    }

    public int getBccj_danjia() {
        return bccj_danjia;
    }

    public void setBccj_danjia(int bccj_danjia) {
        this.bccj_danjia = bccj_danjia;
    }

    public String getBccj_shuzhong() {
        return bccj_shuzhong;
    }

    public void setBccj_shuzhong(String bccj_shuzhong) {
        this.bccj_shuzhong = bccj_shuzhong;
    }

    public float getBccj_caiji() {
        return bccj_caiji;
    }

    public void setBccj_caiji(float bccj_caiji) {
        this.bccj_caiji = bccj_caiji;
    }

    public float getBccj_jine() {
        return bccj_jine;
    }

    public void setBccj_jine(float bccj_jine) {
        this.bccj_jine = bccj_jine;
    }

    public int getBccj_genshu() {
        return bccj_genshu;
    }

    public void setBccj_genshu(int bccj_genshu) {
        this.bccj_genshu = bccj_genshu;
    }

    /**
     * Lists every field except bccj_time, in declaration order, quoting only bianti and shuzhong;
     * a null String prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "BancaiCaijiInfo{" +
                "bccj_id=" + bccj_id +
                ", bccj_bianti='" + bccj_bianti + '\'' +
                ", bccj_chang=" + bccj_chang +
                ", bccj_kuan=" + bccj_kuan +
                ", bccj_hou=" + bccj_hou +
                ", bccj_jianshu=" + bccj_jianshu +
                ", bccj_maijian=" + bccj_maijian +
                ", bccj_lingsan=" + bccj_lingsan +
                ", bccj_danjia=" + bccj_danjia +
                ", bccj_shuzhong='" + bccj_shuzhong + '\'' +
                ", bccj_caiji=" + bccj_caiji +
                ", bccj_jine=" + bccj_jine +
                ", bccj_genshu=" + bccj_genshu +
                '}';
    }
}
