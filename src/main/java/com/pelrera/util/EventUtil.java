/*
 * Opens app screens by building explicit Intents from an id and payload fields. The launcher
 * methods put their arguments under fixed extra names, add FLAG_ACTIVITY_NEW_TASK and call
 * startActivity on the given Context. The route methods choose the target class: toHomepage passes
 * its id straight to BaseActivity, while the two id routes with data first require every string to
 * be non-empty.
 */
package com.pelrera.util;

import android.content.Context;
import android.content.Intent;

import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.PostActivity;
import com.tools.news.activities.VideoCommentListActivity;

public class EventUtil {
    //主页
    public static void toHomepage(Context context, String id) {
        // No empty check here, unlike the two id routes below; the id goes under "id" as given.
        toHomeAct(context, id, BaseActivity.class);
    }

    //播评榜
    public static void toRankpage(Context context, String id) {


    }

    //精品库
    public static void toBoutique(Context context, String id) {


    }

    //最新热门
    public static void toPopular(Context context, String id) {


    }

    //最新视频
    public static void toNewest(Context context, String id) {


    }

    //根据百键分类
    public static void toSortpage(Context context, String id) {


    }

    //根据百键id，展示对应的播评列表
    public static void toSortmylistid(Context context, String id, String title, String content, String url, String count) {
        // All five fields must be non-empty or no screen opens; equals is called on each, so none
        // may be null.
        if (!id.equals("") && !title.equals("") && !content.equals("") && !url.equals("") && !count.equals("")) {
            toPostAct(context, id, title, content, url, count, PostActivity.class);
        }
    }

    //话题
    public static void toSpecialpage(Context context, String id) {


    }

    //根据话题id，展示对应的播评列表
    public static void toSpecialmylistid(Context context, String id, String title, String url, String mFrom, String mCreateTime, String mPicUrl) {
        // Same all-or-nothing rule over six fields; content is not part of this route.
        if (!id.equals("") && !title.equals("") && !mCreateTime.equals("") && !url.equals("") && !mFrom.equals("") && !mPicUrl.equals("")) {
            toVideoAct(context, id, title, url, mFrom, mCreateTime, mPicUrl, VideoCommentListActivity.class);
        }
    }

    //根据视频id，打开对应的播评详情列表
    public static void todetailPage(Context context, String id) {


    }

    //热点头条
    public static void toHeadline(Context context, String id) {


    }

    //根据热点头条的id，展示对应的播评列表
    public static void toHeadlinemylistid(Context context, String id) {


    }

    //壁纸美图
    public static void toWallpaper(Context context, String id) {


    }

    //幽默段子
    public static void toJokes(Context context, String id) {


    }

    //播评视频的话题
    public static void videospecial(Context context, String id) {


    }

    //根据播评视频的话题的id，打开对应的播评视频详情
    public static void videospecialmylistid(Context context, String id) {


    }

    /**
     * 前往主页
     */
    public static <T> void toHomeAct(Context context, String detailId, Class<T> classes) {
        // T only types the target Class and is not otherwise used.
        Intent intent = new Intent(context, classes);
        intent.putExtra("id", detailId);
        // NEW_TASK lets callers pass a non-Activity Context, such as an application context, where
        // startActivity would otherwise throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到评论列表
     */
    public static <T> void toPostAct(Context context, String detailId, String title,
                                      String content, String url, String count, Class<T> classes) {
        // The extra keys are the names PostActivity reads; the flag 7 broadcast's "count"
        // goes under "commentCount".
        Intent intent = new Intent(context, classes);
        intent.putExtra("id", detailId);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        intent.putExtra("commentCount", count);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*
        跳转到评论列表
         */
    public static <T> void toVideoAct(Context context, String detailId, String title,
                                       String url, String mFrom, String mCreateTime, String mPicUrl, Class<T> classes) {
        Intent intent = new Intent(context, classes);
        // These extra names match the flag 9 broadcast in DealMsgUtil: id, title, url, from,
        // createTime and picUrl.
        intent.putExtra("id", detailId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("from", mFrom);
        intent.putExtra("createTime", mCreateTime);
        intent.putExtra("picUrl", mPicUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
