/*
 * Drives GameManager and GameConfig directly, without the screens. Each test builds a level and
 * trims or moves its balls and circles through fields read by reflection. It then calls update or
 * the scoring methods and checks the result, GameConfig and the saved preferences. Config is
 * loaded before each test, so every test starts from what the preferences hold.
 */
package com.norletra.chaintheory;

import static com.norletra.core.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.norletra.core.GameHost;
import com.norletra.core.scene.Scene;
import com.norletra.core.scene.SceneNode;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the levels rest on: win and loss, bonuses, top scores, the level table, and the saved
 * progress with its clamps.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	@Rule
	public GameHost mHost = new GameHost();

	@Before
	public void setUp() {
		GameConfig.getInstance().load();
	}

	private static GameManager level(int number, int difficulty) {
		// The third argument is the starting score, as the top score tests show with 4000 and
		// 6000. restart() is called before any ball or bomb is touched.
		GameManager game = new GameManager(number, difficulty, 0);
		game.restart();
		return game;
	}

	private static Scene circles(GameManager game) {
		// The size of this scene counts the bombs thrown whose explosions still run.
		return field(game, "mCirclesManager");
	}

	/**
	 * Keeps count balls, far from a bomb thrown at the top left corner.
	 */
	private static void keepBalls(GameManager game, int count) {
		// Removing from the front leaves the last count balls. Moving them all to (280, 380) keeps
		// them out of a blast at (10, 10), so only the trimming decides how many remain.
		Scene balls = field(game, "mBallsManager");
		while (balls.getSize() > count) {
			balls.getNodes().remove(0);
		}
		for (SceneNode ball : balls.getNodes()) {
			ball.setCoordsXY(280, 380);
		}
	}

	@Test
	public void aLevelIsWonWhenFewEnoughBallsAreLeft() {
		// Level 15 on easy: two balls left is too many and one is enough. Without a bomb thrown,
		// even zero balls does not end the level.
		GameManager game = level(15, GameConfig.DEF_DIFFICULTY_EASY);
		keepBalls(game, 0);
		game.update();
		assertFalse("no judgement before the first bomb", game.isLevelCompleted());

		game = level(15, GameConfig.DEF_DIFFICULTY_EASY);
		game.explode(10, 10);
		keepBalls(game, 2);
		// Clearing the circles ends every explosion at once, so the next update judges by the
		// balls alone. Here two balls and unused bombs leave the level neither won nor lost.
		circles(game).removeAll();
		game.update();
		assertFalse(game.isLevelCompleted());
		assertFalse("bombs remain", game.isLevelFailed());

		keepBalls(game, 1);
		game.update();
		assertTrue(game.isLevelCompleted());
		// Winning moves the saved last level on to the next number, 16.
		assertEquals(16, GameConfig.getInstance().getLastLevelNumber());
	}

	@Test
	public void aLevelIsLostWhenTheBombsAndExplosionsAreOverWithTooManyBalls() {
		// Hard gives level 15 a single bomb (3 - 2 in the level table), so the second explode adds
		// no circle.
		GameManager game = level(15, GameConfig.DEF_DIFFICULTY_HARD);
		game.explode(10, 10);
		game.explode(10, 10);
		assertEquals("taps past the last bomb are ignored", 1, circles(game).getSize());
		keepBalls(game, 2);

		// While a circle is still in the scene the level is not failed. Only with no bombs and no
		// circles left do two balls count as a loss.
		game.update();
		assertFalse("explosions still run", game.isLevelFailed());
		circles(game).removeAll();
		game.update();
		assertTrue(game.isLevelFailed());
		assertFalse(game.isLevelCompleted());
	}

	@Test
	public void bonusesGrowWithBombsLeftBallsTakenAndDifficulty() {
		// Level 10 on medium has 3 - 1 = 2 bombs, and one is thrown here.
		GameManager game = level(10, GameConfig.DEF_DIFFICULTY_MEDIUM);
		game.explode(10, 10);
		// 150 * (2 - 1 + 1) / 2, doubled on medium
		assertEquals(300, game.getShootsBonus());
		// No ball is taken yet, so the ball bonus is zero. Trimming to 2 of the level's 10 balls
		// makes 8 taken.
		assertEquals(0, game.getBallsBonus());
		keepBalls(game, 2);
		// 100 * 8 / 10, doubled
		assertEquals(160, game.getBallsBonus());

		// calcScores adds both bonuses to the starting score of 0: 300 + 160 = 460.
		game.calcScores();
		assertEquals(460, game.getScores());
	}

	@Test
	public void onlyABetterScoreReplacesTheRecordOfItsDifficulty() {
		// The ultra record reads 5000, so 4000 leaves it and is not a top score.
		GameManager game = new GameManager(1, GameConfig.DEF_DIFFICULTY_ULTRA, 4000);
		game.updateTopScore();
		assertFalse(game.isTopScore());
		assertEquals(5000, GameConfig.getInstance().getTopScoreUltra());

		game = new GameManager(1, GameConfig.DEF_DIFFICULTY_ULTRA, 6000);
		game.updateTopScore();
		assertTrue(game.isTopScore());
		// The new record is saved under the ultra key, while the hard record stays at 3000.
		assertEquals(6000, mHost.prefs().getInt("topScoreUltra", -1));
		assertEquals(3000, GameConfig.getInstance().getTopScoreHard());

		game = new GameManager(1, GameConfig.DEF_DIFFICULTY_EASY, 1000);
		game.updateTopScore();
		// Easy's record is 1000, so a score of exactly 1000 does not replace it.
		assertFalse("equal is not better", game.isTopScore());
	}

	@Test
	public void theLevelTableHasTenBandsAndBombsPerDifficulty() {
		// Each level here is also its ball count. Bombs drop by the difficulty number for easy,
		// medium and hard (0, 1, 2), while ultra (3) has its own row.
		int[] levels = { 1, 15, 25, 35, 45, 55, 65, 75, 85, 95 };
		int[] bombs = { 3, 3, 3, 4, 4, 4, 5, 5, 6, 7 };
		int[] ultraBombs = { 1, 1, 1, 2, 2, 2, 3, 3, 4, 5 };
		for (int difficulty = 0; difficulty <= 3; difficulty++) {
			GameManager game = new GameManager(1, difficulty, 0);
			for (int i = 0; i < levels.length; i++) {
				Level level = game.prepareLevel(levels[i]);
				assertEquals(levels[i], level.getNumOfBalls());
				assertEquals(difficulty == 3 ? ultraBombs[i] : bombs[i] - difficulty, level.getShoots());
			}
			// Level numbers outside 1 to 100 give no Level.
			assertNull(game.prepareLevel(0));
			assertNull(game.prepareLevel(101));
		}
		GameManager easy = new GameManager(1, GameConfig.DEF_DIFFICULTY_EASY, 0);
		// Levels 10 and 11 share a target of 10 balls. The last level needs 95 on easy and 90 on
		// ultra.
		assertEquals(10, easy.prepareLevel(10).getBallsToGet());
		assertEquals(10, easy.prepareLevel(11).getBallsToGet());
		assertEquals(95, easy.prepareLevel(100).getBallsToGet());
		assertEquals(90, new GameManager(1, GameConfig.DEF_DIFFICULTY_ULTRA, 0).prepareLevel(100).getBallsToGet());
	}

	@Test
	public void startLevelsAreClampedAndPlayingPastTheLastIsDone() {
		// A start level of 0 is raised to 1, and 150 is lowered to 100.
		assertEquals(1, level(0, 0).getCurrentLevelNumber());
		GameManager game = level(150, 0);
		assertEquals(100, game.getCurrentLevelNumber());
		// Going past level 100 marks the levels as done and keeps the number at 100, not 101.
		game.nextLevel();
		assertTrue(game.isLevelsDone());
		assertEquals(100, game.getCurrentLevelNumber());
	}

	@Test
	public void progressIsKeptPerDifficultyAndTheHighestOnlyRises() {
		GameConfig config = GameConfig.getInstance();
		// Progress is stored under the current difficulty. Going back to 3 lowers the last level,
		// but the highest played stays 7.
		config.setDifficulty(GameConfig.DEF_DIFFICULTY_MEDIUM);
		config.setLastLevelNumber(7);
		config.setLastLevelNumber(3);
		assertEquals(3, config.getLastLevelNumber());
		assertEquals(7, config.getMaxLevelPlayed());

		// Easy has its own untouched progress, which starts at level 1.
		config.setDifficulty(GameConfig.DEF_DIFFICULTY_EASY);
		assertEquals(1, config.getLastLevelNumber());
		assertEquals(1, config.getMaxLevelPlayed());
	}

	@Test
	public void loadingClampsTheLastLevelAndContinuesALevel() {
		// A saved level of 150 is clamped to 100 on load, and the highest played follows it.
		mHost.prefs().edit().putInt("difficulty", 2).putInt("levelNumber", 150).commit();
		GameConfig config = GameConfig.getInstance();
		config.load();
		assertEquals(100, config.getLastLevelNumber());
		assertEquals(100, config.getMaxLevelPlayed());

		mHost.prefs().edit().putInt("difficulty", 0).putInt("levelNumber", 0).commit();
		config.load();
		assertEquals(1, config.getLastLevelNumber());

		// With levelContinuation set, level 12 on medium becomes both the last and the highest.
		// The same load reports background type 1 and vibration on.
		mHost.prefs().edit().putInt("difficulty", 1).putInt("levelNumber", 12).putBoolean("levelContinuation", true).commit();
		config.load();
		assertEquals(12, config.getLastLevelNumber());
		assertEquals(12, config.getMaxLevelPlayed());
		assertEquals(1, config.getBkgType());
		assertTrue(config.isVibration());
	}
}
