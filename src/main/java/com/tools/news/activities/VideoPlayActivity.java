/*
 * Plays one video full screen on the shared MediaHelp player, starting at the caller's "position".
 * All three player callbacks lead to finishWithPosition, so any change to how this screen ends
 * belongs there. The lifecycle methods report the page to umeng and nothing else.
 */
package com.tools.news.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tools.news.R;
import com.tools.news.helper.MediaHelp;
import com.tools.news.view.VideoSuperPlayer;
import com.umeng.analytics.MobclickAgent;

/**
 * Full-screen (landscape) playback of the "path" extra from the "position" extra, on the shared
 * player. Its close and full-screen controls and completion hand the current "position" back.
 */
public class VideoPlayActivity extends Activity {
	private VideoSuperPlayer videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings have to precede setContentView; the title feature in particular
		// cannot be requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_play);
		videoView = (VideoSuperPlayer) findViewById(R.id.video_play_view);
		// getIntExtra falls back to 0, so a missing "position" starts from the beginning; a
		// missing "path" is passed on as null.
		videoView.loadAndPlay(MediaHelp.getInstance(), getIntent().getStringExtra("path"),
				getIntent().getIntExtra("position", 0), false);
		videoView.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
			@Override
			public void onSwitchPageType() {
				finishWithPosition();
			}

			@Override
			public void onPlayFinish() {
				finishWithPosition();
			}

			@Override
			public void onCloseVideo() {
				finishWithPosition();
			}
		});
	}

	// The shared player is neither paused nor released here (nor in onPause), so the screen that
	// opened this one plays on when it returns.
	private void finishWithPosition() {
		Intent data = new Intent();
		// Read from the view before finish(); the opener receives this result only if it started
		// this screen for a result.
		data.putExtra("position", videoView.getCurrentPosition());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("VideoPlayActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("VideoPlayActivity");
	}
}
