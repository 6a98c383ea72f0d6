/*
 * Sends a GET request whose path is built from a phone number and a time tag. Both callbacks are
 * empty, so the response and any error are discarded.
 */
package com.gartedor.util;

import com.gartedor.volley.VolleyHandler;
import com.gartedor.volley.VolleyHttpPath;
import com.gartedor.volley.VolleyHttpRequest;

public class VolleyUtil {

    public static void gengaiTouxianName(String shoujihao,String timeTag) {
        VolleyHttpRequest.String_requestGet(VolleyHttpPath.gengaiTouxian(shoujihao,timeTag), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String result) {

            }

            @Override
            public void reqError(String error) {

            }
        });
    }

}
