/*
 * Stores the channel name in the private preferences file "qudaoName". The first read finds no
 * stored value, writes the default held in the static field, and returns that default. Later reads
 * return the stored string.
 */
package com.gartedor.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * 保存渠道名
 */

public class QudaoUtil {

    public static String qudaoName = "mi";

    public static void setQudaoName(Activity activity){
        SharedPreferences share = activity.getSharedPreferences("qudaoName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("qudaoName", qudaoName);
        editor.commit();
    }


    public static String getQudaoName(Activity activity){
        //渠道名
        SharedPreferences qudao = activity.getSharedPreferences("qudaoName", Activity.MODE_PRIVATE);
        // This local variable shadows the static field, so the fallback below names the field
        // through the class.
        String qudaoName = qudao.getString("qudaoName",null);
        if (qudaoName==null){
            setQudaoName(activity);
            return QudaoUtil.qudaoName;
        }
        return qudaoName;
    }
}
