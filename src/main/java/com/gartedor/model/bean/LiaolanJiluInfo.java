/*
 * Records one view of a published item, keyed by the viewer's phone number and the item's id, with
 * the view time as a long. Its only constructor needs all three values, as there is no no-argument
 * constructor.
 */
package com.gartedor.model.bean;

//浏览记录表
public class LiaolanJiluInfo {
    private String user_phone;                   //浏览的用户的手机号
    private int fabu_id;                   //浏览发布的商品的ID
    /**
     * A long, unlike the String time fields in the other beans here, so views can be compared or
     * sorted numerically.
     */
    private long liaolan_shijian;             //浏览时间


    public LiaolanJiluInfo(String user_phone, int fabu_id, long liaolan_shijian) {
        this.user_phone = user_phone;
        this.fabu_id = fabu_id;
        this.liaolan_shijian = liaolan_shijian;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public int getFabu_id() {
        return fabu_id;
    }

    public void setFabu_id(int fabu_id) {
        this.fabu_id = fabu_id;
    }

    public long getLiaolan_shijian() {
        return liaolan_shijian;
    }

    public void setLiaolan_shijian(long liaolan_shijian) {
        this.liaolan_shijian = liaolan_shijian;
    }
}
