/*
 * Summarises one log tally with its title, species, capture time and log length, and carries the
 * total count and total volume beside the per-diameter detail list. This class stores the totals
 * but never computes them, so whoever fills the list must also set them. JianchiDanDao writes
 * lists of these with Gson and reads them back by field name, so renaming a field changes the
 * stored JSON keys.
 */
package com.gartedor.model.bean;

import java.io.Serializable;
import java.util.List;

public class YuanmuCaijiLiajiInfo implements Serializable {
    private float yuanmuChang;//长
    private String yuanmuBiaoti; //原木标题
    private String yuanmuShuzhong;//原木树种
    private String yuanmuTime;//采集时间
    private int yuanmuGenshu; //原木总根数
    private float yuanmuCaiji;//原木总材积
    /**
     * Stays null until set, and the getter returns the stored list itself.
     */
    private List<YuanmuCaijiInfo> yuanmuCaijiInfoList;//原木采集明细

    public float getYuanmuChang() {
        return yuanmuChang;
    }

    public void setYuanmuChang(float yuanmuChang) {
        this.yuanmuChang = yuanmuChang;
    }

    public String getYuanmuBiaoti() {
        return yuanmuBiaoti;
    }

    public void setYuanmuBiaoti(String yuanmuBiaoti) {
        this.yuanmuBiaoti = yuanmuBiaoti;
    }

    public String getYuanmuShuzhong() {
        return yuanmuShuzhong;
    }

    public void setYuanmuShuzhong(String yuanmuShuzhong) {
        this.yuanmuShuzhong = yuanmuShuzhong;
    }

    public String getYuanmuTime() {
        return yuanmuTime;
    }

    public void setYuanmuTime(String yuanmuTime) {
        this.yuanmuTime = yuanmuTime;
    }

    public int getYuanmuGenshu() {
        return yuanmuGenshu;
    }

    public void setYuanmuGenshu(int yuanmuGenshu) {
        this.yuanmuGenshu = yuanmuGenshu;
    }

    public float getYuanmuCaiji() {
        return yuanmuCaiji;
    }

    public void setYuanmuCaiji(float yuanmuCaiji) {
        this.yuanmuCaiji = yuanmuCaiji;
    }

    public List<YuanmuCaijiInfo> getYuanmuCaijiInfoList() {
        return yuanmuCaijiInfoList;
    }

    public void setYuanmuCaijiInfoList(List<YuanmuCaijiInfo> yuanmuCaijiInfoList) {
        this.yuanmuCaijiInfoList = yuanmuCaijiInfoList;
    }
}
