/*
 * Checks that the main screen builds its 热点/吐槽/趣味 tabs from the classification JSON stored through
 * AppUtil.setType, and that switching tabs hides and shows pages rather than rebuilding them. Each
 * test stores the JSON before opening BaseActivity, so the activity reads it when it is created.
 * json turns short codes into server-shaped groups, tabs renders every tab's state as one compact
 * string, and shown finds the single visible fragment. The back key is sent with dispatchKeyEvent,
 * and the exit dialog is read back through ShadowAlertDialog.
 */
package com.tools.news.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.tools.news.AppTestBase;
import com.tools.news.R;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J2: the main screen's tabs follow the stored classification, keep their pages, and back asks first. */
public class BaseActivityTest extends AppTestBase {

    @Test
    public void tabsFollowClassificationKeepTheirPagesAndBackAsks() {
        // Storing the server's main classification before open matters, because the tabs are built
        // from what is stored when the activity starts.
        AppUtil.setType(context(), new GetData(context()).getMainClassifyJson()); // 热点 shown first
        BaseActivity a = open(BaseActivity.class, new Intent());
        // Reads as: 热点 visible and selected, 吐槽 and 趣味 visible but not selected, 我 shown, and
        // NoticeFragment the page on screen.
        assertEquals("V+ V- V- me NoticeFragment", tabs(a));
        Fragment hot = shown(a);
        View hotPage = hot.getView();
        click(a, R.id.radiobtn_base_database);
        assertEquals("V- V+ V- me ArticleFragment", tabs(a));
        click(a, R.id.radiobtn_base_me);
        assertEquals("V- V- V- me HomeFragment", tabs(a));
        click(a, R.id.radiobtn_base_zixun);
        // assertSame on both the fragment and its view proves that returning to 热点 reuses the
        // first instance instead of creating a new one.
        assertSame(hot, shown(a));
        assertSame(hotPage, hot.getView());

        // The first back press must not finish the activity; it only raises the confirmation
        // dialog checked below.
        back(a);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定退出？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal and anything it posts run before isShowing and
        // isFinishing are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing() || a.isFinishing());
        back(a);
        // The second back press shows a new dialog, so getLatestAlertDialog returns that one, and
        // its neutral button is the one that confirms the exit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabRules() {
        // "0": present, not selected; an empty list or a missing key hides the tab
        assertEquals("V- V+ G- me ArticleFragment", tabs(base(json("热点0", "吐槽1", "趣味1-"))));
        // With 热点 hidden by its class lacking an id and a name, and 趣味 absent, 吐槽 is the only tab
        // left, so it is both selected and on screen.
        assertEquals("G- V+ G- me ArticleFragment", tabs(base(json("热点1-", "吐槽1"))));
        // several "1" keys: 趣味 over 吐槽 over 热点
        assertEquals("ArticleFragment", shown(base(json("热点1", "吐槽1"))).getClass().getSimpleName());
        // Adding a shown 趣味 group moves the page on screen from ArticleFragment to FindFragment.
        assertEquals("FindFragment", shown(base(json("热点1", "吐槽1", "趣味1"))).getClass().getSimpleName());
        // nothing stored: only 我's page is built
        BaseActivity none = base("none");
        assertEquals("G- G- G- me HomeFragment", tabs(none));
        // Only one fragment exists, so the hidden tabs get no pages at all, not even hidden ones.
        assertEquals(1, none.getSupportFragmentManager().getFragments().size());
        assertEquals("HomeFragment", shown(none).getClass().getSimpleName());
    }

    /**
     * Stores first, then opens, for the same reason as in the first test.
     */
    private static BaseActivity base(String json) {
        AppUtil.setType(context(), json);
        return open(BaseActivity.class, new Intent());
    }

    /** Groups as the server sends them: name, show "1"/"0", a trailing "-" for one class without id and name. */
    private static String json(String... groups) {
        StringBuilder sb = new StringBuilder();
        for (String g : groups) {
            // Codes must be exactly three or four characters, because the name is the first two.
            // For example json("热点0", "吐槽1-") gives
            // [{"name":"热点","show":false,"classification":[{"id":"1","name":"要闻"}]},{"name":"吐槽","show":true,"classification":[{}]}].
            sb.append(sb.length() > 0 ? "," : "[").append("{\"name\":\"").append(g, 0, 2).append("\",\"show\":")
                    .append(g.charAt(2) == '1').append(",\"classification\":[{")
                    .append(g.length() > 3 ? "" : "\"id\":\"1\",\"name\":\"要闻\"").append("}]}");
        }
        return sb.append("]").toString();
    }

    /** Per tab 热点/吐槽/趣味: V(isible) or G(one), + selected or -; then 我 and the page on screen. */
    private static String tabs(BaseActivity a) {
        // Layout and radio-button ids alternate for each tab, so the loop steps by two: visibility
        // is read from the layout, selection from the button.
        int[] ids = {R.id.layout_base_zixun, R.id.radiobtn_base_zixun, R.id.layout_base_database,
            R.id.radiobtn_base_database, R.id.layout_base_find, R.id.radiobtn_base_find};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length; i += 2) {
            sb.append(a.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "V" : "G")
                    .append(a.findViewById(ids[i + 1]).isSelected() ? "+ " : "- ");
        }
        View me = a.findViewById(R.id.radiobtn_base_me);
        // isShown also needs every ancestor to be visible. If shown returns null because every
        // page is hidden, this line throws.
        return sb.append(me.isShown() ? "me " : "").append(shown(a).getClass().getSimpleName()).toString();
    }

    private static Fragment shown(BaseActivity a) {
        // Returns the first fragment in manager order that is not hidden, which relies on
        // BaseActivity keeping exactly one page visible; gives null when there are none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static void click(BaseActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void back(BaseActivity a) {
        // Both key-down and key-up are sent, so the activity sees a complete back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
