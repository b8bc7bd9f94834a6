/*
 * Both methods take any Context and keep no state, so calling them again is harmless; a second
 * startService on a running service only delivers another start request to it.
 */
package com.pelrera.util;

import android.content.Context;
import android.content.Intent;

import com.pelrera.service.LaunchActService;
import com.pelrera.service.LocalLaunchHomeService;
import com.umeng.analytics.MobclickAgent;

/**
 * Start-up hooks: analytics and the two push services.
 */
public class JumpEventUtil {

    /**
     * 初始化友盟统计，appkey取自清单的UMENG_APPKEY
     */
    public static void intiUmengApp(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 启动推送服务与本地推送服务
     */
    public static void initSetviceAct(Context context) {
        context.startService(new Intent(context, LaunchActService.class));
        context.startService(new Intent(context, LocalLaunchHomeService.class));
    }
}
