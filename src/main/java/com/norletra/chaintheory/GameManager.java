package com.norletra.chaintheory;

import android.graphics.Color;
import android.util.Log;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.scene.SceneNode;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * GameManager class
 * Manages of game levels 
 *
 */
public class GameManager {
	
	/** class tag */
    private static final String TAG = GameManager.class.getSimpleName();
    	
	/**
	 * Both managers own their scene nodes; the win/loss checks read their node lists directly.
	 */
	private ExplodingCirclesManager mCirclesManager;
	private BallsManager mBallsManager;
	
	private int mCurrentLevel; ///> cuurent level
	private int mStartLevel; ///> start level
	private int mScores;  ///> user scores
	private int mDifficulty; ///> difficulty level
	private Level mLevel;  ///> Current level object, contain all current level settings
	
	private boolean mLevelCompleted;  ///> true if current level is completed
	private boolean mLevelFailed;     ///> true if player lose the current level
	private boolean mLevelsDone;      ///> true if all levels are done
	private boolean mTopScore;        ///> true if player has a top score

	private int mBombsLimit;          ///> overall number of player shoots
	private int mBombsThrown;         ///> real number of user shoots
	private boolean mIsExploded;      ///> true if the player had done at least 1 shoot for current level
	
	private Random mRandom;           ///> random generator
	
	private float mScaleFactor;       ///> Scale factor for different screen resolutions
	
	/**
	 * These scratch fields are static and shared by every GameManager. Two instances calling
	 * checkCollision at the same time would overwrite each other's values.
	 */
	private static Vector<SceneNode> mTmpBalls;
	private static Vector<SceneNode> mTmpCircles;
	private static Vector<SceneNode> mTmpCirclesWork;
	private static Enumeration<SceneNode> mTmpEBalls;
	private static Enumeration<SceneNode> mTmpECircles;
	private static Ball mTmpBall = null;
	private static ExplodingCircle mTmpCircle = null;
	private static boolean mIsNewExplosion = false;
	private static int mTmpDistanceSquared, mTmpRadiiSquared;
	
	/**
	 * Constructor
	 * @param startLevel  - level to play first
	 * @param difficulty  - difficulty level
	 * @param scores      - start value
	 */
	public GameManager(int startLevel, int difficulty, int scores) {
		Debug.inf(TAG, "GameManager contructor");
		
		mCirclesManager = new ExplodingCirclesManager();
		mBallsManager = new BallsManager();
		mLevelCompleted = false;
		mLevelFailed = false;
		mLevelsDone = false;
		mTopScore = false;
		mDifficulty = difficulty;
		mStartLevel = startLevel;
		mScores = scores;
		// The start level is clamped to 1..getMaxLevels(), so restart() always begins on a level
		// that prepareLevel can build within that range.
		if (mStartLevel < 1) {
			Debug.inf(TAG, "Setting start level to 1");
			mStartLevel = 1;
		} else if (mStartLevel > GameConfig.getInstance().getMaxLevels()) {
			Debug.inf(TAG, "Setting start level to "+ GameConfig.getInstance().getMaxLevels());
			mStartLevel = GameConfig.getInstance().getMaxLevels();
		}
		mRandom = new Random(System.currentTimeMillis());
		mScaleFactor = Core.getScale();
		
		// This reassigns the shared static work list, so a new GameManager replaces the list used
		// by any earlier instance.
		mTmpCirclesWork = new Vector<SceneNode>();
		
		// The clamped start level is saved at once, so a saved game records it before any level is
		// played.
		GameConfig.getInstance().setLastLevelNumber(mStartLevel);
		GameConfig.getInstance().write();
	}

