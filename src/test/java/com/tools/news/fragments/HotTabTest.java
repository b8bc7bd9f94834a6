/*
 * Tests of the 热点 tab open the main screen with the server's classification stored and drive its
 * pager of post lists. list forces a large measure and layout so the ListView creates rows for its
 * data, and touch feeds raw events to simulate a pull. The counts include the list's two extra
 * views: 17 is a first page of fifteen posts, 22 adds a page of five. A fragment built with no
 * classification must report a network error.
 */
package com.tools.news.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tools.news.AppTestBase;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J3: 热点's sub-tabs, AFrag's pages of posts, AAFrag's videos; an empty classification. */
public class HotTabTest extends AppTestBase {

    /** The main screen as the splash leaves it, with the server's classification stored. */
    public static BaseActivity openMain() {
        AppUtil.setType(context(), new GetData(context()).getMainClassifyJson());
        return open(BaseActivity.class, new Intent());
    }

    /** The list with that id under root, laid out so that its rows exist. */
    public static ListView list(View root, int id) {
        ListView lv = (ListView) root.findViewById(id);
        // An exact 4000 by 4000 size lets the short pages here lay out all their rows at once;
        // rows beyond the height would not exist to read.
        int spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        lv.measure(spec, spec);
        lv.layout(0, 0, 4000, 4000);
        return lv;
    }

    private static void touch(View v, int action, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    @Test
    public void postsPageByFifteenRefreshAndVideoTab() {
        BaseActivity main = openMain();
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.sliding_pager);
        // Each poll re-measures the page's list, since rows appear only after a layout; 17 holds
        // once the first page has arrived.
        waitFor("要闻's first page", () -> pager.getChildCount() > 0 && list(pager.getChildAt(0), R.id.listview_notice_list).getCount() == 17);
        ListView posts = list(pager.getChildAt(0), R.id.listview_notice_list);
        assertEquals("要闻\n科技\n视频\n", texts(main.findViewById(R.id.sliding_tabs)));
        assertTrue(texts(posts).contains("社区食堂受欢迎") && !texts(posts).contains("农村电商助增收"));
        // After a full page of fifteen the footer reads 查看更多.
        assertTrue(texts(posts).endsWith("查看更多\n")); // a full page: more may follow

        posts.findViewById(R.id.xlistview_footer_hint).performClick();
        waitFor("page 2 appended", () -> list(posts, R.id.listview_notice_list).getCount() == 22);
        // The second page has fewer than fifteen posts, so the footer switches to 已显示全部内容.
        assertTrue(texts(posts).contains("地铁新线今日开通\n") && texts(posts).endsWith("图书销售回暖\n人民网\n已显示全部内容\n"));

        // Down at y 0, a move to y 600 and up form a pull-down; the refresh must drop the appended
        // page and go back to 17.
        touch(posts, MotionEvent.ACTION_DOWN, 0);
        touch(posts, MotionEvent.ACTION_MOVE, 600);
        touch(posts, MotionEvent.ACTION_UP, 600);
        waitFor("refreshed to the first page", () -> list(posts, R.id.listview_notice_list).getCount() == 17);

        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(2).performClick();
        waitFor("视频's videos", () -> pager.findViewById(R.id.listview_find_cc_list) != null
                && list(pager, R.id.listview_find_cc_list).getCount() == 5);
        assertTrue(texts(list(pager, R.id.listview_find_cc_list)).contains("航拍新地铁线"));
    }

    @Test
    public void emptyClassificationToastsNetworkError() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty list of names gives the fragment nothing to load, which must end in the 网络异常
        // toast.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoticeFragment(new ArrayList<String>())).commitNow();
        waitFor("toast", () -> "网络异常".equals(lastToast()));
    }
}
