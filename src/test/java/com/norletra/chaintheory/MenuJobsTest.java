/*
 * Starts the main menu through GameHost and runs frames until the menus have flown in. It then
 * taps items by index and checks the state on top, saved preferences, drawn text and started
 * intents. Sounds, music and vibration are checked through Robolectric shadows. The helpers item,
 * played and musicPlaying, and the ANIMATIONS settle time, are shared with other tests through
 * static imports.
 */
package com.norletra.chaintheory;

import static com.norletra.core.GameHost.field;
import static com.norletra.core.GameHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.norletra.core.GameHost;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.Text;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of the main menu and the screens it opens, tapped where a player taps.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	@Rule
	public GameHost mHost = new GameHost();

	/**
	 * Long enough for one screen to fly out and the next to fly in.
	 */
	static final int ANIMATIONS = 3000;

	private void startMainMenu() {
		// 1500 ms of frames lets the menu finish flying in. Before that, taps on empty space are
		// ignored, as the first test shows.
		mHost.start(new StateMainMenu(true));
		mHost.frames(1500);
	}

	static MenuItem item(int index) {
		// item reads the menu of whichever state is on top, so an index means a different item on
		// each screen.
		Menu menu = field(top(), "mMenu");
		return (MenuItem) menu.getNodes().get(index);
	}

	static boolean played(int resId) {
		SoundPool pool = field(SoundManager.class, "mSoundPool");
		// The shadow of the private SoundPool records each resource played, so a sound can be
		// checked after the fact.
		return shadowOf(pool).wasResourcePlayed(resId);
	}

	static boolean musicPlaying() {
		MediaPlayer music = field(SoundManager.class, "mMusic");
		// mMusic is null once music is turned off, and null counts as not playing.
		return music != null && music.isPlaying();
	}

	@Test
	public void mainMenuFliesInAndTapsOnEmptySpaceExplode() {
		// Saving bkgType 2 before the start makes the theme use background 2.
		mHost.prefs().edit().putInt("bkgType", 2).commit();
		mHost.start(new StateMainMenu(true));
		StateMainMenu menu = (StateMainMenu) top();
		RandomExplosions explosions = field(menu, "mExplosions");

		assertEquals(2, Theme.mBkgId);
		assertEquals(6, ((Menu) field(menu, "mMenu")).getSize());
		// Before any frame the first item is below the screen, so the fly-in starts off screen.
		assertTrue(item(0).getCoordsY() > GameHost.HEIGHT);
		int count = explosions.getSize();
		mHost.tap(10, 10);
		assertEquals("ignored while animating", count, explosions.getSize());

		mHost.frames(1500);
		// After 1.5 s the last item's bottom sits at least 50 px above the bottom edge, and the
		// title is fully opaque.
		assertTrue(item(5).getCoordsY() + item(5).getHeight() <= GameHost.HEIGHT - 50);
		assertEquals(255, (int) field(field(menu, "mSprTitle"), "mAlpha"));
		assertTrue(musicPlaying());
		assertTrue(GameHost.drawnText(mHost.draw()).contains("New game"));

		count = explosions.getSize();
		// Once the menu is idle, a tap on empty space adds one explosion, vibrates for 300 ms and
		// plays the shoot sound.
		mHost.tap(10, 10);
		assertEquals(count + 1, explosions.getSize());
		Vibrator vibrator = (Vibrator) mHost.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		assertTrue(played(R.raw.sound_shoot));

		mHost.key(KeyEvent.KEYCODE_BACK);
		// Back on the main menu finishes the activity.
		assertTrue(mHost.activity.isFinishing());
	}

	@Test
	public void newGameSavesTheDifficultyAndOpensLevelSelect() {
		// A saved difficulty of 2 is copied into the level difficulty when New game is tapped,
		// both in GameConfig and in the preferences.
		mHost.prefs().edit().putInt("difficulty", 2).commit();
		startMainMenu();

		mHost.tap(item(0));

		assertTrue(top() instanceof StateChooseLevel);
		assertEquals(2, GameConfig.getInstance().getLevelDifficulty());
		assertEquals(2, mHost.prefs().getInt("levelDifficulty", -1));
		assertTrue(played(R.raw.sound_menu_up));
	}

	@Test
	public void highscoresSlideInAndBackReturns() {
		// Only ultra is saved here, so easy shows its 1000 record.
		mHost.prefs().edit().putInt("topScoreUltra", 7000).commit();
		startMainMenu();

		mHost.tap(item(1));
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StateHighscores);
		Text ultra = field(top(), "mTextUltra");
		assertTrue(ultra.getCoordsX() > 0);
		String drawn = GameHost.drawnText(mHost.draw());
		assertTrue(drawn.contains("Easy: 1000"));
		assertTrue(drawn.contains("Ultra: 7000"));

		// Back starts the slide-out. The highscores state stays on top until the animation has
		// run.
		mHost.key(KeyEvent.KEYCODE_BACK);
		assertTrue(top() instanceof StateHighscores);
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void settingsCycleSaveAndAreReadOnTheNextStart() {
		startMainMenu();
		mHost.tap(item(3));
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StateSettings);

		int[] difficulties = new int[4];
		// Each tap on the first settings item moves the difficulty on by one and saves it,
		// wrapping from 3 back to 0.
		for (int i = 0; i < 4; i++) {
			mHost.tap(item(0));
			difficulties[i] = mHost.prefs().getInt("difficulty", -1);
		}
		assertEquals("[1, 2, 3, 0]", java.util.Arrays.toString(difficulties));

		// blue (the default), then black, green
		mHost.tap(item(1));
		assertEquals(0, Theme.mBkgId);
		mHost.tap(item(1));
		assertEquals(3, Theme.mBkgId);
		// Items 2, 3 and 4 are tapped once each. After the last tap the music player is gone and
		// the sound flag is off.
		mHost.tap(item(2));
		mHost.tap(item(3));
		assertTrue(musicPlaying());
		mHost.tap(item(4));
		assertNull(field(SoundManager.class, "mMusic"));
		assertFalse((boolean) field(SoundManager.class, "mEnabledSound"));

		mHost.key(KeyEvent.KEYCODE_BACK);
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StateMainMenu);

		// After the restart the settings are read back from what was saved: background 3, and
		// vibration, sound and music all off. Tapping settings item 4 again brings the music back.
		mHost.restart();
		startMainMenu();
		assertEquals(3, GameConfig.getInstance().getBkgType());
		assertFalse(GameConfig.getInstance().isVibration());
		assertFalse(GameConfig.getInstance().isSoundEnabled());
		assertFalse(GameConfig.getInstance().isMusicEnabled());
		assertFalse(musicPlaying());
		mHost.tap(item(3));
		mHost.frames(ANIMATIONS);
		mHost.tap(item(4));
		assertTrue(musicPlaying());
	}

	@Test
	public void helpShowsItsLinesAndBackReturns() {
		startMainMenu();
		// On the help screen, item 0 leads back to the main menu.
		mHost.tap(item(5));
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StateHelp);

		String drawn = GameHost.drawnText(mHost.draw());
		assertTrue(drawn.contains("Help"));
		assertTrue(drawn.contains("Rules are simple. Start the"));
		assertTrue(drawn.contains("Good luck!"));
		assertTrue(drawn.contains("Back"));

		mHost.tap(item(0));
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void homepageAndRateItOpenTheBrowser() {
		startMainMenu();

		// Items 2 and 4 each start an ACTION_VIEW intent, which is read back from the activity's
		// shadow.
		mHost.tap(item(2));
		Intent homepage = shadowOf(mHost.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, homepage.getAction());
		assertEquals("http://www.norletra.com", homepage.getDataString());

		mHost.tap(item(4));
		Intent rate = shadowOf(mHost.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.norletra.chaintheory", rate.getDataString());
	}
}