	/**
	 * Update the game objects
	 */
	public void update() {
		// No win or loss is judged until the first shot of the level. Balls still present before
		// any explosion would otherwise count as a failure.
		if (mIsExploded) {
	       if (mBombsThrown >= mBombsLimit) {
	    	   // The level is won when remaining balls <= numOfBalls - ballsToGet. For example,
	    	   // level 15 has 15 balls and 14 to get, so at most 1 may remain. It is lost only
	    	   // when every bomb is used, no explosion is still running, and too many balls
	    	   // remain.
	    	   if (mCirclesManager.getNodes().isEmpty()) {
	    		   // все бомбы сброшены и все взрывы закончились - проверим статистику
	    		    // если оставшихся шариков не больше, чем общее кол-во минус кол-во шариков, которое хотим взорвать - уровень завершен, иначе проигран
		    		if((mLevel.getNumOfBalls() - mLevel.getBallsToGet()) >= mBallsManager.getNodes().size()){
		    			levelFinished();		    			
		    		} else {
		    			levelFailed();
		    		}		    		
	    	   }
	       } else {
	    	   // все бомбы еще не сброшены
	    	   if (mCirclesManager.getNodes().isEmpty()) {
	    		   // все взрывы закончились - проверим статистику
	    		    // если кол-во оставшихся шариков минус кол-во шариков, которое хотим взорвать - больше, чем не взорвали по факту - уровень завершен
		    		if((mLevel.getNumOfBalls() - mLevel.getBallsToGet()) >= mBallsManager.getNodes().size()){
		    			levelFinished();		    			
		    		}		    		
	    	   } else {
	    		   // еще остались взрывы
	    		   // если все шарики взорвали - уровень завершен
	    		   if (mBallsManager.getNodes().isEmpty() && mCirclesManager.getNodes().isEmpty()) {
	    			   levelFinished();
	    		   }
	    	   }
	    	   
	       }
		}
		
		// The outcome check above runs before this frame's movement and collisions, so it judges
		// the state left by the previous frame.
		mBallsManager.update();
		mCirclesManager.update();
		checkCollision();
	}
	
	/**
	 * Draw all scene objects on screen
	 */
	public void render() {
		mBallsManager.render();
		mCirclesManager.render();
	}
	
	/**
	 * Start game from the start level
	 */
	public void restart() {
		mLevelsDone = false;
		mCurrentLevel = mStartLevel;
		// nextLevel() increments first, so stepping back one makes it load mStartLevel itself.
		mCurrentLevel--;
		nextLevel();
	}
	
	/**
	 * Restart current level
	 */
	public void restartLevel() {		
		Debug.inf(TAG, "restartLevel");
		// The decrement cancels the increment in nextLevel(), so the same level number is prepared
		// again with fresh balls and bombs.
		mCurrentLevel--;
		nextLevel();
	}
	
	/**
	 * Go to next level
	 */
	public void nextLevel() {
		Debug.inf(TAG, "nextLevel");
		
		mLevelCompleted = false;
		mLevelFailed = false;
		mIsExploded = false;
		mBombsThrown = 0;
		mCurrentLevel++;
		// Past the last level, no new Level is prepared. mLevel keeps the previous level, and the
		// counter is held at getMaxLevels().
		if (mCurrentLevel > GameConfig.getInstance().getMaxLevels()) {
			Debug.inf(TAG, "All levels completed!");
			mLevelsDone = true;
			mCurrentLevel = GameConfig.getInstance().getMaxLevels(); // reset current level, because all levels are done
		} else {
			Log.i(TAG, "Going to play "+ mCurrentLevel + " level!");
			mLevel = prepareLevel(mCurrentLevel);
			mBombsLimit = mLevel.getShoots();
			// Speeds are truncated to int here. For example, a scaled max speed of 7.5 becomes 7.
			mBallsManager.restart(mLevel.getNumOfBalls(), (int) mLevel.getMinSpeed(), (int) mLevel.getMaxSpeed(), mLevel.getBallsRadius());
		}
		
		GameConfig.getInstance().setLastLevelNumber(mCurrentLevel);
		GameConfig.getInstance().write();
	}
	
	/**
	 * Restart current level after game over
	 */
	public void gameOver(){
		restartLevel();
	}

	/**
	 * Process shoot
	 * @param x - coordinates x
	 * @param y - coordinates y
	 */
	public void explode(float x, float y) {
		// Taps beyond the level's bomb limit are ignored. mIsExploded is set on the first accepted
		// tap, which enables the checks in update().
		if (mBombsThrown < mBombsLimit) {		
				mCirclesManager.add(x, y, 1, mLevel.getExplosionRadius(), mLevel.getExplodingSpeed(), mLevel.getPauseTime(), GameConfig.getInstance().getExplosionColor());
			mBombsThrown++;
			mIsExploded = true;
			if (GameConfig.getInstance().isVibration()) {
				Core.vibrate(GameConfig.DEF_BOMB_THROW_VIBRATE);
			}
			// play bomb throwing sound
			Resources.playSound(7, 0);
		}
	}

	/**
	 * Get number of current level
	 * @return number of current level
	 */
	public int getCurrentLevelNumber() { return mCurrentLevel; }
	
