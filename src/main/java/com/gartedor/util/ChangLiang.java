/*
 * Holds app-wide constants as static fields: preference names and keys, broadcast and intent extra
 * names, numeric list and navigation codes, list item view types, and the option labels for the
 * wood filter and publish forms. Nothing here runs logic; other classes only read these fields,
 * but the ones not marked final, including every array, can be reassigned or altered at run time,
 * and every reader then sees the change.
 */
package com.gartedor.util;

public class ChangLiang {

    /**
     * Starts with "?", so it can only be appended to an image URL that has no query string yet;
     * the result asks the OSS service to apply the named image style.
     */
    public static final String OSS_SUOLIE_TU ="?x-oss-process=style/suolei";
    public static final String SHANGCHUAN_TUPIAN_GUANBO = "shangchuan_tupian_guanbo";
    /**
     * These four view types mirror the MUCAIXX_TYPE strings further down: parsing
     * MUCAIXX_TYPE_QIUGOU, "3", gives 3, which equals VIEW_TYPE_QIUGOU, so a record's type string
     * can select its list item layout directly.
     */
    public static final int VIEW_TYPE_JINQUE_GUIGE = 1;//精确规格头布局item类型
    public static final int VIEW_TYPE_DAN_GUIGE = 0;//单规格头布局item类型
    public static final int VIEW_TYPE_JIANYI_FABU = 2;//建议
    public static final int VIEW_TYPE_QIUGOU = 3;//求购

    public static final String WEB_URL="WEB_URL";
    /**
     * Joined to the end of a file name, unlike OSS_SUOLIE_TU, which goes after a URL as a query
     * string.
     */
    public static final String SUOLIE="_s_.jpg";
    /**
     * Not final, so it is one process-wide value that any class may set and read, and it starts
     * again at 0 whenever the process restarts.
     */
    public static int TIAO_ZUAN = 0;
    /**
     * Each filter array from here through CHANGDU opens with the same entry, so index 0 is the
     * common first choice in every list and the specific options start at index 1.
     */
    public static String[] CHANDI = {"不限", "俄罗斯", "加拿大", "乌克兰", "美国", "罗马尼亚", "新西兰", "澳大利亚", "北美材", "南美材", "非洲材", "巴西", "国产材", "其它"};
    public static String[] MUCAI = {"不限", "原木", "锯材"};
    public static String[] CAIZHI = {"不限", "樟子松", "辐射松", "花旗松", "铁杉", "云杉", "落叶松", "乌拉圭", "加松", "白松", "红木", "硬杂木", "其它"};
    public static String[] JUCAI = {"不限", "口料", "板材", "方木", "龙骨条", "二料"};
    public static String[] CHANGDU = {"不限", "2米以下", "2~3米", "3~4米", "4~5米", "5~6米", "6~8米", "8米以上"};
    /**
     * The publish-form lists carry no leading entry; their SHAIQUAN counterparts below add one, so
     * indexes are shifted by one between them: 板材 is index 2 here and index 3 in
     * SHAIQUAN_CAISHONG.
     */
    public static String[] GUIFE_CAIZHONG = {"原木", "口料", "板材", "方木", "龙骨条", "二料", "防腐材", "其它"};
    /**
     * Ends with 其他, while several other lists end with 其它; code that matches labels as strings has
     * to use the exact character from the list concerned.
     */
    public static String[] GUIFE_PINPAI = {"Canfor", "Tolko", "WestFraser", "Resolute", "Western", "Interfor", "熊爪", "卡达维", "施万格", "恩索", "其他"};
    public static String[] GUIFE_DENGJI = {"1级", "2级", "3级", "4级", "5级", "SF级", "A级", "B级", "其他"};
    public static String[] FABU_CANKU = {"龙达仓库", "华辰仓库", "建发仓库", "长江仓库", "恒玖仓库", "国丰仓库", "金科仓库", "须弥仓库", "洋森仓库", "铭豪仓库", "台波仓库", "协鑫仓库", "捷诚仓库", "金马仓库", "东方路仓库", "福人林仓库", "林储仓库", "其他"};

