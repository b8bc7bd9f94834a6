/*
 * Checks how the carousel handler drives a ParentViewPager. A message whose arg1 is a page index
 * moves the pager to that page, and an index past the last image wraps back to the first image.
 * Each handled message leads to exactly one run of the runnable, 1000 ms later. handler() puts a
 * five-page adapter on the shared pager and builds the handler, and turns() advances the main
 * looper and counts the runs. Messages go straight to handleMessage, not through the queue, so
 * only the handler's own scheduling lands on the looper.
 */
package com.tools.news.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.tools.news.AppTestBase;
import com.tools.news.view.ParentViewPager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** J21: the carousel handler turns the pager, wraps after the last image and schedules the next turn. */
public class CycleViewPagerHandlerTest extends AppTestBase {

    /**
     * JUnit builds a new instance for each test method, so each test starts with its own pager at
     * item 0 and a zero count.
     */
    private final ParentViewPager pager = new ParentViewPager(context(), null);
    /**
     * A one-slot counter that the runnable increments; turns() checks only how much it changed, so
     * runs counted earlier in a test don't affect later checks.
     */
    private final int[] runs = {0};

    @Test
    public void wheelMovesWrapsAndReposts() {
        CycleViewPagerHandler h = handler(Arrays.asList(new ImageView(context()), new ImageView(context()), new ImageView(context())), false);
        h.handleMessage(Message.obtain(h, 100, 2, 0));
        assertEquals(2, pager.getCurrentItem());
        // 999 ms pass with no run and the next 1 ms brings one, so the turn falls due exactly at
        // the 1000 ms given in handler().
        turns(999, 0);
        turns(1, 1);
        h.handleMessage(Message.obtain(h, 100, 4, 0)); // size+1: back to the first image
        assertEquals(1, pager.getCurrentItem());
        // The wrap still leaves exactly one run due 1000 ms later.
        turns(1000, 1);
    }

    @Test
    public void scrollingWaitingAndEmptyOnlyReschedule() {
        List<ImageView> one = Collections.singletonList(new ImageView(context()));
        CycleViewPagerHandler scrolling = handler(one, true);
        // With the scrolling flag set, arg1 3 leaves the pager at item 0, as asserted below.
        scrolling.handleMessage(Message.obtain(scrolling, 100, 3, 0));
        scrolling.handleMessage(Message.obtain(scrolling, 101, 3, 0)); // WHEEL_WAIT: no second pending turn
        assertEquals(0, pager.getCurrentItem());
        // Two messages were handled, yet only one run happens within 1000 ms.
        turns(1000, 1);
        CycleViewPagerHandler empty = handler(Collections.<ImageView>emptyList(), false);
        // With no images the pager stays at 0, and no run falls due in the next 1000 ms.
        empty.handleMessage(Message.obtain(empty, 100, 3, 0));
        assertEquals(0, pager.getCurrentItem());
        turns(1000, 0);
    }

    private CycleViewPagerHandler handler(List<ImageView> images, boolean scrolling) {
        // Five pages make every index the tests use, up to 4, a valid item for the pager.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        // The last argument, 1000, is the delay in ms that the tests see before the runnable runs.
        return new CycleViewPagerHandler(images, pager, scrolling, () -> runs[0]++, 1000);
    }

    /** After ms more, the runnable has run this many more times. */
    private void turns(long ms, int more) {
        int before = runs[0];
        // Advances the main looper's clock by ms and runs everything that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        assertEquals(more, runs[0] - before);
    }
}
