/*
 * Opens PicPlayActivity with an "imgurl" written as a JSON string literal with escaped slashes,
 * waits for the bitmap, checks its size, then checks both the back button and the close when no
 * URL is given.
 */
package com.tools.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tools.news.AppTestBase;
import com.tools.news.R;

import org.junit.Test;
import org.kymjs.kjframe.KJBitmap;
import org.robolectric.annotation.GraphicsMode;

/** J14: the picture viewer shows "imgurl" (JSON quotes and backslashes stripped) with KJBitmap. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: the shown bitmap is pic.png's 48x48
public class PicPlayActivityTest extends AppTestBase {

    @Test
    public void showsThePictureAndCloses() {
        // Clearing KJBitmap's cache forces the picture to be fetched from the stub, not taken from
        // an earlier test's cache.
        new KJBitmap().cleanCache();
        PicPlayActivity a = open(PicPlayActivity.class, new Intent(context(), PicPlayActivity.class)
                .putExtra("imgurl", "\"http:\\/\\/localhost:" + SERVER.port() + "\\/pic.png\""));
        ImageView image = a.findViewById(R.id.pic_play_image);
        waitFor("picture", () -> image.getDrawable() != null);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        a.findViewById(R.id.pic_play_back).performClick();
        assertTrue(a.isFinishing());
        // An Intent without imgurl closes the viewer at once.
        assertTrue(open(PicPlayActivity.class, new Intent()).isFinishing());
    }
}
