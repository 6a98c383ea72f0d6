/*
 * Describes one specification entry for wood or board material, keyed by string ids, with three
 * dimension fields, brand, grade, two purchase-price bands and a reserved custom field, all held
 * as Strings. Values are stored as given with no parsing or range checks, so numbers and ranges
 * stay text. It is Serializable, and with no serialVersionUID declared Java derives one from the
 * class shape, so adding or removing fields makes objects serialized before the change unreadable.
 */
package com.gartedor.model.bean;

import java.io.Serializable;

/**
 * 实体类  规格（Guige = Specification）
 */
public class GuigeInfo implements Serializable {//使其可以序列化


    //ID，自动生成
    private String guige_id;
    //      用户ID，自动生成
    private String user_id;
    //      规格所属类别木材还是板材，例：木材或板材
    private String guige_huozhong;
    //      规格类型，木材和板材规格不同，例：木材规格-长，板材规格-宽，其他-没有
    private String guige_chang;
    //      规格类型，木材和板材规格不同，例：木材规格-厚，板材规格-长，其他-没有
    private String guige_kuan;
    //      规格类型，木材和板材规格不同，例：木材规格-径，板材规格-厚，其他-没有
    private String guige_hou;
    //      规格所属品牌，
    private String guige_pinpai;
    //      规格所属等级，例：大一，大二，大三
    private String guige_dengji;
    //       规格所属，进价区，例如 1000-1300
    private String guige_jinjiqiao;
    //      规格所属，进价大，例如 1400+
    private String guige_jinjida;
    //      规格所属，定制（保留项）
    private String guige_dingzhi;


    public String getGuige_id() {
        return guige_id;
    }

    public void setGuige_id(String guige_id) {
        this.guige_id = guige_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the category text exactly as set; it is the only field that tells whether the chang,
     * kuan and hou getters below describe a wood or a board dimension, so read those together with
     * it rather than by their names alone.
     */
    public String getGuige_huozhong() {
        return guige_huozhong;
    }

    public void setGuige_huozhong(String guige_huozhong) {
        this.guige_huozhong = guige_huozhong;
    }

    public String getGuige_chang() {
        return guige_chang;
    }

    public void setGuige_chang(String guige_chang) {
        this.guige_chang = guige_chang;
    }

    public String getGuige_kuan() {
        return guige_kuan;
    }

    public void setGuige_kuan(String guige_kuan) {
        this.guige_kuan = guige_kuan;
    }

    public String getGuige_hou() {
        return guige_hou;
    }

    public void setGuige_hou(String guige_hou) {
        this.guige_hou = guige_hou;
    }

    public String getGuige_pinpai() {
        return guige_pinpai;
    }

    public void setGuige_pinpai(String guige_pinpai) {
        this.guige_pinpai = guige_pinpai;
    }

    public String getGuige_dengji() {
        return guige_dengji;
    }

    public void setGuige_dengji(String guige_dengji) {
        this.guige_dengji = guige_dengji;
    }

    public String getGuige_jinjiqiao() {
        return guige_jinjiqiao;
    }

    public void setGuige_jinjiqiao(String guige_jinjiqiao) {
        this.guige_jinjiqiao = guige_jinjiqiao;
    }

    public String getGuige_jinjida() {
        return guige_jinjida;
    }

    public void setGuige_jinjida(String guige_jinjida) {
        this.guige_jinjida = guige_jinjida;
    }

    public String getGuige_dingzhi() {
        return guige_dingzhi;
    }

    public void setGuige_dingzhi(String guige_dingzhi) {
        this.guige_dingzhi = guige_dingzhi;
    }

    @Override
    public String toString() {
        // Prints only id, user id, huozhong, chang and kuan; hou, brand, grade, both price bands
        // and dingzhi do not appear, so log output alone does not show the full specification.
        return "GuigeInfo{" +
                "guige_id='" + guige_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", guige_huozhong='" + guige_huozhong + '\'' +
                ", guige_chang='" + guige_chang + '\'' +
                ", guige_kuan='" + guige_kuan + '\'' +
                '}';
    }
}
