/*
 * Builds URL-encoded JSON interest lists and leaves them in the static fields install, newslist
 * and viewlist. collectAppInfo looks up the labels of installed non-system apps in a fixed
 * label-to-category table and encodes the matches into install. collectTopTenFuns records one tag
 * per call into two persisted lists, uses a second table to add a counterpart tag to the other
 * list, caps each list at ten and re-encodes both. Each method rebuilds the table it needs, so the
 * two can be called in any order.
 */
package com.tools.news.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tools.news.tools.AppUtil;
import com.tools.news.tools.LogCat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class APKHelper {
	private Context context;
	//app信息 相关map
	private Map<String, String> appMap;
	/**
	 * Maps a tag recorded in one list to the tag added to the other list; filledTypeMap rebuilds
	 * it on each collectTopTenFuns call.
	 */
	private Map<String, String> typeMap;
	//搜集到的app名字list
	private List<String> apkNameList = new ArrayList<String>();
	//app名字数组
	private String[] apkNames = {};
	//apk列表使用该来存储
	private List<ApplicationInfo> packs;
	/**
	 * These three are static, so every reader in the process sees the value last written by any
	 * instance; each stays empty until its method first writes it.
	 */
	public static String install = "";
	public static String viewlist = "";
	public static String newslist = "";

	public APKHelper(Context context) {
		super();
		this.context = context;
	}
	//搜集安装应用信息
	public void collectAppInfo() {
		//将应用与相关标签加载到map
		this.filledAppMap();
		//获取应用信息列表
		packs = context.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);  
		//循环取出app名字
		if(packs != null){
			// Sorting by display label puts the matched categories in label order rather than
			// install order.
			Collections.sort(packs, new ApplicationInfo.DisplayNameComparator(context.getPackageManager()));
			for (ApplicationInfo packinfo : packs)  {
				// FLAG_SYSTEM is a single bit, so the masked value is either 0 or that bit, and
				// only non-system apps get looked up.
				if((packinfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0){
					String appName = packinfo.loadLabel(context.getPackageManager()).toString();
					// Labels must match a key exactly. A value such as "育儿,宝宝" is added as one
					// string and is not split, and two apps with the same category add it twice.
					// apkNameList is not cleared, so a second call on the same instance appends to
					// the earlier matches.
					if(appMap.containsKey(appName)){
						//符合条件按照需绑定的类型类型添加
						apkNameList.add(appMap.get(appName));
					}
				}
			}
			try {
				JSONArray jnm = new JSONArray(apkNameList);
				// Every Java platform must support UTF-8, so the catch is not expected to run; if
				// it did, install would keep its previous value.
				install=URLEncoder.encode(jnm.toString(),"utf-8");
				LogCat.log("install----------:"+install);
			} catch (UnsupportedEncodingException e1) {
				
			}
		}

	}
	//搜索统计分类
	public void collectTopTenFuns(String tags,String flag){
		List<String> newsSet = AppUtil.getParam(context, "newsSet");
		List<String> viewSet = AppUtil.getParam(context, "viewSet");
		this.filledTypeMap();
		// Null or empty tags change nothing: nothing is stored, encoded or persisted.
		if (tags != null && !tags.equals("")) {
			// Example: tags "八卦" with flag "news" appends "八卦" to newsSet and its counterpart "娱乐"
			// to viewSet, and any other flag swaps the two lists. A tag missing from typeMap goes
			// only to the list its flag picks. Duplicates are kept.
			if (typeMap.containsKey(tags)) {
				if (flag.equals("news")) {
					newsSet.add(tags);
					viewSet.add(typeMap.get(tags));
				}else{
					newsSet.add(typeMap.get(tags));
					viewSet.add(tags);
				}				
			}else{
				if (flag.equals("news")) {
					newsSet.add(tags);
				}else{
					viewSet.add(tags);
				}
			}			
			// Each call adds at most one entry per list, so removing the oldest entry once is
			// enough: 10 entries plus one new one makes 11, which drops back to 10.
			if (newsSet.size() > 10) {
				newsSet.remove(0);
			}
			if (viewSet.size() > 10) {
				viewSet.remove(0);
			}		
			JSONArray jnm;
			try {
				// When a list is empty, its static string keeps its previous value instead of
				// becoming an encoded [].
				if (newsSet.size() > 0) {
					jnm = new JSONArray(newsSet);
					LogCat.log("newslist----------:" + jnm);
					newslist = URLEncoder.encode(jnm.toString(), "utf-8");
				}
				if (viewSet.size() > 0) {
					jnm = new JSONArray(viewSet);
					LogCat.log("videolist----------:" + jnm);
					viewlist = URLEncoder.encode(jnm.toString(), "utf-8");
				}			
				// The lists are saved after encoding, so the next call loads the trimmed lists.
				AppUtil.setParam(context, "newsSet", newsSet);
				AppUtil.setParam(context, "viewSet", viewSet);
			} catch (UnsupportedEncodingException e) {
				
			}
		}
	}
	
	//填充app map
	private void filledAppMap(){
		// Keys must equal the labels that loadLabel returns. A value holds one category or several
		// joined by commas.
		appMap = new HashMap<String,String>();
		//美女
		appMap.put("新浪美女直播", "美女");
		appMap.put("美女视频秀","美女");
		appMap.put("美女主播视频秀","美女");
		appMap.put("9158美女视频聊天","美女");
		appMap.put("95美女秀","美女");
		//动漫
		appMap.put("漫画岛","二次元");
		appMap.put("爱动漫","二次元");
		appMap.put("快看漫画","二次元");
		appMap.put("有妖气漫画","二次元");
		appMap.put("暴走漫画","二次元");
		appMap.put("布卡漫画","二次元");
		appMap.put("咪咕动漫","二次元");
		appMap.put("追追漫画","二次元");
		appMap.put("免费漫画","二次元");
		appMap.put("漫漫漫画","二次元");
		appMap.put("漫画大全","二次元");
		appMap.put("漫画人","二次元");
		appMap.put("轻漫画","二次元");
		appMap.put("哔哩哔哩动画","二次元");
		appMap.put("AcFun","二次元");
		//体育
		appMap.put("2016欧洲杯","体育");
		//军事
		appMap.put("军事头条","军事");
		appMap.put("米尔军事","军事");
		appMap.put("铁血军事","军事");
		appMap.put("环球新军事","军事");
		appMap.put("虎扑体育","体育");
		appMap.put("懂球帝","体育");
		appMap.put("足球魔方","体育");
		appMap.put("新浪体育","体育");
		appMap.put("腾讯体育","体育");
		appMap.put("A8体育直播","体育");
		//科技
		appMap.put("果壳精选","科技");
		//财经
		appMap.put("第一财经","财经");
		appMap.put("和讯财经","财经");
		appMap.put("快手看片","搞笑,美女");
		appMap.put("快手","搞笑,美女");
		//电影
		appMap.put("手机电影","电影");
		appMap.put("1905电影网","电影");
		appMap.put("生死狙击","游戏");
		appMap.put("我的世界","游戏");
		appMap.put("斗鱼TV","游戏");
		appMap.put("人人美剧","电影");
		appMap.put("影视大全","电影");
		appMap.put("图解电影","电影");
		appMap.put("Play电影","电影");
		appMap.put("时光网","电影");
		//广场舞
		appMap.put("全民广场舞","广场舞");
		
		//健身
		appMap.put("Keep","健身");
		appMap.put("健身宝典","健身");	
		appMap.put("每日瑜伽","健身,瑜伽");
		appMap.put("FitTime","健身");
		appMap.put("360影视大全","电影");
		//八卦
		appMap.put("头条娱乐","八卦");
		appMap.put("八爪娱乐","八卦");
		//育儿
		appMap.put("宝宝树孕育","育儿,宝宝");
		appMap.put("崔玉涛育学园","育儿,宝宝");
		appMap.put("育儿宝典","育儿,宝宝");
		appMap.put("亲宝宝","育儿,宝宝");
		appMap.put("育儿网","育儿,宝宝");
		appMap.put("妈妈帮","育儿,宝宝");
		appMap.put("辣妈帮","育儿,宝宝");
		appMap.put("育儿问答","育儿,宝宝");
		appMap.put("育儿指南","育儿,宝宝");
		appMap.put("孩子画画","育儿,宝宝");
		appMap.put("宝宝制衣","育儿,宝宝");
		appMap.put("宝宝爱整理","育儿,宝宝");
		appMap.put("妈咪掌中宝","育儿,宝宝");
		appMap.put("荷花亲子","育儿,宝宝");
		appMap.put("柚柚育儿怀孕母婴","育儿,宝宝");
		//养生
		appMap.put("S健康","养生");
		appMap.put("咕咚","养生");
		appMap.put("健康养生","养生");
		appMap.put("快速问医生","养生");
		appMap.put("翼健康","养生");
		appMap.put("安测健康","养生");
		appMap.put("爱医","养生");
		appMap.put("茉莉健康","养生");
		appMap.put("瘦瘦","养生");
		appMap.put("春雨医生","养生");
		appMap.put("过日子","养生");
		//好声音
		appMap.put("全民K歌","好声音");
		appMap.put("酷狗音乐","好声音");
		appMap.put("K歌达人","好声音");
		appMap.put("唱吧","好声音");
		appMap.put("爱唱","好声音");
		appMap.put("酷我K歌","好声音");
		//泡妞
		appMap.put("陌陌","泡妞");
		appMap.put("同城夜约会","泡妞");
        //美食咖
		appMap.put("豆果美食","美食咖");
		appMap.put("下厨房","美食咖");
		appMap.put("好豆菜谱","美食咖");
		appMap.put("香哈菜谱","美食咖");
		//汽车
		appMap.put("汽车之家","汽车");
		appMap.put("汽车报价大全","汽车");
		appMap.put("汽车网","汽车");
		appMap.put("越野e族","汽车");
		//宠物
		appMap.put("宠物说","萌宠,萌物");
		appMap.put("宠物主义","萌宠,萌物");
		appMap.put("闻闻窝宠物社区","萌宠,萌物");
		appMap.put("握爪宠物","萌宠,萌物");
		appMap.put("时尚达人","时尚");
		appMap.put("时尚志","时尚");
		appMap.put("穿衣助手","时尚");
		appMap.put("明星衣橱","时尚");
		appMap.put("时尚物语","时尚");
		appMap.put("宝宝行为认知","宝宝,儿童歌曲,儿童动画,儿童故事");
		appMap.put("宝宝童谣","宝宝,儿童歌曲,儿童动画,儿童故事");
		appMap.put("宝宝涂吧","宝宝,儿童歌曲,儿童动画,儿童故事");
		
	}
	//新闻此类型分类
	private void filledTypeMap(){
		// Most pairs point both ways, such as "八卦" and "娱乐". Some map to themselves, so both lists
		// get the same tag. A few are one-way, such as "女主播" to "美女".
		typeMap = new HashMap<String,String>();
		typeMap.put("八卦", "娱乐");
		typeMap.put("娱乐", "八卦");
		typeMap.put("体育", "体育");
		typeMap.put("重口", "猎奇");
		typeMap.put("猎奇", "重口");
		typeMap.put("萌物", "萌宠");		
		typeMap.put("牛人", "网红");
		typeMap.put("美女", "性感美女");
		typeMap.put("性感美女", "美女");
		typeMap.put("女主播", "美女");
		typeMap.put("电影", "电影");
		typeMap.put("军事", "军事");
		typeMap.put("军武", "军事");
		typeMap.put("萌宠", "萌物");
		typeMap.put("宝宝", "萌宠");
		typeMap.put("网红", "牛人");
		typeMap.put("科技", "黑科技");
		typeMap.put("育儿", "宝宝");
		typeMap.put("儿童故事", "育儿");
		typeMap.put("儿童动画", "育儿");
		typeMap.put("儿童歌曲", "育儿");
		typeMap.put("二次元", "二次元");
		typeMap.put("游戏","游戏");
		typeMap.put("搞笑","搞笑");
	}
}
