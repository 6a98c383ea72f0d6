/*
 * Carries one update entry: an id, a main and a spare URL, a numeric version and an optional
 * version name, a must-update flag, a download count, a date string and a description. It can only
 * be built through one of its two constructors, since there is no no-argument one; after that
 * every field can be read and replaced through getters and setters. The two constructors differ
 * only in whether the version name is supplied.
 */
package com.gartedor.model.bean;

public class GengxinInfo {
    private int gengxin_id;             //更新ID
    private String gengxin_url;         //更新的URL1
    private String gengxin_url_2;       //更新备用URL2
    private int gengxin_banbenhao;      //更新的版本号
    private String gengxin_banbenname;  //更新的版本名
    /**
     * Held as an int rather than a boolean, and nothing here limits it to 0 or 1, so readers must
     * agree with writers on which values mean required.
     */
    private int gengxing_isbixugengxin; //是否是必须更新
    private int gengxin_xiazaicishu;    //下载次数
    private String gengxin_riqi;        //更新日期
    private String gengxin_shouming;    //更新说明

    /**
     * Full constructor taking the version name as the fifth argument; the int arguments banbenhao,
     * isbixugengxin and xiazaicishu sit close together, so passing them in the wrong order still
     * compiles and silently swaps the values.
     */
    public GengxinInfo(int gengxin_id, String gengxin_url, String gengxin_url_2, int gengxin_banbenhao, String gengxin_banbenname, int gengxing_isbixugengxin, int gengxin_xiazaicishu, String gengxin_riqi, String gengxin_shouming) {
        this.gengxin_id = gengxin_id;
        this.gengxin_url = gengxin_url;
        this.gengxin_url_2 = gengxin_url_2;
        this.gengxin_banbenhao = gengxin_banbenhao;
        this.gengxin_banbenname = gengxin_banbenname;
        this.gengxing_isbixugengxin = gengxing_isbixugengxin;
        this.gengxin_xiazaicishu = gengxin_xiazaicishu;
        this.gengxin_riqi = gengxin_riqi;
        this.gengxin_shouming = gengxin_shouming;
    }

    /**
     * Same as the full constructor minus the version name, which is left null; code that shows
     * gengxin_banbenname should allow for that or call setGengxin_banbenname afterwards.
     */
    public GengxinInfo(int gengxin_id, String gengxin_url, String gengxin_url_2, int gengxin_banbenhao, int gengxing_isbixugengxin, int gengxin_xiazaicishu, String gengxin_riqi, String gengxin_shouming) {
        this.gengxin_id = gengxin_id;
        this.gengxin_url = gengxin_url;
        this.gengxin_url_2 = gengxin_url_2;
        this.gengxin_banbenhao = gengxin_banbenhao;
        this.gengxing_isbixugengxin = gengxing_isbixugengxin;
        this.gengxin_xiazaicishu = gengxin_xiazaicishu;
        this.gengxin_riqi = gengxin_riqi;
        this.gengxin_shouming = gengxin_shouming;
    }

    public String getGengxin_banbenname() {
        return gengxin_banbenname;
    }

    public void setGengxin_banbenname(String gengxin_banbenname) {
        this.gengxin_banbenname = gengxin_banbenname;
    }

    public int getGengxin_id() {
        return gengxin_id;
    }

    public void setGengxin_id(int gengxin_id) {
        this.gengxin_id = gengxin_id;
    }

    public String getGengxin_url() {
        return gengxin_url;
    }

    public void setGengxin_url(String gengxin_url) {
        this.gengxin_url = gengxin_url;
    }

    public String getGengxin_url_2() {
        return gengxin_url_2;
    }

    public void setGengxin_url_2(String gengxin_url_2) {
        this.gengxin_url_2 = gengxin_url_2;
    }

    public int getGengxin_banbenhao() {
        return gengxin_banbenhao;
    }

    public void setGengxin_banbenhao(int gengxin_banbenhao) {
        this.gengxin_banbenhao = gengxin_banbenhao;
    }

    public int getGengxing_isbixugengxin() {
        return gengxing_isbixugengxin;
    }

    public void setGengxing_isbixugengxin(int gengxing_isbixugengxin) {
        this.gengxing_isbixugengxin = gengxing_isbixugengxin;
    }

    public int getGengxin_xiazaicishu() {
        return gengxin_xiazaicishu;
    }

    public void setGengxin_xiazaicishu(int gengxin_xiazaicishu) {
        this.gengxin_xiazaicishu = gengxin_xiazaicishu;
    }

    public String getGengxin_riqi() {
        return gengxin_riqi;
    }

    public void setGengxin_riqi(String gengxin_riqi) {
        this.gengxin_riqi = gengxin_riqi;
    }

    public String getGengxin_shouming() {
        return gengxin_shouming;
    }

    public void setGengxin_shouming(String gengxin_shouming) {
        this.gengxin_shouming = gengxin_shouming;
    }
}
