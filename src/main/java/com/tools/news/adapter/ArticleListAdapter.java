/*
 * Binds each Post to a recycled article row and lets each row's like be tapped once. A row layout
 * is inflated only when no view is recycled, and its child views are cached in a ViewHolder kept
 * as the view's tag. The like listener and the bind step share mSelect, the row positions already
 * liked. A click records the position, raises the count on screen and on the Post, swaps in the
 * selected icon and sends the praise on a background thread. Each bind then reads mSelect and the
 * Post's count back.
 */
package com.tools.news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.bean.Post;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 文章列表
 */
public class ArticleListAdapter extends BaseAdapter{

	private Context myCon;
	private List<Post> list;
	private ViewHolder viewHolder=null;
	private KJBitmap bitmap ;
	private int visiblePosition;
	private XListView listview;
	private  GetData getDatas;
	private List<Integer> mSelect = new ArrayList<Integer>(); 
	public ArticleListAdapter(Context con,List<Post> mSong,
			XListView listview) {
		myCon=con;
		this.list=mSong;
		this.listview=listview;
		bitmap=new KJBitmap();
		getDatas=new GetData(con);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater
					.from(myCon)
					.inflate(R.layout.fragment_article_list_item,null);
			viewHolder.article_user_icon=(ImageView) convertView.findViewById(R.id.imageview_article_comment_usericon);
			viewHolder.article_user_name=(TextView) convertView.findViewById(R.id.tv_article_comment_username);
			viewHolder.article_user_comment_content=(TextView) convertView.findViewById(R.id.tv_article_comment_content);
			viewHolder.article_title=(TextView) convertView.findViewById(R.id.textview_article_title);
			viewHolder.article_type=(TextView) convertView.findViewById(R.id.textview_article_type);
			viewHolder.article_zan=(TextView) convertView.findViewById(R.id.textview_comment_zan);
			viewHolder.article_author=(TextView) convertView.findViewById(R.id.textview_article_author);
			viewHolder.article_short_content=(TextView) convertView.findViewById(R.id.textview_article_shortcontent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind and replaces the one left by the row's previous
		// position, so a recycled view always likes the post it currently shows.
		viewHolder.article_zan.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				visiblePosition = listview.getFirstVisiblePosition();
				// Converts the adapter position to a child index of the visible list, counting one
				// child ahead of the rows: position 5 with first visible 3 gives child 3. The
				// label is found this way, not through the viewHolder field, because that field
				// holds whichever row was bound last.
				View view = listview.getChildAt(mPosition - visiblePosition + 1);
				final TextView button = (TextView) view.findViewById(R.id.textview_comment_zan);
				if (mSelect.contains(mPosition)) {
					ToastShow.shortMessage(myCon, "您已经点过赞");
				}else {
					mSelect.add(mPosition);
					// Integer.parseInt throws NumberFormatException if the label is not a plain
					// integer, such as an empty count; the position is already in mSelect by then.
					button.setText((Integer.parseInt(button.getText().toString())+1)+"");
					// 记下新的赞数，行重新绑定时显示它
					list.get(mPosition).setPost_commentCount(button.getText().toString());
					//设置图片
					Drawable drawable= myCon.getResources().getDrawable(R.drawable.iconfont_zan_selected);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					button.setCompoundDrawables(drawable,null,null,null);
					//请求服务器
					new Thread(new Runnable() {
						public void run() {
							// Runs off the UI thread and its result is not read, so the raised
							// count and selected icon stay whatever the request returns.
							getDatas.postCommentPraise(list.get(mPosition).getPost_commentId());
						}
					}).start();
				}		
			}
		});
        //判断联接的position在选择列表中是否存在，存在即点过赞
        if (mSelect.indexOf(mPosition) > -1) {
			// Both branches set an icon because views are recycled: without the else, a row reused
			// from a liked position would keep the selected icon.
			Drawable drawable= myCon.getResources().getDrawable(R.drawable.iconfont_zan_selected); 
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			viewHolder.article_zan.setCompoundDrawables(drawable,null,null,null); 
		}else {
			Drawable drawable= myCon.getResources().getDrawable(R.drawable.iconfont_zan); 
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			viewHolder.article_zan.setCompoundDrawables(drawable,null,null,null); 
		}
		// A null or empty URL shows the bundled default icon; setting it explicitly also clears an
		// image left by the recycled row's previous post.
		if (list.get(position).getPost_commentUserIcon() != null
				&& !list.get(position).getPost_commentUserIcon().equals("")) {
			bitmap.display(viewHolder.article_user_icon,
					list.get(position).getPost_commentUserIcon());
		}else{
			viewHolder.article_user_icon.setImageResource(R.drawable.iconfont_defaut_user_icon);	
		}
		viewHolder.article_user_name.setText(list.get(position).getPost_commentUserName());
		viewHolder.article_user_comment_content.setText(list.get(position).getPost_commentContent());
		viewHolder.article_title.setText("原文："+list.get(position).getPost_title());
		viewHolder.article_type.setText(list.get(position).getPost_style().equals("")?"热点":list.get(position).getPost_style());
		// Reads the count from the Post, which the like click updated, so a liked row that scrolls
		// away and back keeps its raised number.
		viewHolder.article_zan.setText(list.get(position).getPost_commentCount());
		viewHolder.article_author.setText(list.get(position).getPost_from());
		viewHolder.article_short_content.setText(list.get(position).getPost_content());
		return convertView;
	}
	private static class ViewHolder {
		ImageView article_user_icon;
		TextView  article_user_name;
		TextView  article_user_comment_content;
		TextView  article_title;
		TextView  article_type;
		TextView  article_zan;
		TextView  article_author;
		TextView  article_short_content;
	}


}
