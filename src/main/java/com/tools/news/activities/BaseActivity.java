/*
 * Main tabbed screen with up to three data-driven tabs plus a fixed home tab. initData asks
 * AppUtil for a classification and, unless it is none, gets from GetData a map of group keys to
 * string lists; initWidget reads that map, so it must run after initData. For each group
 * initWidget builds a NoticeFragment, ArticleFragment or FindFragment or hides that tab, picks a
 * starting fragment and wires the four tab buttons. Every switch goes through switchContent, which
 * hides the fragment held in the field fragment and adds or shows the target, so that field always
 * names the visible one.
 */
package com.tools.news.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tools.news.R;
import com.tools.news.fragments.ArticleFragment;
import com.tools.news.fragments.FindFragment;
import com.tools.news.fragments.HomeFragment;
import com.tools.news.fragments.NoticeFragment;
import com.tools.news.helper.MediaHelp;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.LogCat;
import com.tools.news.view.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class BaseActivity extends KJActivity {

    private ArticleFragment database;
    private NoticeFragment notice;
    private FindFragment find;
    private HomeFragment home;
    /**
     * The visible fragment; it starts as a plain Fragment that is never added, so the first
     * switchContent has something to hide.
     */
    private Fragment fragment;
    /**
     * Starting fragment: each group whose key ends in 1 overwrites it, so with all three such keys
     * present the find group wins over the article group, which wins over the notice group; if it
     * is left null, home is used.
     */
    private Fragment fragmentTo;

    /**
     * Group key to the strings passed to a fragment constructor; stays null when the
     * classification is none.
     */
    private Map<String, List<String>> map;
    /**
     * Scratch reference reused for each group's list.
     */
    private List<String> list;
    @BindView(id = R.id.layout_base_zixun)
    private RelativeLayout rLayout_zixun;
    @BindView(id = R.id.radiobtn_base_zixun)
    private Button rbtn_zixun;
    @BindView(id = R.id.imageview_new)
    private ImageView newIcon;
    @BindView(id = R.id.radiobtn_base_find)
    private Button rbtn_find;
    @BindView(id = R.id.layout_base_find)
    private RelativeLayout rLayout_find;
    @BindView(id = R.id.imageview_hot)
    private ImageView hotIcon;
    @BindView(id = R.id.layout_base_database)
    private RelativeLayout rLayout_database;
    @BindView(id = R.id.radiobtn_base_database)
    private Button rbtn_database;
    @BindView(id = R.id.radiobtn_base_me)
    private Button rbtn_me;
    @BindView(id = R.id.base_tab_menu)
    private LinearLayout baseMenu;

    private GetData getDatas;
    private String classification;

    @Override
    public void setRootView() {
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);
    }

    @Override
    public void initData() {
        super.initData();
        getDatas = new GetData(this);
        classification = AppUtil.getType(this);
        LogCat.log("classification------:" + classification);
        // For the type "none" the map stays null, so no tab fragments are built, their tabs are
        // hidden and the screen opens on home.
        if (!classification.equals("none")) {
            map = getDatas.getMainClassify(classification);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fragment = new Fragment();
        if (map != null) {//初始化布局文件
            String str = "";
            list = new ArrayList<String>();
            // Key suffix 1 builds the fragment, selects its button and makes it the starting page;
            // suffix 0 only builds it; an empty list, or neither key, hides the whole tab layout.
            // For example, a map holding only the notice key ending in 0 with two strings builds
            // notice but, with no other key ending in 1, opens on home.
            if (map.containsKey("热点1")) {
                str = "热点1";
                list = map.get(str);
                if (list.size() > 0) {
                    notice = new NoticeFragment(list);
                    fragmentTo = notice;
                    rbtn_zixun.setSelected(true);
                } else {
                    rLayout_zixun.setVisibility(View.GONE);
                }
            } else if (map.containsKey("热点0")) {
                str = "热点0";
                list = map.get(str);
                if (list.size() > 0) {
                    notice = new NoticeFragment(list);
                } else {
                    rLayout_zixun.setVisibility(View.GONE);
                }
            } else {
                rLayout_zixun.setVisibility(View.GONE);
            }

            // Same three cases for the article tab, keyed on its own pair of group names.
            if (map.containsKey("吐槽1")) {
                str = "吐槽1";
                list = map.get(str);
                if (list.size() > 0) {
                    database = new ArticleFragment(list);
                    fragmentTo = database;
                    rbtn_database.setSelected(true);
                } else {
                    rLayout_database.setVisibility(View.GONE);
                }
            } else if (map.containsKey("吐槽0")) {
                str = "吐槽0";
                list = map.get(str);
                if (list.size() > 0) {
                    database = new ArticleFragment(list);
                } else {
                    rLayout_database.setVisibility(View.GONE);
                }
            } else {
                rLayout_database.setVisibility(View.GONE);
            }

            // Same again for the find tab; being checked last, its suffix-1 key decides the
            // starting page.
            if (map.containsKey("趣味1")) {
                str = "趣味1";
                list = map.get(str);
                if (list.size() > 0) {
                    find = new FindFragment(list);
                    fragmentTo = find;
                    rbtn_find.setSelected(true);
                } else {
                    rLayout_find.setVisibility(View.GONE);
                }
            } else if (map.containsKey("趣味0")) {
                str = "趣味0";
                list = map.get(str);
                if (list.size() > 0) {
                    find = new FindFragment(list);
                } else {
                    rLayout_find.setVisibility(View.GONE);
                }
            } else {
                rLayout_find.setVisibility(View.GONE);
            }
        } else {// 没有分类时只保留"我"
            rLayout_zixun.setVisibility(View.GONE);
            rLayout_database.setVisibility(View.GONE);
            rLayout_find.setVisibility(View.GONE);
        }
        // Home is built in every case, both as the me tab and as the fallback start.
        home = new HomeFragment();
        // A translucent, tinted status bar needs API 19 or later; older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.app_red);
        }
        if (fragmentTo == null) {
            fragmentTo = home;
        }
        // Hides the placeholder and adds the starting fragment into the content container.
        switchContent(fragment, fragmentTo);
        rbtn_zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener hides whatever is showing through the field fragment and sets the
                // four selected flags so only its own button stays highlighted.
                switchContent(fragment, notice);
                rbtn_zixun.setSelected(true);
                rbtn_database.setSelected(false);
                rbtn_find.setSelected(false);
                rbtn_me.setSelected(false);
            }
        });

        rbtn_database.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchContent(fragment, database);
                // The badge icon on this tab is hidden for good once the tab is opened; nothing
                // here shows it again.
                newIcon.setVisibility(View.GONE);
                rbtn_zixun.setSelected(false);
                rbtn_database.setSelected(true);
                rbtn_find.setSelected(false);
                rbtn_me.setSelected(false);
            }
        });

        rbtn_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchContent(fragment, find);
                // Same for the badge on the find tab.
                hotIcon.setVisibility(View.GONE);
                rbtn_zixun.setSelected(false);
                rbtn_database.setSelected(false);
                rbtn_find.setSelected(true);
                rbtn_me.setSelected(false);
            }
        });

        rbtn_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchContent(fragment, home);
                rbtn_zixun.setSelected(false);
                rbtn_database.setSelected(false);
                rbtn_find.setSelected(false);
                rbtn_me.setSelected(true);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing is reported by hand, paired with onResume, since BaseApp turned off
        // automatic activity tracking; media playback pauses with the screen.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("BaseActivity");
        MediaHelp.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("BaseActivity");
        MediaHelp.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets MediaHelp release its playback as the screen goes away.
        MediaHelp.release();
    }

    /**
     * The from argument is what gets hidden, and every caller passes the field fragment. Switching
     * to the fragment already shown commits nothing, so tapping the open tab twice does no work. A
     * target is added into base_main_content the first time and only shown afterwards, so hidden
     * tabs keep their views and state instead of being rebuilt.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (fragment != to) {
            fragment = to;
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.base_main_content, to).commit();
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirm dialog and returns true so the default back handling, which would
        // close the screen, does not run; only the neutral button calls finish, while the negative
        // one just dismisses. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("是否确定退出？").setIcon(android.R.drawable.ic_menu_more)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setNeutralButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();// 创建对话框
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
