/*
 * Binds a list of Video items to rows that each hold a cover image, a play button and an embedded
 * VideoSuperPlayer, and runs playback inline in the list. The play-button listener finds the row's
 * on-screen view through the XListView, swaps the cover for the player, and records the row's
 * position in mSelect. The row view that last started playing is kept in the static CFrag.preView,
 * and its player is closed before another row starts. getView rereads mSelect on every bind, so a
 * reused view shows the cover unless it is bound to the selected position. The other buttons open
 * the comment screen or share the video on a background thread.
 */
package com.tools.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.activities.VideoCommentListActivity;
import com.tools.news.activities.VideoPlayActivity;
import com.tools.news.bean.Video;
import com.tools.news.fragments.CFrag;
import com.tools.news.helper.APKHelper;
import com.tools.news.helper.MediaHelp;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.LogCat;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.VideoSuperPlayer;
import com.tools.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class VideoAdapter extends BaseAdapter {

	List<Video> newsListEntities;
	/**
	 * Set to the player of the row whose play button was last clicked; nothing in this class sets
	 * it back to null, and continuePlay acts on it.
	 */
	private VideoSuperPlayer video_view;
	private int visiblePosition;
	private XListView listview;
	private KJBitmap bitmap;
	/**
	 * Data position of the playing row; every add is preceded by a clear, so it holds zero or one
	 * entry.
	 */
	private List<Integer> mSelect = new ArrayList<Integer>();

	Context mContext;

	public VideoAdapter(Context mContext, List<Video> mGallPic, XListView listview) {
		this.mContext = mContext;
		this.newsListEntities = mGallPic;
		this.listview=listview;
		this.bitmap=new KJBitmap();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return newsListEntities == null? 0 : newsListEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return newsListEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		final Holder holder;
		final int mPosition = position;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.video_special_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.video_special_item_img);
			holder.player = (ImageView) convertView
					.findViewById(R.id.imageview_media_player);
			holder.video_name = (TextView) convertView
					.findViewById(R.id.video_name);
			holder.video_play_count = (TextView) convertView
					.findViewById(R.id.video_play_count);
			holder.video_comment_count = (TextView) convertView
					.findViewById(R.id.textview_comment_count);
			holder.video_more = (ImageView) convertView
					.findViewById(R.id.imageview_video_more);
			holder.video_from = (TextView) convertView
					.findViewById(R.id.video_from);
			holder.video_view = (VideoSuperPlayer) convertView
					.findViewById(R.id.videoViews);
			// This field and video_comment_count are looked up by the same id, so they refer to
			// one TextView: the count text is set through this field, and the click listener is
			// attached through the other.
			holder.video_special_totalcount = (TextView) convertView
					.findViewById(R.id.textview_comment_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A new listener is attached on every bind, replacing the old one, so a reused view's
		// button acts for the position bound now.
		holder.player.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 根据首个可见位置找到被点击的行视图
				visiblePosition = listview.getFirstVisiblePosition();
	            // getChildAt counts only on-screen children, so the first visible position is
	            // subtracted from the data position, and one more is added; with data position 7
	            // and first visible position 5, child 3 is read.
	            View currentView = listview.getChildAt(mPosition - visiblePosition + 1);
	            final ImageView play=(ImageView) currentView.findViewById(R.id.imageview_media_player);
	            final ImageView backImg=(ImageView) currentView.findViewById(R.id.video_special_item_img);
	            video_view=(VideoSuperPlayer) currentView.findViewById(R.id.videoViews);
	            // A click on the already selected row stops it, restores its cover and button, and
	            // clears both mSelect and CFrag.preView, so no row is selected afterwards.
	            if(mSelect.contains(mPosition))
	            {
	            	play.setVisibility(View.VISIBLE);
	            	backImg.setVisibility(View.VISIBLE);
	            	video_view.close();
					MediaHelp.release();
					video_view.setVisibility(View.GONE);
					mSelect.clear();
					CFrag.preView=null;
	            }
	            else
	            {
	            	// When another row was playing, its cover and button are restored and its
	            	// player is closed and released before this row starts; CFrag.preView then
	            	// refers to this row's view.
	            	if(CFrag.preView==null)
	            		CFrag.preView=currentView;
	            	else
	            	{
	            		ImageView plays=(ImageView) CFrag.preView.findViewById(R.id.imageview_media_player);
	            		ImageView backImgs=(ImageView) CFrag.preView.findViewById(R.id.video_special_item_img);
	            		VideoSuperPlayer video_views=(VideoSuperPlayer) CFrag.preView.findViewById(R.id.videoViews);
	            		plays.setVisibility(View.VISIBLE);
	            		backImgs.setVisibility(View.VISIBLE);
	            		video_views.close();
	            		MediaHelp.release();
	    				video_views.setVisibility(View.GONE);
	    				CFrag.preView=currentView;
	            	}
	            	// Clearing before adding leaves exactly this position selected.
	            	mSelect.clear();
	            	mSelect.add(mPosition);

		            play.setVisibility(View.GONE);
		            backImg.setVisibility(View.GONE);
		            video_view.setVisibility(View.VISIBLE);
		            // The URL is read by position when the click happens, so the item at that
		            // index at that moment is played.
		            video_view.loadAndPlay(MediaHelp.getInstance(),
							newsListEntities.get(position).getVideo_url(), 0, false);
				
					video_view.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
						@Override
						public void onSwitchPageType() {
							LogCat.log("media_onScaleChange");
							// mContext must be an Activity, or the cast throws ClassCastException.
							// Only in portrait does the page switch open VideoPlayActivity,
							// passing the URL and the player's current position as "path" and
							// "position"; in any other orientation it does nothing.
							if (((Activity) mContext).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
								Intent intent = new Intent(mContext,
										VideoPlayActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("path", newsListEntities.get(
										position).getVideo_url());
								intent.putExtra("position", 
										video_view.getCurrentPosition());
								((Activity) mContext).startActivityForResult(
										intent, Activity.RESULT_OK);
							}
						}

						@Override
						public void onPlayFinish() {
							// A finished video resets this row and the shared selection in the
							// same way as a manual stop.
							play.setVisibility(View.VISIBLE);
							backImg.setVisibility(View.VISIBLE);
							video_view.close();
							MediaHelp.release();
							video_view.setVisibility(View.GONE);
							mSelect.clear();
							CFrag.preView=null;
						}

						@Override
						public void onCloseVideo() {
							play.setVisibility(View.VISIBLE);
							backImg.setVisibility(View.VISIBLE);
							video_view.close();
							video_view.setVisibility(View.GONE);
							MediaHelp.release();
							mSelect.clear();
							CFrag.preView=null;
						}
					});
					// A new thread is started each time a row begins playing, which keeps the
					// APKHelper call off the UI thread.
					new Thread(new Runnable(){

						@Override
						public void run() {
							// 收集播放次数最多的前10位
							new APKHelper(mContext).collectTopTenFuns(
									newsListEntities.get(position).getVideo_style(), "video");
						}}).start();
	            }
			}
		});
		holder.video_comment_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,VideoCommentListActivity.class);
				intent.putExtra("id", newsListEntities.get(position).getVideo_id()); 
				intent.putExtra("title", newsListEntities.get(position).getVideo_title()); 
				intent.putExtra("url", newsListEntities.get(position).getVideo_url()); 
				intent.putExtra("from", newsListEntities.get(position).getVideo_from()); 
				intent.putExtra("createTime", newsListEntities.get(position).getVideo_create_time()); 
				intent.putExtra("picUrl", newsListEntities.get(position).getVideo_pic()); 
				mContext.startActivity(intent);
				// MediaHelp.release runs right after startActivity returns, still on the UI
				// thread.
				MediaHelp.release();
			}
		});
		holder.video_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastShow.longMessage(mContext, "正在加载，请稍后");
				// The toast is shown first, and the sharing and statistics calls then run on a new
				// thread with the adapter's context; the item is read by position when that thread
				// runs.
				new Thread(new Runnable(){

					@Override
					public void run() {
						String url = "http://news.example/index.php/Index/vdetail/id/"
								+ newsListEntities.get(position).getVideo_id()
								+ ".html";
						AppUtil.shareHtml(mContext,url,newsListEntities.get(position).getVideo_title(), 
								"",newsListEntities.get(position).getVideo_pic());
						// 统计分享信息量
						AppUtil.sharedEvent(mContext,newsListEntities.get(position).getVideo_id(),
								"videoSharedCount", newsListEntities.get(position).getVideo_title());
					}
					
				}).start();
			}
		});
		// Only the selected position hides the cover and play button. Every other position also
		// hides the player, so a reused view that was playing for another row shows its cover
		// again.
		if(mSelect.indexOf(mPosition)>-1)
		{
			holder.player.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
		}else
		{
			holder.player.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.video_view.setVisibility(View.GONE);
		}
		Video newsListEntity = newsListEntities.get(position);
		// Null text fields fall back: title and source to an empty string, play count and comment
		// count to "0". Only a non-null play count gets the suffix.
		holder.icon.setImageResource(R.color.app_theme_grey);
		bitmap.display(holder.icon, newsListEntity.getVideo_pic());
		// 标题
		holder.video_name
				.setText(newsListEntity.getVideo_title() != null ? newsListEntity
						.getVideo_title() : "");
		// 播放次数
		holder.video_play_count
				.setText(newsListEntity.getVideo_play_count() != null ? newsListEntity
						.getVideo_play_count() + "播放次数"
						: "0");
		// 来源
		holder.video_from
				.setText(newsListEntity.getVideo_from() != null ? newsListEntity
						.getVideo_from() : "");
		// 评论数
		holder.video_special_totalcount
				.setText(newsListEntity.getVideo_comment_count() != null ? newsListEntity
						.getVideo_comment_count() : "0");
		return convertView;
	}

	/**
	 * Caches the row's child views, so findViewById runs only when a row is inflated.
	 */
	public class Holder {
		// MainVideo Special Item
		public ImageView icon;
		public ImageView player;
		public TextView video_name;
		public TextView video_style;
		public TextView video_play_count;
		public TextView video_special_updatetime;
		public TextView video_special_totalcount;
		public TextView video_comment_count;
		public TextView video_from;
		public ImageView video_more;
		public VideoSuperPlayer video_view;
	}
	
	/**
	 * Resumes the player stored by the last play click; it does nothing if no row has been started
	 * since the adapter was created.
	 */
	public void continuePlay() {
		if (video_view != null) {
			video_view.continuePlay();
		}
	}
	
}
