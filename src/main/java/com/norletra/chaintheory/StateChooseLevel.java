/*
 * Level-selection screen: on init it builds a header bar with a caption and a play button, then
 * fills a scroll panel with one menu item per level. Levels up to the highest one played are
 * unlocked, and the last played level is marked as selected. Each frame updates the panel and
 * draws the theme, the panel and then the header. Touches go to the header menu first and reach
 * the panel only when the header does not consume them. Choosing an unlocked level, or the header
 * button for the last played level, plays a sound and switches to the play state; BACK returns to
 * the main menu.
 */
package com.norletra.chaintheory;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.GameState;
import com.norletra.core.InputEvent;
import com.norletra.core.Menu;
import com.norletra.core.MenuHandler;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class StateChooseLevel extends GameState
{
	private static final String TAG = StateChooseLevel.class.getSimpleName();
	
	private Sprite mTopBkg;
	private Text mTopText;
	private MenuItem mTopMenuItem;
	private Menu mTopMenu;
		
	private ScrollPanel mScrollPanel;
	
	
	@Override
	public int onInit()
	{
		super.onInit();
		
		Core.showAd();
		
		mTopBkg = new Sprite(R.drawable.top_bkg, 0, 0);
		
		int offsY = mTopBkg.getHeight();
		int sPanelHeight = Renderer.getHeight();
		
		// Subtract 1.5 ad heights from the panel height; e.g. a screen height of 800 and an ad
		// height of 50 give 725.
		sPanelHeight -= (int)(1.5 * Core.getAdHeight());
		
		mScrollPanel = new ScrollPanel(Renderer.getWidth(), Renderer.getHeight(),
				offsY, offsY + (int)(10 * Core.getScale()), sPanelHeight);
		
		int offsetX = (int)(4 * Core.getScale());
		int offsetY = 0;
		int textSize = (int)(18 * Core.getScale());
		mTopText = new Text("Select level", offsetX, offsetY, textSize, Color.WHITE);
		mTopText.setTypeface(Typeface.DEFAULT_BOLD);
		mTopText.setStrokeEnable(false);
		
		int textHeight = mTopText.getHeight();
		int bkgHeight = mTopBkg.getHeight();
		
		// Centers the caption in the bar, taking its y coordinate as the text's bottom edge: a bar
		// of 60 and text of 20 give 20 + 20 = 40.
		offsetY = textHeight + (bkgHeight - textHeight) / 2;
		
		mTopText.setCoordsXY(offsetX, offsetY);
		
		// Levels must be added before scrollToItem below, which selects a panel item by zero-based
		// position, so the 1-based level number is reduced by one.
		initLevels();
		
		// Scroll to the last level the player played.
		mScrollPanel.scrollToItem(GameConfig.getInstance().getLastLevelNumber() - 1);
				
		prepareTopMenu();
		
		return 0;
	}
	
	@Override
	public int onUpdate()
	{
		mScrollPanel.update();
		
		return 0;
	}
	
	@Override
	public int onRender()
	{
		Theme.render();
		
		mScrollPanel.render();
		
		// The header is drawn after the panel, so scrolled items that pass under the bar are
		// painted over.
		mTopBkg.render();
		mTopText.render();
		mTopMenu.render();
		
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		// The header button has priority: a touch it handles returns true and is not passed to the
		// panel.
		if (mTopMenu.onTouchEvent(event) == true)
		{
			return true;
		}
		else
		{
			mScrollPanel.touchEvent(event);
			
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			onMenuMainMenu();
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		// BACK is consumed on key up as well, after onKeyDown has already switched state.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			
			return true;
		}
		
		Debug.inf(getClass().getName(), "onKeyUp");
		
		return false;
	}

	private void prepareTopMenu()
	{
		mTopMenu = new Menu();
		
		// Only onUp acts: super.onUp runs the MenuHandlerFx behaviour, then the last played level
		// starts.
		MenuHandler handler = new MenuHandlerFx()
		{	
			@Override
			public void onDown()
			{

			}
			
			@Override
			public void onUp()
			{
				super.onUp();
				
				onMenuTopPlayLevel();
			}
			
			@Override
			public void onMove()
			{

			}
		};
		
		Sprite sprNormal = new Sprite(R.drawable.btn_play_level_normal, 0, 0);
		Sprite sprHover = new Sprite(R.drawable.btn_play_level_hover, 0, 0);
		mTopMenuItem = new MenuItem(sprNormal, sprHover, sprHover, handler);
		
		mTopMenu.addItem(mTopMenuItem);
		
		mTopMenu.setPositionType(Menu.POSITION_FREE);
		
		// Right-aligns the button with an 8-unit margin scaled by the bitmap factor and centers it
		// vertically: a 480x60 bar, a 50x40 button and a factor of 1 give x = 422, y = 10.
		float offsetX = mTopBkg.getWidth() - sprNormal.getWidth();
		offsetX -= 8 * Renderer.getBitmapScaleFactor();
		float offsetY = (mTopBkg.getHeight() - sprNormal.getHeight()) / 2;
		mTopMenuItem.setCoordsXY(offsetX, offsetY);
	}
	
	private void onMenuTopPlayLevel()
	{		
		playLevel(GameConfig.getInstance().getLastLevelNumber());
	}
	
	private void initLevels()
	{
		// Stored level numbers are 1-based and become loop indices here; with 3 as the highest
		// played, indices 0 to 2 (levels 1 to 3) are unlocked.
		int maxPlayedLevelNumber = GameConfig.getInstance().getMaxLevelPlayed() - 1;
		int lastPlayedLevelNumber = GameConfig.getInstance().getLastLevelNumber() - 1;

		for (int idx = 0; idx < GameConfig.getInstance().getMaxLevels(); idx++)
		{
			boolean selected = false;
			
			if (idx == lastPlayedLevelNumber)
				selected = true;
				
			boolean unlocked = false;
			
			if (idx <= maxPlayedLevelNumber)
				unlocked = true;
			
			// Three renderings per level, one normal and two with the hover flag; MenuItem gets
			// infoHoverMove as its second argument and infoHover as its third.
			LevelInfo info = new LevelInfo(idx + 1, unlocked, selected, false);
			info.init();
			
			LevelInfo infoHover = new LevelInfo(idx + 1, unlocked, selected, true);
			infoHover.init();
			
			LevelInfo infoHoverMove = new LevelInfo(idx + 1, unlocked, selected, true);
			infoHoverMove.init();
			
			MenuHandler handler = new LevelMenuHandler(idx + 1, unlocked);

			MenuItem menuItem = new MenuItem(info, infoHoverMove, infoHover, handler);
			// The hit area covers the whole level tile from its top-left corner.
			menuItem.setCollisionBounds(0, 0, info.getWidth(), info.getHeight());
			mScrollPanel.addMenuItem(menuItem);
		}
	}
	
	private void onMenuMainMenu()
	{
		StateMainMenu mainMenu = new StateMainMenu(false);
		
		Core.changeState(mainMenu);
	}
			
	private void playLevel(int levelNumber)
	{
		Resources.playSound(3, 0);
		
		StatePlay statePlay = new StatePlay(levelNumber);
		
		Core.changeState(statePlay);
	}
	
	/**
	 * Per-level handler: keeps the 1-based level number and the lock flag, and on release starts
	 * that level only if it is unlocked, so taps on locked levels do nothing.
	 */
	private class LevelMenuHandler implements MenuHandler
	{
		private int mLevelId;
		private boolean mUnlocked;
		
		public LevelMenuHandler(int levelId, boolean unlocked)
		{
			mLevelId = levelId;
			mUnlocked = unlocked;
		}
		
		@Override
		public void onDown()
		{
			
		}

		@Override
		public void onMove()
		{
			
		}

		@Override
		public void onUp()
		{
			if (mUnlocked == true)
				playLevel(mLevelId);
		}
	}
}
