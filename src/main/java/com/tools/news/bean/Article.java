/*
 * Serializable holder for one article record: its ids, title, content, author fields, image list,
 * creation time, type, source, the fields of one attached comment, and two praise counters. It has
 * no behaviour beyond paired getters and setters. These store and return values exactly as given,
 * with no checks, so null strings, a null image array or any int value pass through unchanged.
 */
package com.tools.news.bean;

import java.io.Serializable;

public class Article implements Serializable {
 
	/**
	 * Declared explicitly, so the serialization id does not shift when fields or methods are added
	 * or removed. Without it the JVM would compute one from the class shape and reject older
	 * streams after such edits.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept apart from article_id. Both are plain ints that default to 0 when never set, so 0
	 * cannot be told apart from an unset id.
	 */
	private int _id;
	private int article_id;
	private String article_title;
	private String article_content;
	
	private String article_userId;
	private String article_userName;
	private String article_userIcon;
	
	/**
	 * The getter and setter hand over this same array reference. A caller's later changes to the
	 * array through either one show up in the bean, and the reverse.
	 */
	private String[] article_img;
	private String article_createTime;
	private int article_type;
	
	private String article_from;
	
	private String article_commentId;
	private String article_commentUserId;
	private String article_commentUserName;
	private String article_commentUserIcon;
	/**
	 * Held as text rather than a number, so a caller that needs to count or compare must parse it
	 * and handle null or non-numeric values.
	 */
	private String article_commentCount;
	private String article_commentContent;
	private String article_commentCreateDate;
	
	private int article_addPraise;
	
	/**
	 * Separate from article_addPraise: setting one never changes the other, so callers keep the
	 * two in step themselves.
	 */
	private int isAddPraise;
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getArticle_id() {
		return article_id;
	}
	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}
	
	public String getArticle_title() {
		return article_title;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public String getArticle_content() {
		return article_content;
	}
	public void setArticle_content(String article_content) {
		this.article_content = article_content;
	}
	public String getArticle_userId() {
		return article_userId;
	}
	public void setArticle_userId(String article_userId) {
		this.article_userId = article_userId;
	}
	public String getArticle_userName() {
		return article_userName;
	}
	public void setArticle_userName(String article_userName) {
		this.article_userName = article_userName;
	}
	public String getArticle_userIcon() {
		return article_userIcon;
	}
	public void setArticle_userIcon(String article_userIcon) {
		this.article_userIcon = article_userIcon;
	}
	public String[] getArticle_img() {
		return article_img;
	}
	public void setArticle_img(String[] article_img) {
		this.article_img = article_img;
	}
	public String getArticle_createTime() {
		return article_createTime;
	}
	public void setArticle_createTime(String article_createTime) {
		this.article_createTime = article_createTime;
	}
	public int getArticle_type() {
		return article_type;
	}
	public void setArticle_type(int article_type) {
		this.article_type = article_type;
	}
	public String getArticle_from() {
		return article_from;
	}
	public void setArticle_from(String article_from) {
		this.article_from = article_from;
	}
	public String getArticle_commentId() {
		return article_commentId;
	}
	public void setArticle_commentId(String article_commentId) {
		this.article_commentId = article_commentId;
	}
	public String getArticle_commentUserId() {
		return article_commentUserId;
	}
	public void setArticle_commentUserId(String article_commentUserId) {
		this.article_commentUserId = article_commentUserId;
	}
	public String getArticle_commentUserName() {
		return article_commentUserName;
	}
	public void setArticle_commentUserName(String article_commentUserName) {
		this.article_commentUserName = article_commentUserName;
	}
	public String getArticle_commentUserIcon() {
		return article_commentUserIcon;
	}
	public void setArticle_commentUserIcon(String article_commentUserIcon) {
		this.article_commentUserIcon = article_commentUserIcon;
	}
	public String getArticle_commentCount() {
		return article_commentCount;
	}
	public void setArticle_commentCount(String article_commentCount) {
		this.article_commentCount = article_commentCount;
	}
	public String getArticle_commentContent() {
		return article_commentContent;
	}
	public void setArticle_commentContent(String article_commentContent) {
		this.article_commentContent = article_commentContent;
	}
	public String getArticle_commentCreateDate() {
		return article_commentCreateDate;
	}
	public void setArticle_commentCreateDate(String article_commentCreateDate) {
		this.article_commentCreateDate = article_commentCreateDate;
	}
	public int getArticle_addPraise() {
		return article_addPraise;
	}
	public void setArticle_addPraise(int article_addPraise) {
		this.article_addPraise = article_addPraise;
	}
	public int getIsAddPraise() {
		return isAddPraise;
	}
	public void setIsAddPraise(int isAddPraise) {
		this.isAddPraise = isAddPraise;
	}
	
	
}
