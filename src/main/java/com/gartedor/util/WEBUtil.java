/*
 * Turns server JSON into UserInfo and MucaiFabuInfo beans, and posts requests through
 * VolleyHttpRequest whose callbacks update a TextView, the local Model DAOs or the log. Callers
 * get the one shared instance from getInstance and call methods on it; the instance itself holds
 * no state. The parsing methods run synchronously and return at once. setGuanzhu,
 * getShulianDataIofo and addLiulangjilu write to the Model DAOs only inside a success callback, so
 * the local data changes after the server replies, if it does. addCakanXiaoxi only logs the reply.
 */
package com.gartedor.util;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartedor.MyApplication;
import com.gartedor.R;
import com.gartedor.model.Model;
import com.gartedor.model.bean.GuanzhuInfo;
import com.gartedor.model.bean.GuigeInfo;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.ShuLianDataInfo;
import com.gartedor.model.bean.UserInfo;
import com.gartedor.model.bean.XitongXiaoxiInfo;
import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared helper reached through getInstance; its methods read and write no instance fields.
 */
public class WEBUtil {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static WEBUtil mInstance=null;
    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private WEBUtil(){}
    public static WEBUtil getInstance(){
        if (mInstance==null){
            mInstance=new WEBUtil();
        }
        return mInstance;
    }
    /**
     * Copies nine string keys into a new UserInfo. getString throws JSONException when a key is
     * absent; the exception is caught, so one missing key makes the method return null rather than
     * a partly filled user. The token comes from the caller, not from the JSON, and is left unset
     * when null.
     */
    public UserInfo JsonToUserInfo(JSONObject object, String tocken){
        UserInfo userInfo=new UserInfo();
        try {
            userInfo.setUser_id(object.getString("user_id"));
            userInfo.setUser_phone(object.getString("user_phone"));
            userInfo.setUser_name(object.getString("user_name"));
            userInfo.setUser_img(object.getString("user_img"));
            userInfo.setUser_comname(object.getString("user_comname"));
            userInfo.setUser_type(object.getString("user_type"));
            userInfo.setUser_reg_time(object.getString("user_reg_time"));
            userInfo.setUser_miaoshu(object.getString("user_miaoshu"));
            userInfo.setUser_dizhi(object.getString("user_dizhi"));
            if (tocken!=null){
                userInfo.setUser_token(tocken);
            }
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setGuanzhu(final Activity context, final GuanzhuInfo data, final TextView tv_item_guanzhu, final String myUserPhone){
        // The status is read before the request goes out, so the callback branches on the value as
        // it was at tap time, even if data changes meanwhile.
        final int guanzhu_zhuangtai=data.getGuanzhu_zhuangtai();
        // The current user (myUserPhone) is sent as the follower and the listed user's phone as
        // the one being followed; the server's code then tells which way the toggle went.
        Map<String,String> map=new HashMap<>();
        map.put("guanzhu_user_phone",myUserPhone);
        map.put("baiguanzhu_user_phone",data.getBaiguanzhu_userInfo().getUser_phone());
        // The callback touches tv_item_guanzhu, so the view must still be valid when the reply
        // arrives; reqError does nothing, leaving the button and counts unchanged.
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.guanzhu(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String msg) {
                try {
                    JSONObject jsonObject=new JSONObject(msg);
                    int code=jsonObject.getInt("code");
                    // Code 200 moves status 3 to 2 and 0 to 1. Any other status still gets the
                    // counter increment below but no change to the button.
                    if (code==200){//关注成功
                        if (guanzhu_zhuangtai==3){//回关变已互关
                            tv_item_guanzhu.setText("已互关");
                            tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.picture_color_4d));
                            tv_item_guanzhu.setBackgroundResource(R.drawable.guanzhu_buttou_baijin);
                            // Padding is set again after the background change, since setting a
                            // background drawable can replace the view's padding.
                            tv_item_guanzhu.setPadding(50,15,50,15);
                            data.setGuanzhu_zhuangtai(2);
                        }else if (guanzhu_zhuangtai==0){//关注变已关注
                            tv_item_guanzhu.setText("已关注");
                            tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.picture_color_4d));
                            tv_item_guanzhu.setBackgroundResource(R.drawable.guanzhu_buttou_baijin);
                            tv_item_guanzhu.setPadding(50,15,50,15);
                            data.setGuanzhu_zhuangtai(1);
                        }
                        //更新本地数据库的关注数量
                        Model.getInstance().getShuLianDataDao().gengaiGuanzhuShulian(myUserPhone,true);
                        //发通知广播，更新主界面的关注数量提醒
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(context);

                    }else if (code==201){//取消关注成功
                        // Code 201 is the reverse: 2 goes back to 3 and 1 goes back to 0, and then
                        // the local counter is decremented. Replies with any other code change
                        // nothing.
                        if (guanzhu_zhuangtai==2){//已互关变回关
                            tv_item_guanzhu.setText("回关");
                            tv_item_guanzhu.setBackgroundResource(R.drawable.button_baijin);
                            tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.setting_bg_nor));
                            tv_item_guanzhu.setPadding(50,15,50,15);
                            data.setGuanzhu_zhuangtai(3);
                        }else if (guanzhu_zhuangtai==1){//已关注变取消关注
                            tv_item_guanzhu.setText("关注");
                            tv_item_guanzhu.setBackgroundResource(R.drawable.button_baijin);
                            tv_item_guanzhu.setTextColor(MyApplication.getContext().getResources().getColor(R.color.setting_bg_nor));
                            tv_item_guanzhu.setPadding(50,15,50,15);
                            data.setGuanzhu_zhuangtai(0);
                        }
                        //更新本地数据库的关注数量
                        Model.getInstance().getShuLianDataDao().gengaiGuanzhuShulian(myUserPhone,false);
                        //发通知广播，更新主界面的关注数量提醒
                        ToolsUtils.getInstance().fazonGenggaiShulianGuangbo(context);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void reqError(String error) {

            }
        });
    }
    /**
     * Fetches the user's counters from the server and stores them as one ShuLianDataInfo row keyed
     * by the user's phone. Nothing is returned; callers see the result only through the DAO.
     */
    public void getShulianDataIofo(final UserInfo userInfo){
        Map<String,String> map=new HashMap<>();
        map.put("user_id",userInfo.getUser_id());
        map.put("user_phone",userInfo.getUser_phone());

        VolleyHttpRequest.String_requestPost(VolleyHttpPath.wodeDataIofo(), map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String msg) {
                try {
                    JSONObject object=new JSONObject(msg);
                    int code = object.getInt("code");
                    // Replies other than 200 are ignored, so the stored counters keep their
                    // previous values.
                    if (code==200){
                        ShuLianDataInfo info=new ShuLianDataInfo();
                        info.setUser_phone(userInfo.getUser_phone());
                        // All eight counters are read with getInt before the save. If any key is
                        // missing or not numeric, the JSONException skips the save and the error
                        // is logged instead.
                        info.setLiaolanlian(object.getInt(ChangLiang.liaolanlian));
                        info.setFenzhilian(object.getInt(ChangLiang.fenzhilian));
                        info.setFabulian(object.getInt(ChangLiang.fabulian));
                        info.setGuanzhulian(object.getInt(ChangLiang.guanzhulian));
                        info.setShoncanlian(object.getInt(ChangLiang.shoncanlian));
                        info.setXiaoxiweidushulian(object.getInt(ChangLiang.xiaoxiweidushulian));
                        info.setBaishoucangweidulian(object.getInt(ChangLiang.baishoucangweidulian));
                        info.setFenshiweidulian(object.getInt(ChangLiang.fenshiweidulian));
                        // The row is stamped with the current time, so each refresh records when
                        // the counters were fetched.
                        info.setGenxinTime(ToolsUtils.getInstance().getCurTimeLong());
                        Model.getInstance().getShuLianDataDao().addShuLianData(info);
                        Log.i("shulian","登录》服务器获得数量="+info.getShoncanlian());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("shulian","登录》服务器获得错误="+e.toString());
                }
            }

            @Override
            public void reqError(String error) {
            }
        });
    }

    /**
     * Builds a MucaiFabuInfo plus its publisher UserInfo from one flat JSON object. It does not
     * read "isshoucan", so the favourite flag keeps its default; JSONToMucaiFabuInfo is the
     * variant that reads it.
     */
    public MucaiFabuInfo JSONToShoucanList(JSONObject data) {
        MucaiFabuInfo mucaiFabuInfo=new MucaiFabuInfo();
        try {
            mucaiFabuInfo.setMucaixx_id(data.getInt("mucaixx_id"));
            mucaiFabuInfo.setMucaixx_faburen(data.getString("mucaixx_faburen"));
            mucaiFabuInfo.setMucaxxi_biaoti(data.getString("mucaxxi_biaoti"));
            mucaiFabuInfo.setMucaixx_nairon(data.getString("mucaixx_nairon"));
            mucaiFabuInfo.setMucaixx_img(data.getString("mucaixx_img"));
            mucaiFabuInfo.setMucaixx_yan_ji(data.getString("mucaixx_yan_ji"));
            mucaiFabuInfo.setMucaixx_jicai_info(data.getString("mucaixx_jicai_info"));
            mucaiFabuInfo.setMucaixx_caichong(data.getString("mucaixx_caichong"));
            mucaiFabuInfo.setMucaixx_chang(data.getString("mucaixx_chang"));
            mucaiFabuInfo.setMucaixx_kuan(data.getString("mucaixx_kuan"));
            mucaiFabuInfo.setMucaixx_hou(data.getString("mucaixx_hou"));
            mucaiFabuInfo.setMucaixx_jinji_qiao(data.getString("mucaixx_jinji_qiao"));
            mucaiFabuInfo.setMucaixx_canku(data.getString("mucaixx_canku"));
            mucaiFabuInfo.setMucaixx_jiage(data.getString("mucaixx_jiage"));
            mucaiFabuInfo.setMucaixx_liulan(data.getString("mucaixx_liulan"));
            mucaiFabuInfo.setMucaixx_time(data.getString("mucaixx_time"));
            mucaiFabuInfo.setMucaixx_istop(data.getString("mucaixx_istop"));

            mucaiFabuInfo.setMucaixx_jinji_da(data.getString("mucaixx_jinji_da"));
            mucaiFabuInfo.setMucaixx_chandi(data.getString("mucaixx_chandi"));
            mucaiFabuInfo.setMucaixx_type(data.getString("mucaixx_type"));

            // Publisher fields sit in the same flat object as the listing fields. The UserInfo is
            // attached only if every key up to this point was present.
            UserInfo userInfo=new UserInfo();
            userInfo.setUser_id(data.getString("user_id"));
            userInfo.setUser_phone(data.getString("user_phone"));
            userInfo.setUser_name(data.getString("user_name"));
            userInfo.setUser_comname(data.getString("user_comname"));
            userInfo.setUser_img(data.getString("user_img"));
            userInfo.setUser_miaoshu(data.getString("user_miaoshu"));
            userInfo.setUser_dizhi(data.getString("user_dizhi"));

            mucaiFabuInfo.setUserInfo(userInfo);
            mucaiFabuInfo.setMucaixx_weizhi(data.getString("mucaixx_weizhi"));

            // "mucaixx_guige" holds JSON text inside a string field. Gson parses that text a
            // second time into a List<GuigeInfo> through the TypeToken.
            String mucaixx_guige = data.getString("mucaixx_guige");
            Gson gson=new Gson();
            mucaiFabuInfo.setGuigeInfoList(gson.fromJson(mucaixx_guige, new TypeToken<List<GuigeInfo>>(){}.getType()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is returned even after a JSONException, so it may be partly filled. For
        // example, if "mucaixx_chandi" is absent, every field set before it is kept, while the
        // type, the UserInfo and the guige list stay unset.
        return mucaiFabuInfo;
    }

    /**
     * Same mapping as JSONToShoucanList, with one extra step: it reads the integer "isshoucan", so
     * the JSON must carry that key as well.
     */
    public MucaiFabuInfo JSONToMucaiFabuInfo(JSONObject data) {
        MucaiFabuInfo mucaiFabuInfo=new MucaiFabuInfo();
        try {
            mucaiFabuInfo.setMucaixx_id(data.getInt("mucaixx_id"));
            mucaiFabuInfo.setMucaixx_faburen(data.getString("mucaixx_faburen"));
            mucaiFabuInfo.setMucaxxi_biaoti(data.getString("mucaxxi_biaoti"));
            mucaiFabuInfo.setMucaixx_nairon(data.getString("mucaixx_nairon"));
            mucaiFabuInfo.setMucaixx_img(data.getString("mucaixx_img"));
            mucaiFabuInfo.setMucaixx_yan_ji(data.getString("mucaixx_yan_ji"));
            mucaiFabuInfo.setMucaixx_jicai_info(data.getString("mucaixx_jicai_info"));
            mucaiFabuInfo.setMucaixx_caichong(data.getString("mucaixx_caichong"));
            mucaiFabuInfo.setMucaixx_chang(data.getString("mucaixx_chang"));
            mucaiFabuInfo.setMucaixx_kuan(data.getString("mucaixx_kuan"));
            mucaiFabuInfo.setMucaixx_hou(data.getString("mucaixx_hou"));
            mucaiFabuInfo.setMucaixx_jinji_qiao(data.getString("mucaixx_jinji_qiao"));
            mucaiFabuInfo.setMucaixx_canku(data.getString("mucaixx_canku"));
            mucaiFabuInfo.setMucaixx_jiage(data.getString("mucaixx_jiage"));
            mucaiFabuInfo.setMucaixx_liulan(data.getString("mucaixx_liulan"));
            mucaiFabuInfo.setMucaixx_time(data.getString("mucaixx_time"));
            mucaiFabuInfo.setMucaixx_istop(data.getString("mucaixx_istop"));

            mucaiFabuInfo.setMucaixx_jinji_da(data.getString("mucaixx_jinji_da"));
            mucaiFabuInfo.setMucaixx_chandi(data.getString("mucaixx_chandi"));
            // A missing or non-numeric "isshoucan" stops the parse here, leaving the type, the
            // publisher and the guige list unset on the returned object.
            mucaiFabuInfo.setIsshoucan(data.getInt("isshoucan"));
            mucaiFabuInfo.setMucaixx_type(data.getString("mucaixx_type"));

            UserInfo userInfo=new UserInfo();
            userInfo.setUser_id(data.getString("user_id"));
            userInfo.setUser_phone(data.getString("user_phone"));
            userInfo.setUser_name(data.getString("user_name"));
            userInfo.setUser_comname(data.getString("user_comname"));
            userInfo.setUser_img(data.getString("user_img"));
            userInfo.setUser_miaoshu(data.getString("user_miaoshu"));
            userInfo.setUser_dizhi(data.getString("user_dizhi"));

            mucaiFabuInfo.setUserInfo(userInfo);
            mucaiFabuInfo.setMucaixx_weizhi(data.getString("mucaixx_weizhi"));

            String mucaixx_guige = data.getString("mucaixx_guige");
            Gson gson=new Gson();
            mucaiFabuInfo.setGuigeInfoList(gson.fromJson(mucaixx_guige, new TypeToken<List<GuigeInfo>>(){}.getType()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mucaiFabuInfo;
    }

    /**
     * Reports that a listing was viewed. userInfo is the viewer and may be null; the listing must
     * already carry its publisher's UserInfo.
     */
    public void addCakanXiaoxi(UserInfo userInfo, final MucaiFabuInfo mucaiFabuInfo){
        XitongXiaoxiInfo xitongXiaoxiInfo=new XitongXiaoxiInfo();
        // Logs the whole listing as JSON before the request is built.
        Log.i("FabuXinagQingActivity","查看消息MAP11111=="+new Gson().toJson(mucaiFabuInfo));

        // The message is addressed to the publisher's phone, not the viewer's.
        xitongXiaoxiInfo.setXiaoxi_userphone(mucaiFabuInfo.getUserInfo().getUser_phone());
        // The viewer id is only filled in when someone is logged in; a null viewer sends the
        // message without a user_id.
        if (null!=userInfo){
            xitongXiaoxiInfo.setUser_id(userInfo.getUser_id());
        }
        // A viewer opening their own listing sends nothing. Any other viewer, or no viewer at all,
        // triggers the request.
        if (null==userInfo || !userInfo.getUser_id().equals(mucaiFabuInfo.getUserInfo().getUser_id())){
            xitongXiaoxiInfo.setMucaixx_id(""+mucaiFabuInfo.getMucaixx_id());
            xitongXiaoxiInfo.setXiaoxi_type(ChangLiang.XIAOXI_TYPE_CAKAN);
            // The map is built from the bean by ToolsUtils.objectToMap, so its keys come from that
            // helper, not from literal strings here.
            Map map = ToolsUtils.objectToMap(xitongXiaoxiInfo);
            VolleyHttpRequest.String_requestPost(VolleyHttpPath.addXiaoxi_cakan(), map, new VolleyHandler<String>() {

                @Override
                public void reqSuccess(String msg) {
                    Log.i("FabuXinagQingActivity","查看消息reqSuccess(String response)=="+msg);
                }

                @Override
                public void reqError(String error) {
                    Log.i("FabuXinagQingActivity","查看消息reqError=="+error);
                }
            });

        }
    }

    /**
     * Posts the listing id to the browse-record endpoint. The local record is saved only after the
     * server reports success, keyed by the publisher and the listing id, so a failed request
     * leaves no local trace.
     */
    public void addLiulangjilu(final MucaiFabuInfo mucaiFabuInfo) {
        Map<String, String> map=new HashMap<>();
        map.put("mucaixx_id",""+mucaiFabuInfo.getMucaixx_id());
        VolleyHttpRequest.String_requestPost(VolleyHttpPath.setliulanjilu(), map, new VolleyHandler<String>() {

            // Success does not check the body or its code; any reply that reaches reqSuccess
            // stores the local record.
            @Override
            public void reqSuccess(String msg) {
                //本地保存浏览记录
                Model.getInstance().getLiaolanJiluDao().addLiaolanJilu(mucaiFabuInfo.getMucaixx_faburen(),mucaiFabuInfo.getMucaixx_id());
            }

            @Override
            public void reqError(String error) {

            }
        });
    }
}
