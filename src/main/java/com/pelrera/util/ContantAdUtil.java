package com.pelrera.util;

/**
 * Constants shared by the push code.
 */
public class ContantAdUtil {
    // 推送广播的action：DealMsgUtil发送，LaunchActService接收
    public static final String launchActFlag = "com.pelrera.action.LAUNCH_ACT";
}