	/**
	 * Get overall number of balls for current level
	 * @return overall number of balls for current level
	 */
	public int getCurrentBallsCounter() { return mLevel.getNumOfBalls(); }
	
	/**
	 * Get remained number of balls for current level
	 * @return remained number of balls for current level
	 */
	public int getRemainedBallsCounter() { return mBallsManager.getSize(); }
	
	/**
	 * Get user scores
	 * @return user scores
	 */
	public int getScores() { return mScores; }
	
	/**
	 * Update user scores
	 * @param scores  - scores positive or negative value to update current scores	
	 */
	public void updateScores(int scores) { mScores += scores; }
	
	/**
	 * get top score flag
	 * @return true if it is a top score
	 */
	public boolean isTopScore() { return mTopScore; }
	
	/**
	 * Get number of available bombs shoots 
	 * @return remained number of bombs shoots 
	 */
	public int getRemainedShoots() { return mBombsLimit - mBombsThrown; }
	
	/**
	 * Get overall number of balls to destroy
	 * @return overall number of balls to destroy
	 */
	public int getTargetBalls() {return mLevel.getBallsToGet();}
	
	/**
	 * Get bonus scores for shoots
	 * @return bonus scores
	 */
	public int getShootsBonus() {
		// The count includes one extra shot. With a bonus of 100, a limit of 3 and 1 thrown, this
		// gives 100*3/3 = 100. At difficulty 1 the result is doubled to 200.
		int bonus = (int)((float)GameConfig.getInstance().getBonusShoots() * (mBombsLimit - mBombsThrown + 1) / mBombsLimit);
		Debug.inf(TAG, "shoots bonus: " + bonus);
		return (mDifficulty + 1) * bonus;
	}
	
	/**
	 * Get bonus scores for destroyed balns
	 * @return bounus scores for destroyed balls
	 */
	public int getBallsBonus() {
		// This is the share of balls destroyed. With a bonus of 100, 10 balls and 2 left, it gives
		// 100*8/10 = 80, then is multiplied by difficulty + 1.
		int bonus = (int)((float)GameConfig.getInstance().getBonusBalls() 
				* (getCurrentBallsCounter() - getRemainedBallsCounter()) / mLevel.getNumOfBalls());
		Debug.inf(TAG, "balls bonus: " + bonus);
		return (mDifficulty + 1) * bonus;
	}
	
	/**
	 * Calculate overall scores after level is completed
	 */
	public void calcScores() {
		updateScores(getShootsBonus());
		updateScores(getBallsBonus());
	}
	
	/**
	 * Update top scores if rquired
	 */
	public void updateTopScore() {
		int topScore = 0;
		// The stored config is reloaded first, so the comparison uses the saved top scores rather
		// than values cached in memory.
		GameConfig.getInstance().load();
		
		switch (mDifficulty) {
		case GameConfig.DEF_DIFFICULTY_EASY:
			topScore = GameConfig.getInstance().getTopScoreEasy();
			break;
		case GameConfig.DEF_DIFFICULTY_MEDIUM:
			topScore = GameConfig.getInstance().getTopScoreMedium();
			break;
		case GameConfig.DEF_DIFFICULTY_HARD:
			topScore = GameConfig.getInstance().getTopScoreHard();
			break;
		case GameConfig.DEF_DIFFICULTY_ULTRA:
			topScore = GameConfig.getInstance().getTopScoreUltra();
			break;			
		}
		
		Debug.inf(TAG, "Top score: "+topScore);
		// Only a strictly higher score replaces the record. mTopScore is never cleared by any
		// method here once it is set.
		if (mScores > topScore) {
			mTopScore = true;
			switch (mDifficulty) {
			case GameConfig.DEF_DIFFICULTY_EASY:
				GameConfig.getInstance().setTopScoreEasy(mScores);
				break;
			case GameConfig.DEF_DIFFICULTY_MEDIUM:
				GameConfig.getInstance().setTopScoreMedium(mScores);
				break;
			case GameConfig.DEF_DIFFICULTY_HARD:
				GameConfig.getInstance().setTopScoreHard(mScores);
				break;
			case GameConfig.DEF_DIFFICULTY_ULTRA:
				GameConfig.getInstance().setTopScoreUltra(mScores);
				break;				
			}
			GameConfig.getInstance().write();
		}
	}
	
