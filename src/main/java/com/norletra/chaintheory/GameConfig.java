/*
 * Keeps game settings and progress in one lazily created shared instance, loaded from and saved to
 * a single shared-preferences file. Last and highest played levels exist once per difficulty, and
 * the current difficulty picks which slot the level getters and setters touch, so it must be set
 * before them. load restores the fields and clamps the last level to 1..getMaxLevels(), and write
 * saves them. Sound and music flags skip the fields and go to the file on every call, and random
 * ball and explosion colors also come from here.
 */
package com.norletra.chaintheory;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.norletra.core.Core;

import java.util.Random;

public class GameConfig {

	public static final String APPID = "4@>]<2DFC@:5]492:?E96@CJ";

	// Level difficulty
	private static final String PREFS_NAME = "CHAINTHEORY_PREFS";
	/**
	 * Difficulty codes that act as the selector in the per-difficulty switches below; any other
	 * value matches no case.
	 */
	public static final int DEF_DIFFICULTY_EASY = 0;
	public static final int DEF_DIFFICULTY_MEDIUM = 1;
	public static final int DEF_DIFFICULTY_HARD = 2;
	public static final int DEF_DIFFICULTY_ULTRA = 3;
	public static final int DEF_BOMB_THROW_VIBRATE = 300;

	public static final int DEF_ANIM_DURATION = 600;
	public static final int DEF_ANIM_START_OFFSET = 100;
	public static final int DEF_ANIM_MENU_DELAY = 100;

	public static final int DEF_BONUS_SHOOTS = 150;
	public static final int DEF_BONUS_BALLS = 100;

	public static final int DEF_MAX_LEVELS = 100;

	public static final int DEF_MENU_ALPHA = 255; // 0-255

	private static final int DEF_DEFAULT_LEVEL = 1;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static GameConfig mInstance;
	private static Random mRandom = new Random();

	/**
	 * When true, load re-reads the stored level number and copies it into the current difficulty's
	 * slot.
	 */
	private boolean mLevelContinuation = false;

	private int mLastLevelNumberEasy;
	private int mLastLevelNumberMedium;
	private int mLastLevelNumberHard;
	private int mLastLevelNumberUltra;

	/**
	 * A single level number stored under levelNumber; the per-difficulty fields above are separate
	 * slots chosen by mDifficulty.
	 */
	private int mLastLevelNumber = 0;
	private int mLevelDifficulty = 0;
	private int mLevelScores = 0;
	private int mDifficulty = 0;
	private int mBkgType = 0;

	private int mMaxPlayedLevelEasy;
	private int mMaxPlayedLevelMedium;
	private int mMaxPlayedLevelHard;
	private int mMaxPlayedLevelUltra;

	/**
	 * Starting top scores; load uses the same numbers as defaults for absent keys.
	 */
	private int mTopScoreEasy = 1000;
	private int mTopScoreMedium = 2000;
	private int mTopScoreHard = 3000;
	private int mTopScoreUltra = 5000;

	private boolean mVibration = true;

	public static GameConfig getInstance() {
		if(mInstance == null) {
			mInstance = new GameConfig();
		}
		return mInstance;
	}

	private GameConfig() {

	}

	/**
	 * Reads every stored value, using the field defaults when a key is absent.
	 */
	public void load() {
		// Mode 0 is Context.MODE_PRIVATE, and every read and write in this class uses this same
		// file name.
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);

		mLevelContinuation = settings.getBoolean("levelContinuation", false);
		mLastLevelNumber = settings.getInt("levelNumber", DEF_DEFAULT_LEVEL);
		mLastLevelNumberEasy = settings.getInt("levelNumberEasy", DEF_DEFAULT_LEVEL);
		mLastLevelNumberMedium = settings.getInt("levelNumberMedium", DEF_DEFAULT_LEVEL);
		mLastLevelNumberHard = settings.getInt("levelNumberHard", DEF_DEFAULT_LEVEL);
		mLastLevelNumberUltra = settings.getInt("levelNumberUltra", DEF_DEFAULT_LEVEL);

		mMaxPlayedLevelEasy = settings.getInt("maxPlayedLevelEasy", DEF_DEFAULT_LEVEL);
		mMaxPlayedLevelMedium = settings.getInt("maxPlayedLevelMedium", DEF_DEFAULT_LEVEL);
		mMaxPlayedLevelHard = settings.getInt("maxPlayedLevelHard", DEF_DEFAULT_LEVEL);
		mMaxPlayedLevelUltra = settings.getInt("maxPlayedLevelUltra", DEF_DEFAULT_LEVEL);

		mLevelScores = settings.getInt("levelScores", 0);
		mLevelDifficulty = settings.getInt("levelDifficulty", DEF_DIFFICULTY_EASY);
		// Difficulty has to be read before the block below, because setLastLevelNumber uses it to
		// choose which slot to update.
		mDifficulty = settings.getInt("difficulty", DEF_DIFFICULTY_EASY);
		// The background type defaults to 1, the value of the medium difficulty constant.
		mBkgType = settings.getInt("bkgType", DEF_DIFFICULTY_MEDIUM);

