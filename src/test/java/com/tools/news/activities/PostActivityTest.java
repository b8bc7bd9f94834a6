/*
 * Follows a post from a list row to its detail screen, through sharing, its comments, history,
 * favourites, sending comments, a refused comment and a link that no app opens. openPost opens
 * PostActivity the way a list row would and waits for its comment count. postList opens the
 * history or favourites list and returns its text. Sending and logging in reuse
 * CommentListActivityTest's helpers, and the server's log confirms what was posted.
 */
package com.tools.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.AppTestBase;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.bean.UserInfo;
import com.tools.news.fragments.HotTabTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J4 post detail, J5 favourite, J6 sending a comment from the post. */
public class PostActivityTest extends AppTestBase {

    private static String url(Activity post) {
        // Reads the last URL the post's WebView loaded from its Robolectric shadow.
        return shadowOf((android.webkit.WebView) post.findViewById(R.id.webview_post_content)).getLastLoadedUrl();
    }

    private static TextView count(Activity post) {
        return (TextView) post.findViewById(R.id.textview_comment_count);
    }

    /** The post as AFrag opens it, once its history entry is saved. */
    static PostActivity openPost(String id, String title) {
        // The extras copy what a list row passes: id, title, image url and a comment count of "5".
        PostActivity post = open(PostActivity.class, new Intent().putExtra("id", id).putExtra("title", title)
                .putExtra("url", "http://img.newsapp.example/news.png").putExtra("commentCount", "5"));
        // The count view reading "5" is the sign this helper waits for before handing the post
        // back.
        waitFor("history saved", () -> "5".equals(count(post).getText().toString()));
        return post;
    }

    /** The texts of 阅读历史 (1) or 我的收藏 (2) as 我 opens them; "" with a toast when empty. */
    public static String postList(int order) {
        ShadowToast.reset();
        PostListActivity a = open(PostListActivity.class, new Intent().putExtra("order", order));
        ListView lv = HotTabTest.list(a.getWindow().getDecorView(), R.id.listview_post_list);
        // The reset above ensures an older "没有更多数据了" toast cannot end this wait early.
        waitFor("list", () -> lv.getAdapter().getCount() > 0 || "没有更多数据了".equals(lastToast()));
        // An empty list yields "", which favouriteTogglesListedKeptOnReopenAndLeavesHistory relies
        // on.
        return texts(HotTabTest.list(lv, R.id.listview_post_list));
    }

    @Test
    public void rowOpensPostWithHistoryCountShareCommentsAndClose() {
        BaseActivity main = HotTabTest.openMain();
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.sliding_pager);
        // More than two rows on the first pager page means posts have loaded beyond the list's
        // header views.
        waitFor("posts", () -> pager.getChildCount() > 0 && HotTabTest.list(pager.getChildAt(0), R.id.listview_notice_list).getCount() > 2);
        ListView posts = HotTabTest.list(pager.getChildAt(0), R.id.listview_notice_list);
        View row = posts.getChildAt(2);
        String shownCount = ((TextView) row.findViewById(R.id.textview_post_reply_count)).getText().toString();
        // Clicking the row at position 2 opens post 102, as the URL check below shows.
        posts.performItemClick(row, 2, 2);
        PostActivity post = follow(main, PostActivity.class);
        assertEquals("http://zz.news.example/detail.php?id=102", url(post));
        // The row shows the count with "跟帖" after it, and the detail screen shows the bare number.
        waitFor("count", () -> shownCount.equals(count(post).getText() + "跟帖"));

