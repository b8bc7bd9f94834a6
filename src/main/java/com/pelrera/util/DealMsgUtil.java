package com.pelrera.util;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Keeps no fields, so calls share no state and can be made in any order.
 */
public class DealMsgUtil {

    /**
     * 解析自己APP弹出来的广告
     *
     * @param context
     * @param result
     */
    public static void analasySelfMsg(Context context, String result) {
        // Null or empty input returns at once without parsing; the literal sits on the left of
        // equals so that test cannot throw.
        if (result != null && !"".equals(result)) {
            try {
                // Malformed JSON throws JSONException here, which the outer catch absorbs, so no
                // broadcast is sent.
                JSONObject jobj = new JSONObject(result);
                // Every field starts as the empty string, so a key absent from the payload reaches
                // the broadcast as "" rather than null.
                String title = "";
                String content = "";
                String msg = "";
                String url = "";
                String count = "";
                String from = "";
                String createTime = "";
                String picUrl = "";
                // has() is checked before getString() so that a missing key is skipped instead of
                // throwing and aborting the whole parse.
                if (jobj.has("title")) {
                    title = jobj.getString("title");
                }
                if (jobj.has("content")) {
                    content = jobj.getString("content");
                }
                // The "function" value is the route. Without that key the whole raw payload goes
                // to ResponseCar.analyticalScreenJSON, and msg stays empty so no bpq dispatch
                // follows; that call has its own catch, so the remaining fields are still read.
                if (jobj.has("function")) {
                    msg = jobj.getString("function");
                } else {
                    try {
                        ResponseCar.analyticalScreenJSON(context, result);
                    } catch (Exception e) {

                    }
                }

                if (jobj.has("url")) {
                    url = jobj.getString("url");
                }
                if (jobj.has("count")) {
                    count = jobj.getString("count");
                }
                if (jobj.has("from")) {
                    from = jobj.getString("from");
                }
                if (jobj.has("createTime")) {
                    createTime = jobj.getString("createTime");
                }
                if (jobj.has("picUrl")) {
                    picUrl = jobj.getString("picUrl");
                }

                // Only a non-empty function value is dispatched. A "function" key present with an
                // empty value does nothing at all, since the ResponseCar branch above ran only
                // when the key was missing.
                if (msg != null && !"".equals(msg)) {
                    analasyMsgFunction(context, title, content, msg, url, count, from, createTime, picUrl);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Matches msg with contains(), not equality, testing branches in order, so the first pattern
     * found anywhere in msg wins. A bpq value matching no pattern sends nothing. flag is the route
     * code put in the broadcast; id is a fixed name for list routes, while detailId is the
     * trailing path segment for id routes.
     */
    private static void analasyMsgFunction(Context context, String mTitle, String mContent, String msg, String mUrl, String mCount, String mFrom, String mCreateTime, String mPicUrl) {
        int flag = 0;
        String id = "";
        String detailId = "";
        // Only values with the bpq prefix are routed by pattern; every other value goes to
        // ResponseCar at the end.
        if (msg.startsWith("bpq")) {
            if (msg.contains("bpq://platform.homepage")) {//主页
                flag = 1;
                id = "home";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                // The broadcast is implicit, addressed by this action only; the extras carry the
                // route.
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.rank/list")) {//播评榜
                flag = 2;
                id = "rank";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.boutique/list")) {//精品库
                flag = 3;
                id = "boutique";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.popular/list")) {//最新热门
                flag = 4;
                id = "popular";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.newest/list")) {//最新视频
                flag = 5;
                id = "newest";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.sort/list")) {//百键分类
                flag = 6;
                id = "sort";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.sortmylistid")) {//百键分类带id
                int index = msg.lastIndexOf("/");
                try {
                    detailId = msg.substring(index + 1);
                    if (detailId != null && !detailId.contains("platform.sortmylistid") && detailId.length() > 0) {
                        flag = 7;
                        Intent intent = new Intent();
                        intent.putExtra("flag", flag);
                        intent.putExtra("id", detailId);
                        intent.putExtra("title", mTitle);
                        intent.putExtra("content", mContent);
                        // This route alone also carries url and count from the payload.
                        intent.putExtra("url", mUrl);
                        intent.putExtra("count", mCount);
                        intent.setAction(ContantAdUtil.launchActFlag);
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {

                }
            } else if (msg.contains("bpq://platform.special/list")) {//话题
                flag = 8;
                id = "special";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.specialmylistid")) {//话题带id
                int index = msg.lastIndexOf("/");
                try {
                    // Same last-slash extraction and rejection rules as the sort id route.
                    detailId = msg.substring(index + 1);
                    if (detailId != null && !detailId.contains("platform.specialmylistid") && detailId.length() > 0) {
                        flag = 9;
                        Intent intent = new Intent();
                        intent.putExtra("flag", flag);
                        intent.putExtra("id", detailId);
                        // This route sends url, from, createTime and picUrl but no content, unlike
                        // the other id routes.
                        intent.putExtra("title", mTitle);
                        intent.putExtra("url", mUrl);
                        intent.putExtra("from", mFrom);
                        intent.putExtra("createTime", mCreateTime);
                        intent.putExtra("picUrl", mPicUrl);
                        intent.setAction(ContantAdUtil.launchActFlag);
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {

                }
            } else if (msg.contains("bpq://platform.detail")) {//视频详情带id
                int index = msg.lastIndexOf("/");
                try {
                    detailId = msg.substring(index + 1);
                    if (detailId != null && !detailId.contains("platform.detail") && detailId.length() > 0) {
                        flag = 10;
                        Intent intent = new Intent();
                        intent.putExtra("flag", flag);
                        intent.putExtra("id", detailId);
                        intent.putExtra("title", mTitle);
                        intent.putExtra("content", mContent);
                        intent.setAction(ContantAdUtil.launchActFlag);
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {

                }
            } else if (msg.contains("bpq://platform.headline/list")) {//热点头条
                flag = 11;
                id = "headline";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.headlinemylistid")) {//热点头条带id
                int index = msg.lastIndexOf("/");
                try {
                    detailId = msg.substring(index + 1);
                    if (detailId != null && !detailId.contains("platform.headlinemylistid") && detailId.length() > 0) {
                        flag = 12;
                        Intent intent = new Intent();
                        intent.putExtra("flag", flag);
                        intent.putExtra("id", detailId);
                        intent.putExtra("title", mTitle);
                        intent.putExtra("content", mContent);
                        intent.setAction(ContantAdUtil.launchActFlag);
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {

                }
            } else if (msg.contains("bpq://platform.wallpaper/list")) {//壁纸美图
                flag = 13;
                id = "wallpaper";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.jokes/list")) {//幽默段子
                flag = 14;
                id = "jokes";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.videospecial/list")) {//播评视频的话题
                flag = 15;
                id = "videospecial";
                Intent intent = new Intent();
                intent.putExtra("flag", flag);
                intent.putExtra("id", id);
                intent.putExtra("title", mTitle);
                intent.putExtra("content", mContent);
                intent.setAction(ContantAdUtil.launchActFlag);
                context.sendBroadcast(intent);
            } else if (msg.contains("bpq://platform.videospecialmylistid")) {//播评视频的话题id
                int index = msg.lastIndexOf("/");
                try {
                    detailId = msg.substring(index + 1);
                    if (detailId != null && !detailId.contains("platform.videospecialmylistid") && detailId.length() > 0) {
                        flag = 16;
                        Intent intent = new Intent();
                        intent.putExtra("flag", flag);
                        intent.putExtra("id", detailId);
                        intent.putExtra("title", mTitle);
                        intent.putExtra("content", mContent);
                        intent.setAction(ContantAdUtil.launchActFlag);
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {

                }
            }
        } else {
            // Non-bpq values are passed as the bare function string, not the whole payload as in
            // the missing-key case; an exception here is caught only by analasySelfMsg's outer
            // catch.
            ResponseCar.analyticalScreenJSON(context, msg);
        }
    }

}
