/*
 * Records that one user, identified by phone number, follows another user held as a UserInfo, with
 * a mutual-follow state, an unread flag and a time string. Being Serializable, it can only be
 * written out when baiguanzhu_userInfo is null or UserInfo is itself Serializable.
 */
package com.gartedor.model.bean;

import java.io.Serializable;

//关注表
public class GuanzhuInfo implements Serializable {
    private String user_phone;                  //创建者的手机号
    private int guanzhu_zhuangtai;              //是否是共同关注，0表示未共同关注，1表示已经彼此关注
    private UserInfo baiguanzhu_userInfo;                     //被关注的用户
    private int isWeidu;                        //是否是未读
    private String time;                        //时间


    /**
     * Sets the follower, the followed user and the state; isWeidu stays 0 and time stays null
     * until their setters are called.
     */
    public GuanzhuInfo(String user_phone, UserInfo baiguanzhu_userInfo, int guanzhu_zhuangtai) {
        this.user_phone = user_phone;
        this.baiguanzhu_userInfo = baiguanzhu_userInfo;
        this.guanzhu_zhuangtai = guanzhu_zhuangtai;
    }

    /**
     * Leaves every field at its default, for code that fills the object through setters.
     */
    public GuanzhuInfo() {
    }

    public int getIsWeidu() {
        return isWeidu;
    }

    public void setIsWeidu(int isWeidu) {
        this.isWeidu = isWeidu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public UserInfo getBaiguanzhu_userInfo() {
        return baiguanzhu_userInfo;
    }

    public void setBaiguanzhu_userInfo(UserInfo baiguanzhu_userInfo) {
        this.baiguanzhu_userInfo = baiguanzhu_userInfo;
    }

    public int getGuanzhu_zhuangtai() {
        return guanzhu_zhuangtai;
    }

    public void setGuanzhu_zhuangtai(int guanzhu_zhuangtai) {
        this.guanzhu_zhuangtai = guanzhu_zhuangtai;
    }
}
