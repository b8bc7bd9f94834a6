/*
 * Opens the url carried by a push message with an ACTION_VIEW intent, reading the payload as JSON
 * first and as the url itself otherwise.
 */
package com.pelrera.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push messages that are not bpq functions: opens an http(s) link.
 */
public class ResponseCar {

    /**
     * @param result 整个JSON推送内容（取其"url"），或单独的function字符串
     */
    public static void analyticalScreenJSON(Context context, String result) {
        String url;
        try {
            url = new JSONObject(result).optString("url");
        } catch (JSONException e) {
            url = result;
        }
        // 只打开http/https链接，其余不处理
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Required when the context is not an activity, such as a service.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
