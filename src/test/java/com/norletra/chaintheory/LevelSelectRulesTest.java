/*
 * Runs the level select with all 100 easy levels unlocked and level 4 saved as the last played. It
 * drives the screen with drags, touches and keys through GameHost. Tile positions are read from
 * the scroll panel after simulated frames. The checks cover flings that glide and stop at both
 * ends, a short move that still counts as a tap, and the play item and back key.
 */
package com.norletra.chaintheory;

import static com.norletra.chaintheory.PlayJobsTest.tile;
import static com.norletra.core.GameHost.field;
import static com.norletra.core.GameHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norletra.core.GameHost;
import com.norletra.core.MenuItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The level select's scrolling limits, taps and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectRulesTest {
	// the top bar is 40 px, the panel starts 10 px below it; it ends 1.5 ad heights above the bottom
	private static final float TOP = 50;
	private static final float BOTTOM = GameHost.HEIGHT - 75;

	@Rule
	public GameHost mHost = new GameHost();

	@Before
	public void setUp() {
		// maxPlayedLevelEasy of 100 unlocks every tile, so scrolling can reach the end of the
		// list. levelNumberEasy of 4 is the level that play replays.
		mHost.prefs().edit()
				.putInt("maxPlayedLevelEasy", 100).putInt("levelNumberEasy", 4).commit();
		GameConfig.getInstance().load();
		mHost.start(new StateChooseLevel());
	}

	private float lastBottom() {
		// Tile 99 is the last of the 100 levels. Its lower edge must rest on BOTTOM once the list
		// is scrolled to the end.
		return tile(99).getCoordsY() + tile(99).getHeight();
	}

	@Test
	public void flingsGlideAndStopAtTheEnds() {
		assertEquals(TOP, tile(0).getCoordsY(), 0.01);
		// After this drag and a second of frames, the first row is back at TOP, so the list cannot
		// be pulled past its start.
		mHost.drag(100, 200, 60);
		mHost.frames(1000);
		assertEquals("nothing above the first row", TOP, tile(0).getCoordsY(), 0.01);

		mHost.drag(100, 300, -150);
		float released = tile(0).getCoordsY();
		mHost.frames(100);
		assertTrue("the fling glides on", tile(0).getCoordsY() < released);

		// Five flings, each given a second to settle, carry the list to its end, where it stays
		// still.
		for (int i = 0; i < 5; i++) {
			mHost.drag(100, 300, -150);
			mHost.frames(1000);
		}
		assertEquals("nothing below the last row", BOTTOM, lastBottom(), 0.01);
		float y = tile(0).getCoordsY();
		mHost.frames(1000);
		assertEquals("stopped", y, tile(0).getCoordsY(), 0.01);
	}

	@Test
	public void aSecondFlickTheSameWayLowOnTheScreenGlidesOn() {
		float[] glides = new float[2];
		for (int i = 0; i < 2; i++) {
			// The flicks move -30 and then -15. The second is shorter, yet its glide must be at
			// least the first's, so the earlier speed carries over.
			mHost.drag(100, 350, -30 + 15 * i);
			float released = tile(0).getCoordsY();
			mHost.frames(100);
			glides[i] = released - tile(0).getCoordsY();
		}
		assertTrue("the first flick glides", glides[0] > 0);
		assertTrue("the second keeps the first one's speed", glides[1] >= glides[0]);
	}

	@Test
	public void aSmallMoveStillTaps() {
		MenuItem level = tile(5);
		float x = level.getCoordsX() + 10;
		float y = level.getCoordsY() + 10;
		mHost.touch(MotionEvent.ACTION_DOWN, x, y);
		// A 5 px move in both directions between down and up still counts as a tap, and tile index
		// 5 starts level 6.
		mHost.touch(MotionEvent.ACTION_MOVE, x + 5, y + 5);
		mHost.touch(MotionEvent.ACTION_UP, x + 5, y + 5);
		assertEquals(6, ((GameManager) field(top(), "mGameManager")).getCurrentLevelNumber());
	}

	@Test
	public void playReplaysTheLastLevelAndBackReturns() {
		MenuItem play = field(top(), "mTopMenuItem");
		// The play item starts the saved level 4, not the highest unlocked level, 100.
		mHost.tap(play);
		assertEquals(4, ((GameManager) field(top(), "mGameManager")).getCurrentLevelNumber());

		mHost.start(new StateChooseLevel());
		// Back on the level select returns to the main menu.
		mHost.key(KeyEvent.KEYCODE_BACK);
		assertTrue(top() instanceof StateMainMenu);
	}
}
