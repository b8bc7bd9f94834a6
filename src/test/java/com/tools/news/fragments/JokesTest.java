/*
 * Tests of the joke list open 趣味 → 段子 through the main screen's radio buttons and read rows of the
 * XListView by data index. row turns an index into a child index using the first visible position,
 * so it stays right after scrolling. like and praises pair a row's like button with the count of
 * exact praise requests for a joke id in the server log. The first test walks one page through
 * likes, sharing, the image area and paging; the second repeats the like-once rule on a scrolled
 * list.
 */
package com.tools.news.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.tools.news.AppTestBase;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.GifPlayActivity;
import com.tools.news.activities.PicPlayActivity;
import com.tools.news.tools.AppUtil;
import com.tools.news.view.XListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J12: jokes (趣味 → 段子, DFrag + JokesAdapter): pages, like, share, the image area and its viewers. */
@Config(qualifiers = "h2000dp") // tall enough to lay out the rows under test
public class JokesTest extends AppTestBase {

    private BaseActivity base;
    private XListView list;

    /** Opens 趣味 → 段子 as the user does; waits for the first page. */
    private void openJokes() {
        // Only one top-level classification is stored, which is enough for the 趣味 tab to be built.
        AppUtil.setType(context(), "[{\"name\":\"趣味\",\"show\":true,\"classification\":[{\"id\":\"4\",\"name\":\"搞笑\"}]}]");
        base = open(BaseActivity.class, new Intent());
        base.findViewById(R.id.radiobtn_base_find).performClick();
        base.findViewById(R.id.radiobtn_find_joke).performClick();
        // The adapter count includes header and footer; more than three children means rows have
        // been laid out, not only loaded.
        waitFor("first page", () -> (list = (XListView) base.findViewById(R.id.listview_find_d_list)) != null
                && list.getAdapter().getCount() == 12 && list.getChildCount() > 3); // header + 10 + footer
    }

    /** The row showing data item k (child 0 is the list's header while unscrolled). */
    private View row(int k) {
        // Item k sits at adapter position k + 1, behind the header; subtracting the first visible
        // position gives the child, e.g. after scrolling to 3, item 4 is child 2.
        return list.getChildAt(k + 1 - list.getFirstVisiblePosition());
    }

    private Button like(int k) {
        return (Button) row(k).findViewById(R.id.jokes_iv_shoucang);
    }

    private long praises(String id) {
        // Lines must equal the request exactly, so the count for id 1 does not include id 10 or
        // others.
        return SERVER.log().stream().filter(("GET /api/mh/getPraiseJokes.php id=" + id)::equals).count();
    }

    @Test
    public void jokesPageLikeShareAndImages() {
        openJokes();
        assertTrue(texts(row(0)).contains("老师：你为什么迟到？"));
        // Row 0 has no image, so its whole image area is gone; row 1 shows the GIF sign, and row 2
        // keeps the sign's space but hides it.
        assertEquals(View.GONE, row(0).findViewById(R.id.jokes_gif_image_biglayout).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.jokes_gifsign_aaimage).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.jokes_gifsign_aaimage).getVisibility());
        waitFor("thumbnail", () -> ((ImageView) row(1).findViewById(R.id.jokes_gif_image_th)).getDrawable() != null);

        long sent = praises("1");
        int likes = Integer.parseInt(like(0).getText().toString());
        like(0).performClick();
        like(0).performClick();
        // Two clicks raise the count by one only.
        assertEquals(String.valueOf(likes + 1), like(0).getText().toString());
        waitFor("praise", () -> praises("1") == sent + 1);

        row(0).findViewById(R.id.jokes_iv_fenxiang).performClick();
        // Sharing first toasts while loading, then starts a chooser whose wrapped intent carries
        // the joke's link in its text.
        assertEquals("正在加载，请稍后", lastToast());
        waitFor("chooser", () -> shadowOf(base).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("/joke/id/1.html"));

        // The GIF row opens GifPlayActivity and the still-image row PicPlayActivity, each given
        // the image URL in "imgurl".
        row(1).findViewById(R.id.jokes_gifsign_layout).performClick();
        assertTrue(follow(base, GifPlayActivity.class).getIntent().getStringExtra("imgurl").endsWith("/anim.gif"));
        row(2).findViewById(R.id.jokes_gifsign_layout).performClick();
        assertTrue(follow(base, PicPlayActivity.class).getIntent().getStringExtra("imgurl").endsWith("/pic.png"));

        // Position 11 follows the header and ten jokes; getView builds the footer even when it is
        // off screen.
        View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(11, null, list);
        footer.findViewById(R.id.xlistview_footer_hint).performClick();
        // Two more jokes bring the count from 12 to 14.
        waitFor("page 2", () -> list.getAdapter().getCount() == 14);
        // The second page is requested with page=1.
        assertTrue(SERVER.log().stream().anyMatch(l -> l.startsWith("GET /api/mh/getJokesAll.php") && l.contains(" page=1")));
    }

    /** Like-once rule: on a scrolled list the tapped row gets the mark and +1; a second tap only toasts. */
    @Test
    public void likeMarksTheTappedRowOnce() {
        openJokes();
        // After scrolling, the offset in row matters: item 4 is now child 2, not child 5.
        list.setSelection(3);
        waitFor("scroll", () -> list.getFirstVisiblePosition() == 3);
        long sent = praises("5");
        int likes = Integer.parseInt(like(4).getText().toString());
        like(4).performClick();
        like(4).performClick();
        // The repeated tap gives this toast; the text check confirms the row read is the one
        // liked.
        assertEquals("您已经点过赞了", lastToast());
        assertTrue(texts(row(4)).contains("转圈圈"));
        assertEquals(String.valueOf(likes + 1), like(4).getText().toString());
        assertEquals(R.drawable.ic_shoucang_pressed, shadowOf(like(4).getCompoundDrawables()[0]).getCreatedFromResId());
        // After a further settle the praise count must still be one higher, so the repeated tap
        // sent nothing.
        settle(500);
        assertEquals(sent + 1, praises("5"));
    }
}
