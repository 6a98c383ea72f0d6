/*
 * Serializable message record whose plain fields are all Strings, isweidu and mucaixx_id included.
 * It can also carry MucaiFabuInfo and UserInfo references. Only the default constructor exists, so
 * every field is null until its setter runs.
 */
package com.gartedor.model.bean;

import java.io.Serializable;

/**
 * There is no toString override, so printing an instance shows Object's class-name-and-hash form
 * rather than these fields.
 */
public class XitongXiaoxiInfo implements Serializable {
  private String xiaoxi_id;
  private String user_id;            //用户id
  private String xiaoxi_type;            //跳转类型
  private String xiaoxi_biaoti;        //消息标题
  private String xiaoxi_nairon;        //内容
  private String xiaoxi_time;        //时间
  private String xiaoxi_userphone;        //发布消息的用户
  private String xiaoxi_url;        //跳转地址
  /**
   * A String here, while ShoucanInfo keeps its own isweidu as an int, so code moving the value
   * between the two must convert it.
   */
  private String isweidu;        //未读
  private String mucaixx_id;        //跳转的木材ID

  /**
   * Both references stay null unless a caller sets them. Serializing this object also serializes
   * whatever MucaiFabuInfo and UserInfo they point to.
   */
  private MucaiFabuInfo mucaiFabuInfo;

  private UserInfo userInfo;


  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public MucaiFabuInfo getMucaiFabuInfo() {
    return mucaiFabuInfo;
  }

  public void setMucaiFabuInfo(MucaiFabuInfo mucaiFabuInfo) {
    this.mucaiFabuInfo = mucaiFabuInfo;
  }

  public String getMucaixx_id() {
    return mucaixx_id;
  }

  public void setMucaixx_id(String mucaixx_id) {
    this.mucaixx_id = mucaixx_id;
  }

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getXiaoxi_id() {
    return xiaoxi_id;
  }

  public String getXiaoxi_url() {
    return xiaoxi_url;
  }

  public void setXiaoxi_url(String xiaoxi_url) {
    this.xiaoxi_url = xiaoxi_url;
  }

  public void setXiaoxi_id(String xiaoxi_id) {
    this.xiaoxi_id = xiaoxi_id;
  }

  public String getXiaoxi_userphone() {
    return xiaoxi_userphone;
  }

  public void setXiaoxi_userphone(String xiaoxi_userphone) {
    this.xiaoxi_userphone = xiaoxi_userphone;
  }

  public String getXiaoxi_biaoti() {
    return xiaoxi_biaoti;
  }

  public void setXiaoxi_biaoti(String xiaoxi_biaoti) {
    this.xiaoxi_biaoti = xiaoxi_biaoti;
  }

  public String getXiaoxi_nairon() {
    return xiaoxi_nairon;
  }

  public void setXiaoxi_nairon(String xiaoxi_nairon) {
    this.xiaoxi_nairon = xiaoxi_nairon;
  }

  public String getXiaoxi_type() {
    return xiaoxi_type;
  }

  public void setXiaoxi_type(String xiaoxi_type) {
    this.xiaoxi_type = xiaoxi_type;
  }

  public String getXiaoxi_time() {
    return xiaoxi_time;
  }

  public void setXiaoxi_time(String xiaoxi_time) {
    this.xiaoxi_time = xiaoxi_time;
  }

  public String getIsweidu() {
    return isweidu;
  }

  public void setIsweidu(String isweidu) {
    this.isweidu = isweidu;
  }
}
