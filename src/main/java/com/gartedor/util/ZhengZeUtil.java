package com.gartedor.util;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhengZeUtil {

    //提取字符串中的小数,且去掉多余的零
    public static String checkDecimals(String s){
        // Only the first number (digits with at most one dot) is used. For example "长12.50米" gives
        // "12.50", "1.2.3" gives "1.2", and "3.00" gives "3.0", which then becomes "3". The method
        // returns null when the input has no digit.
        Pattern p=Pattern.compile("\\d*\\.?\\d+");
        Matcher m=p.matcher(s);
        if(m.find()){
            String data=m.group()+"";
            Float  f=Float.valueOf(data);
            data=f+"";
            // Float's string form always has a decimal point and at least one digit after it, so
            // the last two characters exist.
            String substring = data.substring(data.length() - 2);
            if (substring.equals(".0")){
                data=data.substring(0,data.length()-2);
            }

            return data;
        }
        return null;
    }

    //返回一个布尔值，判断 搜索词是否包含在 库词中
    public static boolean isBaohan(String keyword,String sousuoci){
        // An empty keyword always counts as contained.
        if (sousuoci.indexOf(keyword)==-1){
            Log.i("getSousuoMap","boolean isBaohan=false>"+keyword+">"+sousuoci);
            return false;
        }else {
            Log.i("getSousuoMap","boolean isBaohan=tttt>"+keyword+">"+sousuoci);
            return true;
        }
    }
    /**
     * This static field is shared and never reset, so a call with no match leaves the value from
     * an earlier call.
     */
    public static int baohanXuhao;
    //记录数组中被搜索词包含的最后一个元素的序号（从1开始）
    public static void findBaohanByArray(String keyword,String[] sousuoci){
        for (int i=1;i<=sousuoci.length;i++){
            // The direction is the reverse of isBaohan: here each array element is looked for
            // inside keyword.
            if (keyword.indexOf(sousuoci[i-1])!=-1){
                Log.i("getSousuoMap","String isBaohanByArray=ttt>"+keyword+">关键词包含"+sousuoci[i-1]);
                baohanXuhao = i;
            }else {
                Log.i("getSousuoMap","String isBaohanByArray=false>搜索关键词内不含有数组内字符");
            }
        }
    }
}
