/*
 * Robolectric tests of the 吐槽 tab drive the main screen through its bottom radio buttons. They
 * reach the pager's child fragments by the tags FragmentPagerAdapter gives them, and read their
 * lists once the expected text shows. openTab, frag, rows and sent are public so other test
 * classes can reuse them. page combines tap, the pager lookup and rows to land on one page and
 * check its second title. Each like check reads the server log count before clicking and compares
 * after, since the request goes out on its own.
 */
package com.tools.news.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.news.AppTestBase;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.PostActivity;
import com.tools.news.activities.PostActivityTest;
import com.tools.news.activities.VideoCommentListActivity;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J8: the 吐槽 tab (ArticleFragment → BFrag 1/2/3), and the like-once rule of the comment lists. */
public class ArticleTabTest extends AppTestBase {

    // The public helpers are shared with the tests of J9 to J11.

    /** The main screen with the server's classification stored, and the bottom tab clicked. */
    public static ActivityController<BaseActivity> openTab(int radio) {
        // The classification is stored before setup runs the activity's creation, so the tabs are
        // built from it.
        AppUtil.setType(context(), new GetData(context()).getMainClassifyJson());
        ActivityController<BaseActivity> base = Robolectric.buildActivity(BaseActivity.class).setup();
        base.get().findViewById(radio).performClick();
        // The click posts fragment work to the main looper; idling it runs that work, so the tab's
        // fragments exist when the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return base;
    }

    /**
     * Returns the first attached fragment of the class; throwing AssertionError fails the test
     * with the class name instead of a null pointer later.
     */
    public static <T> T frag(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The list under root, laid out once it shows the text. */
    public static ListView rows(View root, int id, String shown) {
        ListView lv = root.findViewById(id);
        // Rows are created only when populateItems lays them out, so each poll repopulates before
        // reading; data that arrives later is picked up on a later poll.
        waitFor(shown, () -> {
            shadowOf(lv).populateItems();
            return texts(lv).contains(shown);
        });
        return lv;
    }

    /** Clicks the visible text under root. */
    private static boolean tap(View v, String text) {
        // Depth-first search: the first TextView whose whole text equals the given text wins, and
        // its performClick result is returned, which is false if it has no click listener.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static long sent(String what) {
        // Counts log lines containing the substring, so callers compare counts taken before and
        // after an action rather than absolute numbers.
        return SERVER.log().stream().filter(l -> l.contains(what)).count();
    }

    private static int num(View row, int id) {
        // Throws NumberFormatException if the view shows anything but an integer, which fails the
        // test.
        return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
    }

    /** The tab's page: its second row has that title. */
    private static ListView page(Fragment tab, int i, String title, String second) {
        assertTrue(tap(tab.getView(), title));
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so page i
        // is found without holding the adapter.
        Fragment b = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.sliding_pager + ":" + i);
        ListView lv = rows(b.getView(), R.id.listview_notice_list, second);
        // Child 2 is the row expected to show the second title; trim drops surrounding whitespace
        // from the row's text.
        assertEquals("原文：" + second, texts(lv.getChildAt(2).findViewById(R.id.textview_article_title)).trim());
        return lv;
    }

    @Test
    public void tuCaoListsShowTopCommentsLikeAndOpenThePost() {
        BaseActivity base = openTab(R.id.radiobtn_base_database).get();
        ArticleFragment tab = frag(base.getSupportFragmentManager(), ArticleFragment.class);
        ListView lv = page(tab, 0, "8点档", "夏粮收购全面展开");
        View row = lv.getChildAt(1);
        // (?s) lets the trailing .* cross line breaks; \d+ stands for the like count, which the
        // next lines read and check instead of fixing it in the pattern.
        assertTrue(texts(row).matches("(?s)小李\n\\d+\n终于不用挤公交了\n原文：地铁新线今日开通.*"));
        int likes = num(row, R.id.textview_comment_zan);
        long before = sent("CommentLikes.php id=1");
        // The count must rise on the row at once, while the request is awaited separately below.
        row.findViewById(R.id.textview_comment_zan).performClick();
        assertEquals(likes + 1, num(row, R.id.textview_comment_zan));
        waitFor("like sent", () -> sent("CommentLikes.php id=1") == before + 1);
        // Robolectric only records the started activity, so the intent is read back and the post
        // screen opened explicitly below.
        lv.performItemClick(row, 1, 1);
        Intent post = shadowOf(base).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("101", post.getStringExtra("id"));
        // the post's own comment count, not the top comment's likes, is shown and kept in 阅读历史
        String count = new GetData(base).getMakeComplaintsInfoById("101").getPost_commentCount();
        assertEquals(count, post.getStringExtra("commentCount"));
        TextView shown = open(PostActivity.class, post).findViewById(R.id.textview_comment_count);
        waitFor("count", () -> count.equals(shown.getText().toString()));
        String history = PostActivityTest.postList(1);
        // The history entry must begin with the post title and carry the count followed by 跟帖.
        assertTrue(history, history.startsWith("地铁新线今日开通\n") && history.contains("\n" + count + "跟帖"));
        page(tab, 1, "按日期", "高温天气持续");
        page(tab, 2, "热门", "夜间经济活力足");
    }