		mTopScoreEasy = settings.getInt("topScoreEasy", 1000);
		mTopScoreMedium = settings.getInt("topScoreMedium", 2000);
		mTopScoreHard = settings.getInt("topScoreHard", 3000);
		mTopScoreUltra = settings.getInt("topScoreUltra", 5000);

		mVibration = settings.getBoolean("vibration", true);

		// levelNumber was already read with a default of 1. Re-reading it with -1 tells an absent
		// key apart, so only a stored value is copied into the current difficulty's slot, which
		// may also raise its max played level.
		if(mLevelContinuation) {
			mLastLevelNumber = settings.getInt("levelNumber", -1);
			if(mLastLevelNumber != -1) {
				setLastLevelNumber(mLastLevelNumber);
			}
		}

		// Clamps to 1..getMaxLevels() and mirrors the result into the difficulty slot, e.g. a
		// stored 0 becomes 1 and 150 becomes 100; these changes stay in memory until write is
		// called.
		if(mLastLevelNumber < 1) {
			Log.i("---------", "---------- loading last level...");
			mLastLevelNumber = 1;
			setLastLevelNumber(mLastLevelNumber);
		}

		if(mLastLevelNumber > getMaxLevels()) {
			mLastLevelNumber = getMaxLevels();
			setLastLevelNumber(mLastLevelNumber);
		}
	}

	/**
	 * Writes every field-backed key in one edit. commit blocks until the file is saved, and the
	 * soundEnabled and musicEnabled keys keep their stored values.
	 */
	public void write() {
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("levelContinuation", mLevelContinuation);
		editor.putInt("levelNumber", mLastLevelNumber);
		editor.putInt("levelNumberEasy", mLastLevelNumberEasy);
		editor.putInt("levelNumberMedium", mLastLevelNumberMedium);
		editor.putInt("levelNumberHard", mLastLevelNumberHard);
		editor.putInt("levelNumberUltra", mLastLevelNumberUltra);
		editor.putInt("levelDifficulty", mLevelDifficulty);
		editor.putInt("maxPlayedLevelEasy", mMaxPlayedLevelEasy);
		editor.putInt("maxPlayedLevelMedium", mMaxPlayedLevelMedium);
		editor.putInt("maxPlayedLevelHard", mMaxPlayedLevelHard);
		editor.putInt("maxPlayedLevelUltra", mMaxPlayedLevelUltra);
		editor.putInt("levelScores", mLevelScores);
		editor.putInt("difficulty", mDifficulty);
		editor.putInt("bkgType", mBkgType);
		editor.putInt("topScoreEasy", mTopScoreEasy);
		editor.putInt("topScoreMedium", mTopScoreMedium);
		editor.putInt("topScoreHard", mTopScoreHard);
		editor.putInt("topScoreUltra", mTopScoreUltra);
		editor.putBoolean("vibration", mVibration);

		// Commit the edits!
		editor.commit();
	}

	/**
	 * Stores the level in the current difficulty's slot, then raises that difficulty's max played
	 * level if the level is higher; an unknown difficulty changes neither.
	 */
	public void setLastLevelNumber(int lastLevel) {
		switch(mDifficulty) {
		case DEF_DIFFICULTY_EASY:
			mLastLevelNumberEasy = lastLevel;
			break;
		case DEF_DIFFICULTY_MEDIUM:
			mLastLevelNumberMedium = lastLevel;
			break;
		case DEF_DIFFICULTY_HARD:
			mLastLevelNumberHard = lastLevel;
			break;
		case DEF_DIFFICULTY_ULTRA:
			mLastLevelNumberUltra = lastLevel;
			break;
		}
		setMaxLevelPlayed(lastLevel);
	}

	/**
	 * Returns the current difficulty's last level, or 0 when mDifficulty is outside the four
	 * codes; it never reads mLastLevelNumber.
	 */
	public int getLastLevelNumber() {
		int lastLevel = 0;
		switch(mDifficulty) {
		case DEF_DIFFICULTY_EASY:
			lastLevel = mLastLevelNumberEasy;
			break;
		case DEF_DIFFICULTY_MEDIUM:
			lastLevel = mLastLevelNumberMedium;
			break;
		case DEF_DIFFICULTY_HARD:
			lastLevel = mLastLevelNumberHard;
			break;
		case DEF_DIFFICULTY_ULTRA:
			lastLevel = mLastLevelNumberUltra;
			break;
		}
		return lastLevel;
	}

	public int getLevelDifficulty() {
		return mLevelDifficulty;
	}

	/**
	 * Kept apart from mDifficulty and does not select the level slots.
	 */
	public void setLevelDifficulty(int difficulty) {
		mLevelDifficulty = difficulty;
	}

	public void setLevelScores(int scores) {
		mLevelScores = scores;
	}

	public int getLevelScores() {
		return mLevelScores;
	}

	public int getDifficulty() {
		return mDifficulty;
	}

	/**
	 * Switches which per-difficulty level slots every level getter and setter uses; nothing is
	 * saved until write.
	 */
	public void setDifficulty(int difficulty) {
		mDifficulty = difficulty;
	}

	public int getBkgType() {
		return mBkgType;
	}

	public void setBkgType(int bkgType) {
		mBkgType = bkgType;
	}

	public void setTopScoreEasy(int scores) {
		mTopScoreEasy = scores;
	}

	public int getTopScoreEasy() {
		return mTopScoreEasy;
	}

	public void setTopScoreMedium(int scores) {
		mTopScoreMedium = scores;
	}

	public int getTopScoreMedium() {
		return mTopScoreMedium;
	}

	public void setTopScoreHard(int scores) {
		mTopScoreHard = scores;
	}

	public int getTopScoreHard() {
		return mTopScoreHard;
	}

	public void setTopScoreUltra(int scores) {
		mTopScoreUltra = scores;
	}

	public int getTopScoreUltra() {
		return mTopScoreUltra;
	}

	public boolean isVibration() {
		return mVibration;
	}

	public void setVibration(boolean vibration) {
		mVibration = vibration;
	}

	/**
	 * Only raises the stored maximum, e.g. a maximum of 12 stays 12 for level 9; the level is not
	 * clamped to getMaxLevels here.
	 */
	public void setMaxLevelPlayed(int level) {
		switch(mDifficulty) {
		case DEF_DIFFICULTY_EASY:
			if(level > mMaxPlayedLevelEasy)
				mMaxPlayedLevelEasy = level;
			break;
		case DEF_DIFFICULTY_MEDIUM:
			if(level > mMaxPlayedLevelMedium)
				mMaxPlayedLevelMedium = level;
			break;
		case DEF_DIFFICULTY_HARD:
			if(level > mMaxPlayedLevelHard)
				mMaxPlayedLevelHard = level;
			break;
		case DEF_DIFFICULTY_ULTRA:
			if(level > mMaxPlayedLevelUltra)
				mMaxPlayedLevelUltra = level;
			break;
		}
	}

	/**
	 * Falls back to 1, where getLastLevelNumber gives 0, when the difficulty is unknown.
	 */
	public int getMaxLevelPlayed() {
		int level = 1;
		switch(mDifficulty) {
		case DEF_DIFFICULTY_EASY:
			level = mMaxPlayedLevelEasy;
			break;
		case DEF_DIFFICULTY_MEDIUM:
			level = mMaxPlayedLevelMedium;
			break;
		case DEF_DIFFICULTY_HARD:
			level = mMaxPlayedLevelHard;
			break;
		case DEF_DIFFICULTY_ULTRA:
			level = mMaxPlayedLevelUltra;
			break;
		}
		return level;
	}

	/**
	 * Read straight from preferences on each call with a default of true, so it needs no load and
	 * write does not affect it.
	 */
	public boolean isSoundEnabled() {
		return Core.getContext().getSharedPreferences(PREFS_NAME, 0).getBoolean("soundEnabled", true);
	}

	/**
	 * Saved at once with a blocking commit instead of waiting for write.
	 */
	public void setSoundEnabled(boolean enable) {
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("soundEnabled", enable);
		editor.commit();
	}

	public boolean isMusicEnabled() {
		return Core.getContext().getSharedPreferences(PREFS_NAME, 0).getBoolean("musicEnabled", true);
	}

	public void setMusicEnabled(boolean enable) {
		SharedPreferences settings = Core.getContext().getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("musicEnabled", enable);
		editor.commit();
	}

	public int getMaxLevels() {
		return DEF_MAX_LEVELS;
	}

	public int getBonusShoots() {
		return DEF_BONUS_SHOOTS;
	}

	public int getBonusBalls() {
		return DEF_BONUS_BALLS;
	}

	/**
	 * Picks one of six color families with equal chance. Each family has one channel at 255, one
	 * at 0 and one random in 0..254, all at alpha 230; e.g. family 2 gives red 0, green random and
	 * blue 255.
	 */
	public int getBallColor() {
		int color = 0;
		int alpha = 230;
		int randomColor = mRandom.nextInt(6);
		switch(randomColor) {
		case 0:
			color = Color.argb(alpha, 255, 0, mRandom.nextInt(255)); //pink
			break;
		case 1:
			color = Color.argb(alpha, mRandom.nextInt(255), 0, 255); //purple
			break;
		case 2:
			color = Color.argb(alpha, 0, mRandom.nextInt(255), 255); //blue
			break;
		case 3:
			color = Color.argb(alpha, 0, 255, mRandom.nextInt(255)); //green
			break;
		case 4:
			color = Color.argb(alpha, mRandom.nextInt(255), 255, 0); //yellow
			break;
		case 5:
			color = Color.argb(alpha, 255, mRandom.nextInt(255), 0); //orange
			break;
		}
		return color;
	}

	public int getExplosionColor() {
		// Red 255, blue 0, alpha 230, and green random from 100 to 249.
		return Color.argb(230, 255, mRandom.nextInt(150) + 100, 0);
	}
}
