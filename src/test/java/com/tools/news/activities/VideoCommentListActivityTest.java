/*
 * Opens VideoCommentListActivity for video 401 as a logged-in user and walks its header video,
 * comment like, comment send and share. The test first waits for the app's start-up user load to
 * end, because that load could replace the user set here. It also releases MediaHelp's shared
 * player, so playback state starts fresh. Rows and request counts come from ArticleTabTest's
 * helpers.
 */
package com.tools.news.activities;

import static com.tools.news.fragments.ArticleTabTest.rows;
import static com.tools.news.fragments.ArticleTabTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.AppTestBase;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;

import java.util.Arrays;

import org.junit.Test;

/** J11: a video's comment screen: header video, comments, like, send (logged in), share. */
public class VideoCommentListActivityTest extends AppTestBase {

    @Test
    public void headerVideoCommentsLikeSendAndShare() {
        // the app's start thread sets the stored user (none) first
        waitFor("user load", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("BaseApp$1")));
        UserInfo me = new UserInfo();
        me.setWx_unionid("j11");
        BaseApp.app.setUserInfo(me);
        MediaHelp.release();
        VideoCommentListActivity screen = open(VideoCommentListActivity.class, new Intent().putExtra("id", "401")
                .putExtra("title", "猫咪学开门").putExtra("url", "http://video.newsapp.example/401.mp4")
                .putExtra("from", "搞笑视频").putExtra("createTime", "2024-05-20 12:00"));
        // ArticleTabTest.rows hands back the comment list once it shows 猫奴.
        ListView lv = rows(screen.findViewById(R.id.listview_comment_list), R.id.listview_comment_list, "猫奴");
        // Child 1 is the header built from the title, from and createTime extras.
        assertTrue(texts(lv.getChildAt(1)).startsWith("猫咪学开门\n搞笑视频  2024-05-20 12:00"));
        lv.getChildAt(1).findViewById(R.id.imageview_media_player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaHelp.getInstance().isPlaying());
        // populateItems lays the rows out again, so getChildAt returns the current views after
        // playback started.
        shadowOf(lv).populateItems();
        TextView zan = lv.getChildAt(2).findViewById(R.id.tv_comment_zan);
        int likes = Integer.parseInt(zan.getText().toString());
        long before = sent("CommentVideoLikes.php");
        zan.performClick();
        // The like shows on screen at once; its request is counted separately with sent.
        assertEquals(likes + 1 + "", zan.getText().toString());
        waitFor("like sent", () -> sent("CommentVideoLikes.php") == before + 1);
        ((TextView) screen.findViewById(R.id.edittext_comment_content)).setText(" 猫比我聪明 ");
        int rows = lv.getCount();
        screen.findViewById(R.id.btn_comment_send).performClick();
        // The send adds one row; the typed text arrives trimmed, both in row 2 and as the first
        // comment stored on the server.
        waitFor("shown", () -> lv.getCount() == rows + 1);
        assertEquals("发送评论成功", lastToast());
        shadowOf(lv).populateItems();
        assertTrue(texts(lv.getChildAt(2)).contains("猫比我聪明"));
        assertEquals("猫比我聪明", new GetData(screen).getVideoCommentList(0, 15, "401").get(0).getPost_commentContent());
        screen.findViewById(R.id.imagebtn_post_share).performClick();
        waitFor("chooser", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
