/*
 * Tests the push path end to end. DealMsgUtil.analasySelfMsg parses a JSON payload and broadcasts
 * an intent with a numeric flag and an id; LaunchActService then posts a notification, and
 * delivering that notification's intent to the service starts the screen the payload names. push
 * clears earlier notifications, feeds the payload, runs the main looper and returns the first
 * notification; tap replays its saved intent into onStartCommand and returns the started activity,
 * if any. The tests open that activity and wait for the stub server's data to appear. The routing
 * test also checks that bad payloads broadcast nothing and that plain links open a viewer.
 */
package com.pelrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrera.service.LaunchActService;
import com.pelrera.util.DealMsgUtil;
import com.tools.news.AppTestBase;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.PostActivity;
import com.tools.news.activities.PostListActivity;
import com.tools.news.activities.VideoCommentListActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J19: a push payload → broadcast → LaunchActService's notification → tap → the screen it names. */
public class PushTest extends AppTestBase {

    private LaunchActService service;

    /**
     * A fresh service for each test; tap calls its onStartCommand directly.
     */
    @Before
    public void startService() {
        service = Robolectric.buildService(LaunchActService.class).create().get();
    }

    private static NotificationManager nm() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Pushes the payload; the notification it posted, or null. */
    private static Notification push(String json) {
        // Cleared first so that get(0) is this payload's notification, not an earlier one.
        nm().cancelAll();
        DealMsgUtil.analasySelfMsg(context(), json);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf(nm()).getAllNotifications();
        return all.isEmpty() ? null : all.get(0);
    }

    /** Taps the notification (its PendingIntent restarts the service); the activity started, or null. */
    private Intent tap(Notification n) {
        service.onStartCommand(shadowOf(n.contentIntent).getSavedIntent(), 0, 1);
        return shadowOf(context()).getNextStartedActivity();
    }

    private static String shown(Notification n) {
        // Texts of the inflated remote views, each followed by a line break.
        return texts(n.contentView.apply(context(), null));
    }

    @Test
    public void pushedPostOpensWithItsCountAndHistoryOpensAfter() {
        Notification n = push("{\"function\":\"bpq://platform.sortmylistid/101\",\"title\":\"地铁新线今日开通\","
                + "\"content\":\"全长32公里\",\"url\":\"http://img.newsapp.example/news.png\",\"count\":\"7\"}");
        // The title and content fields appear as the two lines.
        assertEquals("地铁新线今日开通\n全长32公里\n", shown(n));
        Intent open = tap(n);
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        PostActivity post = open(PostActivity.class, open);
        TextView count = post.findViewById(R.id.textview_comment_count);
        // The count reaches the opened screen through the payload; waitFor lets its background
        // load finish.
        waitFor("count", () -> "7".equals(count.getText().toString()));
        WebView web = post.findViewById(R.id.webview_post_content);
        // The id 101 from the function path ends up in the detail page url.
        assertEquals("http://zz.news.example/detail.php?id=101", shadowOf(web).getLastLoadedUrl());

        // With order 1 the list shows posts opened earlier, so the post just opened must be its
        // only row.
        PostListActivity history = open(PostListActivity.class, new Intent().putExtra("order", 1));
        ListView list = history.findViewById(R.id.listview_post_list);
        waitFor("history", () -> list.getAdapter().getCount() == 1);
        // populateItems turns the adapter's rows into child views so that texts can read them.
        shadowOf(list).populateItems();
        // Passing texts as the message shows the whole list when the assertion fails.
        assertTrue(texts(list), texts(list).contains("地铁新线今日开通\n\n7跟帖"));
    }

    @Test
    public void tapOpensHomeAndVideoCommentsOnlyWithEveryValue() {
        Notification n = push("{\"function\":\"bpq://platform.homepage\"}");
        // A payload without title or content falls back to the default title and line.
        assertEquals("新闻\n您有一条新消息，点击查看\n", shown(n));
        Intent home = tap(n);
        assertEquals(BaseActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly NEW_TASK, because the activity is started from a service.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());

        // The JSON is left unclosed so each push below appends its own ending, with or without
        // picUrl.
        String video = "{\"function\":\"bpq://platform.specialmylistid/301\",\"title\":\"航拍新地铁线\","
                + "\"url\":\"http://video.newsapp.example/301.mp4\",\"from\":\"央视视频\",\"createTime\":\"05-20\"";
        assertNull(tap(push(video + "}"))); // EventUtil: no picUrl, nothing opens
        Intent open = tap(push(video + ",\"picUrl\":\"http://img.newsapp.example/cover.png\"}"));
        VideoCommentListActivity comments = open(VideoCommentListActivity.class, open);
        // The header joins the source and the creation time with two spaces.
        waitFor("header", () -> texts(comments.getWindow().getDecorView()).contains("航拍新地铁线\n央视视频  05-20\n"));

        // flag 7 without content: the default line is shown, and EventUtil opens nothing
        n = push("{\"function\":\"bpq://platform.sortmylistid/101\",\"title\":\"t\",\"url\":\"u\",\"count\":\"1\"}");
        assertEquals("t\n您有一条新消息，点击查看\n", shown(n));
        assertNull(tap(n));
    }

    @Test
    public void dealMsgRoutesEachFunction() {
        // Order matters: entry i must broadcast flag i + 1, so homepage is 1 and
        // videospecialmylistid/5 is 16.
        String[] fns = {"homepage", "rank/list", "boutique/list", "popular/list", "newest/list", "sort/list",
                "sortmylistid/5", "special/list", "specialmylistid/5", "detail/5", "headline/list",
                "headlinemylistid/5", "wallpaper/list", "jokes/list", "videospecial/list", "videospecialmylistid/5"};
        // Read again after each call below, so new broadcasts are expected to show up in this
        // list.
        List<Intent> sent = shadowOf(context()).getBroadcastIntents();
        for (int i = 0; i < fns.length; i++) {
            DealMsgUtil.analasySelfMsg(context(), "{\"function\":\"bpq://platform." + fns[i] + "\"}");
            Intent last = sent.get(sent.size() - 1);
            assertEquals(fns[i], i + 1, last.getIntExtra("flag", 0));
            // Expected id: the trailing 5 for path forms ending in /5, otherwise the function with
            // page and /list removed; for example, rank/list gives rank and homepage gives home.
            assertEquals(fns[i], fns[i].endsWith("/5") ? "5" : fns[i].replaceAll("page|/list", ""), last.getStringExtra("id"));
        }
        int before = sent.size();
        // An empty id, an unknown function, a non-bpq scheme, invalid JSON and an empty string
        // must each broadcast nothing and start nothing.
        for (String none : new String[] {"{\"function\":\"bpq://platform.sortmylistid/\"}",
                "{\"function\":\"bpq://platform.other\"}", "{\"function\":\"market://x\"}", "not json", ""}) {
            DealMsgUtil.analasySelfMsg(context(), none);
        }
        assertEquals(before, sent.size());
        assertNull(shadowOf(context()).getNextStartedActivity());

        // not bpq: ResponseCar opens an http link, from the function or else from the payload's url
        for (String url : new String[] {"http://a.example/x", "https://b.example/y"}) {
            DealMsgUtil.analasySelfMsg(context(), url.startsWith("https") ? "{\"url\":\"" + url + "\"}"
                    : "{\"function\":\"" + url + "\"}");
            Intent view = shadowOf(context()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // Opening links must add no broadcasts.
        assertEquals(before, sent.size());
    }
}
