/*
 * Holds login constants: the app credentials, the requested scope and state value, and JSON key
 * names for token, error and data fields.
 */
package com.tools.news.helper;

public class LoginHelper {
    public static final String WX_APP_ID="YOUR_WX_APP_ID";
    public static final String WX_APP_Secret="YOUR_WX_APP_SECRET";
    public static final String WECHAT_SCOPE="snsapi_userinfo";
    public static final String WECHAT_STATUS="none";
    /**
     * access_token, expires_in, refresh_token and scope are the field names of an OAuth 2.0 token
     * response.
     */
    public static final  String ACCESS_TOKEN="access_token";
    public static final  String OPENID="openid";
    public static final  String UNIONID="unionid";
    //错误码
    public static final  String ERRCODE="errcode";
    //错误描述
    public static final  String ERRMSG="errmsg";
    //接口调用凭证超时时间，单位（秒）
    public static final  String EXPIRES_IN="expires_in";
    //用户刷新 access_token
    public static final  String REFRESH_TOKEN="refresh_token";
    public static final  String SCOPE="scope";
    //数据
    public static final  String DATA="data";
    /**
     * OID is mutable and stays null until some code assigns it.
     */
    public static String OID;
}
