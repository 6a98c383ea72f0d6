/*
 * Serializable record of one user's profile and session fields, all held as Strings. It is built
 * either field by field through setters or in one call through one of two positional constructors.
 * MucaiFabuInfo and XitongXiaoxiInfo keep references to it, so it is written out along with them
 * when those objects are serialized.
 */
package com.gartedor.model.bean;

import java.io.Serializable;

/**
 * 用户信息类
 */
public class UserInfo implements Serializable {
  private String user_id;
  private String user_phone;
  private String user_name;
  private String user_type;
  private String user_img;
  /**
   * Held as an ordinary field, so it is included in Java serialization and in toString output like
   * every other value.
   */
  private String user_token;
  private String user_reg_time;
  private String user_miaoshu;
  private String user_dizhi;
  private String user_comname; //公司名字

  /**
   * Leaves all ten fields null.
   */
  public UserInfo() {
  }

  /**
   * Sets every field, user_comname included.
   */
  public UserInfo(String user_id, String user_phone, String user_name, String user_type, String user_img, String user_token, String user_reg_time, String user_miaoshu, String user_dizhi, String user_comname) {
    this.user_id = user_id;
    this.user_phone = user_phone;
    this.user_name = user_name;
    this.user_type = user_type;
    this.user_img = user_img;
    this.user_token = user_token;
    this.user_reg_time = user_reg_time;
    this.user_miaoshu = user_miaoshu;
    this.user_dizhi = user_dizhi;
    this.user_comname = user_comname;
  }

  /**
   * Takes the same leading parameters in the same order but omits user_comname, which stays null
   * until setUser_comname is called. Since all parameters are Strings, a misplaced argument still
   * compiles.
   */
  public UserInfo(String user_id, String user_phone, String user_name, String user_type, String user_img, String user_token, String user_reg_time, String user_miaoshu, String user_dizhi) {
    this.user_id = user_id;
    this.user_phone = user_phone;
    this.user_name = user_name;
    this.user_type = user_type;
    this.user_img = user_img;
    this.user_token = user_token;
    this.user_reg_time = user_reg_time;
    this.user_miaoshu = user_miaoshu;
    this.user_dizhi = user_dizhi;
  }

  public String getUser_comname() {
    return user_comname;
  }

  public void setUser_comname(String user_comname) {
    this.user_comname = user_comname;
  }

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getUser_phone() {
    return user_phone;
  }

  public void setUser_phone(String user_phone) {
    this.user_phone = user_phone;
  }

  public String getUser_name() {
    return user_name;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  public String getUser_type() {
    return user_type;
  }

  public void setUser_type(String user_type) {
    this.user_type = user_type;
  }

  public String getUser_img() {
    return user_img;
  }

  public void setUser_img(String user_img) {
    this.user_img = user_img;
  }

  public String getUser_token() {
    return user_token;
  }

  public void setUser_token(String user_token) {
    this.user_token = user_token;
  }

  public String getUser_reg_time() {
    return user_reg_time;
  }

  public void setUser_reg_time(String user_reg_time) {
    this.user_reg_time = user_reg_time;
  }

  public String getUser_miaoshu() {
    return user_miaoshu;
  }

  public void setUser_miaoshu(String user_miaoshu) {
    this.user_miaoshu = user_miaoshu;
  }

  public String getUser_dizhi() {
    return user_dizhi;
  }

  public void setUser_dizhi(String user_dizhi) {
    this.user_dizhi = user_dizhi;
  }

  /**
   * Prints all ten fields in declaration order, and any unset field appears as 'null' in quotes.
   * For example, an object made by the nine-argument constructor shows user_comname='null'.
   */
  @Override
  public String toString() {
    return "UserInfo{" +
        "user_id='" + user_id + '\'' +
        ", user_phone='" + user_phone + '\'' +
        ", user_name='" + user_name + '\'' +
        ", user_type='" + user_type + '\'' +
        ", user_img='" + user_img + '\'' +
        ", user_token='" + user_token + '\'' +
        ", user_reg_time='" + user_reg_time + '\'' +
        ", user_miaoshu='" + user_miaoshu + '\'' +
        ", user_dizhi='" + user_dizhi + '\'' +
        ", user_comname='" + user_comname + '\'' +
        '}';
  }
}
