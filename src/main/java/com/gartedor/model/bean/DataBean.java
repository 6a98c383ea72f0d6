/*
 * A plain holder of one picture URL, plus a static builder that turns a post's stored picture text
 * into banner pages.
 */
package com.gartedor.model.bean;

import com.gartedor.volley.VolleyHttpPath;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the post-detail banner: the full-size picture's URL.
 */
public class DataBean {

    /**
     * The full URL: the photo base path joined to the picture name.
     */
    public String imageUrl;

    public DataBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Banner pages of a post, from its mucaixx_img text: a JSON object {"1":"name","2":...} of the
     * picture names, read in key order "1".."n" and put under VolleyHttpPath.getFabuPhotoUrl().
     * Text that is not such an object (e.g. "null") gives the pages read so far, often none.
     */
    public static List<DataBean> getBannerList(String imgs) {
        List<DataBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(imgs);
            // Keys are read by number, so {"1":"a.jpg","2":"b.jpg"} gives two pages. With keys "1"
            // and "3" the length is 2, key "2" is missing and getString throws, which leaves one
            // page.
            for (int i = 1; i < jsonObject.length() + 1; i++) {
                list.add(new DataBean(VolleyHttpPath.getFabuPhotoUrl() + jsonObject.getString(i + "")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
