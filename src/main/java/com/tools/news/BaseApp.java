/*
 * Sets up process-wide state when the app starts: a static reference to itself, a link string
 * stored in AppUtil, the analytics agent with automatic activity tracking turned off, and a
 * registered WeChat API object that getWXObject hands out. The stored user is loaded and app info
 * is collected on a background thread, so getUserInfo may return null until that thread has run.
 */
package com.tools.news;

import android.app.Application;

import com.pelrera.util.JumpEventUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.APKHelper;
import com.tools.news.helper.DBHelper;
import com.tools.news.tools.AppUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseApp extends Application {
    public static BaseApp app;
    private IWXAPI api;
    /**
     * Volatile because the start-up thread writes it while activities read it on the UI thread.
     */
    private volatile UserInfo userInfo = null;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppUtil.lingkendString = AppUtil.getlinkString( getApplicationContext() );
        JumpEventUtil.intiUmengApp(getApplicationContext());
        // 禁止默认的页面统计方式，这样将不会再自动统计Activity。
        MobclickAgent.openActivityDurationTrack(false);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
        new Thread(new Runnable() {
			@Override
			public void run() {
				setUserInfo(DBHelper.getInstance().getUserInfo(getApplicationContext()));
		        APKHelper apkHelper = new APKHelper(getApplicationContext());
				apkHelper.collectAppInfo();
			}
		}).start();
		
    }

    /**
     * 获取微信注册接口
     */
	public IWXAPI getWXObject() {
		return api;
	}

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

}
