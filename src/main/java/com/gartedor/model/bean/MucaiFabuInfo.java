/*
 * Serializable data holder for one published record. Its scalar fields are mostly Strings, and it
 * also carries a nested UserInfo and GuigeInfo values, held both singly and as a list. Callers
 * build it through the no-argument constructor or one of two positional constructors, then fill
 * the rest through setters. Nothing here validates or converts any value. ShoucanInfo and
 * XitongXiaoxiInfo refer to this record by a String mucaixx_id, while this class keeps mucaixx_id
 * as an int, so code moving between them has to parse or format it.
 */
package com.gartedor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 木材发布信息
 */
public class MucaiFabuInfo implements Serializable {
  /**
   * The only numeric identifier here; an instance that was never given an id reports 0, which
   * cannot be told apart from a real id of 0.
   */
  private int mucaixx_id;
  /**
   * Every scalar field from here to mucaixx_chandi is a String, so any arithmetic or comparison on
   * these values needs parsing by the caller, and a blank or non-numeric value is stored
   * unchecked.
   */
  private String mucaixx_faburen;
  /**
   * The accessors use the same spelling, getMucaxxi_biaoti and setMucaxxi_biaoti, so code that
   * reads or writes this value by property name must use that spelling.
   */
  private String mucaxxi_biaoti;
  private String mucaixx_nairon;
  private String mucaixx_img;
  private String mucaixx_yan_ji;
  private String mucaixx_jicai_info;
  private String mucaixx_caichong;
  private String mucaixx_chang;
  private String mucaixx_kuan;
  private String mucaixx_hou;
  private String mucaixx_jinji_qiao;
  private String mucaixx_canku;
  private String mucaixx_jiage;
  private String mucaixx_liulan;
  private String mucaixx_time;
  private String mucaixx_istop;
  private String mucaixx_jinji_da;
  private String mucaixx_chandi;
  /**
   * Set only by the twenty-argument constructor or by setUserInfo; the nineteen-argument
   * constructor leaves it null.
   */
  private UserInfo userInfo;
  /**
   * guigeInfo and guigeInfoList are independent: setting one neither fills nor changes the other,
   * and no constructor touches either, so both start null.
   */
  private GuigeInfo guigeInfo;
  private List<GuigeInfo> guigeInfoList;
  /**
   * mucaixx_type and mucaixx_weizhi are also outside every constructor and stay null until their
   * setters run.
   */
  private String mucaixx_type;
  private String mucaixx_weizhi;


  /**
   * Plain int, so it reads 0 until setIsshoucan is called; the class gives no meaning to any other
   * value.
   */
  private int isshoucan; //是否收藏了


  /**
   * Leaves every reference field null and both int fields 0; the caller populates the whole object
   * through setters.
   */
  public MucaiFabuInfo() {
  }

  /**
   * Copies the nineteen values in parameter order into the matching fields. userInfo, guigeInfo,
   * guigeInfoList, mucaixx_type, mucaixx_weizhi and isshoucan keep their defaults. Because all but
   * the first parameter are Strings, swapping two arguments still compiles, so call sites must
   * follow this exact order.
   */
  public MucaiFabuInfo(int mucaixx_id, String mucaixx_faburen, String mucaxxi_biaoti, String mucaixx_nairon, String mucaixx_img, String mucaixx_yan_ji, String mucaixx_jicai_info, String mucaixx_caichong, String mucaixx_chang, String mucaixx_kuan, String mucaixx_hou, String mucaixx_jinji_qiao, String mucaixx_canku, String mucaixx_jiage, String mucaixx_liulan, String mucaixx_time, String mucaixx_istop, String mucaixx_jinji_da, String mucaixx_chandi) {
    this.mucaixx_id = mucaixx_id;
    this.mucaixx_faburen = mucaixx_faburen;
    this.mucaxxi_biaoti = mucaxxi_biaoti;
    this.mucaixx_nairon = mucaixx_nairon;
    this.mucaixx_img = mucaixx_img;
    this.mucaixx_yan_ji = mucaixx_yan_ji;
    this.mucaixx_jicai_info = mucaixx_jicai_info;
    this.mucaixx_caichong = mucaixx_caichong;
    this.mucaixx_chang = mucaixx_chang;
    this.mucaixx_kuan = mucaixx_kuan;
    this.mucaixx_hou = mucaixx_hou;
    this.mucaixx_jinji_qiao = mucaixx_jinji_qiao;
    this.mucaixx_canku = mucaixx_canku;
    this.mucaixx_jiage = mucaixx_jiage;
    this.mucaixx_liulan = mucaixx_liulan;
    this.mucaixx_time = mucaixx_time;
    this.mucaixx_istop = mucaixx_istop;
    this.mucaixx_jinji_da = mucaixx_jinji_da;
    this.mucaixx_chandi = mucaixx_chandi;
  }

