/*
 * Opens SettingActivity and checks each button's dialog, clearing the cache with its confirmation
 * step, and closing the screen. The click helper presses a button, takes the newest dialog, checks
 * that it shows the expected text, and returns it so its buttons can be pressed.
 */
package com.tools.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.tools.news.AppTestBase;
import com.tools.news.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J17: settings: the version, clearing the cache (asked first), about, back. */
public class SettingActivityTest extends AppTestBase {

    private static Dialog click(SettingActivity settings, int button, String shows) {
        settings.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The contains check lets callers pass the dialog's title alone, or its title and message
        // joined by a newline.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(shows));
        return dialog;
    }

    @Test
    public void versionClearCacheAboutAndBack() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        click(settings, R.id.btn_setting_update, "版本更新\n当前版本：1.0");
        File cached = new File(settings.getCacheDir(), "cached.png");
        // A file placed in the cache directory shows whether clearing really happened.
        assertTrue(cached.createNewFile());
        Dialog ask = click(settings, R.id.btn_setting_clearCache, "清理缓存\n是否确认要清理？");
        // Cancelling closes the dialog and leaves the file in place.
        ask.findViewById(R.id.my_alert_dialog_negative).performClick();
        assertFalse(ask.isShowing());
        assertTrue(cached.exists());
        // Confirming deletes the file and shows "清理成功".
        click(settings, R.id.btn_setting_clearCache, "清理缓存").findViewById(R.id.my_alert_dialog_positive).performClick();
        assertFalse(cached.exists());
        assertEquals("清理成功", lastToast());
        click(settings, R.id.btn_setting_aboutus, "关于我们\n示例媒体");
        settings.findViewById(R.id.btn_activity_back).performClick();
        assertTrue(settings.isFinishing());
    }
}
