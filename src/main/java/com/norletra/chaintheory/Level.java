package com.norletra.chaintheory;

/**
 * Level holds the settings of one level. Sizes and speeds are stored after
 * GameManager.prepareLevel has applied the screen scale.
 */
public class Level {
	/**
	 * This counter is shared by all Level instances and is read by the no-argument constructor.
	 */
	private static int mNextId = 0;
	
	private int mId;
	private int mNumOfBalls;
	private int mBallsRadius;
	private int mExplosionRadius;
	private float mExplodingSpeed;
	private float mMinSpeed;
	private float mMaxSpeed;
	private int mBallsToGet;
	private int mTime;
	private int mShoots;
	/**
	 * Any field left unset stays at its Java default of 0. Difficulty 3 levels never set the pause
	 * time.
	 */
	private int mPauseTime;
	
	/**
	 * Defaults constructors
	 */
	public Level() {
		// Ids count up from the last id handed out by either constructor. The first default Level
		// gets 1.
		mNextId++;
		mId = mNextId;
	}
	
	/**
	 * Simple constructors
	 */
	public Level(int id) {
		// The shared counter is overwritten with the given id. A later Level() therefore gets id +
		// 1, for example 8 after new Level(7).
		mNextId = id;
		mId = mNextId;
	}
	
	/**
	 * Set number of balls
	 * @param numOfBalls balls number
	 */
	public void setNumOfBalls(int numOfBalls) { mNumOfBalls = numOfBalls; }
	
	/**
	 * Get number of balls
	 * @return number of balls
	 */
	public int getNumOfBalls() { return mNumOfBalls; }
	
	/**
	 * Get level id
	 * @return level id
	 */
	public int getId() { return mId; }
	
	/**
	 * Set level time
	 * @param time level time
	 */
	public void setTime(int time) { mTime = time; }
	
	/**
	 * Get level time
	 * @return level time
	 */
	public int getTime() { return mTime; }
	
	/**
	 * Replace current min speed with new value
	 * @param speed min speed
	 */
	public void setMinSpeed(float speed) { mMinSpeed = speed; }
	
	/**
	 * Get min speed
	 * @return min speed
	 */
	public float getMinSpeed() { return mMinSpeed; }
	
	/**
	 * Replace current max speed with new value
	 * @param speed max speed
	 */
	public void setMaxSpeed(float speed) { mMaxSpeed = speed; }
	
	/**
	 * Get max speed
	 * @return max speed
	 */
	public float getMaxSpeed() { return mMaxSpeed; }
	
	/**
	 * Set balls radius
	 * @param radius balls radius
	 */
	public void setBallsRadius(int radius) { mBallsRadius = radius; }
	
	/**
	 * Get balls radius
	 * @return balls radius
	 */
	public int getBallsRadius() { return mBallsRadius; }
	
	/**
	 * Set explosion radius
	 * @param radius explosion radius
	 */
	public void setExplosionRadius(int radius) { mExplosionRadius = radius; }
	
	/**
	 * Get explosion radius
	 * @return explosion radius
	 */
	public float getExplosionRadius() { return mExplosionRadius; }
	
	/**
	 * Set explosion speed
	 * @param speed explosion speed
	 */
	public void setExplodingSpeed(float speed) { mExplodingSpeed = speed; }
	
	/**
	 * Get explosion speed
	 * @return explosion speed
	 */
	public float getExplodingSpeed() { return mExplodingSpeed; }
	
	/**
	 * Set number of balls which are required to destroy to complete level stage
	 * @param balls number of balls for destruction
	 */
	public void setBallsToGet(int balls) { mBallsToGet = balls; }
	
	/**
	 * Get number of balls which are required to destroy to complete level stage
	 * @return number of balls for destruction
	 */
	public int getBallsToGet() { return mBallsToGet; }
	
	/**
	 * Set number of available shoots
	 * @param shoots number of shoots
	 */
	public void setShoots(int shoots) { mShoots = shoots; }
	
	/**
	 * Get number of available shoots
	 * @return number of shoots
	 */
	public int getShoots() { return mShoots; }
	
	/**
	 * Set pause time in exploding
	 * @param pause pause time in exploding
	 */
	public void setPauseTime(int pause) { mPauseTime = pause; }
	
	/**
	 * Get pause time in exploding
	 * @return pause time in exploding
	 */
	public int getPauseTime() { return mPauseTime; }
	
}
