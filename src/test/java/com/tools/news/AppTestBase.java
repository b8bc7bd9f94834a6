/*
 * Base class for the Robolectric tests, with a static stub news server shared by every subclass,
 * per-test setup and helpers. Before each test, the JVM proxy properties point at that server, the
 * DBHelper singleton is cleared and media sources get a fixed duration. waitFor and settle
 * alternate real sleeps with idling the main looper, so app threads can finish network work and
 * their posted results then run on the UI thread. open and follow build activities through
 * setup(), and texts walks a view tree, collecting TextView texts one per line.
 */
package com.tools.news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.news.helper.DBHelper;
import com.tools.news.stub.NewsStubServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared by the tests: one stub news server for the whole run, reached through the JVM's proxy properties
 * as the README's start command does, and small helpers to wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Started when the class is initialized; subclasses reach it through the proxy properties set
     * in hostSetup.
     */
    protected static final NewsStubServer SERVER = NewsStubServer.start(0);

    /** Each sandbox (graphics mode) has its own server: the JVM-wide proxy points at this test's. */
    @Before
    public void hostSetup() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SERVER.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(SERVER.port()));
        // The user database is bound to the first app's context; each test has a new app.
        DBHelper.helper = null;
        // Every data source lasts 3000 ms and prepares with no delay, so the app's media players
        // can prepare under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Runs the main looper, with real time passing for the app's threads, until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is in real milliseconds; the looper is idled before each check so that
        // posted results are seen.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so a condition that already holds
            // returns without sleeping.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // Naming the awaited thing in the error shows which step stalled.
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of looping on.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's threads and the main looper run for the given time. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the threads posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        // Compared by class name, because the started intent carries only a component name.
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return open(expected, next);
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Null when no toast has been shown.
        return text == null ? null : text.toString();
    }

    /** Every text that the view and its visible children show. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Both INVISIBLE and GONE views skip their whole subtree; a TextView with empty text still
        // adds an empty line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every text ends with a line break, so a title and a line come out as two terminated
            // lines.
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }
}
