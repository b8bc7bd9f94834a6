// Stand-in for pl.droidsonroids.gif (android-gif-drawable), whose native decoder cannot load on the JVM.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView for layouts; GifPlayActivity sets a GifDrawable on it. */
public class GifImageView extends ImageView {
    /**
     * A GIF given as src is not decoded here; the library's view animates it.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
