/*
 * Tests of APKHelper check the installed apps and clicked-post styles that requests carry, and the
 * rules by which collectTopTenFuns fills its lists. WithApps installs apps on the shadow package
 * manager before the app's own start, so the app sees them at launch. The first test follows the
 * splash to the main screen, clicks a post and reads the next page request from the server log.
 * The second calls collectTopTenFuns directly and reads APKHelper.newslist and the stored viewSet.
 */
package com.tools.news.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.tools.news.AppTestBase;
import com.tools.news.BaseApp;
import com.tools.news.R;
import com.tools.news.activities.BaseActivity;
import com.tools.news.activities.StartActivity;
import com.tools.news.tools.AppUtil;

import java.net.URLDecoder;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J18: installed apps and the styles of clicked posts go with every request; the rules of the interest lists. */
public class APKHelperTest extends AppTestBase {

    /** The app, started with 快手 (a known label) and 懂球帝 (known, but a system app) installed. */
    public static class WithApps extends BaseApp {
        @Override
        public void onCreate() {
            install("快手", 0);
            install("懂球帝", ApplicationInfo.FLAG_SYSTEM);
            // These statics outlive a test, so they are cleared before the app's start reads or
            // fills them.
            APKHelper.install = APKHelper.newslist = ""; // statics of earlier tests
            DBHelper.helper = null;
            // The apps are installed before this call, so anything the app reads from the package
            // manager at start includes them.
            super.onCreate();
        }

        private void install(String label, int flags) {
            PackageInfo app = new PackageInfo();
            // Package names derive from the label's hash, so the two labels get different names.
            app.packageName = "app." + label.hashCode();
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.nonLocalizedLabel = label;
            app.applicationInfo.flags = flags;
            shadowOf(getPackageManager()).installPackage(app);
        }
    }

    @Test
    @Config(application = WithApps.class)
    public void installedAppsAndClickedStylesGoWithRequests() {
        StartActivity splash = open(StartActivity.class, new Intent());
        waitFor("hand-over", splash::isFinishing);
        BaseActivity base = follow(splash, BaseActivity.class);
        ListView list = base.findViewById(R.id.listview_notice_list);
        waitFor("posts", () -> list.getCount() > 2);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 1);
        // A filled newsSet shows the click has been recorded before the next request goes out.
        waitFor("interest", () -> !AppUtil.getParam(base, "newsSet").isEmpty());
        int before = SERVER.log().size();
        list.findViewById(R.id.xlistview_footer_hint).performClick();
        waitFor("page 2", () -> SERVER.log().size() > before);
        // The first line logged after the count taken is the page 2 request.
        String request = SERVER.log().get(before);
        // Only the non-system app's tags appear, so a system app adds nothing despite its known
        // label; the clicked post's style is carried in newslist.
        assertTrue(request, request.contains(" install=[\"搞笑,美女\"]") && request.contains(" newslist=[\"要闻\"]"));
    }

    @Test
    public void stylesFillBothListsAndTheTenNewestAreKept() throws Exception {
        APKHelper helper = new APKHelper(context());
        helper.collectTopTenFuns("八卦", "news");
        helper.collectTopTenFuns("宝宝", "video");
        helper.collectTopTenFuns("要闻", "news");
        // Empty and null styles add nothing to either list.
        helper.collectTopTenFuns("", "news");
        helper.collectTopTenFuns(null, null);
        // newslist is URL-encoded JSON, decoded here; the order shows "宝宝" as video put 萌宠 into
        // newslist and "八卦" as news put 娱乐 into viewSet.
        assertEquals("[\"八卦\",\"萌宠\",\"要闻\"]", URLDecoder.decode(APKHelper.newslist, "utf-8"));
        assertEquals(Arrays.asList("娱乐", "宝宝"), AppUtil.getParam(context(), "viewSet"));
        for (int i = 0; i < 10; i++) {
            helper.collectTopTenFuns("v" + i, "video");
        }
        // Ten more styles push out 娱乐 and 宝宝: only the ten newest are kept, oldest first.
        assertEquals("[v0, v1, v2, v3, v4, v5, v6, v7, v8, v9]", AppUtil.getParam(context(), "viewSet").toString());
    }
}
