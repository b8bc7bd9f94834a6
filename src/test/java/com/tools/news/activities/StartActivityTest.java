/*
 * Starts StartActivity and checks the two services it starts, the classification it stores through
 * AppUtil, and its hand-over to BaseActivity. Further tests cover an unreachable server, back on
 * the splash, and the retry after a failed fetch. Network failures are made by changing the
 * http.proxyPort system property, which each test restores in finally so later tests reach the
 * stub again.
 */
package com.tools.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.pelrera.service.LaunchActService;
import com.pelrera.service.LocalLaunchHomeService;
import com.sun.net.httpserver.HttpServer;
import com.tools.news.AppTestBase;
import com.tools.news.tools.AppUtil;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** J1: the splash screen fetches and stores the classification, then opens the main screen. */
public class StartActivityTest extends AppTestBase {

    @Test
    public void startStoresClassificationAndOpensMainScreen() {
        StartActivity splash = open(StartActivity.class, new Intent());
        // The two services must be started in this order: LaunchActService first, then
        // LocalLaunchHomeService.
        Intent service1 = shadowOf(context()).getNextStartedService();
        Intent service2 = shadowOf(context()).getNextStartedService();
        assertEquals(LaunchActService.class.getName(), service1.getComponent().getClassName());
        assertEquals(LocalLaunchHomeService.class.getName(), service2.getComponent().getClassName());
        waitFor("hand-over", splash::isFinishing);
        assertTrue(AppUtil.getType(splash).contains("8点档"));
        follow(splash, BaseActivity.class);
        // The home-page request must carry an install parameter.
        assertTrue(SERVER.log().stream().anyMatch(l -> l.contains("getMakeComplaintsHomePage.php") && l.contains("install=")));
    }

    @Test
    public void withoutServerAndNothingStoredSplashJustCloses() {
        String host = System.getProperty("http.proxyPort");
        // Port 1 is used as the proxy so that the fetch cannot reach the stub.
        System.setProperty("http.proxyPort", "1");
        try {
            StartActivity splash = open(StartActivity.class, new Intent());
            waitFor("close", splash::isFinishing);
            assertNull(shadowOf(splash).getNextStartedActivity());
            // "none" is what AppUtil.getType returns here with nothing stored, and the splash
            // opens no activity.
            assertEquals("none", AppUtil.getType(splash));
        } finally {
            System.setProperty("http.proxyPort", host);
        }
    }

    @Test
    public void backOnSplashCancelsTheHandOver() {
        StartActivity splash = open(StartActivity.class, new Intent());
        // Back is pressed right after opening, before any hand-over could happen.
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The long settle gives a pending hand-over time to fire; none does, and no classification
        // is stored.
        settle(2600);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(AppUtil.getType(splash).contains("8点档"));
    }

    /** Each start's first fetch fails: the retry's answer is stored when it differs; both failing keeps what is stored. */
    @Test
    public void retryAfterOneFailureStoresWhatDiffers() throws Exception {
        // Answers are indexed by home-page request number. Start 1: request 0 fails and request 1
        // stores [1]. Start 2: request 2 fails and request 3 stores [2]. Start 3: requests 4 and 5
        // fall past the table and fail, so [2] is kept.
        String[] answers = {"", "[1]", "", "[2]"}; // "": HTTP 500
        AtomicInteger n = new AtomicInteger();
        HttpServer flaky = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        flaky.createContext("/", ex -> {
            // Other paths get index 9, past the table, so they always receive an empty 500.
            int i = ex.getRequestURI().getPath().endsWith("HomePage.php") ? n.getAndIncrement() : 9;
            byte[] body = (i < answers.length ? answers[i] : "").getBytes();
            // An empty body sends 500 with length −1, meaning no body; writing zero bytes
            // afterwards adds nothing.
            ex.sendResponseHeaders(body.length > 0 ? 200 : 500, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        flaky.start();
        String host = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(flaky.getAddress().getPort()));
        try {
            for (String stored : new String[] {"[1]", "[2]", "[2]"}) {
                StartActivity splash = open(StartActivity.class, new Intent());
                waitFor("hand-over", splash::isFinishing);
                assertEquals(stored, AppUtil.getType(splash));
                follow(splash, BaseActivity.class);
            }
            // Six home-page requests in total: two per start.
            assertEquals(6, n.get());
        } finally {
            System.setProperty("http.proxyPort", host);
            flaky.stop(0);
        }
    }
}