  /**
   * Makes the same assignments as the nineteen-argument form and also stores the given UserInfo
   * reference. Later changes made through that UserInfo object are therefore visible here.
   */
  public MucaiFabuInfo(int mucaixx_id, String mucaixx_faburen, String mucaxxi_biaoti, String mucaixx_nairon, String mucaixx_img, String mucaixx_yan_ji, String mucaixx_jicai_info, String mucaixx_caichong, String mucaixx_chang, String mucaixx_kuan, String mucaixx_hou, String mucaixx_jinji_qiao, String mucaixx_canku, String mucaixx_jiage, String mucaixx_liulan, String mucaixx_time, String mucaixx_istop, String mucaixx_jinji_da, String mucaixx_chandi, UserInfo userInfo) {
    this.mucaixx_id = mucaixx_id;
    this.mucaixx_faburen = mucaixx_faburen;
    this.mucaxxi_biaoti = mucaxxi_biaoti;
    this.mucaixx_nairon = mucaixx_nairon;
    this.mucaixx_img = mucaixx_img;
    this.mucaixx_yan_ji = mucaixx_yan_ji;
    this.mucaixx_jicai_info = mucaixx_jicai_info;
    this.mucaixx_caichong = mucaixx_caichong;
    this.mucaixx_chang = mucaixx_chang;
    this.mucaixx_kuan = mucaixx_kuan;
    this.mucaixx_hou = mucaixx_hou;
    this.mucaixx_jinji_qiao = mucaixx_jinji_qiao;
    this.mucaixx_canku = mucaixx_canku;
    this.mucaixx_jiage = mucaixx_jiage;
    this.mucaixx_liulan = mucaixx_liulan;
    this.mucaixx_time = mucaixx_time;
    this.mucaixx_istop = mucaixx_istop;
    this.mucaixx_jinji_da = mucaixx_jinji_da;
    this.mucaixx_chandi = mucaixx_chandi;
    this.userInfo = userInfo;
  }

  public String getMucaixx_weizhi() {
    return mucaixx_weizhi;
  }

  public void setMucaixx_weizhi(String mucaixx_weizhi) {
    this.mucaixx_weizhi = mucaixx_weizhi;
  }

  public String getMucaixx_type() {
    return mucaixx_type;
  }

  public void setMucaixx_type(String mucaixx_type) {
    this.mucaixx_type = mucaixx_type;
  }

  /**
   * Returns the stored list itself, so changes a caller makes to it are seen by this object;
   * returns null if the list was never set.
   */
  public List<GuigeInfo> getGuigeInfoList() {
    return guigeInfoList;
  }

  /**
   * Keeps the caller's list reference rather than a copy.
   */
  public void setGuigeInfoList(List<GuigeInfo> guigeInfoList) {
    this.guigeInfoList = guigeInfoList;
  }

  public GuigeInfo getGuigeInfo() {
    return guigeInfo;
  }

  public void setGuigeInfo(GuigeInfo guigeInfo) {
    this.guigeInfo = guigeInfo;
  }

  public int getIsshoucan() {
    return isshoucan;
  }

  public void setIsshoucan(int isshoucan) {
    this.isshoucan = isshoucan;
  }

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public int getMucaixx_id() {
    return mucaixx_id;
  }

  public void setMucaixx_id(int mucaixx_id) {
    this.mucaixx_id = mucaixx_id;
  }

  public String getMucaixx_faburen() {
    return mucaixx_faburen;
  }

  public void setMucaixx_faburen(String mucaixx_faburen) {
    this.mucaixx_faburen = mucaixx_faburen;
  }

  public String getMucaxxi_biaoti() {
    return mucaxxi_biaoti;
  }

  public void setMucaxxi_biaoti(String mucaxxi_biaoti) {
    this.mucaxxi_biaoti = mucaxxi_biaoti;
  }

  public String getMucaixx_nairon() {
    return mucaixx_nairon;
  }

  public void setMucaixx_nairon(String mucaixx_nairon) {
    this.mucaixx_nairon = mucaixx_nairon;
  }

  public String getMucaixx_img() {
    return mucaixx_img;
  }

  public void setMucaixx_img(String mucaixx_img) {
    this.mucaixx_img = mucaixx_img;
  }

  public String getMucaixx_yan_ji() {
    return mucaixx_yan_ji;
  }

  public void setMucaixx_yan_ji(String mucaixx_yan_ji) {
    this.mucaixx_yan_ji = mucaixx_yan_ji;
  }

  public String getMucaixx_jicai_info() {
    return mucaixx_jicai_info;
  }

  public void setMucaixx_jicai_info(String mucaixx_jicai_info) {
    this.mucaixx_jicai_info = mucaixx_jicai_info;
  }

  public String getMucaixx_caichong() {
    return mucaixx_caichong;
  }

