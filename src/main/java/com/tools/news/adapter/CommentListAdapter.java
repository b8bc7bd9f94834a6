/*
 * Binds each Post to a recycled comment row showing the commenter's icon, name, time, like count
 * and text, and lets each row be liked once. Child views are cached in a ViewHolder stored as the
 * row's tag. A like click records the row position in mSelect, raises the count on screen and on
 * the Post, swaps the icon and sends the praise from a background thread. Every bind reads mSelect
 * and the Post's count back, so recycled rows show the state of the position they now hold.
 */
package com.tools.news.adapter;

import android.annotation.SuppressLint;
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
 * 评论列表
 */
public class CommentListAdapter extends BaseAdapter{

	private Context myCon;
	private List<Post> list;
	private ViewHolder viewHolder=null;
	private KJBitmap bitmap=null;
	private int visiblePosition;
	private XListView listview;
	private GetData getData;
	private List<Integer> mSelect = new ArrayList<Integer>(); 
	public CommentListAdapter(Context con,List<Post> mComment,
			XListView listview) {
		myCon=con;
		this.list=mComment;
		this.listview=listview;
		bitmap=new KJBitmap();
		getData=new GetData(con);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater
					.from(myCon)
					.inflate(R.layout.activity_comment_list_item,null);
			viewHolder.user_icon=(ImageView) convertView.findViewById(R.id.imageview_comment_usericon);
			viewHolder.user_name=(TextView) convertView.findViewById(R.id.tv_comment_username);
			viewHolder.comment_createtime=(TextView) convertView.findViewById(R.id.tv_comment_createtime);
			viewHolder.comment_zan=(TextView) convertView.findViewById(R.id.tv_comment_zan);
			viewHolder.comment_content=(TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Replaced on every bind, so the listener always refers to the position the recycled view
		// currently shows.
		viewHolder.comment_zan.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				visiblePosition = listview.getFirstVisiblePosition();
				// Child index is position minus first visible plus two, counting two children
				// ahead of the rows: position 4 with first visible 1 gives child 5.
				View view = listview.getChildAt(mPosition - visiblePosition + 2);
				final TextView button = (TextView) view.findViewById(R.id.tv_comment_zan);
				if (mSelect.contains(mPosition)) {
					ToastShow.shortMessage(myCon, "您已经点过赞");
				}else {
					mSelect.add(mPosition);
					// Integer.parseInt throws NumberFormatException if the label is not a plain
					// integer; the position is already in mSelect by then.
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
							// Runs off the UI thread and its result is not read, so the on-screen
							// count stays raised either way.
							getData.postCommentPraise(list.get(mPosition).getPost_commentId());
						}
					}).start();
				}		
			}
		});
        //判断联接的position在选择列表中是否存在，存在即点过赞
        if (mSelect.indexOf(mPosition) > -1) {
			// Both icon cases are set on each bind so a recycled row never keeps the liked icon of
			// its previous position.
			Drawable drawable= myCon.getResources().getDrawable(R.drawable.iconfont_zan_selected); 
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			viewHolder.comment_zan.setCompoundDrawables(drawable,null,null,null); 
		}else {
			Drawable drawable= myCon.getResources().getDrawable(R.drawable.iconfont_zan); 
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			viewHolder.comment_zan.setCompoundDrawables(drawable,null,null,null); 
		}
		if(list!=null && list.size()>0){
			if (list.get(position).getPost_commentUserIcon() != null
					&& !list.get(position).getPost_commentUserIcon().equals("")) {
				bitmap.display(viewHolder.user_icon,
						list.get(position).getPost_commentUserIcon());
			}else{
				viewHolder.user_icon.setImageResource(R.drawable.iconfont_defaut_user_icon);
			}
			String name = list.get(position).getPost_commentUserName();
			// Names longer than 10 characters are cut to their first 9 plus "...": a 12-character
			// name shows 9 characters and the dots, while a 10-character name is shown whole. A
			// null name throws NullPointerException here.
			viewHolder.user_name.setText(name.length()>10?name.substring(0, 9)+"...":name);
			viewHolder.comment_createtime.setText(list.get(position).getPost_commentCreateDate());
			// Shows the count stored on the Post, which the like click updates, so the increment
			// survives scrolling.
			viewHolder.comment_zan.setText(list.get(position).getPost_commentCount());
			viewHolder.comment_content.setText(list.get(position).getPost_commentContent());
		}
		return convertView;
	}
	private static class ViewHolder {
	 	//区域--评论
		ImageView user_icon;
		TextView user_name;
		TextView comment_createtime;
		TextView comment_zan;
		TextView comment_content;
	}


}
