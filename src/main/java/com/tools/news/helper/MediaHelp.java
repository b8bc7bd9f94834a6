/*
 * All state is static: one player, made on first request, and a flag linking pause() to resume(),
 * so every screen sees the same pair.
 */
package com.tools.news.helper;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer shared by the inline video rows and the video screens. Screens pause it in
 * onPause and resume it in onResume.
 */
public class MediaHelp {
	private static MediaPlayer player;
	/** True when pause() paused a playing player, so resume() restarts only that. */
	private static boolean paused = false;

	/** The shared player, created when there is none. */
	public static MediaPlayer getInstance() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public static void resume() {
		if (player != null && paused) {
			player.start();
			paused = false;
		}
	}

	/** Releases the player and forgets it; the next getInstance() makes a new one. */
	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Cleared even when there was no player, so a flag left from the released player cannot
		// make resume() call start() on the next, unprepared one.
		paused = false;
	}
}
