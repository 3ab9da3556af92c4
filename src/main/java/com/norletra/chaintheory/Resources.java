package com.norletra.chaintheory;

import com.norletra.core.SoundManager;

/**
 * The game's sounds and music by the game's own numbers: 1 menu music, 2 game music, 3 menu tap,
 * 4 level finished, 5 and 6 level failed, 7 bomb thrown, 8 explosion.
 */
public class Resources {
	private static final int[] RES_IDS = {
		0,
		R.raw.music_menu,
		R.raw.music_game,
		R.raw.sound_menu_up,
		R.raw.level_finished,
		R.raw.level_failed,
		R.raw.level_failed_2,
		R.raw.sound_shoot,
		R.raw.sound_explosion
	};
	private static final int FIRST_SOUND = 3;

	private static int[] mSoundIds = new int[RES_IDS.length];

	public static void loadSounds() {
		for (int n = FIRST_SOUND; n < RES_IDS.length; n++) {
			mSoundIds[n] = SoundManager.loadSound(RES_IDS[n]);
		}
	}

	public static void playSound(int n, int loop) {
		SoundManager.playSound(mSoundIds[n], loop);
	}

	public static void playMusic(int n, boolean loop) {
		SoundManager.playMusic(RES_IDS[n], loop);
	}

	public static void stopMusic() {
		SoundManager.stopMusic();
	}
}
