/*
 * Fetches news, comment, video, joke and category data from one remote API over HTTP GET, parses
 * the JSON arrays it returns into Post, Video, Jokes or plain strings, and also posts user info,
 * comments and likes and runs the two WeChat OAuth lookups. Every fetch method follows the same
 * sequence: read a per-method request flag through AppUtil, build a query URL from paging
 * arguments plus the shared APKHelper and AppUtil values, call HttpGetUtil, log the body, and
 * parse it. The only shared state is the Context, which is passed to every helper and used for
 * error toasts. Fetch methods catch every exception, show one toast, and return whatever they had
 * built so far.
 */
package com.tools.news.interfaces;

import android.content.Context;

import com.tools.news.bean.Jokes;
import com.tools.news.bean.Post;
import com.tools.news.bean.UserInfo;
import com.tools.news.bean.Video;
import com.tools.news.helper.APKHelper;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.HttpGetUtil;
import com.tools.news.tools.HttpPostUtil;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:获取网络接口数据的共用方法接口
 */
public class GetData {

	/**
	 * Passed to AppUtil for the stored request flags, to HttpGetUtil for every GET, and to
	 * ToastShow when parsing or loading fails, so it must outlive any call made on this object.
	 */
	private Context context;
	
	/**
	 * Only stores the context; no request is made until a fetch method is called, and the methods
	 * keep no other state between calls.
	 */
	public GetData(Context context){
		this.context = context;
	}
	