        post.findViewById(R.id.imagebtn_post_share).performClick();
        Intent[] share = new Intent[1];
        // A one-element array lets the lambda hand back the started intent it found.
        waitFor("chooser", () -> (share[0] = shadowOf(post).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());
        // The chooser wraps the real share intent, whose text must contain the post's title.
        assertTrue(((Intent) share[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("高温天气持续"));

        count(post).performClick();
        CommentListActivity comments = follow(post, CommentListActivity.class);
        waitFor("comment header", () -> texts(comments.getWindow().getDecorView()).contains("高温天气持续"));
        // The post can be closed while the comment screen it opened is still open.
        post.findViewById(R.id.imagebtn_fragment_finish).performClick();
        assertTrue(post.isFinishing());

        main.findViewById(R.id.radiobtn_base_me).performClick();
        // The short settle lets 我's page appear before its history button is clicked.
        settle(100);
        main.findViewById(R.id.btn_home_history).performClick();
        PostListActivity history = follow(main, PostListActivity.class);
        ListView lv = HotTabTest.list(history.getWindow().getDecorView(), R.id.listview_post_list);
        // Exactly one history row: the single post opened in this test.
        waitFor("history row", () -> HotTabTest.list(lv, R.id.listview_post_list).getChildCount() == 1);
        assertTrue(texts(lv).contains("高温天气持续"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        PostActivity again = follow(history, PostActivity.class);
        // The history entry keeps the image url passed in, and reopening loads the same detail
        // page.
        assertEquals("http://img.newsapp.example/news.png", again.getIntent().getStringExtra("url"));
        assertEquals("http://zz.news.example/detail.php?id=102", url(again));
    }

    @Test
    public void favouriteTogglesListedKeptOnReopenAndLeavesHistory() {
        PostActivity post = openPost("103", "夏粮收购全面展开");
        post.findViewById(R.id.imagebtn_post_shoucang).performClick();
        waitFor("toast", () -> "已收藏".equals(lastToast()));
        assertTrue(postList(2).contains("夏粮收购全面展开"));

        // A reopened post must know it is already a favourite, so the tap below removes it.
        PostActivity again = openPost("103", "夏粮收购全面展开");
        assertTrue(postList(2).contains("夏粮收购全面展开"));
        again.findViewById(R.id.imagebtn_post_shoucang).performClick();
        waitFor("toast", () -> "已取消收藏".equals(lastToast()));
        // Removing the favourite empties that list while leaving the history entry in place.
        assertEquals("", postList(2));
        assertTrue(postList(1).contains("夏粮收购全面展开"));
    }

    @Test
    public void loggedInUserSendsComment() {
        PostActivity post = openPost("101", "地铁新线今日开通");
        UserInfo user = new UserInfo();
        user.setWx_unionid("u-post");
        // The user is set straight on BaseApp, without login's start-up wait.
        BaseApp.app.setUserInfo(user);
        ((TextView) post.findViewById(R.id.edittext_comment_content)).setText(" 支持新线 ");
        post.findViewById(R.id.btn_comment_send).performClick();
        // Success shows the toast and raises the count from 5 to 6.
        waitFor("sent", () -> "发送评论成功".equals(lastToast()) && "6".equals(count(post).getText().toString()));
        // The logged request shows the typed text trimmed: " 支持新线 " was sent as 支持新线.
        assertTrue(SERVER.log().contains("POST /api/mh/setMakeComplaintsUserComment.php unionid=u-post commentid=101 reply_content=支持新线"));
        // Only the count changes on the post screen; the comment text itself is not listed there.
        assertFalse(texts(post.getWindow().getDecorView()).contains("支持新线"));
        CommentListActivityTest.send(post, "再支持");
        // A second send raises the count again, from 6 to 7.
        waitFor("sent again", () -> "7".equals(count(post).getText().toString()));
    }

    /** A comment the server refuses leaves the count and the typed text; a link no app opens leaves the post open. */
    @Test
    public void refusedCommentAndUnopenableLinkKeepThePost() {
        // Post 999 is one the server refuses comments for.
        PostActivity post = openPost("999", "无此帖");
        CommentListActivityTest.login("u-post");
        CommentListActivityTest.send(post, "支持");
        waitFor("refused", () -> "发送评论失败".equals(lastToast()));
        // The settle lets any late update run, so the unchanged count and kept text are checked
        // afterwards.
        settle(100);
        assertEquals("5", count(post).getText().toString());
        assertEquals("支持", ((TextView) post.findViewById(R.id.edittext_comment_content)).getText().toString());
        // checkActivities(true) makes starting an intent that nothing resolves throw, so the link
        // below takes the path where no app can open it.
        shadowOf(post.getApplication()).checkActivities(true);
        WebView web = post.findViewById(R.id.webview_post_content);
        // The client reports the market link as handled, and the post stays open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=1"));
        assertFalse(post.isFinishing());
    }
}
