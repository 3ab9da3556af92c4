package com.norletra.core;

import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Short sounds through a SoundPool and one music track at a time through a MediaPlayer. Nothing
 * plays while its kind is disabled.
 */
public class SoundManager {
	private static final int MAX_STREAMS = 8;

	private static SoundPool mSoundPool;
	private static MediaPlayer mMusic;
	private static boolean mMusicPaused = false;
	private static boolean mEnabledSound = true;
	private static boolean mEnabledMusic = true;

	public static void setEnabledSound(boolean enabled) {
		mEnabledSound = enabled;
	}

	public static void setEnabledMusic(boolean enabled) {
		mEnabledMusic = enabled;
	}

	/**
	 * @return the id to play the sound with
	 */
	public static int loadSound(int resId) {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).build();
		}
		return mSoundPool.load(Core.getContext(), resId, 1);
	}

	/**
	 * @param loop 0 plays once, n repeats n more times, -1 repeats for ever
	 */
	public static void playSound(int soundId, int loop) {
		if (mEnabledSound && mSoundPool != null) {
			mSoundPool.play(soundId, 1.0f, 1.0f, 1, loop, 1.0f);
		}
	}

	/**
	 * Stops what plays and starts the raw resource resId.
	 */
	public static void playMusic(int resId, boolean loop) {
		stopMusic();
		if (!mEnabledMusic) {
			return;
		}
		mMusic = MediaPlayer.create(Core.getContext(), resId);
		if (mMusic == null) {
			Debug.err("SoundManager", "Cannot play music " + resId);
			return;
		}
		mMusic.setLooping(loop);
		mMusic.start();
	}

	public static void stopMusic() {
		if (mMusic != null) {
			mMusic.stop();
			mMusic.release();
			mMusic = null;
		}
		mMusicPaused = false;
	}

	static void pauseMusic() {
		if (mMusic != null && mMusic.isPlaying()) {
			mMusic.pause();
			mMusicPaused = true;
		}
	}

	static void resumeMusic() {
		if (mMusicPaused && mEnabledMusic) {
			mMusic.start();
		}
		mMusicPaused = false;
	}

	static void release() {
		stopMusic();
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}
}
