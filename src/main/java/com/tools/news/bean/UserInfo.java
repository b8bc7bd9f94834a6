/*
 * Plain holder for the WeChat profile, with one getter and setter pair per string field and no
 * logic; every value, sex included, is kept as text and is null until set.
 */
package com.tools.news.bean;

/**
 * The logged-in WeChat user, as GetData.getWxUserInfo reads it; kept in KJDB's userInfo database
 * (one column per field, id the key).
 */
public class UserInfo {
	/**
	 * Has no getter or setter here, so code outside this class can read or write it only by
	 * reflection.
	 */
	private int id;
	private String openid;
	private String wx_nickname;
	private String wx_sex;
	private String wx_province;
	private String wx_city;
	private String wx_country;
	private String wx_headimgurl;
	/**
	 * The privilege data is held as one string, not as a list.
	 */
	private String wx_privilege;
	private String wx_unionid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getWx_nickname() {
		return wx_nickname;
	}

	public void setWx_nickname(String wx_nickname) {
		this.wx_nickname = wx_nickname;
	}

	public String getWx_sex() {
		return wx_sex;
	}

	public void setWx_sex(String wx_sex) {
		this.wx_sex = wx_sex;
	}

	public String getWx_province() {
		return wx_province;
	}

	public void setWx_province(String wx_province) {
		this.wx_province = wx_province;
	}

	public String getWx_city() {
		return wx_city;
	}

	public void setWx_city(String wx_city) {
		this.wx_city = wx_city;
	}

	public String getWx_country() {
		return wx_country;
	}

	public void setWx_country(String wx_country) {
		this.wx_country = wx_country;
	}

	public String getWx_headimgurl() {
		return wx_headimgurl;
	}

	public void setWx_headimgurl(String wx_headimgurl) {
		this.wx_headimgurl = wx_headimgurl;
	}

	public String getWx_privilege() {
		return wx_privilege;
	}

	public void setWx_privilege(String wx_privilege) {
		this.wx_privilege = wx_privilege;
	}

	public String getWx_unionid() {
		return wx_unionid;
	}

	public void setWx_unionid(String wx_unionid) {
		this.wx_unionid = wx_unionid;
	}
}
