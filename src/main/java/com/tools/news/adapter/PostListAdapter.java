/*
 * Supplies rows for a list of Post items in two layouts: a one-picture row for posts whose post
 * type is 0, and a three-picture row for any other post type. getItemViewType picks the layout for
 * a position. getView inflates that layout only when it gets no view to reuse, caches the child
 * views in the matching holder stored as the view's tag, and rebinds text, visibility and images
 * on every call. Each image slot is first set to the grey theme colour and only then handed to
 * KJBitmap, so a reused row does not keep showing the previous post's picture while the new one
 * loads.
 */
package com.tools.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.bean.Post;

import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class PostListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Post> list;
	/**
	 * Holders are fields rather than locals; each getView call overwrites the one that matches the
	 * row's type before reading it, so only the value set in the current call is meaningful.
	 */
	private ViewHolder viewHolder = null;
	private ViewHolderTwo viewHolderTwo = null;
	/**
	 * One KJBitmap instance loads the thumbnails for every row by URL.
	 */
	private KJBitmap bitmap = null;
	private final int TYPE_ONE = 0;
	private final int TYPE_TWO = 1;

	public PostListAdapter(Context con, List<Post> mSong) {
		mContext = con;
		this.list = mSong;
		this.bitmap = new KJBitmap();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public int getViewTypeCount() {
		// The list sizes its pools of reusable views by this count; the type values 0 and 1
		// returned for data rows fall inside it.
		return 3;
	}

	// list为数据源，用position来获取type
	@Override
	public int getItemViewType(int position) {
		// A post type of 0 maps to TYPE_ONE, and any other value, such as 2, maps to TYPE_TWO; a
		// null or empty list yields -1, which matches no case in getView.
		return (list != null) && (list.size() > 0) ? (list.get(position).getPost_type() == 0 ? TYPE_ONE
				: TYPE_TWO) : -1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the Post stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same type drives all three switches (inflate, tag lookup, bind), so the holder read
		// from a reused view matches the layout it was inflated with.
		final int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_ONE:
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_hot_a_list_item_one, null);
				viewHolder.post_img = (ImageView) convertView
						.findViewById(R.id.imageview_post_pic_small);
				viewHolder.video_play = (ImageView) convertView
						.findViewById(R.id.imageview_media_player);
				viewHolder.post_title = (TextView) convertView
						.findViewById(R.id.textview_post_title);
				viewHolder.post_content = (TextView) convertView
						.findViewById(R.id.textview_post_content);
				viewHolder.post_reply_count = (TextView) convertView
						.findViewById(R.id.textview_post_reply_count);
				convertView.setTag(viewHolder);
				break;
			case TYPE_TWO:
				viewHolderTwo = new ViewHolderTwo();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_hot_a_list_item_two, null);
				viewHolderTwo.post_img = (ImageView) convertView
						.findViewById(R.id.imageview_post_pic_small_one);
				viewHolderTwo.post_img_two = (ImageView) convertView
						.findViewById(R.id.imageview_post_pic_small_two);
				viewHolderTwo.post_img_three = (ImageView) convertView
						.findViewById(R.id.imageview_post_pic_small_three);
				viewHolderTwo.post_title = (TextView) convertView
						.findViewById(R.id.textview_post_title);
				viewHolderTwo.post_content = (TextView) convertView
						.findViewById(R.id.textview_post_content);
				viewHolderTwo.post_reply_count = (TextView) convertView
						.findViewById(R.id.textview_post_reply_count);
				convertView.setTag(viewHolderTwo);
				break;
			}
		} else {
			switch (type) {
			case TYPE_ONE:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_TWO:
				viewHolderTwo = (ViewHolderTwo) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_ONE:
			// The grey placeholder is set first because the KJBitmap load that follows finishes
			// later.
			viewHolder.post_img.setImageResource(R.color.app_theme_grey);
			bitmap.display(viewHolder.post_img,
					list.get(position).getPost_img_small1());
			viewHolder.post_title.setText(list.get(position).getPost_title());
			viewHolder.post_content.setText(list.get(position).getPost_from());
			// The string must be non-null for equals. A count of exactly "0" hides the label but
			// keeps its space; any other value, such as "12", is shown as "12" followed by the
			// suffix.
			if (list.get(position).getPost_commentCount().equals("0")) {
				viewHolder.post_reply_count.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.post_reply_count.setVisibility(View.VISIBLE);
			}
			viewHolder.post_reply_count.setText(list.get(position)
					.getPost_commentCount()
					+ "跟帖");
			// 如果为视频，则显示播放图标
			if (list.get(position).getPost_style() != null
					&& list.get(position).getPost_style().equals("视频")) {
				viewHolder.video_play.setVisibility(View.VISIBLE);
			} else {
				// GONE is set explicitly so that a reused row which last showed a video post drops
				// the play icon.
				viewHolder.video_play.setVisibility(View.GONE);
			}
			break;
		case TYPE_TWO:
			// All three slots get the placeholder before any of their loads start, so none keeps
			// an image from the reused row's earlier post.
			viewHolderTwo.post_img.setImageResource(R.color.app_theme_grey);
			viewHolderTwo.post_img_two
					.setImageResource(R.color.app_theme_grey);
			viewHolderTwo.post_img_three
					.setImageResource(R.color.app_theme_grey);
			bitmap.display(viewHolderTwo.post_img, list.get(position)
					.getPost_img_small1());
			bitmap.display(viewHolderTwo.post_img_two, list.get(position)
					.getPost_img_small2());
			bitmap.display(viewHolderTwo.post_img_three, list.get(position)
					.getPost_img_small3());
			viewHolderTwo.post_title.setText(list.get(position).getPost_title());
			viewHolderTwo.post_content.setText(list.get(position)
					.getPost_from());
			if (list.get(position).getPost_commentCount().equals("0")) {
				viewHolderTwo.post_reply_count.setVisibility(View.INVISIBLE);
			} else {
				viewHolderTwo.post_reply_count.setVisibility(View.VISIBLE);
			}
			viewHolderTwo.post_reply_count.setText(list.get(position)
					.getPost_commentCount()
					+ "跟帖");
			break;
		}
		return convertView;

	}

	/**
	 * Child views of the one-picture layout, looked up once when the row is inflated.
	 */
	private static class ViewHolder {
		ImageView post_img;
		ImageView video_play;
		TextView post_title;
		TextView post_content;
		TextView post_reply_count;
	}

	/**
	 * Child views of the three-picture layout, which has no play icon.
	 */
	private static class ViewHolderTwo {
		ImageView post_img;
		ImageView post_img_two;
		ImageView post_img_three;
		TextView post_title;
		TextView post_content;
		TextView post_reply_count;
	}

}
