/*
 * Opens the 趣味 tab and checks that its two radio buttons swap between the video pager (CFrag with
 * CCFrag pages) and the joke list (DFrag). Both video pages are found by their pager tags and must
 * each show their own first title before any switch. After each switch the tab's whole text is
 * checked for what must show and what must be hidden.
 */
package com.tools.news.fragments;

import static com.tools.news.fragments.ArticleTabTest.frag;
import static com.tools.news.fragments.ArticleTabTest.openTab;
import static com.tools.news.fragments.ArticleTabTest.rows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.tools.news.AppTestBase;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;

import org.junit.Test;

/** J9: the 趣味 tab: 视频 (CFrag's tabs of CCFrag lists) and 段子 (DFrag) switch with the radio buttons. */
public class FindTabTest extends AppTestBase {

    @Test
    public void videoAndJokePagesSwitch() {
        BaseActivity base = openTab(R.id.radiobtn_base_find).get();
        FragmentManager fm = base.getSupportFragmentManager();
        FindFragment find = frag(fm, FindFragment.class);
        CFrag c = frag(fm, CFrag.class);
        // CFrag attaches its pages asynchronously; more than one child fragment means both pages
        // are there.
        waitFor("tabs", () -> c.getChildFragmentManager().getFragments().size() > 1);
        String[] first = {"猫咪学开门", "柯基赛跑"};
        for (int i = 0; i < 2; i++) {
            rows(c.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.sliding_find_c_pager + ":" + i)
                    .getView(), R.id.listview_find_cc_list, first[i]);
        }
        String joke = "老师：你为什么迟到？学生：因为铃响之前我还没到。";
        find.getView().findViewById(R.id.radiobtn_find_joke).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows(frag(fm, DFrag.class).getView(), R.id.listview_find_d_list, joke);
        // The second video page's title must be gone from the tab while the joke list shows.
        assertFalse(texts(find.getView()).contains(first[1]));
        find.getView().findViewById(R.id.radiobtn_find_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(find.getView());
        // Switching back shows the videos again and hides the joke.
        assertTrue(shown.contains(first[1]) && !shown.contains(joke));
    }
}
