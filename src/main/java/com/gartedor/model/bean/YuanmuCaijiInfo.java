/*
 * Holds one diameter class within a log tally: its length, its diameter, how many logs share that
 * diameter and the volume per log. Instances sort and compare by diameter alone, so sorting a list
 * orders it from smallest to largest diameter. Two entries with the same diameter count as equal
 * even when their other fields differ.
 */
package com.gartedor.model.bean;

import java.io.Serializable;

/**
 * 原木实体类
 *
 */

public class YuanmuCaijiInfo implements Comparable<YuanmuCaijiInfo>, Serializable {
    private float yuanmuCaiji; //原木每根的材积
    private float yuanmuChang;//长
    private int yuanmuJinji;//径
    private int yuanmuGenshu;//根数

    public float getYuanmuChang() {
        return yuanmuChang;
    }

    public void setYuanmuChang(float yuanmuChang) {
        this.yuanmuChang = yuanmuChang;
    }

    public int getYuanmuJinji() {
        return yuanmuJinji;
    }

    public void setYuanmuJinji(int yuanmuJinji) {
        this.yuanmuJinji = yuanmuJinji;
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

    @Override
    public int compareTo(YuanmuCaijiInfo yuanmuCaijiInfo) {
        // Orders by ascending diameter: comparing diameter 20 with 24 gives -4, so 20 sorts first,
        // and equal diameters give 0.
        return this.getYuanmuJinji()-yuanmuCaijiInfo.getYuanmuJinji();
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects of any other type fall through to Object.equals below, which returns
        // false for them.
        if(obj instanceof YuanmuCaijiInfo){
            YuanmuCaijiInfo yuanmuCaijiInfo=(YuanmuCaijiInfo)obj;
            if (this.getYuanmuJinji()==yuanmuCaijiInfo.getYuanmuJinji()){
                return true;
            }else {
                return false;
            }
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "YuanmuCaijiInfo{" +
                "yuanmuChang=" + yuanmuChang +
                ", yuanmuJinji=" + yuanmuJinji +
                ", yuanmuGenshu=" + yuanmuGenshu +
                ", yuanmuCaiji=" + yuanmuCaiji +
                '}';
    }
}
