/*
 * Binds comment Posts to rows that show the commenter's icon, name, time, praise count and text,
 * and lets each row be praised once while the adapter exists. A praise click finds the row's
 * on-screen view through the XListView, increases the count it shows, writes the new count back
 * into the Post, and sends the praise request through GetData on a new thread. mSelect records the
 * praised positions, and getView uses it to pick the praise icon on every rebind.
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

public class VideoCommentListAdapter extends BaseAdapter {
	private Context myCon;
	private List<Post> list;
	private ViewHolder viewHolder = null;
	private KJBitmap bitmap = null;
	/**
	 * Positions praised through this adapter, held only in memory.
	 */
	private List<Integer> mSelect = new ArrayList<Integer>();
	private XListView listview;
	private GetData getData;
	private int visiblePosition;

	public VideoCommentListAdapter(Context con, List<Post> mComment, XListView listview) {
		this.myCon = con;
		this.list = mComment;
		this.listview=listview;
		this.bitmap = new KJBitmap();
		getData = new GetData(con);
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor makes this throw NullPointerException.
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
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(myCon).inflate(
					R.layout.activity_comment_list_item, null);
			viewHolder.user_icon = (ImageView) convertView
					.findViewById(R.id.imageview_comment_usericon);
			viewHolder.user_name = (TextView) convertView
					.findViewById(R.id.tv_comment_username);
			viewHolder.comment_createtime = (TextView) convertView
					.findViewById(R.id.tv_comment_createtime);
			viewHolder.comment_zan = (TextView) convertView
					.findViewById(R.id.tv_comment_zan);
			viewHolder.comment_content = (TextView) convertView
					.findViewById(R.id.tv_comment_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.comment_zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 根据首个可见位置找到被点击的行视图
				visiblePosition = listview.getFirstVisiblePosition();
				 // The first visible position is subtracted and two is added to reach the child
				 // index; with data position 4 and first visible position 1, child 5 is read.
				 View currentView = listview.getChildAt(mPosition - visiblePosition + 2);
				 TextView textview=(TextView) currentView.findViewById(R.id.tv_comment_zan);
				// A repeat click only shows a toast; no count change and no request follow.
				if(mSelect.contains(mPosition))
				{
					ToastShow.shortMessage(myCon, "您已经点过赞");
				}
				else
				{
					mSelect.add(mPosition);
					
					// The shown text must parse as an integer, so "12" becomes "13"; text that is
					// not a number makes parseInt throw NumberFormatException.
					textview.setText((Integer.parseInt(textview.getText().toString())+1)+"");
					// 记下新的赞数，行重新绑定时显示它
					list.get(mPosition).setPost_commentCount(textview.getText().toString());
					Drawable drawable= myCon.getResources().getDrawable(R.drawable.iconfont_zan_selected);
					// setCompoundDrawables draws nothing without bounds, so the drawable's minimum
					// size is set as its bounds first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					textview.setCompoundDrawables(drawable, null, null, null); 
					new Thread(new Runnable(){

						@Override
						public void run() {
							// The comment id is read when the thread runs, from whatever Post is
							// at that index then.
							getData.postVideoCommentPraise(list.get(mPosition).getPost_commentId());
						}
						
					}).start();
					
					
				}
				
			}
		});
		// The icon is chosen on every bind, so a reused view does not keep the selected icon of a
		// row praised earlier.
		if(mSelect.indexOf(mPosition)>-1)
		{
			Drawable drawable= myCon.getResources().getDrawable(R.drawable.iconfont_zan_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.comment_zan.setCompoundDrawables(drawable, null, null, null);
		}else
		{
			Drawable drawable= myCon.getResources().getDrawable(R.drawable.iconfont_zan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.comment_zan.setCompoundDrawables(drawable, null, null, null);
		}
		if (null != list && list.size() > 0) {
			if (null != list.get(position).getPost_commentUserIcon()
					&& !list.get(position).getPost_commentUserIcon()
							.equals("")) {
				bitmap.display(
						viewHolder.user_icon,
						list.get(position).getPost_commentUserIcon());
			} else {
				viewHolder.user_icon
						.setImageResource(R.drawable.iconfont_defaut_user_icon);
			}
			// The name must be non-null. A name longer than 10 characters is cut to its first 9
			// plus "...", so a 12-character name shows 9 characters and the dots; a name of
			// exactly 10 is shown whole.
			String userName = list.get(position).getPost_commentUserName();
			viewHolder.user_name
					.setText(userName.length() > 10 ? (userName.substring(0, 9) + "...")
							: userName);
			viewHolder.comment_createtime.setText(list.get(position)
					.getPost_commentCreateDate());
			viewHolder.comment_zan.setText(list.get(position).getPost_commentCount());
			viewHolder.comment_content.setText(list.get(position)
					.getPost_commentContent());
		}
		return convertView;
	}

	/**
	 * Child views of one comment row, looked up once when the row is inflated.
	 */
	private static class ViewHolder {
		ImageView user_icon;
		TextView user_name;
		TextView comment_createtime;
		TextView comment_zan;
		TextView comment_content;
	}

}
