/*
 * Runs the game itself: it owns a GameManager and updates and renders it each frame, then draws a
 * top status bar and a dark strip over the ad area. After each update it checks whether all levels
 * are done, the level is completed or the level has failed, and then either changes to the
 * levels-done state or pushes a next-level or restart overlay. The flags record which overlay this
 * state pushed. onPause then knows not to push a pause menu on top, and onResume knows whether to
 * advance or restart the level. A touch-down triggers an explosion at its point, and MENU or BACK
 * pushes the pause menu.
 */
package com.norletra.chaintheory;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Renderer;

public class StatePlay extends GameState {

	/**
	 * Created in onInit from mLevelToStart and the configured difficulty and scores; it holds all
	 * game logic.
	 */
	private GameManager mGameManager;

	// flag informing whether pause menu is displayed
	private boolean mShowingPauseMenu;
	
	// flag informing whether game was paused by key
	private boolean mWasPausedByKey;

	// flag informing whether next level menu is displayed
	private boolean mShowingNextLevelMenu;

	// flag informing whether restart level menu is displayed
	private boolean mShowingRestartLevelMenu;

	// level to start from
	private int mLevelToStart;

	// scale
	private float mScaleFactor;
	
	public StatePlay(int levelToStart) {
		super();
		mLevelToStart = levelToStart;
	}

	@Override
	public int onInit() {
		super.onInit();
		Debug.inf(getClass().getName(), "onInit()");

		mGameManager = new GameManager(mLevelToStart, GameConfig.getInstance().getLevelDifficulty(), 
				GameConfig.getInstance().getLevelScores());
		Core.hideFps();
		mGameManager.restart();
		
		mWasPausedByKey = false;
		mShowingNextLevelMenu = false;
		mShowingRestartLevelMenu = false;
		mShowingPauseMenu = false;

		// Cached for the HUD layout, where every size and offset is multiplied by it.
		mScaleFactor = Core.getScale();
		
		// start music
		Resources.playMusic(2, true);
		
		Core.showAd();

		return 0;
	}

	@Override
	public int onTerm() {
		super.onTerm();
		Debug.inf(getClass().getName(), "onTerm()");

		// stop music
		Resources.stopMusic();

		return 0;
	}

	@Override
	public int onPause() {
		Debug.inf(getClass().getName(), "onPause()");

		super.onPause();

		// While a next-level or restart overlay is showing, pausing does nothing; onResume
		// consumes these flags.
		if (mShowingNextLevelMenu) {
			return 0;
		}
		
		if (mShowingRestartLevelMenu) {
			return 0;
		}

		if (mShowingPauseMenu) {
			Debug.inf(getClass().getName(), "Pause menu on external request, do nothing!");
			mShowingPauseMenu = false;
			return 0;
		}
		
		if (mWasPausedByKey) {
			Debug.inf(getClass().getName(), "Pause menu on key request, do nothing!");
			mWasPausedByKey = false;
			return 0;
		}

		// Only an unexpected pause reaches here; the flag makes the next onPause a no-op.
		mShowingPauseMenu = true;

		Debug.inf(getClass().getName(), "External pause request, onPause()");
		int ret = Core.pushState(new StatePauseMenu());
		if (ret != 0) {
			Debug.err(getClass().getName(), "Problem with pushing the state!");
			return ret;
		}

		return 0;
	}

	@Override
	public int onResume() {
		Debug.inf(getClass().getName(), "onResume()");

		super.onResume();
		Core.showAd();

		// Returning from the next-level overlay advances the level, and returning from the restart
		// overlay replays it. Returning from the pause menu leaves the game as it was.
		if (mShowingNextLevelMenu) {
			mShowingNextLevelMenu = false;
			mGameManager.nextLevel();
		} else if (mShowingRestartLevelMenu) {
			mShowingRestartLevelMenu = false;
			mGameManager.restartLevel();
		}

		return 0;
	}

	@Override
	public int onUpdate() {

		mGameManager.update();

		// all levels done
		if (mGameManager.isLevelsDone()) {
			Debug.inf(getClass().getName(), "Going to show levels done menu!");
			
			int ret = Core.changeState(new StateLevelsDone());
			if (ret != 0) {
				Debug.inf(getClass().getName(), "Problem with changing the state!");
				return ret;
			}
		}
		// level completed
		else if (mGameManager.isLevelCompleted()) {
			Debug.inf(getClass().getName(), "Level completed!");

			// Set before the push so that onPause ignores the pause and onResume knows to call
			// nextLevel.
			mShowingNextLevelMenu = true;

			int ret = Core.pushState(new StateNextLevelMenu(	
								mGameManager.getShootsBonus(), 
								mGameManager.getBallsBonus(), 
								mGameManager.getScores(),
								mGameManager.isTopScore()));
			if (ret != 0) {
				Debug.inf(getClass().getName(), "Problem with pushing the state!");
				return ret;
			}
		}
		// level failed
		else if (mGameManager.isLevelFailed()) {
			mShowingRestartLevelMenu = true;

			int ret = Core.pushState(new StateRestartLevelMenu());
			if (ret != 0) {
				Debug.inf(getClass().getName(), "Problem with pushing the state!");
				return ret;
			}
		}

		return 0;
	}

