/*
 * A singleton wrapper around several SharedPreferences files. Two of them each hold one boolean
 * flag that reads as false until it is set. One file holds YuanmuCaijiLiajiInfo records as JSON,
 * keyed by their yuanmuChang value. Two parallel draft stores, each file named with a prefix plus
 * the current user's phone, hold LocalMedia items under the keys "0" to "8" and one MucaiFabuInfo.
 * Each writer uses commit, which writes to disk before returning. The readers return defaults
 * (false, an empty object or an empty list) when nothing is stored.
 */
package com.gartedor.util;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.model.bean.YuanmuCaijiInfo;
import com.gartedor.model.bean.YuanmuCaijiLiajiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPUtil {
    /**
     * Created on the first getInstance call. SPUtil holds no other state, so the instance only
     * groups the methods.
     */
    private static SPUtil instance;

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    /**
     * Stores the flag. getYinshiDialog reads it back and returns false if it was never stored.
     */
    public void setYinshiDialog(Activity context, boolean isYinshiDialog) {
        SharedPreferences share = context.getSharedPreferences("isYinshiDialog", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("isYinshiDialog", isYinshiDialog);

        editor.commit();
    }

    public boolean getYinshiDialog(Activity context) {
        SharedPreferences spShare = context.getSharedPreferences("isYinshiDialog", Activity.MODE_PRIVATE);
        return spShare.getBoolean("isYinshiDialog", false);
    }

    /**
     * Same pattern as setYinshiDialog, but in its own preferences file under the key
     * isShaiquanTisiDialog.
     */
    public void setShaiquanTisiDialog(Activity context, boolean isShaiquanTisiDialog) {
        SharedPreferences share = context.getSharedPreferences("isShaiquanTisiDialog", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putBoolean("isShaiquanTisiDialog", isShaiquanTisiDialog);

        editor.commit();
    }

    public boolean getShaiquanTisiDialog(Activity context) {
        SharedPreferences spShare = context.getSharedPreferences("isShaiquanTisiDialog", Activity.MODE_PRIVATE);
        return spShare.getBoolean("isShaiquanTisiDialog", false);
    }

    /**
     * All records share one file, each under the string form of its yuanmuChang (for example 2.5
     * gives "2.5"), so saving another record with the same value replaces the earlier one.
     */
    public void baocunYanmuLaiji(Activity context, YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo) {
        SharedPreferences share = context.getSharedPreferences(ChangLiang.baocunYanmuLaiji, MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(yuanmuCaijiLiajiInfo.getYuanmuChang() + "", new Gson().toJson(yuanmuCaijiLiajiInfo));
        editor.commit();
    }

    /**
     * Clearing the editor removes every record in the file, not one length.
     */
    public void delYanmuLaiji(Activity context) {
        SharedPreferences share = context.getSharedPreferences(ChangLiang.baocunYanmuLaiji, MODE_PRIVATE);
        if (share != null) {
            SharedPreferences.Editor editor = share.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Looks up the key made from the float argument the same way, so 2.5f reads "2.5". When the
     * key is missing or empty, a new empty object is returned. Fields are parsed by hand, so the
     * JSON names read here must match the names Gson wrote in baocunYanmuLaiji. A missing key
     * throws JSONException, which is only printed, and the object is returned with whatever fields
     * were set before the failure.
     */
    public YuanmuCaijiLiajiInfo getYanmuLaiji(Activity context, float yuanmuChang) {
        YuanmuCaijiLiajiInfo yuanmuCaijiLiajiInfo = new YuanmuCaijiLiajiInfo();
        SharedPreferences spShare = context.getSharedPreferences(ChangLiang.baocunYanmuLaiji, Activity.MODE_PRIVATE);
        String jiegouString = spShare.getString(yuanmuChang + "", null);
        if (jiegouString != null && jiegouString.length() > 0) {
            try {
                List<YuanmuCaijiInfo> yuanmuCaijiInfoList = new ArrayList<YuanmuCaijiInfo>();
                JSONObject jsonObject = new JSONObject(jiegouString);
                yuanmuCaijiLiajiInfo.setYuanmuCaiji((float) jsonObject.getDouble("yuanmuCaiji"));
                // yuanmuChang is taken from the argument, not from the stored JSON.
                yuanmuCaijiLiajiInfo.setYuanmuChang(yuanmuChang);
                yuanmuCaijiLiajiInfo.setYuanmuTime(jsonObject.getString("yuanmuTime"));
                yuanmuCaijiLiajiInfo.setYuanmuGenshu(jsonObject.getInt("yuanmuGenshu"));
                JSONArray jsonArray = jsonObject.getJSONArray("yuanmuCaijiInfoList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    YuanmuCaijiInfo yuanmuCaijiInfo = new YuanmuCaijiInfo();
                    // Each array element is cast to JSONObject, so the list entries must be stored
                    // as objects.
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
                    yuanmuCaijiInfo.setYuanmuCaiji((float) jsonObject2.getDouble("yuanmuCaiji"));
                    yuanmuCaijiInfo.setYuanmuChang((float) jsonObject2.getDouble("yuanmuChang"));
                    yuanmuCaijiInfo.setYuanmuGenshu(jsonObject2.getInt("yuanmuGenshu"));
                    yuanmuCaijiInfo.setYuanmuJinji(jsonObject2.getInt("yuanmuJinji"));
                    yuanmuCaijiInfoList.add(yuanmuCaijiInfo);
                }

                yuanmuCaijiLiajiInfo.setYuanmuCaijiInfoList(yuanmuCaijiInfoList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return yuanmuCaijiLiajiInfo;
    }

    /**
     * Returns the whole file as a map from length strings to JSON strings. The log line serialises
     * the same map once more.
     */
    public Map<String, ?> getAllYanmuCaiji(Activity context) {
        SharedPreferences spShare = context.getSharedPreferences(ChangLiang.baocunYanmuLaiji, Activity.MODE_PRIVATE);
        Log.i("caiji", "SPutil= 000==" + new Gson().toJson(spShare.getAll()));

        return spShare.getAll();
    }

    public void baocunFabuInfo_PS(Activity context, List<LocalMedia> localMediaList, MucaiFabuInfo mucaiFabuInfo) {
        // Adding the user's phone to the file name gives each user a separate draft.
        SharedPreferences share = context.getSharedPreferences("BAOCUN_FABU_XML" + ToolsUtils.getInstance().getUserPhone(context), MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Slots 0 to 8 are removed first so that a shorter list does not leave stale items. For
        // example, after an earlier save of 5 images, saving 2 removes slots 2, 3 and 4.
        for (int i = 0; i < 9; i++) {
            editor.remove(i + "");
        }
        if (localMediaList != null && localMediaList.size() > 0) {
            // Each item goes under its index as a key, and every list item is written, while the
            // readers scan only keys 0 to 8.
            for (int i = 0; i < localMediaList.size(); i++) {
                editor.putString(i + "", new Gson().toJson(localMediaList.get(i)));
                Log.i("shijian", "保存图片==" + new Gson().toJson(localMediaList.get(i)));
            }
        }
        // A null info leaves any previously saved MucaiFabuInfo in place, since that key is not
        // removed here.
        if (mucaiFabuInfo != null) {
            editor.putString("MucaiFabuInfo", new Gson().toJson(mucaiFabuInfo));
        }
        editor.commit();
    }

    /**
     * Returns a new empty MucaiFabuInfo when no draft info was saved.
     */
    public MucaiFabuInfo getPSMucaiFabuInfo(Activity context) {
        Gson gson = new Gson();
        MucaiFabuInfo item = new MucaiFabuInfo();
        SharedPreferences spShare = context.getSharedPreferences("BAOCUN_FABU_XML" + ToolsUtils.getInstance().getUserPhone(context), Activity.MODE_PRIVATE);
        String jiegouString = spShare.getString("MucaiFabuInfo", null);
        if (jiegouString != null) {
            item = gson.fromJson(jiegouString, MucaiFabuInfo.class);
        }
        return item;

    }

    public List<LocalMedia> getSPListLocalMedia(Activity context) {
        List<LocalMedia> localMediaList = new ArrayList<>();
        Gson gson = new Gson();
        SharedPreferences spfs = context.getSharedPreferences("BAOCUN_FABU_XML" + ToolsUtils.getInstance().getUserPhone(context), Context.MODE_PRIVATE);
        // Missing slots are skipped, so the result keeps index order and has at most nine items.
        for (int i = 0; i < 9; i++) {
            String mediaJson = spfs.getString(i + "", null);
            if (mediaJson != null) {
                LocalMedia localMedia = gson.fromJson(mediaJson, LocalMedia.class);
                localMediaList.add(localMedia);
                Log.i("shijian", "获得List<LocalMedia>" + gson.toJson(localMedia));
            }
        }

        return localMediaList;
    }

    /**
     * Removes both the image slots and the info entry, and leaves any other keys in the file
     * untouched.
     */
    public void delFabuInfo_PS(Activity context) {
        SharedPreferences share = context.getSharedPreferences("BAOCUN_FABU_XML" + ToolsUtils.getInstance().getUserPhone(context), MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        for (int i = 0; i < 9; i++) {
            editor.remove(i + "");
        }
        editor.remove("MucaiFabuInfo");
        editor.commit();
    }

    /**
     * Same steps as baocunFabuInfo_PS, but the "BAOCUN_JIANYI_FABU_XML" prefix keeps this draft
     * separate from the other one.
     */
    public void baocunFabuInfo_Jianyi_PS(Activity context, List<LocalMedia> localMediaList, MucaiFabuInfo mucaiFabuInfo) {
        SharedPreferences share = context.getSharedPreferences("BAOCUN_JIANYI_FABU_XML" + ToolsUtils.getInstance().getUserPhone(context), MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        for (int i = 0; i < 9; i++) {
            editor.remove(i + "");
        }
        if (localMediaList != null && localMediaList.size() > 0) {
            for (int i = 0; i < localMediaList.size(); i++) {
                editor.putString(i + "", new Gson().toJson(localMediaList.get(i)));
                Log.i("shijian", "保存图片==" + new Gson().toJson(localMediaList.get(i)));
            }
        }
        if (mucaiFabuInfo != null) {
            editor.putString("MucaiFabuInfo", new Gson().toJson(mucaiFabuInfo));
        }
        editor.commit();
    }

    /**
     * Counterpart of getPSMucaiFabuInfo for the separate draft file.
     */
    public MucaiFabuInfo getPSMucaiFabuInfo_jianyi(Activity context) {
        Gson gson = new Gson();
        MucaiFabuInfo item = new MucaiFabuInfo();
        SharedPreferences spShare = context.getSharedPreferences("BAOCUN_JIANYI_FABU_XML" + ToolsUtils.getInstance().getUserPhone(context), Activity.MODE_PRIVATE);
        String jiegouString = spShare.getString("MucaiFabuInfo", null);
        if (jiegouString != null) {
            item = gson.fromJson(jiegouString, MucaiFabuInfo.class);
        }
        return item;

    }

    /**
     * Counterpart of getSPListLocalMedia, reading slots 0 to 8 from the separate draft file.
     */
    public List<LocalMedia> getSPListLocalMedia_jianyi(Activity context) {
        List<LocalMedia> localMediaList = new ArrayList<>();
        Gson gson = new Gson();
        SharedPreferences spfs = context.getSharedPreferences("BAOCUN_JIANYI_FABU_XML" + ToolsUtils.getInstance().getUserPhone(context), Context.MODE_PRIVATE);
        for (int i = 0; i < 9; i++) {
            String mediaJson = spfs.getString(i + "", null);
            if (mediaJson != null) {
                LocalMedia localMedia = gson.fromJson(mediaJson, LocalMedia.class);
                localMediaList.add(localMedia);
                Log.i("shijian", "获得List<LocalMedia>" + gson.toJson(localMedia));
            }
        }

        return localMediaList;
    }

    /**
     * Counterpart of delFabuInfo_PS for the separate draft file.
     */
    public void delFabuInfo_PS_jianyi(Activity context) {
        SharedPreferences share = context.getSharedPreferences("BAOCUN_JIANYI_FABU_XML" + ToolsUtils.getInstance().getUserPhone(context), MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        for (int i = 0; i < 9; i++) {
            editor.remove(i + "");
        }
        editor.remove("MucaiFabuInfo");
        editor.commit();
    }

}