	/**
	 * Get level completed flag
	 * @return true if current level is completed
	 */
	public boolean isLevelCompleted() { return mLevelCompleted;	}
	
	/**
	 * Get level failed flag
	 * @return true if current level is failed
	 */
	public boolean isLevelFailed() { return mLevelFailed; }
	
	/**
	 * Get all level done flags
	 * @return true if all levels are played and completed
	 */
	public boolean isLevelsDone() { return mLevelsDone; }
	
	/**
	 * This function called after current level is completed
	 */
	private void levelFinished() {
		mLevelCompleted = true;
		calcScores();
		updateTopScore();

		// The saved level is the next one to play, or the last level once all are done, so a
		// resumed game continues from there.
		if ((mCurrentLevel + 1) > GameConfig.getInstance().getMaxLevels()) {
			mLevelsDone = true;
			GameConfig.getInstance().setLastLevelNumber(mCurrentLevel); // reset current level, because all levels are done
		} else {
			GameConfig.getInstance().setLastLevelNumber(mCurrentLevel+1);
		}
		GameConfig.getInstance().setLevelScores(mScores);// update game current scores for game save
		GameConfig.getInstance().write();
		
	}
	
	/**
	 * This function called when level is fail
	 */
	private void levelFailed() {
		mLevelFailed = true;
	}
		
    /**
     * Check collision of objects.
     */
    private void checkCollision() {
		// A ball is hit when the distance between centres is <= explosion radius + ball radius.
		// The bounding-box test rejects distant pairs before the squared distance is computed.
		mTmpBalls = mBallsManager.getNodes();
		mTmpCircles = mCirclesManager.getNodes();
	
		mIsNewExplosion = false;
		
		// Определим взрывающиеся шары
		for (mTmpEBalls = new Vector<SceneNode>(mTmpBalls).elements(); mTmpEBalls.hasMoreElements(); ) {
			mTmpBall = (Ball)mTmpEBalls.nextElement();
			
			for (mTmpECircles = mTmpCircles.elements(); mTmpECircles.hasMoreElements(); ) {
				mTmpCircle = (ExplodingCircle)mTmpECircles.nextElement();
				if(Math.abs(mTmpCircle.getCoordsX() - mTmpBall.getCoordsX()) > 
					mTmpCircle.getCurrentRadius() + mTmpBall.getRadius() ||
				   Math.abs(mTmpCircle.getCoordsY() - mTmpBall.getCoordsY()) > 
				       mTmpCircle.getCurrentRadius() + mTmpBall.getRadius()) continue;
	
				// Both sides are squared and truncated to int, so no square root is needed. For
				// example, radii 80 + 6 give 7396.
				mTmpRadiiSquared = (int)((mTmpCircle.getCurrentRadius() + mTmpBall.getRadius()) * 
						(mTmpCircle.getCurrentRadius() + mTmpBall.getRadius())); 
				
				mTmpDistanceSquared = (int)((mTmpCircle.getCoordsX() - mTmpBall.getCoordsX()) *
						(mTmpCircle.getCoordsX() - mTmpBall.getCoordsX()) +
			        (mTmpCircle.getCoordsY() - mTmpBall.getCoordsY()) *
				        (mTmpCircle.getCoordsY() - mTmpBall.getCoordsY()));
				
				// если взрыв задевает шарик
				if (mTmpDistanceSquared <= mTmpRadiiSquared) {					
					// The hit ball is removed from the live list. Its explosion circle is
					// collected separately below.
					mTmpBalls.remove(mTmpBall);
					
					int color = mTmpBall.getColor();
					
					// The new circle starts at the ball's radius and grows to the level's
					// explosion radius. Alpha is 100..224, because nextInt(125) returns 0..124,
					// and the ball's RGB is kept.
					mTmpCirclesWork.add(new ExplodingCircle((int)mTmpBall.getCoordsX(), (int)mTmpBall.getCoordsY(), (int)mTmpBall.getRadius(), (int)mLevel.getExplosionRadius(), mLevel.getExplodingSpeed(), mLevel.getPauseTime(), Color.argb(100 + mRandom.nextInt(125), Color.red(color), Color.green(color), Color.blue(color)))); 
					
					// The inner loop stops after the first hit, so each ball spawns at most one
					// explosion per frame.
					mIsNewExplosion = true;
						
					// шарик уже взорван - переходим к следующему
					break;						
				}
			}
		}        
		
        // New circles are appended only after both loops end, so the circle enumeration is not
        // changed while it runs. They can hit other balls from the next frame on.
        for (mTmpECircles = mTmpCirclesWork.elements(); mTmpECircles.hasMoreElements(); ) {
        	mTmpCircles.add(mTmpECircles.nextElement());
        }
		mTmpCirclesWork.clear();
		
		if (mIsNewExplosion) {
			// play bomb explosion sound
			Resources.playSound(8, 0);
		}
        
    }	
    
