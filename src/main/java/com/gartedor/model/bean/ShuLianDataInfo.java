/*
 * Mutable holder for one user's set of counters, keyed by user_phone, with genxinTime recording
 * when the counters were taken. Callers set each count and read it back; the class does no
 * arithmetic and no bounds or consistency checks between the counts. It is not Serializable and
 * has only the default constructor.
 */
package com.gartedor.model.bean;

public class ShuLianDataInfo {
    private String user_phone;
    /**
     * A boxed Long, so it is null until set rather than 0. Assigning getGenxinTime() to a long, or
     * using it in arithmetic, without a null check throws NullPointerException.
     */
    private Long genxinTime; //更新的时间
    /**
     * Each int counter in this class starts at 0 and accepts any int, including negative values;
     * nothing here stops a count from wrapping past Integer.MAX_VALUE if a caller keeps adding to
     * it.
     */
    private int fenzhilian; //分置链
    private int liaolanlian; //发布的浏览数量链
    private int fabulian; //发布的数量
    private int guanzhulian; //关注链
    private int shoncanlian; //收藏链
    private int baishoucangweidulian; //收藏页未读链
    private int xiaoxiweidushulian; //消息未读数量链
    private int fenshiweidulian; //粉丝未读数量链
    /**
     * The only String among the counters, so it reads null, not 0, when never set.
     */
    private String guanzhusuantai; //关注的算态链
    private int zhongliaolanlian; //浏览的量
    private int baishoncanlian;

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public Long getGenxinTime() {
        return genxinTime;
    }

    public void setGenxinTime(Long genxinTime) {
        this.genxinTime = genxinTime;
    }

    public int getFenzhilian() {
        return fenzhilian;
    }

    public void setFenzhilian(int fenzhilian) {
        this.fenzhilian = fenzhilian;
    }

    public int getLiaolanlian() {
        return liaolanlian;
    }

    public void setLiaolanlian(int liaolanlian) {
        this.liaolanlian = liaolanlian;
    }

    public int getFabulian() {
        return fabulian;
    }

    public void setFabulian(int fabulian) {
        this.fabulian = fabulian;
    }

    public int getGuanzhulian() {
        return guanzhulian;
    }

    public void setGuanzhulian(int guanzhulian) {
        this.guanzhulian = guanzhulian;
    }

    public int getShoncanlian() {
        return shoncanlian;
    }

    public void setShoncanlian(int shoncanlian) {
        this.shoncanlian = shoncanlian;
    }

    public int getBaishoucangweidulian() {
        return baishoucangweidulian;
    }

    public void setBaishoucangweidulian(int baishoucangweidulian) {
        this.baishoucangweidulian = baishoucangweidulian;
    }

    public int getXiaoxiweidushulian() {
        return xiaoxiweidushulian;
    }

    public void setXiaoxiweidushulian(int xiaoxiweidushulian) {
        this.xiaoxiweidushulian = xiaoxiweidushulian;
    }

    public int getFenshiweidulian() {
        return fenshiweidulian;
    }

    public void setFenshiweidulian(int fenshiweidulian) {
        this.fenshiweidulian = fenshiweidulian;
    }

    public String getGuanzhusuantai() {
        return guanzhusuantai;
    }

    public void setGuanzhusuantai(String guanzhusuantai) {
        this.guanzhusuantai = guanzhusuantai;
    }

    public int getZhongliaolanlian() {
        return zhongliaolanlian;
    }

    public void setZhongliaolanlian(int zhongliaolanlian) {
        this.zhongliaolanlian = zhongliaolanlian;
    }

    public int getBaishoncanlian() {
        return baishoncanlian;
    }

    public void setBaishoncanlian(int baishoncanlian) {
        this.baishoncanlian = baishoncanlian;
    }

    /**
     * Concatenates every field in declaration order; a fresh instance prints user_phone='null',
     * genxinTime=null and 0 for each int.
     */
    @Override
    public String toString() {
        return "ShuLianDataInfo{" +
                "user_phone='" + user_phone + '\'' +
                ", genxinTime=" + genxinTime +
                ", fenzhilian=" + fenzhilian +
                ", liaolanlian=" + liaolanlian +
                ", fabulian=" + fabulian +
                ", guanzhulian=" + guanzhulian +
                ", shoncanlian=" + shoncanlian +
                ", baishoucangweidulian=" + baishoucangweidulian +
                ", xiaoxiweidushulian=" + xiaoxiweidushulian +
                ", fenshiweidulian=" + fenshiweidulian +
                ", guanzhusuantai='" + guanzhusuantai + '\'' +
                ", zhongliaolanlian=" + zhongliaolanlian +
                ", baishoncanlian=" + baishoncanlian +
                '}';
    }
}
