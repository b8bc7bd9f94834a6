/*
 * Receives WeChat's callback for a login request and turns a successful authorization into a
 * logged-in user. onCreate hands the intent to the SDK, which then calls onReq or onResp. Anything
 * but a successful SendAuth response toasts a failure and closes. For a granted code, a background
 * thread runs login: the code yields a token and openid, the profile is fetched, posted to the
 * server, stored in the database and set on BaseApp, and the activity finishes on the UI thread.
 */
package com.tools.news.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tools.news.BaseApp;
import com.tools.news.bean.UserInfo;
import com.tools.news.helper.DBHelper;
import com.tools.news.helper.LoginHelper;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ToastShow;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat delivers its login result here. A granted code is exchanged for the user's info, which is
 * posted to the server, saved and made the app's user; the screen then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String LOGIN_FAILED = "登录失败";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK calls onReq or onResp; an intent it can't read leaves nothing to do.
		if (!BaseApp.app.getWXObject().handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are not handled; the screen just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 is the SDK's success code; any other response type is also treated as a failed
		// login.
		if (resp.errCode != 0 || !(resp instanceof SendAuth.Resp)) {
			ToastShow.shortMessage(this, LOGIN_FAILED);
			finish();
			return;
		}
		final String code = ((SendAuth.Resp) resp).code;
		// Network work runs off the main thread; the screen closes when it is done, so the
		// resumed 我 tab finds the new user.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String message;
				try {
					// Any exception from the network or parsing steps becomes the generic failure
					// text.
					message = login(code);
				} catch (Exception e) {
					message = LOGIN_FAILED;
				}
				// A null message means success, so only failures are toasted; the application
				// context is used because the activity is about to finish.
				if (message != null) {
					ToastShow.shortMessage(getApplicationContext(), message);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}).start();
	}

	/**
	 * @return null when the user is logged in, else the text to toast
	 */
	private String login(String code) {
		GetData getData = new GetData(getApplicationContext());
		Map<String, String> map = getData.getWxUserId(LoginHelper.WX_APP_ID, LoginHelper.WX_APP_Secret, code);
		// A null map means the token request itself failed.
		if (map == null) {
			return LOGIN_FAILED;
		}
		// An error reply carries its own message, which is shown unchanged.
		if (map.containsKey(LoginHelper.ERRCODE)) {
			return map.get(LoginHelper.ERRMSG);
		}
		Map<String, Object> info = getData.getWxUserInfo(map.get(LoginHelper.ACCESS_TOKEN), map.get(LoginHelper.OPENID), code);
		if (info == null || info.get(LoginHelper.DATA) == null) {
			return LOGIN_FAILED;
		}
		UserInfo user = (UserInfo) info.get(LoginHelper.DATA);
		// Sent under WeChat's own field names; the server keeps users by unionid.
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("openid", user.getOpenid());
		properties.put("nickname", user.getWx_nickname());
		properties.put("sex", user.getWx_sex());
		properties.put("province", user.getWx_province());
		properties.put("city", user.getWx_city());
		properties.put("country", user.getWx_country());
		properties.put("headimgurl", user.getWx_headimgurl());
		properties.put("privilege", user.getWx_privilege());
		properties.put(LoginHelper.UNIONID, user.getWx_unionid());
		getData.postUserInfo(properties);
		// If posting or saving throws, the rest is skipped and the thread shows the failure toast.
		DBHelper.getInstance().saveUserInfo(getApplicationContext(), user);
		BaseApp.app.setUserInfo(user);
		return null;
	}
}
