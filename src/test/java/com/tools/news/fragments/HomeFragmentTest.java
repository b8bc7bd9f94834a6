/*
 * Tests of the 我 tab open the main screen, click its radio button and drive the buttons on it,
 * following each started activity to check the screen it opens. Posts are stored directly through
 * PostHelper, and a user through DBHelper and BaseApp, so the screens have data without a real
 * login. noUser runs before and after every test, so neither a stored user nor the DBHelper
 * singleton carries over between tests. The comment test logs in, comments from a post screen and
 * from a comment list, then checks the order shown in 我的跟帖.
 */
package com.tools.news.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.AppTestBase;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.CommentListActivity;
import com.tools.news.activities.CommentListActivityTest;
import com.tools.news.activities.PostActivity;
import com.tools.news.activities.PostListActivity;
import com.tools.news.activities.SettingActivity;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.DBHelper;
import com.tools.news.helper.PostHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: the 我 tab: login (WeChat is not installed here), the user's lists, settings; a logged-in user and logout. */
public class HomeFragmentTest extends AppTestBase {

    @Before
    @After
    public void noUser() {
        // Dropping the singleton makes the next getInstance build a fresh helper for this test.
        DBHelper.helper = null;
        BaseApp.app.setUserInfo(null);
    }

    private static BaseActivity me() {
        BaseActivity base = open(BaseActivity.class, new Intent());
        base.findViewById(R.id.radiobtn_base_me).performClick();
        return base;
    }

    /** A list of 我: its title and rows. */
    private static String list(BaseActivity base, int button) {
        base.findViewById(button).performClick();
        // The click only records the started activity; follow opens it so its list can be read.
        PostListActivity screen = follow(base, PostListActivity.class);
        ListView rows = screen.findViewById(R.id.listview_post_list);
        // An empty list never gets rows, so the toast reporting no more data also ends the wait;
        // without it the empty 我的跟帖 would time out.
        waitFor("list", () -> rows.getCount() > 0 || "没有更多数据了".equals(lastToast()));
        shadowOf(rows).populateItems();
        // Title and row text are joined and whitespace runs collapsed to single spaces, so an
        // expected value reads like "阅读历史 新闻 旧闻".
        return (texts(screen.findViewById(R.id.tv_postlist_title)) + texts(rows)).replaceAll("\\s+", " ").trim();
    }

    private static void save(String title, String property) {
        Post post = new Post();
        post.setPost_title(title);
        // A comment count is set because the list rows show it.
        post.setPost_commentCount("0");
        post.setPost_property(property);
        new PostHelper(context()).savePost(post);
    }

    @Test
    public void meOffersLoginListsAndSettings() {
        // The property picks the list: the two saved with "collection" show under 阅读历史, newest
        // saved first, and the one with "add" under 我的收藏.
        save("旧闻", "collection");
        save("新闻", "collection");
        save("好文", "add");
        BaseActivity base = me();
        base.findViewById(R.id.imagebtn_home_user_login).performClick();
        // The login button only toasts here, since the client it needs is not installed in the
        // test environment.
        assertEquals("还未安装微信", lastToast());
        assertEquals("阅读历史 新闻 旧闻", list(base, R.id.btn_home_history));
        assertEquals("我的收藏 好文", list(base, R.id.btn_home_myshoucang));
        // 我的跟帖 has no rows yet, so only its title remains.
        assertEquals("我的跟帖", list(base, R.id.btn_home_mypost));
        base.findViewById(R.id.btn_home_mysetting).performClick();
        follow(base, SettingActivity.class);
    }

    private static void comment(android.app.Activity screen, String text) {
        // Reset so a toast from an earlier step cannot satisfy the wait below.
        ShadowToast.reset();
        CommentListActivityTest.send(screen, text);
        waitFor("sent", () -> "发送评论成功".equals(lastToast()));
        settle(100);
    }

    /** 我的跟帖: the posts commented on from the post and from its comment list, newest first; a row opens its post. */
    @Test
    public void myCommentsListCommentedPostsNewestFirst() {
        CommentListActivityTest.login("U14");
        PostActivity post = open(PostActivity.class, new Intent().putExtra("id", "202").putExtra("title", "量子通信新突破")
                .putExtra("commentCount", "0"));
        // Waiting for the count from the intent shows the post screen has bound before the comment
        // is sent.
        waitFor("post", () -> "0".equals(((TextView) post.findViewById(R.id.textview_comment_count)).getText().toString()));
        comment(post, "了不起");
        CommentListActivity comments = open(CommentListActivity.class, new Intent().putExtra("id", "201"));
        waitFor("comments", () -> texts(comments.getWindow().getDecorView()).contains("航空迷"));
        comment(comments, "期待首飞");
        BaseActivity base = me();
        base.findViewById(R.id.btn_home_mypost).performClick();
        PostListActivity mine = follow(base, PostListActivity.class);
        ListView rows = mine.findViewById(R.id.listview_post_list);
        // One row per commented post: 202 from the post screen and 201 from the comment list.
        waitFor("rows", () -> rows.getCount() == 2);
        shadowOf(rows).populateItems();
        String shown = texts(rows);
        // The post commented on last comes first.
        assertTrue(shown, shown.startsWith("国产大飞机再获订单\n") && shown.contains("\n量子通信新突破\n"));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // The row clicked at position 1 must open post 202, carried in the intent extra "id".
        assertEquals("202", follow(mine, PostActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void loggedInUserShownAndLogoutClearsIt() {
        UserInfo user = new UserInfo();
        user.setWx_nickname("小明");
        user.setWx_unionid("U15");
        user.setWx_headimgurl("http://img.newsapp.example/head.png");
        assertNull(DBHelper.getInstance().getUserInfo(context()));
        DBHelper.getInstance().saveUserInfo(context(), user);
        // Saving first and reading back means the screen shows what DBHelper stored, not the
        // object built here.
        BaseApp.app.setUserInfo(DBHelper.getInstance().getUserInfo(context())); // as the app's start loads it
        BaseActivity base = me();
        TextView name = base.findViewById(R.id.textview_home_userName);
        ImageView icon = base.findViewById(R.id.imageview_home_usericon);
        View login = base.findViewById(R.id.imagebtn_home_user_login);
        assertEquals("小明", name.getText().toString());
        // -1 means the drawable was not created from a resource, so the default icon has been
        // replaced by the loaded head image.
        waitFor("icon", () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == -1);
        login.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出登录？", shadowOf(ask).getMessage().toString());
        // The neutral button is the one that confirms logout in this dialog.
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle(0);
        assertEquals("未登录", name.getText().toString());
        // The name and the default icon are back at once; clearing the user in BaseApp and the
        // database is awaited and checked after.
        assertEquals(R.drawable.iconfont_defaut_user_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        waitFor("logout", () -> BaseApp.app.getUserInfo() == null);
        assertNull(DBHelper.getInstance().getUserInfo(context()));
        login.performClick();
        // With no user left, the login button behaves as for a new user again.
        assertEquals("还未安装微信", lastToast());
    }
}
