/*
 * Binds each Jokes item to a recycled row with author, time, text, an optional thumbnail and share
 * and like buttons. Rows are cached in a Holder stored as the view's tag and refilled on every
 * bind, so visibilities, images and icons are set in both branches. Tapping the image area opens a
 * GIF or picture viewer chosen by the URL's ending; share and like do their slow work on
 * background threads. Likes are remembered per row position in mSelect, written by the like
 * listener and read at bind time, and the new count is stored back on the Jokes object.
 */
package com.tools.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.news.R;
import com.tools.news.activities.GifPlayActivity;
import com.tools.news.activities.PicPlayActivity;
import com.tools.news.bean.Jokes;
import com.tools.news.interfaces.GetData;
import com.tools.news.tools.AppUtil;
import com.tools.news.tools.ToastShow;
import com.tools.news.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 笑话适配器
 */
public class JokesAdapter extends BaseAdapter {

	public List<Jokes> listInfo;
	public Context context;
	private int visiblePosition;
	private XListView listview;
	private KJBitmap bitmap;
	private GetData getData;
	private List<Integer> mSelect = new ArrayList<Integer>(); 

	public JokesAdapter(Context context, List<Jokes> listInfo, XListView listview) {
		this.context = context;
		this.listInfo = listInfo;
		this.listview=listview;
		bitmap=new KJBitmap();
		getData=new GetData(context);
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows instead of throwing.
		return listInfo != null ? listInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Unlike getCount, this needs a non-null list and a valid position.
		return listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.jokes_list_item, null);
			holder.jokes_tv_time = (TextView) convertView.findViewById(R.id.jokes_tv_time);
			holder.jokes_tv_content = (TextView) convertView.findViewById(R.id.jokes_tv_content);
			holder.jokes_tv_name = (TextView) convertView.findViewById(R.id.jokes_tv_name);
			holder.jokes_ll_dianzan = (FrameLayout) convertView.findViewById(R.id.jokes_ll_dianzan);
			holder.jokes_iv_image = (ImageView) convertView.findViewById(R.id.jokes_iv_image);
			holder.jokes_tv_one = (TextView) convertView.findViewById(R.id.jokes_tv_one);
			holder.jokes_tv_time = (TextView) convertView.findViewById(R.id.jokes_tv_time);
			holder.jokes_tv_dianzhan = (TextView) convertView.findViewById(R.id.jokes_tv_dianzhan);
			holder.jokes_iv_fenxiang=(Button) convertView.findViewById(R.id.jokes_iv_fenxiang);
			holder.jokes_iv_shoucang = (Button) convertView.findViewById(R.id.jokes_iv_shoucang);
			holder.jokes_gif_image_th = (ImageView) convertView.findViewById(R.id.jokes_gif_image_th);
			holder.jokes_gifsign_aaimage = (ImageView) convertView.findViewById(R.id.jokes_gifsign_aaimage);
			holder.jokes_gifsign_layout = (LinearLayout) convertView.findViewById(R.id.jokes_gifsign_layout);
			holder.jokes_gif_image_biglayout = (RelativeLayout) convertView.findViewById(R.id.jokes_gif_image_biglayout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final Jokes joke = listInfo.get(position);
		// Only type "1", compared null-safely as a string, shows the thumbnail block; any other
		// type, including null, hides it with GONE so it takes no space.
		if ("1".equals(joke.getType())) {// 类型为1时显示图片区域
			holder.jokes_gif_image_biglayout.setVisibility(View.VISIBLE);
			// 设置缩略图，先放占位色，免得复用的行留着上一条的图
			holder.jokes_gif_image_th.setImageResource(R.color.app_theme_grey);
			// A null or empty thumbnail URL leaves the grey placeholder showing.
			if (!TextUtils.isEmpty(joke.getThmurl())) {
				bitmap.display(holder.jokes_gif_image_th, joke.getThmurl());
			}
		} else {
			holder.jokes_gif_image_biglayout.setVisibility(View.GONE);
		}
		//  判断是否为gif动态图
		// The gif badge is shown for ".gif" and made INVISIBLE, keeping its space, for any other
		// ending or no URL.
		if (joke.getImgurl() != null && joke.getImgurl().endsWith(".gif")) {
			holder.jokes_gifsign_aaimage.setVisibility(View.VISIBLE);
		} else {
			holder.jokes_gifsign_aaimage.setVisibility(View.INVISIBLE);
		}
		//点击图片
		holder.jokes_gifsign_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null URL does nothing. ".gif" opens GifPlayActivity and ".jpg" or ".png" open
				// PicPlayActivity, both getting the URL as the "imgurl" extra, and any other
				// ending is ignored. endsWith is case-sensitive, so ".GIF" opens nothing.
				if (joke.getImgurl() != null) {
					if (joke.getImgurl().endsWith(".gif")) {
						Intent intent = new Intent(context, GifPlayActivity.class);
						intent.putExtra("imgurl", joke.getImgurl());
						context.startActivity(intent);
					} else if (joke.getImgurl().endsWith(".jpg") || joke.getImgurl().endsWith(".png")) {
						Intent intent = new Intent(context, PicPlayActivity.class);
						intent.putExtra("imgurl", joke.getImgurl());
						context.startActivity(intent);
					}
				}
			}
		});
		holder.jokes_iv_fenxiang.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The toast shows at once on the UI thread, while the share and the event record
				// run on a new thread; the share page URL is built from the joke's id.
				ToastShow.longMessage(context, "正在加载，请稍后");
				new Thread(new Runnable() {
					public void run() {
						String url="http://jokes.example/index.php/Index/joke/id/"+joke.getId()+".html";
						AppUtil.shareHtml(context, url,joke.getText(),"","http://cdn.example/imgv/MakeComplaints.png");
						// Passes "jokeSharedCount" along with the joke's id and text after the
						// share call returns.
						AppUtil.sharedEvent(context, joke.getId(), "jokeSharedCount", joke.getText());
					}
				}).start();
			}
		});
		//点赞
		holder.jokes_iv_shoucang.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The check runs before any view lookup, so a repeated tap only shows the toast
				// and changes nothing.
				if (mSelect.contains(mPosition)) {
					ToastShow.shortMessage(context, "您已经点过赞了");
				}else {
					mSelect.add(mPosition);
					visiblePosition = listview.getFirstVisiblePosition();
					// Child index is position minus first visible plus one: position 7 with first
					// visible 4 gives child 4.
					View view = listview.getChildAt(mPosition - visiblePosition + 1);
					Button button = (Button) view.findViewById(R.id.jokes_iv_shoucang);	
					//设置图片
					Drawable drawable= context.getResources().getDrawable(R.drawable.ic_shoucang_pressed);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
					button.setCompoundDrawables(drawable,null,null,null);
					// Integer.parseInt throws NumberFormatException if the button text is not a
					// plain integer; the position is already in mSelect by then.
					button.setText((Integer.parseInt(button.getText().toString())+1)+"");
					// 记下新的赞数，行重新绑定时显示它
					joke.setCommend(button.getText().toString());
					//请求服务器
					new Thread(new Runnable() {
						public void run() {
							// Sends the praise by joke id; the result is not read, so the raised
							// count and pressed icon stay either way.
							getData.postJokePraise(joke.getId());
						}
					}).start();
				}		
			}
		});
        //判断联接的position在选择列表中是否存在，存在即点过赞
        if (mSelect.indexOf(mPosition) > -1) {
			// Both icon cases are set on each bind so a recycled row does not keep the pressed
			// icon from its previous position.
			Drawable drawable= context.getResources().getDrawable(R.drawable.ic_shoucang_pressed); 
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			holder.jokes_iv_shoucang.setCompoundDrawables(drawable,null,null,null); 
		}else {
			Drawable drawable= context.getResources().getDrawable(R.drawable.ic_shoucang); 
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
			holder.jokes_iv_shoucang.setCompoundDrawables(drawable,null,null,null); 
		}
		holder.jokes_tv_name.setText(joke.getName() == null ? "" : joke.getName());
		holder.jokes_tv_time.setText(joke.getCreatetime() == null ? "" : joke.getCreatetime());
		holder.jokes_tv_content.setText(joke.getText() == null ? "" : joke.getText());
		// A null count shows "0", which keeps the next like click's parseInt able to read the
		// text.
		holder.jokes_iv_shoucang.setText(joke.getCommend() == null ? "0" : joke.getCommend());
		// Hidden on every bind, so this view never shows in any row.
		holder.jokes_tv_one.setVisibility(View.GONE);
		return convertView;
	}

	public class Holder {
		public TextView jokes_tv_one;
		public FrameLayout jokes_ll_dianzan;
		public ImageView jokes_iv_image;
		public TextView jokes_tv_name;
		public TextView jokes_tv_time;
		public TextView jokes_tv_content;
		public TextView jokes_tv_dianzhan;
		public Button jokes_iv_fenxiang;
		public Button jokes_iv_shoucang;
		public LinearLayout jokes_gifsign_layout;
		public ImageView jokes_gifsign_aaimage;
		public ImageView jokes_gif_image_th;
		public RelativeLayout jokes_gif_image_biglayout;
	}

}
