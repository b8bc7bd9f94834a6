/*
 * Reads another installed app's label and icon from the PackageManager by package name, and
 * renders a Drawable into a Bitmap. A package that is not installed gives "" for the label and
 * null for the icon, so callers test for those values instead of catching.
 */
package com.pelrera.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An app's label and icon, for the push notifications.
 */
public class AppUtilPush {

    /**
     * 根据包名取应用名，找不到时为空串
     */
    public static String getAppNameFromPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 根据包名取应用图标，找不到时为null
     */
    public static Drawable getIconDrable(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // loadIcon falls back to the system default icon when the app declares none, so null
            // here means only that the package was not found.
            return pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 把Drawable按其固有大小画成Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report a positive intrinsic width and height; a ColorDrawable, for
        // example, reports -1, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds a drawable draws into an empty rectangle, so setting them to the whole
        // bitmap is what makes it fill the result.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