	/**
	 * Prepare current level data
	 * @param levelNumber  -  number of level to prepare
	 * @return Level object
	 */
	public Level prepareLevel(int levelNumber) {
		// A negative number is only logged here. It then falls through to the else branches and
		// yields null, as level 0 does.
		if (levelNumber < 0) {
			Debug.err(TAG, "Wrong level number");
		}

		Level level = new Level(levelNumber);
		
		// Параметры уровня зависят от сложности и номера уровня
		switch (mDifficulty) {
		// Difficulties 0-2 share one table, and only the shot count depends on difficulty. Levels
		// come in bands of ten from 1 to 100, and the balls count always equals the level number.
		case GameConfig.DEF_DIFFICULTY_EASY:
		case GameConfig.DEF_DIFFICULTY_MEDIUM:
		case GameConfig.DEF_DIFFICULTY_HARD:
			if ((levelNumber > 0) && (levelNumber <= 10)) {
				level.setExplodingSpeed(3);
				level.setExplosionRadius(80);
				level.setBallsRadius(6);
				level.setMinSpeed(2);
				level.setMaxSpeed(5);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber);
				level.setTime(60000);
				level.setPauseTime(300);
				// On easy this gives 3 shots, on medium 2 and on hard 1.
				level.setShoots(3 - mDifficulty);			
			} else if ((levelNumber > 10) && (levelNumber <= 20)) {
				level.setExplodingSpeed(3);
				level.setExplosionRadius(70);
				level.setBallsRadius(5);
				level.setMinSpeed(2);
				level.setMaxSpeed(4);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 1);
				level.setTime(60000);
				level.setPauseTime(500);
				level.setShoots(3 - mDifficulty);
			} else if ((levelNumber > 20) && (levelNumber <= 30)) {
				level.setExplodingSpeed(2.5f);
				level.setExplosionRadius(65);
				level.setBallsRadius(5);
				level.setMinSpeed(2);
				level.setMaxSpeed(4);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 1);
				level.setTime(60000);
				level.setPauseTime(700);
				level.setShoots(3 - mDifficulty);
			} else if ((levelNumber > 30) && (levelNumber <= 40)) {
				level.setExplodingSpeed(2.5f);
				level.setExplosionRadius(50);
				level.setBallsRadius(5);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 2);
				level.setTime(60000);
				level.setPauseTime(900);
				level.setShoots(4 - mDifficulty);					
			} else if ((levelNumber > 40) && (levelNumber <= 50)) {
				level.setExplodingSpeed(2);
				level.setExplosionRadius(45);
				level.setBallsRadius(4);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 3);
				level.setTime(60000);
				level.setPauseTime(1000);
				level.setShoots(4 - mDifficulty);				
			} else if ((levelNumber > 50) && (levelNumber <= 60)) {
				level.setExplodingSpeed(1.7f);
				level.setExplosionRadius(40);
				level.setBallsRadius(4);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 3);
				level.setTime(60000);
				level.setPauseTime(1200);
				level.setShoots(4 - mDifficulty);
			} else if ((levelNumber > 60) && (levelNumber <= 70)) {
				level.setExplodingSpeed(1.5f);
				level.setExplosionRadius(35);
				level.setBallsRadius(4);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 4);
				level.setTime(60000);
				level.setPauseTime(1400);
				level.setShoots(5 - mDifficulty);			
			} else if ((levelNumber > 70) && (levelNumber <= 80)) {
				level.setExplodingSpeed(1.5f);
				level.setExplosionRadius(30);
				level.setBallsRadius(3);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 4);
				level.setTime(60000);
				level.setPauseTime(1500);
				level.setShoots(5 - mDifficulty);			
			} else if ((levelNumber > 80) && (levelNumber <= 90)) {
				level.setExplodingSpeed(1.3f);
				level.setExplosionRadius(25);
				level.setBallsRadius(3);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 5);
				level.setTime(60000);
				level.setPauseTime(2000);
				level.setShoots(6 - mDifficulty);			
			} else if ((levelNumber > 90) && (levelNumber <= 100)) {
				level.setExplodingSpeed(1.2f);
				level.setExplosionRadius(22);
				level.setBallsRadius(3);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 5);
				level.setTime(60000);
				level.setPauseTime(2000);
				level.setShoots(7 - mDifficulty);			
			} else {
				Debug.err(TAG, "Unsupported level number, no more levels!");
				return null;
			}
			
			break;
		// Difficulty 3 never sets a pause time, so it stays at the int default of 0. Its shot
		// count is fixed per band, independent of mDifficulty.
		case GameConfig.DEF_DIFFICULTY_ULTRA:
			if ((levelNumber > 0) && (levelNumber <= 10)) {
				level.setExplodingSpeed(2);
				level.setExplosionRadius(75);
				level.setBallsRadius(6);
				level.setMinSpeed(2);
				level.setMaxSpeed(5);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber);
				level.setTime(60000);
				level.setShoots(1);			
			} else if ((levelNumber > 10) && (levelNumber <= 20)) {
				level.setExplodingSpeed(1.5f);
				level.setExplosionRadius(65);
				level.setBallsRadius(5);
				level.setMinSpeed(2);
				level.setMaxSpeed(4);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 1);
				level.setTime(60000);
				level.setShoots(1);
			} else if ((levelNumber > 20) && (levelNumber <= 30)) {
				level.setExplodingSpeed(1.5f);
				level.setExplosionRadius(60);
				level.setBallsRadius(5);
				level.setMinSpeed(2);
				level.setMaxSpeed(4);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 1);
				level.setTime(60000);
				level.setShoots(1);
			} else if ((levelNumber > 30) && (levelNumber <= 40)) {
				level.setExplodingSpeed(1);
				level.setExplosionRadius(45);
				level.setBallsRadius(5);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 2);
				level.setTime(60000);
				level.setShoots(2);					
			} else if ((levelNumber > 40) && (levelNumber <= 50)) {
				level.setExplodingSpeed(1);
				level.setExplosionRadius(40);
				level.setBallsRadius(4);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 4);
				level.setTime(60000);
				level.setShoots(2);				
			} else if ((levelNumber > 50) && (levelNumber <= 60)) {
				level.setExplodingSpeed(1);
				level.setExplosionRadius(35);
				level.setBallsRadius(4);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 5);
				level.setTime(60000);
				level.setShoots(2);
			} else if ((levelNumber > 60) && (levelNumber <= 70)) {
				level.setExplodingSpeed(0.7f);
				level.setExplosionRadius(30);
				level.setBallsRadius(4);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 7);
				level.setTime(60000);
				level.setShoots(3);			
			} else if ((levelNumber > 70) && (levelNumber <= 80)) {
				level.setExplodingSpeed(0.7f);
				level.setExplosionRadius(25);
				level.setBallsRadius(3);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 8);
				level.setTime(60000);
				level.setShoots(3);			
			} else if ((levelNumber > 80) && (levelNumber <= 90)) {
				level.setExplodingSpeed(0.6f);
				level.setExplosionRadius(23);
				level.setBallsRadius(3);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 9);
				level.setTime(60000);
				level.setShoots(4);			
			} else if ((levelNumber > 90) && (levelNumber <= 100)) {
				level.setExplodingSpeed(0.7f);
				level.setExplosionRadius(21);
				level.setBallsRadius(3);
				level.setMinSpeed(2);
				level.setMaxSpeed(3);
				level.setNumOfBalls(levelNumber);
				level.setBallsToGet(levelNumber - 10);
				level.setTime(60000);
				level.setShoots(5);			
			} else {
				Debug.err(TAG, "Unsupported level number, no more levels!");
				return null;
			}			
			break;
		}

		// scale modification level params
		// Sizes and speeds scale with the screen. For example, with a factor of 1.5, radius 80
		// becomes 120, ball radius 6 becomes 9 and max speed 5 becomes 7.5.
		level.setExplodingSpeed(level.getExplodingSpeed() * mScaleFactor);
		level.setExplosionRadius((int)(level.getExplosionRadius() * mScaleFactor));
		level.setBallsRadius((int)(level.getBallsRadius() * mScaleFactor));
		// The min speed is left unscaled, so only the max speed is scaled.
		level.setMaxSpeed(level.getMaxSpeed() * mScaleFactor);
		
		return level;
	}
	
}
