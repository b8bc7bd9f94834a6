/*
 * Plays videos inline in the 趣味 lists and checks one-at-a-time playback, the hand-over to and from
 * full screen, share, comments, row recycling, and the shared player pausing with the screen.
 * videos clears CFrag's and MediaHelp's shared static state, then finds the first page of CFrag's
 * pager and waits for its rows. click idles the main looper after each tap, and shows checks
 * whether a row's player view is up.
 */
package com.tools.news.adapter;

import static com.tools.news.fragments.ArticleTabTest.frag;
import static com.tools.news.fragments.ArticleTabTest.openTab;
import static com.tools.news.fragments.ArticleTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tools.news.AppTestBase;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.VideoCommentListActivity;
import com.tools.news.activities.VideoPlayActivity;
import com.tools.news.fragments.CFrag;
import com.tools.news.helper.MediaHelp;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** J10: inline video in the 趣味 lists (VideoAdapter + VideoSuperPlayer + MediaHelp), and MediaHelp following the screen. */
public class VideoAdapterTest extends AppTestBase {

    private static ListView videos(BaseActivity base) {
        // preView and the player are static, so clearing both keeps an earlier test's playing row
        // from carrying over.
        CFrag.preView = null;
        MediaHelp.release();
        CFrag c = frag(base.getSupportFragmentManager(), CFrag.class);
        waitFor("tabs", () -> c.getChildFragmentManager().getFragments().size() > 0);
        // The pager's fragments are found by the tag form android:switcher:<pager id>:<position>,
        // and position 0 is the first page.
        View page = c.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.sliding_find_c_pager + ":0").getView();
        return rows(page, R.id.listview_find_cc_list, "猫咪学开门");
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View row) {
        // A row counts as showing only when the player view is visible and the play image is gone.
        return row.findViewById(R.id.videoViews).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.imageview_media_player).getVisibility() == View.GONE;
    }

    private static boolean playing() {
        return MediaHelp.getInstance().isPlaying();
    }

    @Test
    public void rowsPlayOneAtATimeAndHandOverToFullScreenShareAndComments() throws Exception {
        BaseActivity base = openTab(R.id.radiobtn_base_find).get();
        // a device applies the manifest's orientation (portrait); Robolectric leaves it unspecified
        base.setRequestedOrientation(base.getPackageManager().getActivityInfo(base.getComponentName(), 0).screenOrientation);
        ListView lv = videos(base);
        View a = lv.getChildAt(1), b = lv.getChildAt(2);
        click(a, R.id.imageview_media_player);
        assertTrue(shows(a) && playing());
        click(b, R.id.imageview_media_player);
        // Starting b takes the player away from a; the single shared player keeps playing.
        assertTrue(!shows(a) && shows(b) && playing());
        click(b, R.id.view_video_close);
        assertTrue(!shows(b) && !playing());
        click(a, R.id.imageview_media_player);
        // idleFor moves main-looper time forward by four seconds, so timed callbacks run before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shows(a));
        click(a, R.id.imageview_media_player);
        // One second of playback puts the position at 1000 ms or more for the full-screen
        // hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(a, R.id.view_video_full);
        Intent full = shadowOf(base).peekNextStartedActivity();
        assertEquals("http://video.newsapp.example/401.mp4", full.getStringExtra("path"));
        // The position is in milliseconds and is handed over to the full screen.
        int at = full.getIntExtra("position", 0);
        assertTrue(at >= 1000);
        VideoPlayActivity player = follow(base, VideoPlayActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The full screen resumes at or after the position it was given.
        assertTrue(playing() && MediaHelp.getInstance().getCurrentPosition() >= at);
        click(player.getWindow().getDecorView(), R.id.view_video_close);
        assertTrue(player.isFinishing() && playing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // Closing the full screen returns RESULT_OK with a position no earlier than the start, and
        // playback continues.
        assertTrue(shadowOf(player).getResultIntent().getIntExtra("position", 0) >= at);
        click(a, R.id.imageview_video_more);
        // The share button shows a loading toast first; the chooser follows asynchronously.
        assertEquals("正在加载，请稍后", lastToast());
        waitFor("chooser", () -> shadowOf(base).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(base).getNextStartedActivity().getAction());
        click(a, R.id.textview_comment_count);
        Intent comments = shadowOf(base).getNextStartedActivity();
        assertEquals(VideoCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("401", comments.getStringExtra("id"));
        // Opening a video's comments stops inline playback.
        assertFalse(playing());
    }

    /** A playing row scrolled off and recycled for another video shows that video's picture, not the player. */
    @Test
    public void recycledPlayingRowShowsTheOtherVideosPicture() {
        ListView lv = videos(openTab(R.id.radiobtn_base_find).get());
        View a = lv.getChildAt(1);
        click(a, R.id.imageview_media_player);
        assertTrue(shows(a));
        // Passing the playing row as convertView for position 3 mimics the list recycling it for
        // another video.
        View reused = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(3, a, lv);
        assertEquals(View.GONE, reused.findViewById(R.id.videoViews).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.video_special_item_img).getVisibility());
    }

    /** BaseActivity's onPause/onResume pause and resume the shared player, but never start one the user paused. */
    @Test
    public void sharedPlayerFollowsTheScreen() {
        ActivityController<BaseActivity> base = openTab(R.id.radiobtn_base_find);
        View a = videos(base.get()).getChildAt(1);
        click(a, R.id.imageview_media_player);
        // The ActivityController drives BaseActivity's lifecycle directly.
        base.pause();
        assertFalse(playing());
        base.resume();
        assertTrue(playing());
        // Pausing here through the row's own control means the next resume must leave the player
        // stopped.
        click(a, R.id.view_video_play);
        base.pause().resume();
        assertFalse(playing());
    }
}
