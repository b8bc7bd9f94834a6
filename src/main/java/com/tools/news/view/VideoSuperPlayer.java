/*
 * Lays out an inline video view and drives a caller-supplied MediaPlayer through it. loadAndPlay
 * resets the player, sets the source and prepares it asynchronously; once prepared, it seeks,
 * starts and launches a self-reposting task that moves the progress bar while playing. A surface
 * callback keeps the player's display in step with the surface's lifetime, so the surface and the
 * player may appear in either order. The play control toggles between pause and continuePlay,
 * while the close and full-screen controls only forward to the registered callback.
 */
package com.tools.news.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tools.news.R;

/**
 * Inline video player: a surface, a play/pause control, progress, a full-screen control and a
 * close control. Plays on a MediaPlayer the caller hands in.
 */
public class VideoSuperPlayer extends RelativeLayout {

	/**
	 * Delay in milliseconds between progress updates, so the bar moves twice a second.
	 */
	private static final int PROGRESS_INTERVAL = 500;

	private MediaPlayer mPlayer;
	private VideoPlayCallbackImpl mCallback;
	private SurfaceHolder mHolder;
	/**
	 * Written only by the surface callback; loadAndPlay attaches the display only when this is
	 * true, and otherwise surfaceCreated attaches it later.
	 */
	private boolean mSurfaceReady = false;
	private View mControls;
	private View mClose;
	private ImageView mPlay;
	private ProgressBar mProgress;

	/** Moves the progress bar while playing. */
	private Runnable mProgressTask = new Runnable() {
		@Override
		public void run() {
			// The task stops reposting itself as soon as the player is gone or paused, so pausing
			// needs no explicit removal; continuePlay posts it again.
			if (mPlayer != null && mPlayer.isPlaying()) {
				// The max is set on every tick because the duration is only known once the player
				// is prepared.
				mProgress.setMax(mPlayer.getDuration());
				mProgress.setProgress(mPlayer.getCurrentPosition());
				postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public VideoSuperPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_super_player, this);
		mControls = findViewById(R.id.view_video_controls);
		mClose = findViewById(R.id.view_video_close);
		mPlay = (ImageView) findViewById(R.id.view_video_play);
		mProgress = (ProgressBar) findViewById(R.id.view_video_progress);
		mHolder = ((SurfaceView) findViewById(R.id.view_video_surface)).getHolder();
		mHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceReady = true;
				// Covers a loadAndPlay that ran before the surface existed.
				if (mPlayer != null) {
					mPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceReady = false;
				// Detaching keeps the player from rendering to a destroyed surface; playback
				// itself is not paused here.
				if (mPlayer != null) {
					mPlayer.setDisplay(null);
				}
			}
		});
		mPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the first loadAndPlay or after close there is no player, so the control
				// does nothing.
				if (mPlayer == null) {
					return;
				}
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					mPlay.setImageResource(R.drawable.view_video_play);
				} else {
					continuePlay();
				}
			}
		});
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onCloseVideo();
				}
			}
		});
		findViewById(R.id.view_video_full).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onSwitchPageType();
				}
			}
		});
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		mCallback = callback;
	}

	/**
	 * Plays url on player from position (ms). Playback starts once prepared, without waiting
	 * for the surface; the display is attached whenever the surface exists. The flag is taken
	 * from the callers as given; playback is the same either way.
	 */
	public void loadAndPlay(MediaPlayer player, String url, final int position, boolean isFullScreen) {
		// Kept so that the play control, close() and getCurrentPosition act on this player.
		mPlayer = player;
		mControls.setVisibility(View.VISIBLE);
		mClose.setVisibility(View.VISIBLE);
		mPlay.setImageResource(R.drawable.view_video_pause);
		mProgress.setProgress(0);
		try {
			// reset returns a reused player to the idle state, which setDataSource requires.
			player.reset();
			player.setDataSource(url);
			if (mSurfaceReady) {
				player.setDisplay(mHolder);
			}
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// The position comes from the caller: 0 for a fresh start, or a value read
					// from getCurrentPosition when resuming elsewhere.
					mp.seekTo(position);
					mp.start();
					post(mProgressTask);
				}
			});
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mCallback != null) {
						mCallback.onPlayFinish();
					}
				}
			});
			// Preparation runs asynchronously; the prepared listener above does the seek and
			// start.
			player.prepareAsync();
		} catch (Exception e) {
			// A bad url or a player in the wrong state is only logged, and the controls stay
			// visible with the pause icon.
			Log.e("VideoSuperPlayer", "cannot play " + url, e);
		}
	}

	/** Stops playback and hides the controls; the caller releases the player. */
	public void close() {
		// Removing the task first stops progress ticks from querying a player that is being reset.
		removeCallbacks(mProgressTask);
		if (mPlayer != null) {
			try {
				mPlayer.reset();
			} catch (IllegalStateException e) {
				// MediaHelp.release() already released it (VideoAdapter's comment link does)
			}
			mPlayer = null;
		}
		mControls.setVisibility(View.GONE);
		mClose.setVisibility(View.GONE);
	}

	public int getCurrentPosition() {
		// Returns 0 when no player is loaded, so the value can go straight back into loadAndPlay.
		return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
	}

	/** Starts the player again from where it is. */
	public void continuePlay() {
		if (mPlayer != null) {
			mPlayer.start();
			mPlay.setImageResource(R.drawable.view_video_pause);
			// Removing before posting keeps at most one progress task queued, even if one is still
			// pending.
			removeCallbacks(mProgressTask);
			post(mProgressTask);
		}
	}

	/** Events of the player's controls and playback. */
	public interface VideoPlayCallbackImpl {
		/** The full-screen control was pressed. */
		public void onSwitchPageType();

		/** Playback reached the end. */
		public void onPlayFinish();

		/** The close control was pressed. */
		public void onCloseVideo();
	}
}
