/*
 * Settings screen whose buttons show the app version, clear the cache directory and show an about
 * dialog, each through a MyAlertDialog built by chained calls. The cache is cleared recursively
 * under getCacheDir(), and only after the user confirms.
 */
package com.tools.news.activities;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 * 设置窗口
 */

public class SettingActivity extends KJActivity {

    @BindView(id = R.id.btn_activity_back)
    private ImageButton back;
    @BindView(id = R.id.btn_setting_update)
    private Button checkUpdate;
    @BindView(id = R.id.btn_setting_feedback)
    private Button feedback;
    @BindView(id = R.id.btn_setting_clearCache)
    private Button clearCache;
    @BindView(id = R.id.btn_setting_aboutus)
    private Button aboutUs;


    @Override
    public void setRootView() {
        // The window feature must be requested before setContentView, otherwise the platform
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_main);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog();
            }
        });
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearCacheDialog();
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutUsDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page start and end use the same name so the analytics pairs them; MediaHelp pause and
        // resume mirror each other.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SettingActivity"); //统计页面
        MediaHelp.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SettingActivity"); //统计页面
        MediaHelp.resume();
    }

    /**
     * 显示当前版本
     */
    private void showUpdateDialog() {
        // Shows only the installed version name from AppUtil; no update lookup happens here.
        new MyAlertDialog(SettingActivity.this).builder().setTitle("版本更新").setMsg("当前版本：" + AppUtil.getAppVersionName(SettingActivity.this)).show();

    }

    /**
     * 清理缓存
     */
    private void showClearCacheDialog() {
        new MyAlertDialog(SettingActivity.this).builder().setTitle("清理缓存").setMsg("是否确认要清理？").setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs only from the positive button; the negative button's handler does nothing.
                deleteFilesByDirectory(getCacheDir());//清除缓存
                ToastShow.shortMessage(SettingActivity.this, "清理成功");
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    // 清除缓存
    private void deleteFilesByDirectory(File directory) {
        // Depth-first: each child directory is emptied before it is deleted, because File.delete
        // removes a directory only when it is empty. The directory passed in is never deleted
        // itself, so the cache directory stays and only its contents go. For a plain file the
        // recursive call returns at once because isDirectory is false, and the delete follows.
        // Example: for cache/a/b.txt, the call for a deletes b.txt, then a itself is deleted.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                deleteFilesByDirectory(item);// 先清空子目录
                item.delete();
            }
        }
    }


    /**
     * 关于我们
     */
    private void showAboutUsDialog() {
        // Only informational; the positive button's handler does nothing.
        new MyAlertDialog(SettingActivity.this).builder().setTitle("关于我们").setMsg("示例媒体").setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
