/*
 * Serializable bean for one post in a list: ids, title, content, author fields, three small image
 * links and one big image, creation time, a numeric type, a style string, a video link, the fields
 * of an attached comment, praise counters, a property string and a source. Every accessor stores
 * or returns its field as given, with no checks. When a row is tapped, AFrag reads the id, title,
 * content, first small image, comment count and style, passing most of them on as intent extras.
 */
package com.tools.news.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's shape. Adding or
 * removing members changes it and makes streams written before the change fail to read back.
 */
public class Post implements Serializable {
	private int _id;
	/**
	 * A String here, unlike the int article_id in Article, so ids of the two beans are not
	 * interchangeable without conversion.
	 */
	private String post_id;
	private String post_title;
	private String post_content;
	
	private String post_userId;
	private String post_userName;
	private String post_userIcon;
	
	/**
	 * Three numbered slots rather than an array; AFrag sends only the first one on, as the url
	 * extra.
	 */
	private String post_img_small1;
	private String post_img_small2;
	private String post_img_small3;
	private String post_big_image;
	private String post_createTime;
	private int post_type;
	/**
	 * When the row is tapped, AFrag also passes this to APKHelper.collectTopTenFuns on a
	 * background thread.
	 */
	private String post_style;
	
	private String post_video_url;
	
	private String post_commentId;
	private String post_commentUserId;
	private String post_commentUserName;
	private String post_commentUserIcon;
	/**
	 * Text, not a number. AFrag copies it as is into the commentCount extra, so a null here
	 * arrives as null there.
	 */
	private String post_commentCount;
	private String post_commentContent;
	private String post_commentCreateDate;
	
	private int post_addPraise;
	
	/**
	 * Independent of post_addPraise; neither setter touches the other field.
	 */
	private int isAddPraise;
	
	private String post_property;
	
	private String post_from;
	
	/**
	 * Explicit no-argument constructor. All fields keep Java defaults, null for strings and 0 for
	 * ints, until set.
	 */
	public Post()
	{
		
	}


	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public String getPost_content() {
		return post_content;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public String getPost_userId() {
		return post_userId;
	}

	public void setPost_userId(String post_userId) {
		this.post_userId = post_userId;
	}
	

	public String getPost_userName() {
		return post_userName;
	}

	public void setPost_userName(String post_userName) {
		this.post_userName = post_userName;
	}


	public String getPost_userIcon() {
		return post_userIcon;
	}


	public void setPost_userIcon(String post_userIcon) {
		this.post_userIcon = post_userIcon;
	}


	public String getPost_img_small1() {
		return post_img_small1;
	}

	public void setPost_img_small1(String post_img_small1) {
		this.post_img_small1 = post_img_small1;
	}

	public String getPost_img_small2() {
		return post_img_small2;
	}

	public void setPost_img_small2(String post_img_small2) {
		this.post_img_small2 = post_img_small2;
	}

	public String getPost_img_small3() {
		return post_img_small3;
	}

	public void setPost_img_small3(String post_img_small3) {
		this.post_img_small3 = post_img_small3;
	}

	public String getPost_big_image() {
		return post_big_image;
	}

	public void setPost_big_image(String post_big_image) {
		this.post_big_image = post_big_image;
	}

	public String getPost_from() {
		return post_from;
	}

	public void setPost_from(String post_from) {
		this.post_from = post_from;
	}

	public String getPost_createTime() {
		return post_createTime;
	}

	public void setPost_createTime(String post_createTime) {
		this.post_createTime = post_createTime;
	}

	public int getPost_type() {
		return post_type;
	}

	public void setPost_type(int post_type) {
		this.post_type = post_type;
	}
	


	public String getPost_style() {
		return post_style;
	}


	public void setPost_style(String post_style) {
		this.post_style = post_style;
	}


	public String getPost_video_url() {
		return post_video_url;
	}


	public void setPost_video_url(String post_video_url) {
		this.post_video_url = post_video_url;
	}


	public String getPost_commentId() {
		return post_commentId;
	}

	public void setPost_commentId(String post_commentId) {
		this.post_commentId = post_commentId;
	}

	public String getPost_commentUserId() {
		return post_commentUserId;
	}

	public void setPost_commentUserId(String post_commentUserId) {
		this.post_commentUserId = post_commentUserId;
	}

	public String getPost_commentUserName() {
		return post_commentUserName;
	}

	public void setPost_commentUserName(String post_commentUserName) {
		this.post_commentUserName = post_commentUserName;
	}

	
	public String getPost_commentUserIcon() {
		return post_commentUserIcon;
	}


	public void setPost_commentUserIcon(String post_commentUserIcon) {
		this.post_commentUserIcon = post_commentUserIcon;
	}


	public String getPost_commentCount() {
		return post_commentCount;
	}

	public void setPost_commentCount(String post_commentCount) {
		this.post_commentCount = post_commentCount;
	}

	public String getPost_commentContent() {
		return post_commentContent;
	}

	public void setPost_commentContent(String post_commentContent) {
		this.post_commentContent = post_commentContent;
	}

	public String getPost_commentCreateDate() {
		return post_commentCreateDate;
	}

	public void setPost_commentCreateDate(String post_commentCreateDate) {
		this.post_commentCreateDate = post_commentCreateDate;
	}

	public int getPost_addPraise() {
		return post_addPraise;
	}


	public void setPost_addPraise(int post_addPraise) {
		this.post_addPraise = post_addPraise;
	}


	public int getIsAddPraise() {
		return isAddPraise;
	}


	public void setIsAddPraise(int isAddPraise) {
		this.isAddPraise = isAddPraise;
	}


	public String getPost_property() {
		return post_property;
	}


	public void setPost_property(String post_property) {
		this.post_property = post_property;
	}
	
	
}
