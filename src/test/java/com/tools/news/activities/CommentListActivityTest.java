/*
 * Runs CommentListActivity against the test server: the header and paging, likes, sending a
 * comment, a full first page, and the refusal of blank or anonymous comments. Those refusals are
 * checked in both the comment list's box and PostActivity's box. Helpers open a post's comments
 * and wait for them, set BaseApp's user, count matching server log lines, and type and send a
 * comment; PostActivityTest reuses login and send. Results are checked on screen, in the server
 * log, and by reading back through GetData.
 */
package com.tools.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.AppTestBase;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.bean.UserInfo;
import com.tools.news.fragments.HotTabTest;
import com.tools.news.interfaces.GetData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J7 the comment list, J6 sending from it, and the refusals of both comment boxes. */
public class CommentListActivityTest extends AppTestBase {

    private static CommentListActivity openComments(String id) {
        CommentListActivity a = open(CommentListActivity.class, new Intent().putExtra("id", id));
        // A count above three is the sign that comments have arrived, since the count includes the
        // list's header and footer views.
        waitFor("comments", () -> HotTabTest.list(a.getWindow().getDecorView(), R.id.listview_comment_list).getCount() > 3);
        return a;
    }

    /** Sets the user once the app's own start-up load of it is over. */
    public static void login(String unionid) {
        // Without the pause, the start-up load could replace the user set below. Passing null
        // leaves the app with no user.
        settle(300);
        UserInfo user = null;
        if (unionid != null) {
            user = new UserInfo();
            user.setWx_unionid(unionid);
        }
        BaseApp.app.setUserInfo(user);
    }

    private static long logged(String regex) {
        // String.matches must match the whole log line, which is why every pattern here is wrapped
        // in .* where needed.
        return SERVER.log().stream().filter(l -> l.matches(regex)).count();
    }

    private static int n(TextView v) {
        // Throws NumberFormatException if a like count is not a plain integer.
        return Integer.parseInt(v.getText().toString());
    }

    public static void send(Activity a, String text) {
        ((TextView) a.findViewById(R.id.edittext_comment_content)).setText(text);
        a.findViewById(R.id.btn_comment_send).performClick();
    }

    @Test
    public void headerCommentsByFifteenAndLikeOnce() {
        CommentListActivity a = openComments("102");
        ListView lv = HotTabTest.list(a.getWindow().getDecorView(), R.id.listview_comment_list);
        assertTrue(texts(lv).startsWith("下拉刷新\n高温天气持续\n中国天气  2024-05-20 18:10\n热门评论(2)\n怕热的人\n"));
        assertEquals(5, lv.getCount());
        // page=1 is the second page counted from zero, and limit=15 is the page size. The like
        // pattern has no trailing .*, so it counts only requests for id 4 exactly.
        String page2 = ".*Comment.php page=1 limit=15 .*commentid=102 .*", like = ".*CommentLikes.php id=4";
        long pages = logged(page2), likes = logged(like);
        lv.findViewById(R.id.xlistview_footer_hint).performClick();
        // The counts are taken before the footer click, so the wait ends only once the click has
        // sent a new page request.
        waitFor("page 2", () -> logged(page2) > pages);

        // Children 2 and 3 hold the first two comment rows below the list's header views.
        TextView zan = (TextView) lv.getChildAt(2).findViewById(R.id.tv_comment_zan);
        TextView other = (TextView) lv.getChildAt(3).findViewById(R.id.tv_comment_zan);
        int before = n(zan), otherBefore = n(other);
        zan.performClick();
        zan.performClick();
        assertEquals("您已经点过赞", lastToast());
        other.performClick();
        assertEquals(before + 1, n(zan));
        assertEquals(otherBefore + 1, n(other));
        // The wait ends when the first comment stored on the server shows the new count, so the
        // like has been saved before the log is checked.
        waitFor("like stored", () -> new GetData(a).getCommentList(0, 15, "102").get(0).getPost_commentCount().equals(before + 1 + ""));
        settle(200);
        // Two taps on the row with id 4 produced exactly one like request for it.
        assertEquals(likes + 1, logged(like));
    }

    @Test
    public void loggedInUserSendsComment() {
        login("u-list");
        CommentListActivity a = openComments("101");
        ListView lv = HotTabTest.list(a.getWindow().getDecorView(), R.id.listview_comment_list);
        int rows = lv.getCount();
        send(a, "希望延长运营时间");
        // shown first right away, the earlier rows once each, the header's count grown by one
        waitFor("shown", () -> lv.getCount() == rows + 1);
        assertEquals("发送评论成功", lastToast());
        HotTabTest.list(lv, R.id.listview_comment_list);
        assertTrue(texts(lv.getChildAt(2)).contains("希望延长运营时间"));
        assertEquals("希望延长运营时间", new GetData(a).getCommentList(0, 15, "101").get(0).getPost_commentContent());
        // Worked example: the list opens with 5 rows and 热门评论(2); after one send the header reads
        // 热门评论(3), which is 5 − 2.
        assertTrue(texts(lv.getChildAt(1)).contains("热门评论(" + (rows - 2) + ")"));
    }

    /** A full page of 15 comments leaves 查看更多 for the next one. */
    @Test
    public void fullPageOfCommentsLeavesMoreToLoad() {
        // Seeds 15 comments for post 110 straight through GetData; each call must answer "0" for
        // the count below to hold.
        for (int i = 0; i < 15; i++) {
            Map<String, String> comment = new HashMap<String, String>();
            comment.put("unionid", "u-full");
            comment.put("commentid", "110");
            comment.put("reply_content", "第" + i + "条");
            assertEquals("0", new GetData(context()).postUserComment(comment));
        }
        ListView lv = open(CommentListActivity.class, new Intent().putExtra("id", "110")).findViewById(R.id.listview_comment_list);
        // An exact match on headers plus footers plus 15 means one full page loaded, with nothing
        // extra.
        waitFor("a full page", () -> lv.getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount() + 15);
        assertEquals("查看更多\n", texts(HotTabTest.list(lv, R.id.listview_comment_list).findViewById(R.id.xlistview_footer_hint)));
    }

    @Test
    public void emptyOrAnonymousCommentIsRefused() {
        login(null);
        long sent = logged(".*setMakeComplaintsUserComment.*");
        // The same checks run on both comment boxes: the comment list's and the post detail's.
        Activity[] boxes = { openComments("101"), PostActivityTest.openPost("101", "地铁新线今日开通") };
        for (Activity a : boxes) {
            // Resetting per box ensures lastToast and showedToast see only that box's toasts.
            ShadowToast.reset();
            // Spaces alone count as an empty comment.
            send(a, "  ");
            assertEquals("不能发表为空的评论", lastToast());
            send(a, "好");
            assertTrue(ShadowToast.showedToast("您还未登录"));
        }
        settle(300);
        // Neither refusal sent a comment request; the pause before counting gives any stray
        // request time to show up.
        assertEquals(sent, logged(".*setMakeComplaintsUserComment.*"));
    }
}
