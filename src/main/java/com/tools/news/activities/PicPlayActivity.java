/*
 * Full-screen viewer for one image: it reads the "imgurl" extra, strips it, and hands it to
 * KJBitmap to load into the image view, or closes when the stripped value is null or empty. The
 * back view closes the screen, and the lifecycle methods report the page to umeng and pause or
 * resume the shared MediaHelp player.
 */
package com.tools.news.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.umeng.analytics.MobclickAgent;

import org.kymjs.kjframe.KJBitmap;

/**
 * Shows the picture named by the "imgurl" extra full screen.
 */
public class PicPlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String imgurl = getIntent().getStringExtra("imgurl");
		if( imgurl != null ){
			// Stripped as GifPlayActivity does: "a\/b.jpg" becomes a/b.jpg.
			imgurl = imgurl.replace("\"", "").replace("\\", "");
		}
		// Must come before setContentView, after which window features can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pic_play);
		findViewById(R.id.pic_play_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// With no URL there is nothing to show, so the screen closes.
		if( imgurl != null && !"".equals(imgurl) ){
			new KJBitmap().display((ImageView) findViewById(R.id.pic_play_image), imgurl);
		}else {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PicPlayActivity");
		MediaHelp.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PicPlayActivity");
		MediaHelp.resume();
	}
}
