package com.pelrera.util;

/**
 * Constants shared by the push code.
 */
public class ContantAdUtil {
    // 推送广播的action：DealMsgUtil发送，LaunchActService接收
    public static final String launchActFlag = "com.pelrera.action.LAUNCH_ACT";
    // 接收该广播所需的签名级权限，只有本应用（及同签名应用）可以发送
    public static final String launchActPermission = "com.tools.news.permission.LAUNCH_ACT";
}