    /** Recreated by the system (after a configuration change, or the process was killed), the screen gets its pages back, each with its own list. */
    @Test
    public void recreatedScreenRestoresEachPageWithItsList() {
        ActivityController<BaseActivity> base = openTab(R.id.radiobtn_base_find);
        base.get().findViewById(R.id.radiobtn_base_database).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 is loaded before recreate and again after it, so restored pager fragments without
        // their list, or showing another page's list, fail the second call.
        page(frag(base.get().getSupportFragmentManager(), ArticleFragment.class), 1, "按日期", "高温天气持续");
        base.recreate();
        page(frag(base.get().getSupportFragmentManager(), ArticleFragment.class), 1, "按日期", "高温天气持续");
    }

    /** Rule of ArticleListAdapter and VideoCommentListAdapter: a row is liked once, each row on its own, and rebinding keeps the marks and counts. */
    @Test
    public void eachRowIsLikedOnlyOnce() {
        BaseActivity base = openTab(R.id.radiobtn_base_database).get();
        // The same like-once checks run on the 吐槽 comment list and on a video's comment list, each
        // with its own like view id and request path.
        likeOnce(page(frag(base.getSupportFragmentManager(), ArticleFragment.class), 0, "8点档", "夏粮收购全面展开"),
                R.id.textview_comment_zan, "CommentLikes.php");
        VideoCommentListActivity video = open(VideoCommentListActivity.class, new Intent().putExtra("id", "401"));
        likeOnce(rows(video.findViewById(R.id.listview_comment_list), R.id.listview_comment_list, "猫奴"),
                R.id.tv_comment_zan, "CommentVideoLikes.php");
    }

    private static void likeOnce(ListView lv, int zan, String path) {
        // Header views come first among the children of an unscrolled list, so child h is the
        // first data row and h + 1 the second.
        int h = lv.getHeaderViewsCount();
        int first = num(lv.getChildAt(h), zan), second = num(lv.getChildAt(h + 1), zan);
        long before = sent(path);
        lv.getChildAt(h).findViewById(zan).performClick();
        // The repeated click on the same row must only toast and leave the count at first + 1.
        lv.getChildAt(h).findViewById(zan).performClick();
        assertEquals("您已经点过赞", lastToast());
        assertEquals(first + 1, num(lv.getChildAt(h), zan));
        ((BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        shadowOf(lv).populateItems();
        assertEquals(first + 1, num(lv.getChildAt(h), zan));
        assertEquals(R.drawable.iconfont_zan_selected, icon(lv.getChildAt(h), zan));
        // The untouched neighbour keeps the plain icon, so the mark belongs to one row, not to the
        // list.
        assertEquals(R.drawable.iconfont_zan, icon(lv.getChildAt(h + 1), zan));
        lv.getChildAt(h + 1).findViewById(zan).performClick();
        assertEquals(second + 1, num(lv.getChildAt(h + 1), zan));
        // Exactly two requests are expected: one per row, none for the repeated click.
        waitFor("likes sent", () -> sent(path) == before + 2);
        // Re-checking after settle catches a late extra request that the wait above would have
        // passed over.
        settle(200);
        assertEquals(before + 2, sent(path));
    }

    private static int icon(View row, int id) {
        // Index 0 of getCompoundDrawables is the left drawable; the shadow reports the resource id
        // it was created from.
        return shadowOf(((TextView) row.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }
}
