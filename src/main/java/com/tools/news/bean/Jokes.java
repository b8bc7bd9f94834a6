/*
 * Plain data holder for one joke, with a getter and a setter per field and no logic; every field
 * is a String and stays null until set.
 */
package com.tools.news.bean;

/**
 * One joke of getJokesAll.php. type "1" has a picture: thmurl its thumbnail, imgurl the full
 * image (.gif, .jpg or .png).
 */
public class Jokes {
	/**
	 * The id is text, so two ids are compared with equals, not ==.
	 */
	private String id;
	private String name;
	private String commend;
	private String createtime;
	private String text;
	/**
	 * Held as text, so it must be compared with equals("1"); an absent value is null, not 0.
	 */
	private String type;
	private String thmurl;
	private String imgurl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommend() {
		return commend;
	}

	public void setCommend(String commend) {
		this.commend = commend;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThmurl() {
		return thmurl;
	}

	public void setThmurl(String thmurl) {
		this.thmurl = thmurl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