  public void setMucaixx_caichong(String mucaixx_caichong) {
    this.mucaixx_caichong = mucaixx_caichong;
  }

  public String getMucaixx_chang() {
    return mucaixx_chang;
  }

  public void setMucaixx_chang(String mucaixx_chang) {
    this.mucaixx_chang = mucaixx_chang;
  }

  public String getMucaixx_kuan() {
    return mucaixx_kuan;
  }

  public void setMucaixx_kuan(String mucaixx_kuan) {
    this.mucaixx_kuan = mucaixx_kuan;
  }

  public String getMucaixx_hou() {
    return mucaixx_hou;
  }

  public void setMucaixx_hou(String mucaixx_hou) {
    this.mucaixx_hou = mucaixx_hou;
  }

  public String getMucaixx_jinji_qiao() {
    return mucaixx_jinji_qiao;
  }

  public void setMucaixx_jinji_qiao(String mucaixx_jinji_qiao) {
    this.mucaixx_jinji_qiao = mucaixx_jinji_qiao;
  }

  public String getMucaixx_canku() {
    return mucaixx_canku;
  }

  public void setMucaixx_canku(String mucaixx_canku) {
    this.mucaixx_canku = mucaixx_canku;
  }

  public String getMucaixx_jiage() {
    return mucaixx_jiage;
  }

  public void setMucaixx_jiage(String mucaixx_jiage) {
    this.mucaixx_jiage = mucaixx_jiage;
  }

  public String getMucaixx_liulan() {
    return mucaixx_liulan;
  }

  public void setMucaixx_liulan(String mucaixx_liulan) {
    this.mucaixx_liulan = mucaixx_liulan;
  }

  public String getMucaixx_time() {
    return mucaixx_time;
  }

  public void setMucaixx_time(String mucaixx_time) {
    this.mucaixx_time = mucaixx_time;
  }

  public String getMucaixx_istop() {
    return mucaixx_istop;
  }

  public void setMucaixx_istop(String mucaixx_istop) {
    this.mucaixx_istop = mucaixx_istop;
  }

  public String getMucaixx_jinji_da() {
    return mucaixx_jinji_da;
  }

  public void setMucaixx_jinji_da(String mucaixx_jinji_da) {
    this.mucaixx_jinji_da = mucaixx_jinji_da;
  }

  public String getMucaixx_chandi() {
    return mucaixx_chandi;
  }

  public void setMucaixx_chandi(String mucaixx_chandi) {
    this.mucaixx_chandi = mucaixx_chandi;
  }

  /**
   * Builds the text by string concatenation, so an unset String field prints as 'null' inside
   * quotes and an unset int prints as 0. For example, a fresh no-argument instance starts
   * MucaiFabuInfo{mucaixx_id=0, mucaixx_faburen='null'. Nested values go through their own
   * toString, so userInfo prints every UserInfo field and guigeInfoList prints each of its
   * elements. mucaixx_type comes last, after the nested objects.
   */
  @Override
  public String toString() {
    return "MucaiFabuInfo{" +
        "mucaixx_id=" + mucaixx_id +
        ", mucaixx_faburen='" + mucaixx_faburen + '\'' +
        ", mucaxxi_biaoti='" + mucaxxi_biaoti + '\'' +
        ", mucaixx_nairon='" + mucaixx_nairon + '\'' +
        ", mucaixx_img='" + mucaixx_img + '\'' +
        ", mucaixx_yan_ji='" + mucaixx_yan_ji + '\'' +
        ", mucaixx_jicai_info='" + mucaixx_jicai_info + '\'' +
        ", mucaixx_caichong='" + mucaixx_caichong + '\'' +
        ", mucaixx_chang='" + mucaixx_chang + '\'' +
        ", mucaixx_kuan='" + mucaixx_kuan + '\'' +
        ", mucaixx_hou='" + mucaixx_hou + '\'' +
        ", mucaixx_jinji_qiao='" + mucaixx_jinji_qiao + '\'' +
        ", mucaixx_canku='" + mucaixx_canku + '\'' +
        ", mucaixx_jiage='" + mucaixx_jiage + '\'' +
        ", mucaixx_liulan='" + mucaixx_liulan + '\'' +
        ", mucaixx_time='" + mucaixx_time + '\'' +
        ", mucaixx_istop='" + mucaixx_istop + '\'' +
        ", mucaixx_jinji_da='" + mucaixx_jinji_da + '\'' +
        ", mucaixx_chandi='" + mucaixx_chandi + '\'' +
        ", mucaixx_weizhi='" + mucaixx_weizhi + '\'' +
        ", isshoucan=" + isshoucan +
        ", userInfo=" + userInfo +
        ", guigeInfo=" + guigeInfo +
        ", guigeInfoList=" + guigeInfoList +
        ", mucaixx_type='" + mucaixx_type + '\'' +
        '}';
  }
}