    /**
     * Same entries, in the same order, as CAIZHI, 13 items in all.
     */
    public static String[] SHAIQUAN_ZHUSHONG = {"不限", "樟子松", "辐射松", "花旗松", "铁杉", "云杉", "落叶松", "乌拉圭", "加松", "白松", "红木", "硬杂木", "其它"};
    public static String[] SHAIQUAN_CAISHONG = {"不限", "原木", "口料", "板材", "方木", "龙骨条", "二料", "防腐材", "其它"};
    public static String[] SHAIQUAN_CHANG = {"不限", "2米", "2.44米", "2.5米", "2.66米", "3米", "3.05米", "3.5米", "4米", "4.27米", "4.88米", "5.27米", "其它"};
    public static String[] SHAIQUAN_KUAN = {"不限", "65mm", "70mm", "80mm", "88mm", "89mm", "90mm", "100mm", "140mm", "184mm", "235mm", "自然宽", "其它"};
    public static String[] SHAIQUAN_HOU = {"不限", "12mm", "15mm", "18mm", "22mm", "23mm", "25mm", "38mm", "40mm", "45mm", "50mm", "60mm", "70mm", "80mm", "其它"};
    public static String[] SHAIQUAN_JINJI = {"不限", "18以下", "18~26", "28~36", "36以上"};
    /**
     * GUIFE_PINPAI's 11 brands behind one added leading entry, giving 12.
     */
    public static String[] SHAIQUAN_PINPAI = {"不限", "Canfor", "Tolko", "WestFraser", "Resolute", "Western", "Interfor", "熊爪", "卡达维", "施万格", "恩索", "其他"};

    public static String DENGLU_ZHUNTAI_XML = "DengluZhuangtaiXML";//保存登录的状态
    public static String SOUSUO_JILU_XML = "SOUSUO_JILU_XML";//搜索记录的SP名字
    public static String SOUSUO_JILU = "SOUSUO_JILU";//搜索记录的SP名字--key

    public static String IS_LIAOLAN_XML = "isLiaolan";
    public static String IS_DENGLU_ZHUNTAI = "isDengluZhuangtai";

    public static String BAOCUN_YIDU_SHIJIAN_XML = "BAOCUN_YIDU_SHIJIAN_XML";//保存已读的时间
    public static String BAOCUN_BAI_SHOUCAN_SHIJIAN = "BAOCUN_BAI_SHOUCAN_SHIJIAN_XML";
    public static String BAOCUN_FENSHI_SHIJIAN = "BAOCUN_FENSHI_SHIJIAN_XML";
    public static String BAOCUN_XIAOQI_SHIJIAN = "BAOCUN_XIAOQI_SHIJIAN_XML";
    public static String BAOCUN_IS_CAKAN_XITONG_XIANOQI_XML = "BAOCUN_IS_CAKAN_XITONG_XIANOQI_XML";//保存是否查看了系统消息

    public static String CAIJI_SHEZHI_XML = "CAIJI_SHEZHI_XML";//设置是否保存数据
    public static String CAIJI_SHEZHI_CAIJI = "CAIJI_SHEZHI_CAIJI";//设置是保存数据key
    public static String CAIJI_SHEZHI_JINE = "CAIJI_SHEZHI_JINE";//设置是保存数据key
    public static String YANMU_CHAN = "YANMU_CHAN";//眼目产

    public static String baocunYanmuLaiji = "baocunYanmuLaiji_xml";//眼目值

    public static String USER_ID = "user_id";
    public static String USER_PHONE = "user_phone";
    public static String USER_PSW = "user_psw";
    public static String USER_NAME = "user_name";
    public static String USER_COMNAME = "user_comname";
    public static String USER_TYPE = "user_type";
    public static String USER_IMG = "user_img";
    public static String USER_TIME = "user_time";
    public static String USER_TOKEN = "user_token";
    public static String USER_MIAOSHU = "user_miaoshu";
    public static String USER_YUE = "user_yue";
    public static String USER_DIZI = "user_dizhi";
    public static String USER_REG_TIME="user_reg_time";

