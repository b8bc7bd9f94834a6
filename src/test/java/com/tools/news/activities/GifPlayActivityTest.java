/*
 * Opens GifPlayActivity with an "imgurl" pointing at the test server and checks both the success
 * path and the failure paths. loaded waits until the loading view is GONE, which happens on every
 * outcome, so the image and gifloadfail can then be checked.
 */
package com.tools.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tools.news.AppTestBase;
import com.tools.news.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import pl.droidsonroids.gif.GifDrawable;

/** J13: the GIF viewer fetches "imgurl" from the stub (android-async-http) and plays it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics never fails decoding (NOTES §1)
public class GifPlayActivityTest extends AppTestBase {

    private static GifPlayActivity gif(String url) {
        return open(GifPlayActivity.class, new Intent(context(), GifPlayActivity.class).putExtra("imgurl", url));
    }

    private static void loaded(GifPlayActivity a) {
        waitFor("answer", () -> a.findViewById(R.id.gifplay_loading).getVisibility() == View.GONE);
    }

    @Test
    public void playsTheGif() {
        // SERVER.port() makes the URL point at the stub serving anim.gif.
        GifPlayActivity a = gif("http://localhost:" + SERVER.port() + "/anim.gif");
        loaded(a);
        assertTrue(((ImageView) a.findViewById(R.id.gifdecoderview)).getDrawable() instanceof GifDrawable);
        assertEquals(View.GONE, a.findViewById(R.id.gifloadfail).getVisibility());
    }

    /** Not a GIF, an HTTP failure: gifloadfail and no picture; no URL: the screen closes. */
    @Test
    public void errorPaths() {
        // The file name doubles as the assertion message, so a failure shows which of the two
        // paths broke.
        for (String name : new String[] {"pic.png", "missing.gif"}) {
            GifPlayActivity a = gif("http://localhost:" + SERVER.port() + "/" + name);
            loaded(a);
            assertEquals(name, View.VISIBLE, a.findViewById(R.id.gifloadfail).getVisibility());
            assertNull(((ImageView) a.findViewById(R.id.gifdecoderview)).getDrawable());
        }
        // Without any extra the activity is already finishing when open returns, with no wait
        // needed.
        assertTrue(open(GifPlayActivity.class, new Intent()).isFinishing());
    }
}