	/***************** start 获取主目录分类数据*********************/
	public String getMainClassifyJson(){
		
		// Stays null when the request throws before a body arrives, so callers of this method must
		// handle a null return as well as an empty string.
		String json = null;
		try {
			// Each method keeps its own flag under its own key; "none" means the key has never
			// been stored, and it is turned into "0" here and becomes "1" only after a non-empty
			// response.
			String first = AppUtil.getQuestCount(context, "getMainClassifyJson");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				// Saving "0" before the request means a request that fails or returns nothing
				// still leaves the key stored, so later calls skip this branch but keep sending
				// first=0 until one succeeds.
				AppUtil.setQuestCount(context, "getMainClassifyJson",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			// The query parameters are appended in a fixed order; AppUtil.lingkendString is
			// appended exactly as it stands between the first value and "&install=", so any
			// separator it needs has to come from its own content.
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getMakeComplaintsHomePage.php?")
			.append("&first=")
			.append(first)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			// Returns the raw response body; this method does no parsing and hands the text to
			// getMainClassify, so the two are meant to be called in that order.
			json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getMainClassifyJson："+json);
			
			// The flag moves to "1" only when a non-empty body came back; a null or empty body
			// leaves it at "0", so the next call still sends first=0.
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getMainClassifyJson","1");
			}
			
		} catch (Exception e) {
			// Any exception, including one thrown by the GET itself, ends up here; the toast is
			// shown and json is returned as it stood, which is null if the GET never returned.
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return json;
	}
	
	/**
	 * @param json 网络请求到的数据
	 * @return 解析好的数据 
	 */
	public Map<String ,List<String>> getMainClassify(String json){
		// Always returns a map, never null; null, empty or unparseable input gives an empty or
		// partly filled map rather than an exception.
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		try {
			if(json != null && !json.equals("")){
				// The body must be a top-level JSON array; an object or other text throws here and
				// the catch returns the still-empty map.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				//循环大分类
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					// A top-level entry is used only when it has all three of name, classification
					// and show; entries missing any of them are skipped silently.
					if(jsonInfo.has("name") && jsonInfo.has("classification") && jsonInfo.has("show")){
						//获取小分类id和名称
						JSONArray jsonArrayI = jsonInfo.getJSONArray("classification");
						// A fresh list is made for every top-level entry, so sub-categories never
						// carry over between entries.
						List<String> list = new ArrayList<String>();
						
						//循环小分类
						for(int j = 0; j < jsonArrayI.length(); j ++){
							JSONObject jsonI = jsonArrayI.getJSONObject(j);
							if(jsonI.has("id") && jsonI.has("name")){
								// Each sub-category becomes one "id:name" string; for example
								// {"id":"3","name":"Cats"} is stored as "3:Cats", and callers
								// split on the first colon to recover the two parts.
								list.add(jsonI.getString("id")+":"+jsonI.getString("name"));
							}
						}
						// The key joins the category name with a visibility digit: name "Funny"
						// with show true becomes "Funny1", with show false "Funny0". Two entries
						// whose name and show match both map to the same key, so the later one
						// replaces the earlier; HashMap also keeps no entry order.
						map.put(jsonInfo.getString("name") + (jsonInfo.getBoolean("show") ? "1" : "0"), list);
					}
				}
			}
		} catch (Exception e) {
			// A throw part-way through, such as a show value that getBoolean cannot read, leaves
			// the entries already put and returns that partial map after the toast.
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return map;
	}
	/***************** end 获取主目录分类数据*********************/
	
	/***************** start 获取热门评论数据*********************/
	/**
	 * @param page 页码
	 * @param limit 每页数量
	 * @return
	 */
	public List<Post> getHotCommentList(int page , int limit){
		// Returns an empty list on any failure; elements parsed before an exception stay in the
		// list, so a caller can get a partial page.
		List<Post> entities = new ArrayList<Post>();
		try {
			// Uses its own flag key; getMainCommentList calls the same endpoint but keeps a
			// separate key, so the two send their first values independently.
			String first = AppUtil.getQuestCount(context, "getHotCommentList");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getHotCommentList",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getComment.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			// The log tag here is shared by several list methods, so log lines alone do not show
			// which of them made the request.
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getNewJsonData："+json);
			
			// The flag is set to "1" before parsing, so a non-empty but malformed body still
			// counts as a successful first request.
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getHotCommentList","1");
				// The body must be a JSON array of post objects; anything else throws and the
				// method returns the empty list after the toast.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					// Every field is set only when its key is present; missing keys leave whatever
					// default Post gives that field.
					Post entity = new Post();
					if(jsonInfo.has("commentid")){ //帖子id
						entity.setPost_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("title")){ //主题
						entity.setPost_title(jsonInfo.getString("title"));
					}
					if(jsonInfo.has("type")){ //帖子类型
						// The type arrives as a string and is parsed to int; a non-numeric value
						// throws NumberFormatException, which ends the loop with the posts before
						// this one kept.
						entity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
					}
					if(jsonInfo.has("style")){ //帖子样式
						entity.setPost_style(jsonInfo.getString("style"));
					}
					if(jsonInfo.has("thumbnails")){ //缩略图
						// The three thumbnail keys fill three separate small-image slots in order,
						// thumbnails to the first, thumbnails1 to the second, thumbnails2 to the
						// third.
						entity.setPost_img_small1(jsonInfo.getString("thumbnails"));
					}
					if(jsonInfo.has("thumbnails1")){ //缩略图
						entity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
					}
					if(jsonInfo.has("thumbnails2")){ //缩略图
						entity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
					}
					if(jsonInfo.has("time")){ //创建时间
						entity.setPost_createTime(jsonInfo.getString("time"));
					}
					if(jsonInfo.has("source")){ //资源名称
						entity.setPost_from(jsonInfo.getString("source"));
					}
					if(jsonInfo.has("bigImage")){ //资源图片
						entity.setPost_big_image(jsonInfo.getString("bigImage"));
					}
					if(jsonInfo.has("abstract")){ //摘要
						// The abstract, not a full body, is stored as the post content here.
						entity.setPost_content(jsonInfo.getString("abstract"));
					}
					if(jsonInfo.has("commentNumber")){ //评论数
						// Here commentNumber is parsed to an int and stored in the addPraise
						// field, unlike getClassificationPostListById, which stores the same key
						// as a string comment count.
						entity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
					}
					// The nested user object carries one comment and its author; its values go
					// into the post's comment fields so a single Post holds both the post and that
					// comment.
					if(jsonInfo.has("user")){
						JSONObject user = jsonInfo.getJSONObject("user");
						if(user.has("id")){
							entity.setPost_commentId(user.getString("id"));
						}
						if(user.has("mb_nick_name")){
							entity.setPost_commentUserName(user.getString("mb_nick_name"));
						}
						if(user.has("mb_head_url")){
							entity.setPost_commentUserIcon(user.getString("mb_head_url"));
						}
						if(user.has("reply_content")){
							entity.setPost_commentContent(user.getString("reply_content"));
						}
						if(user.has("agree_count")){
							// The comment's agree_count is stored in the commentCount field, so in
							// lists from this method that field holds likes on the attached
							// comment.
							entity.setPost_commentCount(user.getString("agree_count"));
						}
						if(user.has("pub_time")){
							entity.setPost_commentCreateDate(user.getString("pub_time"));
						}
					}
					// Every post from this method is marked with the "collection" property
					// regardless of what the server sent.
					entity.setPost_property("collection");
					entities.add(entity);
				}
			}
		} catch (Exception e) {
			// Reached on network, JSON or number-parsing errors; the toast is shown once per call
			// and the list is returned as it stands.
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取热门评论数据*********************/
	
	/***************** start 获取8点档内容数据*********************/
	/**
	 * @param page 页码
	 * @param limit 每页数量
	 * @return
	 */
	public List<Post> getEightCommentList(int page , int limit){
		// Parses exactly like getHotCommentList, including the nested user comment and
		// commentNumber in addPraise, but calls a different endpoint and keeps its own flag key.
		List<Post> entities = new ArrayList<Post>();
		try {
			// This key is separate from the hot-comment key, so each list tracks its own
			// first-request state.
			String first = AppUtil.getQuestCount(context, "getEightCommentList");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getEightCommentList",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getTimeComment.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getNewJsonData："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getEightCommentList","1");
				// A non-array body throws here and leaves the returned list empty.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					Post entity = new Post();
					if(jsonInfo.has("commentid")){ //帖子id
						entity.setPost_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("title")){ //主题
						entity.setPost_title(jsonInfo.getString("title"));
					}
					if(jsonInfo.has("type")){ //帖子类型
						entity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
					}
					if(jsonInfo.has("style")){ //帖子样式
						entity.setPost_style(jsonInfo.getString("style"));
					}
					if(jsonInfo.has("thumbnails")){ //缩略图
						entity.setPost_img_small1(jsonInfo.getString("thumbnails"));
					}
					if(jsonInfo.has("thumbnails1")){ //缩略图
						entity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
					}
					if(jsonInfo.has("thumbnails2")){ //缩略图
						entity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
					}
					if(jsonInfo.has("time")){ //创建时间
						entity.setPost_createTime(jsonInfo.getString("time"));
					}
					if(jsonInfo.has("source")){ //资源名称
						entity.setPost_from(jsonInfo.getString("source"));
					}
					if(jsonInfo.has("bigImage")){ //资源图片
						entity.setPost_big_image(jsonInfo.getString("bigImage"));
					}
					if(jsonInfo.has("abstract")){ //摘要
						entity.setPost_content(jsonInfo.getString("abstract"));
					}
					if(jsonInfo.has("commentNumber")){ //评论数
						// As in the hot list, the comment count is parsed to int; a non-numeric
						// value stops parsing and keeps the posts read so far.
						entity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
					}
					if(jsonInfo.has("user")){
						JSONObject user = jsonInfo.getJSONObject("user");
						if(user.has("id")){
							entity.setPost_commentId(user.getString("id"));
						}
						if(user.has("mb_nick_name")){
							entity.setPost_commentUserName(user.getString("mb_nick_name"));
						}
						if(user.has("mb_head_url")){
							entity.setPost_commentUserIcon(user.getString("mb_head_url"));
						}
						if(user.has("reply_content")){
							entity.setPost_commentContent(user.getString("reply_content"));
						}
						if(user.has("agree_count")){
							entity.setPost_commentCount(user.getString("agree_count"));
						}
						if(user.has("pub_time")){
							entity.setPost_commentCreateDate(user.getString("pub_time"));
						}
					}
					entity.setPost_property("collection");
					entities.add(entity);
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取8点档内容数据*********************/
	
	/***************** start 获取按日期的评论数据*********************/
	/**
	 * @param page 页码
	 * @param limit 每页数量
	 * @return
	 */
	public List<Post> getDataCommentList(int page , int limit){
		// Same request shape and parsing as the other comment lists; only the endpoint and the
		// flag key differ.
		List<Post> entities = new ArrayList<Post>();
		try {
			String first = AppUtil.getQuestCount(context, "getDataCommentList");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getDataCommentList",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getDateComment.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getNewJsonData："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getDataCommentList","1");
				// The flag is already "1" by this point even if parsing below throws.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					Post entity = new Post();
					if(jsonInfo.has("commentid")){ //帖子id
						entity.setPost_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("title")){ //主题
						entity.setPost_title(jsonInfo.getString("title"));
					}
					if(jsonInfo.has("type")){ //帖子类型
						entity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
					}
					if(jsonInfo.has("style")){ //帖子样式
						entity.setPost_style(jsonInfo.getString("style"));
					}
					if(jsonInfo.has("thumbnails")){ //缩略图
						entity.setPost_img_small1(jsonInfo.getString("thumbnails"));
					}
					if(jsonInfo.has("thumbnails1")){ //缩略图
						entity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
					}
					if(jsonInfo.has("thumbnails2")){ //缩略图
						entity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
					}
					if(jsonInfo.has("time")){ //创建时间
						entity.setPost_createTime(jsonInfo.getString("time"));
					}
					if(jsonInfo.has("source")){ //资源名称
						entity.setPost_from(jsonInfo.getString("source"));
					}
					if(jsonInfo.has("bigImage")){ //资源图片
						entity.setPost_big_image(jsonInfo.getString("bigImage"));
					}
					if(jsonInfo.has("abstract")){ //摘要
						entity.setPost_content(jsonInfo.getString("abstract"));
					}
					if(jsonInfo.has("commentNumber")){ //评论数
						entity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
					}
					if(jsonInfo.has("user")){
						JSONObject user = jsonInfo.getJSONObject("user");
						if(user.has("id")){
							entity.setPost_commentId(user.getString("id"));
						}
						if(user.has("mb_nick_name")){
							entity.setPost_commentUserName(user.getString("mb_nick_name"));
						}
						if(user.has("mb_head_url")){
							entity.setPost_commentUserIcon(user.getString("mb_head_url"));
						}
						if(user.has("reply_content")){
							entity.setPost_commentContent(user.getString("reply_content"));
						}
						if(user.has("agree_count")){
							entity.setPost_commentCount(user.getString("agree_count"));
						}
						if(user.has("pub_time")){
							entity.setPost_commentCreateDate(user.getString("pub_time"));
						}
					}
					// The same fixed "collection" property is applied to every element, as in the
					// other post lists.
					entity.setPost_property("collection");
					entities.add(entity);
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取按日期的评论数据*********************/
	
	/***************** start 根据小分类id获取json数据*********************/
	public List<Video> getVideoPostListById(int page , int limit , int id){
		// Requests one page of a sub-category by id and maps each element to a Video; it calls the
		// same endpoint as getClassificationPostListById but reads different keys from each
		// element.
		List<Video> entities = new ArrayList<Video>();
		try {
			// This key is separate from getClassificationPostListById's, even though the URL is
			// the same.
			String first = AppUtil.getQuestCount(context, "getVideoPostListById");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getVideoPostListById",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getClassificationMakeComplaintsInfo.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append("&id=")
			.append(id)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getNewJsonData："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getVideoPostListById","1");
				// Each element must be an object; a non-object element throws and the loop stops
				// with earlier videos kept.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					// Every Video field is stored as a string, so unlike the post lists no number
					// parsing can throw inside this loop.
					Video entity = new Video();
					if(jsonInfo.has("commentid")){ //帖子id
						entity.setVideo_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("title")){ //主题
						entity.setVideo_title(jsonInfo.getString("title"));
					}
					if(jsonInfo.has("videosource")){ //资源名称
						// The source name is read from videosource here, not from the source key
						// the post lists use.
						entity.setVideo_from(jsonInfo.getString("videosource"));
					}
					if(jsonInfo.has("mp4_url")){ //视频url
						entity.setVideo_url(jsonInfo.getString("mp4_url"));
					}
					if(jsonInfo.has("length")){ //视频播放时长
						entity.setVideo_length(jsonInfo.getString("length"));
					}
					if(jsonInfo.has("style")){ //帖子样式
						entity.setVideo_style(jsonInfo.getString("style"));
					}
					if(jsonInfo.has("cover")){ //封面
						entity.setVideo_pic(jsonInfo.getString("cover"));
					}
					if(jsonInfo.has("playCount")){ //播放量
						entity.setVideo_play_count(jsonInfo.getString("playCount"));
					}
					if(jsonInfo.has("ptime")){ //创建时间
						// The creation time comes from ptime, not the time key the post parsers
						// read.
						entity.setVideo_create_time(jsonInfo.getString("ptime"));
					}
					if(jsonInfo.has("commentNumber")){ //评论数
						entity.setVideo_comment_count(jsonInfo.getString("commentNumber"));
					}
					entities.add(entity);
				}
			}
			
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/**
	 * Same URL as getVideoPostListById, parsed into Post objects instead; the id argument selects
	 * the sub-category on the server side.
	 */
	public List<Post> getClassificationPostListById(int page , int limit , int id){
		List<Post> entities = new ArrayList<Post>();
		try {
			// Keeps its own flag key, separate from the video parser that hits the same endpoint.
			String first = AppUtil.getQuestCount(context, "getClassificationPostListById");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getClassificationPostListById",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getClassificationMakeComplaintsInfo.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append("&id=")
			.append(id)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getNewJsonData："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getClassificationPostListById","1");
				// The body must be a JSON array; otherwise the list is returned empty after the
				// toast.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					Post entity = new Post();
					if(jsonInfo.has("commentid")){ //帖子id
						entity.setPost_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("title")){ //主题
						entity.setPost_title(jsonInfo.getString("title"));
					}
					if(jsonInfo.has("type")){ //帖子类型
						// Type is the only value parsed to int in this loop, so it is the only
						// field whose content can stop parsing midway.
						entity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
					}
					if(jsonInfo.has("style")){ //帖子样式
						entity.setPost_style(jsonInfo.getString("style"));
					}
					if(jsonInfo.has("thumbnails")){ //缩略图
						entity.setPost_img_small1(jsonInfo.getString("thumbnails"));
					}
					if(jsonInfo.has("thumbnails1")){ //缩略图
						entity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
					}
					if(jsonInfo.has("thumbnails2")){ //缩略图
						entity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
					}
					if(jsonInfo.has("time")){ //创建时间
						entity.setPost_createTime(jsonInfo.getString("time"));
					}
					if(jsonInfo.has("source")){ //资源名称
						entity.setPost_from(jsonInfo.getString("source"));
					}
					if(jsonInfo.has("bigImage")){ //资源图片
						entity.setPost_big_image(jsonInfo.getString("bigImage"));
					}
					if(jsonInfo.has("abstract")){ //摘要
						entity.setPost_content(jsonInfo.getString("abstract"));
					}
					if(jsonInfo.has("commentNumber")){ //评论数量
						// The comment count is kept as a string here, where the hot, eight and
						// date lists parse it to int into addPraise.
						entity.setPost_commentCount(jsonInfo.getString("commentNumber"));
					}
					if(jsonInfo.has("content")){ //地址
						// The content key is stored as the post's video URL, so for these posts
						// content carries an address rather than text.
						entity.setPost_video_url(jsonInfo.getString("content"));
					}
					entity.setPost_property("collection");
					entities.add(entity);
				}
			}
			
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 根据小分类id获取json数据*********************/
	
	/***************** start 根据帖子id获取内容*********************/
	public Post getMakeComplaintsInfoById(String id){
		// Stays null when the request fails, the body is empty or the array has no elements, so
		// callers must check for null.
		Post entity = null;
		try {
			// The stored key differs from the method name, so the flag for this request lives
			// under that shorter key.
			String first = AppUtil.getQuestCount(context, "getMakeComplaintsInfo");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getMakeComplaintsInfo",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			// The post id is appended as given; there is no paging because a single post is
			// requested.
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getMakeComplaintsInfo.php?")
			.append("&first=")
			.append(first)
			.append("&commentid=")
			.append(id)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getMakeComplaintsInfoById："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getMakeComplaintsInfo","1");
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					// A new Post replaces the previous one on each pass, so when the array holds
					// several elements only the last one is returned.
					entity = new Post();
					if(jsonInfo.has("commentid")){ //帖子id
						entity.setPost_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("title")){ //主题
						entity.setPost_title(jsonInfo.getString("title"));
					}
					if(jsonInfo.has("type")){ //帖子类型
						entity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
					}
					if(jsonInfo.has("style")){ //帖子样式
						entity.setPost_style(jsonInfo.getString("style"));
					}
					if(jsonInfo.has("thumbnails")){ //缩略图
						entity.setPost_img_small1(jsonInfo.getString("thumbnails"));
					}
					if(jsonInfo.has("thumbnails1")){ //缩略图
						entity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
					}
					if(jsonInfo.has("thumbnails2")){ //缩略图
						entity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
					}
					if(jsonInfo.has("time")){ //创建时间
						entity.setPost_createTime(jsonInfo.getString("time"));
					}
					if(jsonInfo.has("source")){ //资源名称
						entity.setPost_from(jsonInfo.getString("source"));
					}
					if(jsonInfo.has("bigImage")){ //资源图片
						entity.setPost_big_image(jsonInfo.getString("bigImage"));
					}
					if(jsonInfo.has("abstract")){ //摘要
						entity.setPost_content(jsonInfo.getString("abstract"));
					}
					if(jsonInfo.has("commentNumber")){ //评论数量
						entity.setPost_commentCount(jsonInfo.getString("commentNumber"));
					}
					if(jsonInfo.has("content")){ //地址
						entity.setPost_video_url(jsonInfo.getString("content"));
					}
					
					// The "collection" property is set on the last element, which is the one
					// returned.
					entity.setPost_property("collection");
				}
			}
			
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		// On an exception after some elements were parsed, the post built so far is still returned
		// rather than null.
		return entity;
	}
	/***************** end 根据帖子id获取内容*********************/
	
	/***************** start 获取帖子评论信息*********************/
	/**
	 * @param page 页码
	 * @param limit 每页数量
	 * @return 解析好的评论信息
	 */
	public List<Post> getCommentList(int page , int limit , String postId){
		// Returns the comments under one post, identified by postId; each comment is packed into a
		// Post using only its comment fields.
		List<Post> entities = new ArrayList<Post>();
		try {
			// Keeps its flag separate from getVideoCommentList, which parses the same shape from
			// another endpoint.
			String first = AppUtil.getQuestCount(context, "getCommentList");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getCommentList",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getMakeComplaintsComment.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append("&commentid=")
			.append(postId)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getCommentList-json："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getCommentList","1");
				// A non-array body throws and the empty list is returned after the toast.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					Post entity = new Post();
					// Here id is the comment's own id and goes to the comment-id field, while
					// commentid is the parent post's id; the two keys must not be swapped.
					if(jsonInfo.has("id")){ //评论ID
						entity.setPost_commentId(jsonInfo.getString("id"));
					}
					if(jsonInfo.has("commentid")){  //帖子ID
						entity.setPost_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("mb_nick_name")){  //评论用户昵称
						entity.setPost_commentUserName(jsonInfo.getString("mb_nick_name"));
					}
					if(jsonInfo.has("mb_head_url")){  //评论用户头像
						entity.setPost_commentUserIcon(jsonInfo.getString("mb_head_url"));
					}
					if(jsonInfo.has("reply_content")){  //评论内容
						entity.setPost_commentContent(jsonInfo.getString("reply_content"));
					}
					if(jsonInfo.has("agree_count")){  //点赞数
						// The likes on the comment are stored in the comment-count field, matching
						// how the hot list stores agree_count.
						entity.setPost_commentCount(jsonInfo.getString("agree_count"));
					}
					if(jsonInfo.has("pub_time")){  //创建时间
						entity.setPost_commentCreateDate(jsonInfo.getString("pub_time"));
					}
					// No "collection" property is set here, unlike the post lists, so these Post
					// objects keep Post's default property.
					entities.add(entity);
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取帖子评论信息*********************/
	
	/***************** start 获取视频评论信息*********************/
	public List<Post> getVideoCommentList(int page , int limit , String postId){
		// Same parsing as getCommentList, but asks the video comment endpoint, so postId here
		// refers to a video post.
		List<Post> entities = new ArrayList<Post>();
		try {
			String first = AppUtil.getQuestCount(context, "getVideoCommentList");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getVideoCommentList",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getMakeComplaintsCommentVideo.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append("&commentid=")
			.append(postId)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getCommentList-json："+json);
			
			if(json != null && !json.equals("")){
				// Each call sets the flag under this method's key only.
				AppUtil.setQuestCount(context, "getVideoCommentList","1");
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					Post entity = new Post();
					// As in getCommentList, id is the comment's id and commentid the parent item's
					// id.
					if(jsonInfo.has("id")){ //评论ID
						entity.setPost_commentId(jsonInfo.getString("id"));
					}
					if(jsonInfo.has("commentid")){  //帖子ID
						entity.setPost_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("mb_nick_name")){  //评论用户昵称
						entity.setPost_commentUserName(jsonInfo.getString("mb_nick_name"));
					}
					if(jsonInfo.has("mb_head_url")){  //评论用户头像
						entity.setPost_commentUserIcon(jsonInfo.getString("mb_head_url"));
					}
					if(jsonInfo.has("reply_content")){  //评论内容
						entity.setPost_commentContent(jsonInfo.getString("reply_content"));
					}
					if(jsonInfo.has("agree_count")){  //点赞数
						entity.setPost_commentCount(jsonInfo.getString("agree_count"));
					}
					if(jsonInfo.has("pub_time")){  //创建时间
						entity.setPost_commentCreateDate(jsonInfo.getString("pub_time"));
					}
					entities.add(entity);
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取视频评论信息*********************/
	
	/***************** start 获取帖子分类集合*********************/
	public List<String> getPostClassifications(){
		// Returns the post categories as "id:name" strings in server order, the same format
		// getMainClassify uses for sub-categories.
		List<String> entities = new ArrayList<String>();
		try {
			String first = AppUtil.getQuestCount(context, "getPostClassifications");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getPostClassifications",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			// There is no paging; the whole category list comes back in one request.
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getNewsClassification.php?")
			.append("&first=")
			.append(first)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getPostTitles-json："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getPostClassifications","1");
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					
					// Entries missing either id or name are skipped, so the list can be shorter
					// than the server array.
					if(jsonInfo.has("id") && jsonInfo.has("name")){
						// For example {"id":"7","name":"Sports"} yields "7:Sports"; a name
						// containing a colon still works if callers split only on the first colon.
						entities.add(jsonInfo.getString("id") + ":" + jsonInfo.getString("name"));
					}
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取帖子分类集合*********************/
	
	/***************** start 获取视频分类集合 *********************/
	public List<String> getVideoClassifications(){
		// Same as getPostClassifications but for video categories, with its own endpoint and flag
		// key.
		List<String> entities = new ArrayList<String>();
		try {
			String first = AppUtil.getQuestCount(context, "getVideoClassifications");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getVideoClassifications",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getMakeComplatintsVideoClassification.php?")
			.append("&first=")
			.append(first)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getPostTitles-json："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getVideoClassifications","1");
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					
					// Only entries with both id and name are kept, in array order.
					if(jsonInfo.has("id") && jsonInfo.has("name")){
						entities.add(jsonInfo.getString("id") + ":" + jsonInfo.getString("name"));
					}
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取视频分类集合*********************/
	
	/***************** start 获取首页评论*********************/
	public List<Post> getMainCommentList(int page , int limit){
		// Calls the same endpoint as getHotCommentList, but reads content into the video URL and
		// ignores any nested user object.
		List<Post> entities = new ArrayList<Post>();
		try {
			// Its flag key is independent of getHotCommentList's, so both can send first=0 on
			// their own first calls.
			String first = AppUtil.getQuestCount(context, "getMainCommentList");
			
			//如果是首次请求地址，返回none
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getMainCommentList",first);
			}
			
			//请求地址
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getComment.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getNewJsonData："+json);
			
			if(json != null && !json.equals("")){
				AppUtil.setQuestCount(context, "getMainCommentList","1");
				// A non-array body throws and returns an empty list after the toast.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					Post entity = new Post();
					if(jsonInfo.has("commentid")){ //帖子id
						entity.setPost_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("title")){ //主题
						entity.setPost_title(jsonInfo.getString("title"));
					}
					if(jsonInfo.has("type")){ //帖子类型
						entity.setPost_type(Integer.parseInt(jsonInfo.getString("type")));
					}
					if(jsonInfo.has("style")){ //帖子样式
						entity.setPost_style(jsonInfo.getString("style"));
					}
					if(jsonInfo.has("thumbnails")){ //缩略图
						entity.setPost_img_small1(jsonInfo.getString("thumbnails"));
					}
					if(jsonInfo.has("thumbnails1")){ //缩略图
						entity.setPost_img_small2(jsonInfo.getString("thumbnails1"));
					}
					if(jsonInfo.has("thumbnails2")){ //缩略图
						entity.setPost_img_small3(jsonInfo.getString("thumbnails2"));
					}
					if(jsonInfo.has("time")){ //创建时间
						entity.setPost_createTime(jsonInfo.getString("time"));
					}
					if(jsonInfo.has("source")){ //资源名称
						entity.setPost_from(jsonInfo.getString("source"));
					}
					if(jsonInfo.has("bigImage")){ //资源图片
						entity.setPost_big_image(jsonInfo.getString("bigImage"));
					}
					if(jsonInfo.has("abstract")){ //摘要
						entity.setPost_content(jsonInfo.getString("abstract"));
					}
					if(jsonInfo.has("commentNumber")){ //评论数
						// The comment count is parsed to int into addPraise; a non-numeric value
						// ends parsing with the earlier posts kept.
						entity.setPost_addPraise(Integer.parseInt(jsonInfo.getString("commentNumber")));
					}
					if(jsonInfo.has("content")){ //地址
						// The content key becomes the video URL, the same mapping
						// getClassificationPostListById uses.
						entity.setPost_video_url(jsonInfo.getString("content"));
					}
					entity.setPost_property("collection");
					entities.add(entity);
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取首页评论*********************/
	
	/***************** start 获取笑话*********************/
	public List<Jokes> getJokesList(int page , int limit){
		// Returns one page of jokes; unlike the other list parsers it gives every Jokes field a
		// value, using an empty string when the key is missing or empty.
		List<Jokes> entities = new ArrayList<Jokes>();
		try {
			String first = AppUtil.getQuestCount(context, "getJokesList");
			
			// Same first-request flag handling as the other fetch methods, under this method's own
			// key.
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getJokesList",first);
			}
			
			StringBuffer sb = new StringBuffer();
			// Here AppUtil.lingkendString comes straight after the question mark and before
			// "&page=", a different position from the other URLs, so its content decides how the
			// query begins.
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getJokesAll.php?")
			.append(AppUtil.lingkendString)
			.append("&page=")
			.append(page)
			.append("&first=")
			.append(first)
			.append("&limit=")
			.append(limit)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getJokesList："+json);
			
			// The flag is set to "1" only for a non-empty body, as in the other fetch methods.
			if (json != null && !"".equals(json)) {
				
				AppUtil.setQuestCount(context, "getJokesList","1");
				JSONArray jsonArrayInfo = new JSONArray(json);
				int arrayLen = jsonArrayInfo.length();
				
				// The length check only skips the loop for an empty array; an empty array and a
				// missing body both give an empty list.
				if(arrayLen > 0){
					
					for(int i=0;i<arrayLen;i++){
						JSONObject jsonInfo = jsonArrayInfo
								.getJSONObject(i);
						Jokes entity = new Jokes();
						
						// Each field follows the same rule: present and non-empty gives its value,
						// missing or empty gives "". So a caller never sees a field left at the
						// Jokes default.
						if (jsonInfo.has("id")) {
							if ((jsonInfo.getString("id") != null)
									&& (!"".equals(jsonInfo.getString("id")))) {
								entity.setId(jsonInfo.getString("id"));
							} else {
								entity.setId("");
							}
						} else {
							entity.setId("");
						}

						if (jsonInfo.has("name")) {
							if ((jsonInfo.getString("name") != null)
									&& (!"".equals(jsonInfo.getString("name")))) {
								entity.setName(jsonInfo.getString("name"));
							} else {
								entity.setName("");
							}
						} else {
							entity.setName("");
						}


						if (jsonInfo.has("commend")) {
							if ((jsonInfo.getString("commend") != null)
									&& (!"".equals(jsonInfo.getString("commend")))) {
								entity.setCommend(jsonInfo.getString("commend"));
							} else {
								entity.setCommend("");
							}
						} else {
							entity.setCommend("");
						}


						if (jsonInfo.has("createtime")) {
							if ((jsonInfo.getString("createtime") != null)
									&& (!"".equals(jsonInfo.getString("createtime")))) {
								entity.setCreatetime(jsonInfo.getString("createtime"));
							} else {
								entity.setCreatetime("");
							}
						} else {
							entity.setCreatetime("");
						}


						if (jsonInfo.has("text")) {
							if ((jsonInfo.getString("text") != null)
									&& (!"".equals(jsonInfo.getString("text")))) {
								entity.setText(jsonInfo.getString("text"));
							} else {
								entity.setText("");
							}
						} else {
							entity.setText("");
						}

						if (jsonInfo.has("type")) {
							if ((jsonInfo.getString("type") != null)
									&& (!"".equals(jsonInfo.getString("type")))) {
								entity.setType(jsonInfo.getString("type"));
							} else {
								entity.setType("");
							}
						} else {
							entity.setType("");
						}


						if (jsonInfo.has("thmurl")) {
							if ((jsonInfo.getString("thmurl") != null)
									&& (!"".equals(jsonInfo.getString("thmurl")))) {
								entity.setThmurl(jsonInfo.getString("thmurl"));
							} else {
								entity.setThmurl("");
							}
						} else {
							entity.setThmurl("");
						}

						if (jsonInfo.has("imgurl")) {
							if ((jsonInfo.getString("imgurl") != null)
									&& (!"".equals(jsonInfo.getString("imgurl")))) {
								entity.setImgurl(jsonInfo.getString("imgurl"));
							} else {
								entity.setImgurl("");
							}
						} else {
							entity.setImgurl("");
						}


						// Every array element yields a Jokes object, even when all its fields came
						// out empty.
						entities.add(entity);
					}
					
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取笑话*********************/
	
	/***************** start 获取視頻*********************/
	public List<Video> getVideoList(int page , int limit , int id){
		// Requests videos of one category by id; the parsing is the same as getVideoPostListById,
		// only the endpoint and flag key differ.
		List<Video> entities = new ArrayList<Video>();
		try {
			// Uses its own key, so its first value is tracked apart from getVideoPostListById's.
			String first = AppUtil.getQuestCount(context, "getVideoList");
			
			if(first.equals("none")){
				//设置first为0
				first = "0";
				AppUtil.setQuestCount(context, "getVideoList",first);
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append("http://api.newsapp.example/api/mh/")
			.append("getClassificationMakeComplaintsVideo.php?")
			.append("page=")
			.append(page)
			.append("&limit=")
			.append(limit)
			.append("&first=")
			.append(first)
			.append("&id=")
			.append(id)
			.append(AppUtil.lingkendString)
			.append("&install=")
			.append(APKHelper.install)
			.append("&viewlist=")
			.append(APKHelper.viewlist)
			.append("&newslist=")
			.append(APKHelper.newslist);
			
			String json = HttpGetUtil.get(context, sb.toString());
			LogCat.log("getVideoList："+json);
			
			if(json != null && !"".equals(json)){
				AppUtil.setQuestCount(context, "getVideoList","1");
				// A non-array body throws and leaves the returned list empty after the toast.
				JSONArray jsonArrayInfo = new JSONArray(json);
				
				for(int i = 0; i < jsonArrayInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonInfo = jsonArrayInfo.getJSONObject(i);
					Video entity = new Video();
					if(jsonInfo.has("commentid")){ //帖子id
						entity.setVideo_id(jsonInfo.getString("commentid"));
					}
					if(jsonInfo.has("title")){ //主题
						entity.setVideo_title(jsonInfo.getString("title"));
					}
					if(jsonInfo.has("videosource")){ //资源名称
						entity.setVideo_from(jsonInfo.getString("videosource"));
					}
					if(jsonInfo.has("mp4_url")){ //视频url
						entity.setVideo_url(jsonInfo.getString("mp4_url"));
					}
					if(jsonInfo.has("length")){ //视频播放时长
						entity.setVideo_length(jsonInfo.getString("length"));
					}
					if(jsonInfo.has("style")){ //帖子样式
						entity.setVideo_style(jsonInfo.getString("style"));
					}
					if(jsonInfo.has("cover")){ //封面
						entity.setVideo_pic(jsonInfo.getString("cover"));
					}
					if(jsonInfo.has("playCount")){ //播放量
						entity.setVideo_play_count(jsonInfo.getString("playCount"));
					}
					if(jsonInfo.has("ptime")){ //创建时间
						entity.setVideo_create_time(jsonInfo.getString("ptime"));
					}
					if(jsonInfo.has("commentNumber")){ //评论数
						entity.setVideo_comment_count(jsonInfo.getString("commentNumber"));
					}
					// Every element becomes a Video; missing keys leave that field at the Video
					// default.
					entities.add(entity);
				}
			}
		} catch (Exception e) {
			ToastShow.shortMessage(context, "数据加载失败");
		}
		return entities;
	}
	/***************** end 获取視頻*********************/
	
	/***************** start 获取微信用户授权id*********************/
	/**
	 * @param appid 微信app_id
	 * @param secret 微信AppSecret
	 * @param code 
	 * @return
	 */
	public Map<String, String> getWxUserId(String appid , String secret , String code){
		// Returns null on any exception; otherwise a map holding either errcode and errmsg or the
		// token fields, so callers check for errcode before reading tokens.
		Map<String , String> map = null;
		try {
			// Sends the WeChat OAuth code exchange: app id, secret and the code received from the
			// authorization step, with grant type authorization_code.
			String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+appid+"&secret="+secret+"&code="+code+"&grant_type=authorization_code";
			
			// The body is read before the log line below, so the logged URL is built from the same
			// string that was requested.
			String json = HttpGetUtil.get(context, urlString);
			// 不记录secret和返回的令牌
			LogCat.log("微信Oauth第一步 URL："+urlString.replace("&secret="+secret, ""));
			// Parsing throws on a null or non-object body, which lands in the catch and returns
			// null.
			JSONObject jsonInfo = new JSONObject(json);
			if(jsonInfo == null){
				map = null;
			}else{
				map = new HashMap<String , String>();
				// When WeChat answers with an error object, only errcode and errmsg are copied and
				// no token fields are read.
				if(jsonInfo.has("errcode")){ //错误码
					map.put("errcode", jsonInfo.getString("errcode"));
					map.put("errmsg", jsonInfo.getString("errmsg"));
				}else{
					// These getString calls throw if a key is absent, so a success body missing
					// any of them returns null through the catch.
					map.put("access_token", jsonInfo.getString("access_token")); //网页授权接口调用凭证
					// expires_in is read as an int and turned into a string, so the map holds only
					// strings; for example 7200 is stored as "7200".
					map.put("expires_in", jsonInfo.getInt("expires_in")+""); //access_token接口调用凭证超时时间，单位（秒）
					map.put("refresh_token", jsonInfo.getString("refresh_token")); //用户刷新access_token
					map.put("openid", jsonInfo.getString("openid")); //用户唯一标识
					map.put("scope", jsonInfo.getString("scope")); //用户授权的作用域
					
					// An empty unionid is stored as "", so the map always has a unionid entry on
					// the success path.
					if(jsonInfo.getString("unionid") == null || jsonInfo.getString("unionid").equals("")){
						map.put("unionid", "");
					}else{
						map.put("unionid", jsonInfo.getString("unionid")); //用户统一标识
					}
				}
			}
		} catch (Exception e) { 
			// Sets the result to null even if a partial map was built, so callers see either a
			// complete answer or null.
			ToastShow.shortMessage(context, "数据加载失败");
			map = null;
		}
		return map;
	}
	/***************** end 获取微信用户授权id*********************/
	
	/***************** start 获取微信用户信息*********************/
	/**
	 * @param access_token 网页授权接口调用凭证
	 * @param openid 用户唯一标识
	 * @param code 
	 * @return
	 */
	public Map<String, Object> getWxUserInfo(String access_token , String openid , String code){
		// Returns null on any exception; otherwise a map with errcode and errmsg on an error
		// reply, or a UserInfo under the "data" key.
		Map<String , Object> map = null;
		try {
			// Requests the WeChat user profile with the access token and openid obtained from
			// getWxUserId.
			String urlString = "https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
			String json = HttpGetUtil.get(context, urlString);
			// 不记录access_token
			LogCat.log("微信获取用户信息 URL："+urlString.replace("access_token="+access_token, "access_token=***"));
			LogCat.log("微信获取用户信息 JSON："+json);
			
			// A null or non-object body throws here and the method returns null after the toast.
			JSONObject jsonInfo = new JSONObject(json);
			if(jsonInfo == null){
				map = null;
			}else{
				map = new HashMap<String , Object>();
				// An error reply fills only errcode and errmsg; the map then has no "data" entry.
				if(jsonInfo.has("errcode")){ //错误码
					map.put("errcode", jsonInfo.getString("errcode"));
					map.put("errmsg", jsonInfo.getString("errmsg"));
				}else{
					UserInfo user = new UserInfo();
					// Each required key is read with getString or getInt, so one missing field
					// sends the whole call to the catch and returns null.
					user.setOpenid(jsonInfo.getString("openid")); //用户唯一标识
					LogCat.log(jsonInfo.getString("openid"));
					user.setWx_nickname(jsonInfo.getString("nickname")); //用户昵称
					LogCat.log(jsonInfo.getString("nickname"));
					// Only a sex value of 1 maps to "1"; every other value, including 0 for
					// unknown, is stored as "2".
					user.setWx_sex((jsonInfo.getInt("sex") == 1 ? "1" : "2")); //用户性别（1表示男性，其他记为2）
					user.setWx_province(jsonInfo.getString("province")); //用户个人资料填写的省份
					LogCat.log(jsonInfo.getString("province"));
					user.setWx_city(jsonInfo.getString("city")); //普通用户个人资料填写的城市
					user.setWx_country(jsonInfo.getString("country")); //国家
					user.setWx_headimgurl(jsonInfo.getString("headimgurl")); //用户头像
					// privilege is read with getString, so whatever the server sends is kept in
					// its string form rather than as a list.
					user.setWx_privilege(jsonInfo.getString("privilege"));//用户特权信息
					user.setWx_unionid(jsonInfo.getString("unionid"));
					// The user object is stored under the "data" key, and callers read it from
					// there after checking for errcode.
					map.put("data", user);
				}
			}
		} catch (Exception e) { 
			ToastShow.shortMessage(context, "数据加载失败");
			map = null;
		}
		// Holds either the error pair, the "data" entry, or null after any exception.
		return map;
	}
	/***************** end 获取微信用户信息*********************/
	
	/***************** start 保存用户信息*********************/
	/**
	 * @param properties 提交的用户信息参数
	 * @return 服务器返回的result
	 */
	public String postUserInfo(Map<String , String> properties){
		// Starts as "" so that an empty, unparseable or result-less response returns an empty
		// string, never null.
		String result = "";
		try {
			//请求地址
			String url = "http://api.newsapp.example/api/mh/"
			+ "setMakeComplaintsUserInfo.php";
			
			// Sends the given properties as a POST; the null third argument is passed to
			// HttpPostUtil unchanged.
			String json = HttpPostUtil.post(url, properties, null);
			
			if(json != null && !json.equals("")){
				LogCat.log("postUserInfo:"+json);
				JSONArray jsonInfo = new JSONArray(json);
				// The loop overwrites result on every element that has the key, so when several
				// elements carry "result" the last one wins.
				for(int i = 0; i < jsonInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonI = jsonInfo.getJSONObject(i);
					if(jsonI.has("result")){
						result = jsonI.getString("result");
					}
				}
			}
		} catch (Exception e) { }
		// Any exception is swallowed with no toast, unlike the fetch methods, so a failed save
		// shows the user nothing and returns "" or the value read so far.
		return result;
	}
	/***************** end 保存用户信息*********************/
	
	/***************** start 提交评论*********************/
	/**
	 * @param properties 提交的评论参数
	 * @return 服务器返回的result
	 */
	public String postUserComment(Map<String , String> properties){
		// Same flow as postUserInfo but against the comment endpoint; "" means no result was read.
		String result = "";
		try {
			//请求地址
			String url = "http://api.newsapp.example/api/mh/"
			+ "setMakeComplaintsUserComment.php";
			
			// The comment fields are sent as a POST form from the properties map.
			String json = HttpPostUtil.post(url, properties, null);
			
			if(json != null && !json.equals("")){
				LogCat.log("postUserComment:"+json);
				JSONArray jsonInfo = new JSONArray(json);
				// The last "result" found in the array is the one returned.
				for(int i = 0; i < jsonInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonI = jsonInfo.getJSONObject(i);
					if(jsonI.has("result")){
						result = jsonI.getString("result");
					}
				}
			}
		} catch (Exception e) { }
		// Exceptions are swallowed silently here as well, so "" is the only sign of failure.
		return result;
	}
	/***************** end 提交评论*********************/
	
	/***************** start 提交笑话点赞*********************/
	/**
	 * @param id
	 */
	public void postJokePraise(String id){
		// Sends the like for one joke by id and returns nothing, so the caller cannot tell whether
		// it reached the server.
		try {
			//请求地址
			String url = "http://api.newsapp.example/api/mh/"
			+ "getPraiseJokes.php?id=" + id;
			
			// The response body is not read and any exception is swallowed without a toast.
			HttpGetUtil.get(context, url);
		} catch (Exception e) { }
	}
	/***************** end 提交笑话点赞*********************/
	
	/***************** start 提交评论点赞*********************/
	/**
	 * @param id
	 */
	public String postCommentPraise(String id){
		// Sends a comment like by id with a GET request and returns the server's result string, or
		// "" when nothing could be read.
		String result = "";
		try {
			//请求地址
			String url = "http://api.newsapp.example/api/mh/"
			+ "getMakeComplaintsCommentLikes.php?id=" + id;
			
			// The id is appended straight into the query string.
			String json = HttpGetUtil.get(context, url);
			
			if(json != null && !json.equals("")){
				LogCat.log("postCommentPraise:"+json);
				JSONArray jsonInfo = new JSONArray(json);
				for(int i = 0; i < jsonInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonI = jsonInfo.getJSONObject(i);
					// As in the post methods, the last "result" in the array replaces any earlier
					// one.
					if(jsonI.has("result")){
						result = jsonI.getString("result");
					}
				}
			}
		} catch (Exception e) { }
		// Exceptions are swallowed with no toast, leaving "" or the value read before the failure.
		return result;
	}
	/***************** end 提交评论点赞*********************/
	
	/***************** start 提交视频评论点赞*********************/
	/**
	 * @param id
	 */
	public String postVideoCommentPraise(String id){
		// Same flow as postCommentPraise but for likes on video comments, using a separate
		// endpoint.
		String result = "";
		try {
			//请求地址
			String url = "http://api.newsapp.example/api/mh/"
			+ "getMakeComplaintsCommentVideoLikes.php?id=" + id;
			
			// The like is sent as a GET with the id in the query string.
			String json = HttpGetUtil.get(context, url);
			
			if(json != null && !json.equals("")){
				LogCat.log("postVideoCommentPraise:"+json);
				JSONArray jsonInfo = new JSONArray(json);
				for(int i = 0; i < jsonInfo.length(); i ++){
					//解析结合内元素，有则赋值，没有则为默认值
					JSONObject jsonI = jsonInfo.getJSONObject(i);
					if(jsonI.has("result")){
						result = jsonI.getString("result");
					}
				}
			}
		} catch (Exception e) { }
		// Returns the last result found, or "" when the request failed or the response held none.
		return result;
	}
	/***************** end 提交视频评论点赞*********************/

}
