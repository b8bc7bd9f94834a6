/*
 * Runs the app's launch path under Robolectric, with its HTTP traffic proxied to a local stub
 * server, and reports what the first real screen shows. The static block sets the JVM proxy
 * properties to the stub's port before the test runs. The test builds the manifest's launcher
 * activity and polls for it to start another activity. It then builds that activity, lets it run
 * for about four seconds, prints its visible texts through printTexts and renders its decor view
 * to a PNG.
 */
package com.tools.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.news.stub.NewsStubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command (see README): the stub news server, then, under Robolectric as Android would, the
 * Application from the manifest and its launcher activity. It waits for the splash screen's hand-over,
 * opens that screen, prints the texts it shows and saves a PNG of it as target/start-screen.png.
 * Run by name only: `mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Started once when the class is initialized; its port() feeds the proxy properties below.
     */
    private static final NewsStubServer SERVER = NewsStubServer.start(0);

    static {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SERVER.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(SERVER.port()));
    }

    @Test
    public void start() throws Exception {
        // Gives every data source a 3000 ms duration and no preparation delay, so the app's media
        // players can prepare under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());
        Intent next = null;
        // 150 polls of 100 ms give the splash screen up to 15 seconds of real time; the sleep lets
        // background threads run, and idle() then runs what they posted.
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // No activity was started, so report whether the splash screen finished and stop without a
        // screenshot.
        if (next == null) {
            System.out.println("The splash screen closed without opening another screen (finishing: " + splash.isFinishing() + ")");
            return;
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // 40 rounds of 100 ms let the opened screen load its content for about four seconds.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Opened " + screen.getClass().getSimpleName() + "; it shows:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; drawing real pixels relies on the
        // class's native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views skip their whole subtree, and empty texts are not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