    /**
     * Message type codes are held as strings, unlike the int codes further down.
     */
    public static String XIAOXI_TYPE_QITONG="1";
    public static String XIAOXI_TYPE_CAKAN="2";

    public static String DENG_LU_SHIJIAN = "DENG_LU_SHIJIAN";
    public static String MUCAIFABU_INFO = "MUCAIFABU_INFO";//参数值信息
    public static String DENGLU_GUANGBO = "denglu_guangbo";
    public static String GUIGE_GUANGBO = "guige_guangbo";
    public static String GUIGEINFO = "guigeinfo";//规格信息data
    public static String GENGAIZILIAO_GUANBO = "gengaiziliao_guanbo";
    public static String GENGGAI_SHULIAN_GUANBO = "GENGGAI_SHULIAN_GUANBO";
    public static String FABUQINGQIN_Intent="FABUQINGQIN_Intent";//跳转到发布页面Intent
    public static String TO_SHUYE_Intent="TO_SHUYE_Intent";//跳转到树页面Intent
    public static String USERSHUYE_Intent="USERSHUYE_Intent";//跳转到某个人的主页
    public static String TO_DENGLU_ACTIVITY="TO_DENGLU_ACTIVITY";//跳转到登陆页面
    /**
     * The value begins with a space, so callers must pass this constant instead of retyping the
     * text, or a lookup by that name will miss.
     */
    public static String TO_XitongXiaoxiInfo=" XitongXiaoxiInfo";//跳转到系统消息页面

    public static String SOUSUO_GUANJIANZHI="SOUSUO_GUANJIANZHI";//搜索的关键值

    public static String WODE_DATA_XML="WODE_DATA_XML";//我的数量

    public static String genxinTime = "genxinTime";

    public static String fenzhilian = "fenzhilian";
    public static String liaolanlian = "liaolanlian";
    public static String fabulian = "fabulian";
    public static String guanzhulian = "guanzhulian";
    public static String shoncanlian = "shoncanlian";
    public static String baishoucangweidulian = "baishoucangweidulian";
    public static String xiaoxiweidushulian = "xiaoxiweidushulian";
    public static String fenshiweidulian = "fenshiweidulian";
    public static String zhongXiaoxilian = "zhongXiaoxilian";
    public static String guanzhusuantai = "guanzhusuantai";
    public static String zhongliaolanlian = "zhongliaolanlian";
    public static String baishoncanlian = "baishoncanlian";

    public static String MUCAIXX_TYPE_DANGUIGE="0";
    public static String MUCAIXX_TYPE_JINQUE_GUIGE="1";
    public static String MUCAIXX_TYPE_JIANYI="2";
    public static String MUCAIXX_TYPE_QIUGOU="3";

    /**
     * The int codes in this block are all distinct, 1 to 16 plus 41, so one code names one list or
     * target wherever they are compared.
     */
    public static int SHOUCAN_LIST = 1;
    public static int FABU_LIST = 2;
    public static int GUANZHU_LIST = 3;
    public static int FENSHI_LIST = 4;
    public static int USER_ZHUYE_LIST = 41;
    public static int BAISHOUCAN_LIST = 5;
    public static int TO_ZHUYE = 6;
    public static int TO_SHEZHI = 7;
    public static int TO_TOUXVIAN = 8;
    public static int TO_QIAOXI = 9;
    public static int TO_FABU = 10;
    public static int TO_SET_SHOUCAN = 11;
    public static int TO_SHEZHI_ZILIAO = 12;
    public static int TO_SET_GUANZHU = 13;
    public static int TO_SET_GUANZHU_LIST = 14;
    public static int TO_GUIGE = 15;
    public static int TO_MAIN_GUANZHU_FABU_LIST = 16;

    /**
     * Lies outside the 1 to 41 range used above, so a result for this request cannot be mistaken
     * for one of those codes.
     */
    public static int REQUEST_CODE_SHOUCAN = 101;
}
