// Stand-in for pl.droidsonroids.gif (android-gif-drawable), whose native decoder cannot load on the JVM.
package pl.droidsonroids.gif;

import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A GIF decoded by Android's ImageDecoder (an AnimatedImageDrawable for an animated GIF). */
public class GifDrawable extends DrawableWrapper {

    /** @throws IOException when bytes are not a GIF */
    public GifDrawable(byte[] bytes) throws IOException {
        super(decode(bytes));
    }

    private static Drawable decode(byte[] bytes) throws IOException {
        if (bytes.length < 6 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        return ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
    }

    /** Starts the animation (a one-frame GIF has none). */
    public void start() {
        // Unlike the library's GifDrawable, which itself implements Animatable, this one is a
        // DrawableWrapper that passes start to the drawable it wraps.
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /** Stops the animation and lets go of the decoded frames. */
    public void recycle() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
        setDrawable(null);
    }
}
