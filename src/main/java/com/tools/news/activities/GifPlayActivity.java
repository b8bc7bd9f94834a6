/*
 * Full-screen viewer that downloads a GIF from the intent's imgurl extra, decodes the bytes into a
 * GifDrawable and plays it. A spinner shows while loading, and a failure text appears on an HTTP
 * failure or when the bytes do not decode; with no URL the screen closes at once. onDestroy
 * cancels the download and recycles the playing drawable.
 */
package com.tools.news.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifPlayActivity extends Activity {
	private GifImageView network_gifimageview;
	private ProgressBar spinner;
	private TextView gifloadfail;
	String imgurl = "";
	private AsyncHttpClient asyncHttpClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			imgurl = getIntent().getStringExtra("imgurl");
			if( imgurl != null ){
				// Strips every double quote and backslash, so a value carried with JSON quoting
				// and escaped slashes becomes a plain URL.
				imgurl = imgurl.replace("\"", "").replace("\\", "");
			}
		} catch (Exception e) {
		}
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gifplayact);
		spinner = (ProgressBar) findViewById(R.id.gifplay_loading);
		network_gifimageview = (GifImageView) findViewById(R.id.gifdecoderview);
		gifloadfail = (TextView) findViewById(R.id.gifloadfail);
		gifloadfail.setVisibility(View.GONE);
		ImageView viewpager_backima = (ImageView) findViewById(R.id.video_backima);
		viewpager_backima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A null or empty URL leaves nothing to load, so the activity finishes instead.
		if( imgurl != null && !"".equals(imgurl) ){
			spinner.setVisibility(View.VISIBLE);
			setImage( imgurl );
		}else {
			finish();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("GifPlayActivity");
		MediaHelp.pause();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("GifPlayActivity");
		MediaHelp.resume();
	}

	public void setImage( String gifUrl ) {
		// Kept in a field so onDestroy can cancel the request if the screen closes mid-download.
		asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get( gifUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The spinner goes away in both outcomes, before decoding is tried.
				spinner.setVisibility(View.GONE);
				
				GifDrawable drawable = null;
				try {
					drawable = new GifDrawable( responseBody );
				} catch (IOException e) {
					e.printStackTrace();
				}
				// response could not be decoded as a GIF
				if (drawable == null) {
					gifloadfail.setVisibility(View.VISIBLE);
					return;
				}
				// Playback starts before the drawable is handed to the view.
				drawable.start();    
				network_gifimageview.setImageDrawable(drawable);    
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				spinner.setVisibility(View.GONE);
				gifloadfail.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭时取消下载，并释放正在播放的GIF
		if (asyncHttpClient != null) {
			asyncHttpClient.cancelAllRequests(true);
		}
		// The instanceof test is false for a null drawable, so a failed or unfinished load skips
		// recycling.
		if (network_gifimageview.getDrawable() instanceof GifDrawable) {
			((GifDrawable) network_gifimageview.getDrawable()).recycle();
		}
	}

}
