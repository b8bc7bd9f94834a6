/*
 * Bean for one video entry: its id, title, style, play count, source, picture, play url, creation
 * time, length and comment fields, every one held as a String. AAFrag's lists and its VideoAdapter
 * hold these. Getters and setters store and return values as given.
 */
package com.tools.news.bean;

/**
 * Unlike Article and Post, it does not implement Serializable. A Video therefore cannot go into a
 * Bundle or Intent as a Serializable extra unless that interface is added.
 */
public class Video {

	private String video_id;
	private String video_title;
	private String video_style;
	/**
	 * Play count and length are text, so any sorting or arithmetic needs a parse that copes with
	 * null or non-numeric strings.
	 */
	private String video_play_count;
	private String video_from;
	private String video_pic;
	private String video_url;
	private String video_create_time;
	private String video_length;
	private String video_comment_id;
	private String video_comment_content;
	private String video_comment_count;
	
	
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getVideo_title() {
		return video_title;
	}
	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}
	public String getVideo_style() {
		return video_style;
	}
	public void setVideo_style(String video_style) {
		this.video_style = video_style;
	}
	public String getVideo_play_count() {
		return video_play_count;
	}
	public void setVideo_play_count(String video_play_count) {
		this.video_play_count = video_play_count;
	}
	public String getVideo_from() {
		return video_from;
	}
	public void setVideo_from(String video_from) {
		this.video_from = video_from;
	}
	public String getVideo_pic() {
		return video_pic;
	}
	public void setVideo_pic(String video_pic) {
		this.video_pic = video_pic;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getVideo_create_time() {
		return video_create_time;
	}
	public void setVideo_create_time(String video_create_time) {
		this.video_create_time = video_create_time;
	}
	public String getVideo_length() {
		return video_length;
	}
	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}
	public String getVideo_comment_id() {
		return video_comment_id;
	}
	public void setVideo_comment_id(String video_comment_id) {
		this.video_comment_id = video_comment_id;
	}
	public String getVideo_comment_content() {
		return video_comment_content;
	}
	public void setVideo_comment_content(String video_comment_content) {
		this.video_comment_content = video_comment_content;
	}
	public String getVideo_comment_count() {
		return video_comment_count;
	}
	public void setVideo_comment_count(String video_comment_count) {
		this.video_comment_count = video_comment_count;
	}
	
	
}
