/*
 * Two helpers that flatten a JSON object's top-level entries for URLs. One appends them as query
 * parameters to an Android Uri.Builder, the other builds an application/x-www-form-urlencoded
 * string. Both log malformed JSON instead of throwing.
 */
package com.ixlevan.pal.impl.http;

import android.net.Uri;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtil {
    private static final String TAG = "HttpClientUtil";
    private static final String UTF_8 = "UTF-8";

    public static void appendQueryString(Uri.Builder builder, String data) {
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.appendQueryParameter(key, json.get(key).toString());
            }
        } catch (JSONException e) {
            Log.e(TAG, "appendQueryString ", e);
        }
    }

    /**
     * Only values are URL-encoded, and keys go in as they are. Example: {"q":"a b","n":2} gives
     * q=a+b&n=2, in the object's key order. On any exception the text built so far is returned,
     * which is an empty string when parsing fails.
     */
    public static String json2FormUrlEncoded(String src) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject jsonObj = new JSONObject(src);
            boolean first = true;

            for (Iterator<String> iterator = jsonObj.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (!first) {
                    sb.append('&');
                } else {
                    first = false;
                }
                sb.append(key);
                sb.append('=');
                String value = jsonObj.get(key).toString();
                sb.append(URLEncoder.encode(value, UTF_8));
            }
        } catch (Exception e) {
            Log.e(TAG, "json2FormUrlEncoded ", e);
        }

        return sb.toString();

    }
}