	@Override
	public int onRender() {
		
		Theme.render();
		mGameManager.render();
		drawTopStatus();
		drawBottomLine();

		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		boolean handled = false;

		// Only ACTION_DOWN acts; other touch actions return false.
		if (event.getAction() == InputEvent.ACTION_DOWN) {
			Debug.inf(getClass().getName(), "x: " + event.getX() + ", y: " + event.getY());
			mGameManager.explode(event.getX(), event.getY());

			handled = true;
		}

		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean handled = false;

		// Both keys open the same pause menu; a failed push is logged and the key is reported as
		// unhandled.
		if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK)) {
			Debug.inf(getClass().getName(), "Going to show menu/pause the game!");
			mWasPausedByKey = true;

			int ret = Core.pushState(new StatePauseMenu());
			if (ret != 0) {
				Debug.err(getClass().getName(), "Problem with pushing the state!");
			} else {
				handled = true;
			}
		} else {
			Debug.inf(getClass().getName(), "onKeyDown");
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean handled = false;

		// The release of MENU or BACK is consumed, matching the press handled in onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_BACK)) {
			Debug.inf(getClass().getName(), "Blocking the MENU/BACK key!");
			handled = true;
		} else {
			Debug.inf(getClass().getName(), "onKeyUp");
		}

		return handled;
	}
	
	private void drawTopStatus(){
		// level, remained shoots and scores
		Renderer.setColor(Color.WHITE);
		Renderer.setTextSize((int)(15 * mScaleFactor));
		Renderer.setTypeface(Typeface.DEFAULT);
		
		String txt = "Level: " + mGameManager.getCurrentLevelNumber() + "/" + 
								GameConfig.getInstance().getMaxLevels();
		Renderer.drawText(	txt,
							(int)(4 * mScaleFactor),
							(int)(15 * mScaleFactor));

		// Colour rule: gold when balls equals the current counter, green when it reaches the
		// target, otherwise white. E.g. current 10 and remained 3 give 7; with target 5 that is
		// green, drawn as "7[5]10".
		int balls = mGameManager.getCurrentBallsCounter() - mGameManager.getRemainedBallsCounter();
		if (balls == mGameManager.getCurrentBallsCounter()) {
			Renderer.setColor(Color.argb(255, 239, 205, 67));
		} else if (balls >= mGameManager.getTargetBalls()) {
			Renderer.setColor(Color.argb(255, 55, 155, 55));
		} else {
			Renderer.setColor(Color.WHITE);
		}

		Renderer.setTypeface(Typeface.DEFAULT_BOLD);
		txt = 	Integer.toString(balls) + 
				"[" + mGameManager.getTargetBalls() + "]" +
				Integer.toString(mGameManager.getCurrentBallsCounter());
				
		Renderer.setTextSize((int)(18 * mScaleFactor));
		// The bounds centre the text horizontally: x = (width - text width) / 2.
		Rect bounds = Renderer.getTextBounds(txt);
		Renderer.drawText(	txt,
							(Renderer.getWidth() - bounds.width()) / 2,
							(int)(18 * mScaleFactor));
	
		Renderer.setColor(Color.WHITE);
		Renderer.setTextSize((int)(15 * mScaleFactor));
		Renderer.setTypeface(Typeface.DEFAULT);
		txt = "Bombs: " + Integer.toString(mGameManager.getRemainedShoots());
		
		bounds = Renderer.getTextBounds(txt);
		// Right-aligned, with a margin of 4 scaled pixels from the right edge.
		Renderer.drawText(	txt,					
							Renderer.getWidth() - bounds.width() - (int)(4 * mScaleFactor),
							(int)(15 * mScaleFactor));
		
		txt = Integer.toString(mGameManager.getScores());
		
		Renderer.setColor(Color.argb(255, 200, 200, 200));
		Renderer.setTextSize((int)(23 * mScaleFactor));
		Renderer.setTypeface(Typeface.DEFAULT);
		bounds = Renderer.getTextBounds(txt);
		Renderer.drawText(	txt,
							(Renderer.getWidth() - bounds.width()) / 2,
							(int)(44 * mScaleFactor));
	}
	
	private void drawBottomLine() {
		Renderer.setColor(Color.BLACK);
		// Black at alpha 160 covers the bottom band from height minus the ad height down to the
		// screen bottom.
		Renderer.setAlpha(160);
		Renderer.drawRect(	0,
							Renderer.getHeight() - Core.getAdHeight(),
							Renderer.getWidth(), 
							Renderer.getHeight());
	}
}
