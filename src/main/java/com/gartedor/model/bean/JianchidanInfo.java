/*
 * Groups several YuanmuCaijiLiajiInfo entries into one summary under a species, price, amount,
 * title and time, along with total volume and stick count. The totals are independent fields, so
 * nothing keeps them equal to sums over the list; callers that change the list must update them
 * too.
 */
package com.gartedor.model.bean;

import java.io.Serializable;
import java.util.List;

//包含多个木材车记单的简池单
public class JianchidanInfo implements Serializable {
    private String shuzhong;          //树种
    private int jiage;                //价格
    private float jine;               //金额
    private String biaoti;            //标题
    private float zhongCaiji;               //几张的采集量
    private int zhongGenshu;               //几张的根数
    /**
     * Serializing this object also serializes the list, so its implementation and every element in
     * it must be Serializable for writing to succeed.
     */
    private List<YuanmuCaijiLiajiInfo> yuanmuCaijiLiajiToChanduInfoList;  //List<木材车记单List>
    private String Time;

    public String getShuzhong() {
        return shuzhong;
    }

    public void setShuzhong(String shuzhong) {
        this.shuzhong = shuzhong;
    }

    public int getJiage() {
        return jiage;
    }

    public void setJiage(int jiage) {
        this.jiage = jiage;
    }

    public float getJine() {
        return jine;
    }

    public void setJine(float jine) {
        this.jine = jine;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        this.Time = time;
    }

    public String getBiaoti() {
        return biaoti;
    }

    public void setBiaoti(String biaoti) {
        this.biaoti = biaoti;
    }

    public float getZhongCaiji() {
        return zhongCaiji;
    }

    public void setZhongCaiji(float zhongCaiji) {
        this.zhongCaiji = zhongCaiji;
    }

    public int getZhongGenshu() {
        return zhongGenshu;
    }

    public void setZhongGenshu(int zhongGenshu) {
        this.zhongGenshu = zhongGenshu;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<YuanmuCaijiLiajiInfo> getYuanmuCaijiLiajiToChanduInfoList() {
        return yuanmuCaijiLiajiToChanduInfoList;
    }

    public void setYuanmuCaijiLiajiToChanduInfoList(List<YuanmuCaijiLiajiInfo> yuanmuCaijiLiajiToChanduInfoList) {
        this.yuanmuCaijiLiajiToChanduInfoList = yuanmuCaijiLiajiToChanduInfoList;
    }
}
