/*
 * Plain holder that pairs one user's saved entry with the MucaiFabuInfo it refers to. It has only
 * the default constructor, so callers fill it entirely through setters. Unlike MucaiFabuInfo and
 * UserInfo, it does not implement Serializable.
 */
package com.gartedor.model.bean;

public class ShoucanInfo {

    private String shoucang_id; //收藏id
    private String user_id; //用户id
    /**
     * Kept as a String here while MucaiFabuInfo stores its id as an int, so matching the two
     * requires a conversion.
     */
    private String mucaixx_id; //木材ID
    private String mucaixx_faburen; //发布用户
    private String shoucang_time; //收藏时间
    /**
     * isShoucan and isweidu are ints that read 0 until set; the class gives no meaning to any
     * other value.
     */
    private int isShoucan; //用户是否更新过收藏的信息
    private int isweidu; //是否已阅读

    /**
     * Set only through setMucaiFabuInfo and left out of toString, so printed output shows the ids
     * but not the linked record.
     */
    private MucaiFabuInfo mucaiFabuInfo;


    public int getIsShoucan() {
        return isShoucan;
    }

    public void setIsShoucan(int isShoucan) {
        this.isShoucan = isShoucan;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMucaixx_id() {
        return mucaixx_id;
    }

    public void setMucaixx_id(String mucaixx_id) {
        this.mucaixx_id = mucaixx_id;
    }

    public String getMucaixx_faburen() {
        return mucaixx_faburen;
    }

    public void setMucaixx_faburen(String mucaixx_faburen) {
        this.mucaixx_faburen = mucaixx_faburen;
    }

    public String getShoucang_id() {
        return shoucang_id;
    }

    public void setShoucang_id(String shoucang_id) {
        this.shoucang_id = shoucang_id;
    }

    public String getShoucang_time() {
        return shoucang_time;
    }

    public void setShoucang_time(String shoucang_time) {
        this.shoucang_time = shoucang_time;
    }

    public int getIsweidu() {
        return isweidu;
    }

    public void setIsweidu(int isweidu) {
        this.isweidu = isweidu;
    }

    public MucaiFabuInfo getMucaiFabuInfo() {
        return mucaiFabuInfo;
    }

    public void setMucaiFabuInfo(MucaiFabuInfo mucaiFabuInfo) {
        this.mucaiFabuInfo = mucaiFabuInfo;
    }

    @Override
    public String toString() {
        return "ShoucanInfo{" +
                "shoucang_id='" + shoucang_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", mucaixx_id='" + mucaixx_id + '\'' +
                ", mucaixx_faburen='" + mucaixx_faburen + '\'' +
                ", shoucang_time='" + shoucang_time + '\'' +
                ", isShoucan=" + isShoucan +
                ", isweidu=" + isweidu +
                '}';
    }
}
