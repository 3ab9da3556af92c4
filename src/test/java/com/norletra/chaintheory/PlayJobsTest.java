/*
 * Plays levels end to end through GameHost. Each test writes preferences, starts the level select
 * or a play state, and taps tiles, balls or empty space. After simulated frames it checks the
 * state on top, the GameManager read by reflection, sounds, drawn text and the saved progress. The
 * tile helper is shared with the level select tests.
 */
package com.norletra.chaintheory;

import static com.norletra.chaintheory.MenuJobsTest.ANIMATIONS;
import static com.norletra.chaintheory.MenuJobsTest.item;
import static com.norletra.chaintheory.MenuJobsTest.musicPlaying;
import static com.norletra.chaintheory.MenuJobsTest.played;
import static com.norletra.core.GameHost.field;
import static com.norletra.core.GameHost.setField;
import static com.norletra.core.GameHost.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.GameHost;
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.scene.SceneNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The jobs of playing: level select, a level won, lost and paused, the last level, and the
 * progress kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
	@Rule
	public GameHost mHost = new GameHost();

	/**
	 * Plays a level on the saved level difficulty, as a tile of the level select does.
	 */
	private GameManager play(int level) {
		// Loading config first makes StatePlay use any level difficulty a test has just written to
		// the preferences.
		GameConfig.getInstance().load();
		mHost.start(new StatePlay(level));
		return field(top(), "mGameManager");
	}

	private static BallsManager balls(GameManager game) {
		return field(game, "mBallsManager");
	}

	/**
	 * Throws a bomb right on level 1's only ball: the blast grows faster than the ball moves.
	 */
	private void winLevelOne() {
		GameManager game = play(1);
		SceneNode ball = balls(game).getNodes().get(0);
		// Tapping the ball's own coordinates throws the bomb onto it, and 4 s of frames let the
		// blast run and the level end.
		mHost.tap(ball.getCoordsX(), ball.getCoordsY());
		mHost.frames(4000);
	}

	static MenuItem tile(int index) {
		// tile reaches the scroll panel's private menu, so it only works while the level select is
		// on top.
		ScrollPanel panel = field(top(), "mScrollPanel");
		Menu tiles = field(panel, "mPanel");
		return (MenuItem) tiles.getNodes().get(index);
	}

	@Test
	public void levelSelectPlaysUnlockedTilesOnly() {
		// Levels up to 5 are unlocked and 3 is the last played. Tile 7, level 8, is locked, so
		// tapping it leaves the level select on top.
		mHost.prefs().edit().putInt("maxPlayedLevelEasy", 5).putInt("levelNumberEasy", 3).commit();
		GameConfig.getInstance().load();
		mHost.start(new StateChooseLevel());
		assertTrue(tile(2).getCoordsY() > 40 && tile(2).getCoordsY() < GameHost.HEIGHT - 75);

		mHost.tap(tile(7));
		assertTrue(top() instanceof StateChooseLevel);

		float y = tile(1).getCoordsY();
		// A drag that starts on tile 1 scrolls the list up instead of playing that level.
		mHost.drag(tile(1).getCoordsX() + 5, y + 5, -60);
		assertTrue(top() instanceof StateChooseLevel);
		assertTrue(tile(1).getCoordsY() < y);

		// Tile index 1 is level 2.
		mHost.tap(tile(1));
		assertTrue(top() instanceof StatePlay);
		assertEquals(2, ((GameManager) field(top(), "mGameManager")).getCurrentLevelNumber());
	}

	@Test
	public void aLevelBouncesBallsAndThrowsBombs() {
		GameManager game = play(5);
		// Level 5 starts with 5 balls.
		assertEquals(5, game.getRemainedBallsCounter());
		assertTrue(musicPlaying());

		mHost.frames(2000);
		for (SceneNode ball : balls(game).getNodes()) {
			// After 2 s every ball keeps a 6 px margin from the sides and from the top of the ad
			// area.
			assertTrue(ball.getCoordsY() <= GameHost.HEIGHT - Core.getAdHeight() - 6);
			assertTrue(ball.getCoordsX() >= 6 && ball.getCoordsX() <= GameHost.WIDTH - 6);
		}

		mHost.tap(20, 20);
		// Level 5 on easy has 3 bombs, so one tap leaves 2 bombs and one circle.
		assertEquals(2, game.getRemainedShoots());
		assertEquals(1, ((ExplodingCirclesManager) field(game, "mCirclesManager")).getSize());
		assertTrue(played(R.raw.sound_shoot));

		String drawn = GameHost.drawnText(mHost.draw());
		assertTrue(drawn.contains("Level: 5/100"));
		assertTrue(drawn.contains("0[5]5"));
		assertTrue(drawn.contains("Bombs: 2"));
	}

	@Test
	public void aCompletedLevelScoresSavesAndGoesOn() {
		winLevelOne();

		assertTrue(top() instanceof StateNextLevelMenu);
		assertTrue(played(R.raw.level_finished));
		// bombs 150 * (3 - 1 + 1) / 3, balls 100 * 1 / 1
		assertTrue(GameHost.drawnText(mHost.draw()).contains("Score: 250"));
		// The two bonuses, 150 + 100, make the 250 that is shown and saved. Both the last level
		// and the highest played move to 2.
		assertEquals(250, mHost.prefs().getInt("levelScores", -1));
		assertEquals(2, mHost.prefs().getInt("levelNumberEasy", -1));
		assertEquals(2, mHost.prefs().getInt("maxPlayedLevelEasy", -1));

		mHost.tap(item(0));
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StatePlay);
		GameManager game = field(top(), "mGameManager");
		assertEquals(2, game.getCurrentLevelNumber());
		// Level 2 has 2 balls, matching its number.
		assertEquals(2, game.getRemainedBallsCounter());
	}

	@Test
	public void aFailedLevelCanBeTriedAgain() {
		// Hard gives level 1 a single bomb. The ball, frozen at (300, 400), is far from a bomb at
		// (20, 20), so the level fails once the blast is over.
		mHost.prefs().edit().putInt("levelDifficulty", GameConfig.DEF_DIFFICULTY_HARD).commit();
		GameManager game = play(1);
		SceneNode ball = balls(game).getNodes().get(0);
		setField(ball, "mSpeedX", 0);
		setField(ball, "mSpeedY", 0);
		ball.setCoordsXY(300, 400);

		mHost.tap(20, 20);
		mHost.frames(4000);
		assertTrue(top() instanceof StateRestartLevelMenu);
		assertTrue(played(R.raw.level_failed) || played(R.raw.level_failed_2));

		mHost.tap(item(0));
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StatePlay);
		// Trying again keeps the same GameManager, with level 1, its bomb and its ball back.
		assertEquals(1, game.getCurrentLevelNumber());
		assertEquals(1, game.getRemainedShoots());
		assertEquals(1, game.getRemainedBallsCounter());
	}

	@Test
	public void pauseResumesTheLevelAsItWas() {
		GameManager game = play(3);
		mHost.tap(20, 20);
		StatePlay level = (StatePlay) top();

		// Back during play opens the pause menu, and item 0 resumes the very same play state with
		// the bomb count it had.
		mHost.key(KeyEvent.KEYCODE_BACK);
		assertTrue(top() instanceof StatePauseMenu);
		mHost.frames(ANIMATIONS);
		mHost.tap(item(0));
		mHost.frames(ANIMATIONS);
		assertSame(level, top());
		assertEquals(2, game.getRemainedShoots());
		assertEquals(3, game.getCurrentLevelNumber());

		// leaving the app during play
		mHost.controller.pause();
		mHost.controller.resume();
		// On resume the pause menu is shown. Item 1 opens help, and back from help returns to the
		// pause menu with its items on screen.
		assertTrue(top() instanceof StatePauseMenu);
		mHost.frames(ANIMATIONS);
		mHost.tap(item(1));
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StateHelp);
		mHost.key(KeyEvent.KEYCODE_BACK);
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StatePauseMenu);
		assertTrue(item(0).getCoordsY() < GameHost.HEIGHT);
	}

	@Test
	public void theLastLevelDoneShowsTheDifficultysText() {
		mHost.prefs().edit().putInt("levelDifficulty", GameConfig.DEF_DIFFICULTY_ULTRA).commit();
		GameManager game = play(100);
		// With no balls left, one tap wins level 100 on ultra. As it is the last level, the
		// levels-done screen follows.
		balls(game).removeAll();
		mHost.tap(160, 200);
		mHost.frames(4000);

		assertTrue(top() instanceof StateLevelsDone);
		String drawn = GameHost.drawnText(mHost.draw());
		assertTrue(drawn.contains("the Chain Theory in ultra mode."));
		assertTrue(drawn.contains("Now you know the THEORY!"));
		RandomExplosions explosions = field(top(), "mExplosions");
		int count = explosions.getSize();
		// The levels-done screen also adds an explosion for each tap.
		mHost.tap(10, 10);
		assertEquals(count + 1, explosions.getSize());

		mHost.key(KeyEvent.KEYCODE_BACK);
		mHost.frames(ANIMATIONS);
		assertTrue(top() instanceof StateMainMenu);
	}

	@Test
	public void theNextStartContinuesWhereThePlayerLeftOff() {
		// Winning saves level 2 and a score of 250. After the restart, New game and the play item
		// pick both up, and the level is not yet completed.
		winLevelOne();
		mHost.restart();
		mHost.start(new StateMainMenu(true));
		mHost.frames(1500);
		mHost.tap(item(0));
		assertTrue(top() instanceof StateChooseLevel);
		MenuItem play = field(top(), "mTopMenuItem");
		mHost.tap(play);

		GameManager game = field(top(), "mGameManager");
		assertEquals(2, game.getCurrentLevelNumber());
		assertEquals(250, game.getScores());
		assertFalse(game.isLevelCompleted());
	}
}
