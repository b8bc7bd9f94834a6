/*
 * Tests the local push service and its scheduling helper. The first test starts
 * LocalLaunchHomeService as a plain start does and checks that no activity opens. It then triggers
 * the timer's work by sending message 0 to the service's private handler through reflection. The
 * posted notification must show the fixed title and one line of the localpush_key array, and
 * delivering its content intent back to onStartCommand must start BaseActivity. The second test
 * checks that CalendarMyUtil.getThursDayFWeek returns this week's and next week's Thursday at the
 * given hour.
 */
package com.pelrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pelrera.service.LocalLaunchHomeService;
import com.pelrera.util.CalendarMyUtil;
import com.tools.news.AppTestBase;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** J20: the local push's notification, with one of the localpush_key lines, opens the main screen. */
public class LocalPushTest extends AppTestBase {

    @Test
    public void timedNotificationShowsAKeyLineAndOpensHome() throws Exception {
        // started as StartActivity does: no screen opens
        ServiceController<LocalLaunchHomeService> sc = Robolectric.buildService(LocalLaunchHomeService.class).create();
        sc.startCommand(0, 1);
        assertNull(shadowOf(context()).getNextStartedActivity());

        // the timers' task: a message to the service's handler
        Field f = LocalLaunchHomeService.class.getDeclaredField("handler");
        f.setAccessible(true);
        ((Handler) f.get(sc.get())).sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // Inflates the notification's remote views and splits the collected texts into lines: the
        // title, then the body.
        String[] shown = texts(n.contentView.apply(context(), null)).split("\n");
        assertEquals("新闻", shown[0]);
        assertTrue(shown[1], Arrays.asList(context().getResources().getStringArray(R.array.localpush_key)).contains(shown[1]));

        // Delivers the notification's saved intent to the running service directly, as a tap
        // would.
        sc.get().onStartCommand(shadowOf(n.contentIntent).getSavedIntent(), 0, 2);
        Intent home = shadowOf(context()).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void scheduleIsThisOrNextWeeksThursdayAtTheHour() {
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(CalendarMyUtil.getThursDayFWeek(0, 4));
        assertEquals(Calendar.THURSDAY, at.get(Calendar.DAY_OF_WEEK));
        // Argument 0 means the current week, so the week of year must match today's.
        assertEquals(now.get(Calendar.WEEK_OF_YEAR), at.get(Calendar.WEEK_OF_YEAR));
        assertEquals(4, at.get(Calendar.HOUR_OF_DAY));
        // The sum is 0 only if minute, second and millisecond are all zero.
        assertEquals(0, at.get(Calendar.MINUTE) + at.get(Calendar.SECOND) + at.get(Calendar.MILLISECOND));
        at.add(Calendar.WEEK_OF_YEAR, 1);
        // One week after the first result must equal the result for argument 1, to the
        // millisecond.
        assertEquals(at.getTimeInMillis(), CalendarMyUtil.getThursDayFWeek(1, 4));
    }
}
