/*
 * Runs the game's main menu screen. onInit loads the saved configuration, builds a six-item menu
 * with a title sprite, fills the screen with random background explosions and starts the fly-in
 * animation; each frame then updates and draws the theme, explosions, title background and menu
 * while mWasPaused is false. Highscores, Settings and Help run a fly-out animation whose listener
 * sets mWasPaused and pushes a sub-state; on resume the menu is rebuilt and flies in again. New
 * game, Homepage and Rate it act at once without the fly-out, touches the menu ignores spawn
 * explosions, and the back key quits.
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
import com.norletra.core.Menu;
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class StateMainMenu extends GameState {

	private static final String TAG = StateMainMenu.class.getSimpleName();
	
	/** The number of explosions on the menu. */
	private static final int MENU_TOP_EXPLOSIONS = 10;
	/** The initial size of the text in the menu. */
	private static final int MENU_FONT_SIZE = 25;
	/** The space between the menu elements. */
	private static final int MENU_BTN_SPACE = 15;

	/** The game menu. */
	private Menu mMenu;
	/** The size of the text in the menu. */
	private int mMenuTextSize;
	/** The title of the game. */
	private Sprite mSprTitle;
	/** The title background. */
	private SpriteTitle mSprTitleBkg;
	/** Random explosions for the background. */
	private RandomExplosions mExplosions;
	/** Did the last state put the game into the pause state? */
	private boolean mWasPaused;
	/** Do we want to play the music when initializing the state? */
	private boolean mPlayMusicOnInit;

	/** The actions to be executed after the menu fades. */
	private enum MenuAction {
		/** Start the new game. */
		ACTION_NEW_GAME,
		/** View settings. */
		ACTION_SETTINGS,
		/** View the highscores. */
		ACTION_HIGHSCORE,
		/** Go to help. */
		ACTION_HELP,
	}
	
	/**
	 * Creates the main menu state.
	 * @param playMusicOnInit Do we want to play the music when initializing the state?
	 */
	public StateMainMenu(boolean playMusicOnInit){
		// Only read in onInit, so it affects the first start of this state and not later resumes.
		mPlayMusicOnInit = playMusicOnInit;
	}
	
	/** Executed when the state is created. */
	@Override
	public int onInit() {
		super.onInit();
		
		// load the game configuration
		GameConfig.getInstance().load();
		// Sound and music switches come from the configuration and must follow load(), or the
		// values from before loading would be used.
		SoundManager.setEnabledSound(GameConfig.getInstance().isSoundEnabled());
		SoundManager.setEnabledMusic(GameConfig.getInstance().isMusicEnabled());
		
		// calculate the size of the text
		mMenuTextSize = (int)(MENU_FONT_SIZE * Core.getScale());
		
		// load the title
		mSprTitle = new Sprite(R.drawable.main_title,0,0);
		mSprTitleBkg = new SpriteTitle(R.drawable.main_title_bkg,0,0,0,360,1.0f);
		
		// initialize the menu
		prepareMenu();
		
		// initialize the explosions
		Rect area = new Rect();
		// The explosion area spans the full renderer surface, from (0,0) to (width,height).
		area.left = 0;
		area.top = 0;
		area.right = Renderer.getWidth();
		area.bottom = Renderer.getHeight();
		mExplosions = new RandomExplosions(MENU_TOP_EXPLOSIONS, area, 300);
		
		// start playing some music
		if (mPlayMusicOnInit){
			// The music call is skipped when the caller asked for silence, for example when
			// returning to this state while music is already playing.
			Resources.playMusic(1, true);
		}
		
		Core.showAd();
		// The core timer is restarted just before the fly-in modifiers are attached below.
		Core.getTimer().restart();
		initMenuInAnimation();
		// Cleared so that onUpdate and onRender start drawing this state.
		mWasPaused = false;
		
		Theme.setActiveBkg(GameConfig.getInstance().getBkgType());
		
		return 0;
	}		
	
	/** Executed when the state is being destroyed. */
	@Override
	public int onTerm() {
		super.onTerm();
		Debug.inf(TAG, "onTerm()");
		return 0;
	}	
	
	/** Executed when the state is being paused. */
	@Override
	public int onPause() {
		super.onPause();
		Debug.inf(TAG, "onPause()");
		// mWasPaused is true only when a fly-out listener is pushing a sub-state, so the menu is
		// hidden only in that case.
		if (mWasPaused){
			mMenu.hide();
		}
		return 0;
	}	
	
	/** Executed when the state is being resumed. */
	@Override
	public int onResume() {
		super.onResume();
		Debug.inf(TAG, "onResume()");
		Core.showAd();
		
		// After a sub-state, the items are still below the screen and the title is faded out from
		// the fly-out, so the menu is rebuilt from scratch and flown in again before drawing
		// resumes.
		if (mWasPaused){
			prepareMenu();
			initMenuInAnimation();
			mWasPaused = false;
		}		
		return 0;
	}	
	
	/** Executed during each loop of the game to update the values. */
	@Override
	public int onUpdate() {
		// Nothing is animated between the end of a fly-out and the matching resume, so modifiers
		// do not advance while hidden.
		if (!mWasPaused){
			mSprTitleBkg.update();
			mExplosions.update();
			mMenu.update();
		}
		return 0;
	}
	
	/** Executed during each loop of the game to render the elements. */
	@Override
	public int onRender() {
		// Drawing order sets layering: the theme background first, then explosions, the title
		// background, and the menu with its title on top.
		if (!mWasPaused){
			Theme.render();
			mExplosions.render();
			mSprTitleBkg.render();
			mMenu.render();
		}
		return 0;
	}

	/** Executed during the touch events. */
	@Override
	public boolean onTouchEvent(InputEvent event) {
		// Defaults to consumed, so while any menu animation is running every touch is swallowed
		// and no item can be chosen mid-flight.
		boolean consumed = true;
		if (!mMenu.areModifiersActive()){
			// Only touches the menu did not handle fall through to the explosion effect.
			if (!mMenu.onTouchEvent(event)){
				
				// new explosions
				if (event.getAction() == InputEvent.ACTION_DOWN){
					Random rand = new Random();
					// Each random value is drawn in a fixed range: nextInt(20)+30 gives 30 to 49,
					// nextInt(2)+1 gives 1 or 2, and nextInt(500)+300 gives 300 to 799.
					mExplosions.add(event.getX(), event.getY(), 1.f, rand.nextInt(20)+30, rand.nextInt(2) + 1, rand.nextInt(500) + 300,GameConfig.getInstance().getBallColor());
                    // Vibration follows the user's setting, while the sound below always plays
                    // (subject to SoundManager's switches).
                    if (GameConfig.getInstance().isVibration()){
                        Core.vibrate(GameConfig.DEF_BOMB_THROW_VIBRATE);
                    }
					Resources.playSound(7,0);
				}
				// The event is reported as unconsumed even when an explosion was added.
				consumed = false;
			}
		}
		return consumed;
	}
	
	/** Prepare the menu. */
	private void prepareMenu(){
		
		Typeface menuFont;
		// The font is loaded again each time the menu is rebuilt, including on every resume after
		// a sub-state.
		menuFont = Renderer.loadTtfFont("menu.ttf");
		
		// new game item
		mMenu = new Menu();
		MenuHandlerFx mnuCoreNewGame;
		// Each item follows the same pattern: onUp runs the base handler first and then the menu
		// action, while move and down do nothing extra.
		mnuCoreNewGame = new MenuHandlerFx(){
			@Override public void onUp(){super.onUp(); onMenuNewGame();}
			@Override public void onMove(){}
			@Override public void onDown(){}
		};
		Text txtNewGame = new Text("New game",0,0,mMenuTextSize,Color.WHITE);
		Text txtNewGameSel = new Text("New game",0,0,mMenuTextSize,Color.WHITE);
		txtNewGame.setTypeface(menuFont);
		txtNewGameSel.setTypeface(menuFont);
		// The selected look is the same text at alpha 100 of 255; the same Text object is passed
		// for both of the last two visual states of the item.
		txtNewGameSel.setAlpha(100);
		mMenu.addItem(new MenuItem(txtNewGame, txtNewGameSel, txtNewGameSel, mnuCoreNewGame));

		// highscores item
		MenuHandlerFx mnuCoreHigh;
		mnuCoreHigh = new MenuHandlerFx(){
				@Override public void onUp(){super.onUp(); onMenuHighscores();}
				@Override public void onMove(){}
				@Override public void onDown(){}};
		Text txtHigh = new Text("Highscores",0,0,mMenuTextSize,Color.WHITE);
		Text txtHighSel = new Text("Highscores",0,0,mMenuTextSize,Color.WHITE);
		txtHigh.setTypeface(menuFont);
		txtHighSel.setTypeface(menuFont);
		txtHighSel.setAlpha(100);
		mMenu.addItem(new MenuItem(txtHigh, txtHighSel, txtHighSel, mnuCoreHigh));
		
		// homepage item
		MenuHandlerFx mnuCoreHomepage;
		mnuCoreHomepage = new MenuHandlerFx(){
				@Override public void onUp(){super.onUp(); onMenuHomepage();}
				@Override public void onMove(){}
				@Override public void onDown(){}};
		Text txtHomepage = new Text("Homepage",0,0,mMenuTextSize,Color.WHITE);
		Text txtHomepageSel = new Text("Homepage",0,0,mMenuTextSize,Color.WHITE);
		txtHomepage.setTypeface(menuFont);
		txtHomepageSel.setTypeface(menuFont);
		txtHomepageSel.setAlpha(100);
		mMenu.addItem(new MenuItem(txtHomepage, txtHomepageSel, txtHomepageSel, mnuCoreHomepage));		
		
		// settings item
		MenuHandlerFx mnuCoreSettings;
		mnuCoreSettings = new MenuHandlerFx(){
				@Override public void onUp(){super.onUp(); onMenuSettings();}
				@Override public void onMove(){}
				@Override public void onDown(){}};
		Text txtSettings = new Text("Settings",0,0,mMenuTextSize,Color.WHITE);
		Text txtSettingsSel = new Text("Settings",0,0,mMenuTextSize,Color.WHITE);
		txtSettings.setTypeface(menuFont);
		txtSettingsSel.setTypeface(menuFont);
		txtSettingsSel.setAlpha(100);
		mMenu.addItem(new MenuItem(txtSettings, txtSettingsSel, txtSettingsSel, mnuCoreSettings));		
		
		// rate it item
		MenuHandlerFx mnuCoreRateIt;
		mnuCoreRateIt = new MenuHandlerFx(){
				@Override public void onUp(){super.onUp(); onMenuRateIt();}
				@Override public void onMove(){}
				@Override public void onDown(){}};
		Text txtRateIt = new Text("Rate it",0,0,mMenuTextSize,Color.WHITE);
		Text txtRateItSel = new Text("Rate it",0,0,mMenuTextSize,Color.WHITE);
		txtRateIt.setTypeface(menuFont);
		txtRateItSel.setTypeface(menuFont);
		txtRateItSel.setAlpha(100);
		mMenu.addItem(new MenuItem(txtRateIt, txtRateItSel, txtRateItSel, mnuCoreRateIt));		
		
		// help item
		MenuHandlerFx mnuCoreHelp;
		mnuCoreHelp = new MenuHandlerFx(){
				@Override public void onUp(){super.onUp(); onMenuHelp();}
				@Override public void onMove(){}
				@Override public void onDown(){}};
		Text txtHelp = new Text("Help",0,0,mMenuTextSize,Color.WHITE);
		Text txtHelpSel = new Text("Help",0,0,mMenuTextSize,Color.WHITE);
		txtHelp.setTypeface(menuFont);
		txtHelpSel.setTypeface(menuFont);
		txtHelpSel.setAlpha(100);
		mMenu.addItem(new MenuItem(txtHelp, txtHelpSel, txtHelpSel, mnuCoreHelp));		
		
		// set up the menu
		mMenu.setPositionType(Menu.POSITION_STACKED);
		mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
		mMenu.setOffset(0, -30 * Core.getScale());
		mMenu.setTitle(mSprTitle);
		mMenu.setTitleOffset(0, 15 * Core.getScale());
		
		// X is centred using the title's width, so the background's left edge lines up with the
		// title's left edge. Y centres it vertically on the title: a 100-high title and a 160-high
		// background give titleY - 30. Both read the title's coordinates as they stand at this
		// point.
		mSprTitleBkg.setCoordsX((Renderer.getWidth() - mSprTitle.getWidth())/2);
		mSprTitleBkg.setCoordsY(mSprTitle.getCoordsY() - (mSprTitleBkg.getHeight()-mSprTitle.getHeight())/2);
		
	}
	
	/** Prepare the buttons to fly in. */
	private void initMenuInAnimation(){
		
		ModifierPosition mod;
		Vector3d start;
		Vector3d end;
		SceneNode node;
		
		long startTime;
		long duration;
		
		// Items start one after another: with start offset O and delay D, they begin at O, O + D,
		// O + 2D and so on.
		startTime = GameConfig.DEF_ANIM_START_OFFSET;
		duration = GameConfig.DEF_ANIM_DURATION;
		
		// add animation to the menu elements
		Vector<SceneNode> nodes = mMenu.getNodes();
		Enumeration<SceneNode> e = nodes.elements();
		while (e.hasMoreElements()){
			node = e.nextElement();
			if (node!=null){
				// Each item moves from just below the bottom edge to its current layout position;
				// its Y is set below the screen immediately so it is not drawn at its final spot
				// before the modifier runs.
				start = new Vector3d(node.getCoordsX(),Renderer.getHeight()+node.getHeight(),0);
				end = new Vector3d(node.getCoordsX(),node.getCoordsY(),0);
				node.setCoordsY(Renderer.getHeight()+node.getHeight());
				mod = new ModifierPosition(AnimationType.QUADRATICOUT, start, end, startTime, duration);
				node.addModifier(mod);
			}
			// The delay advances even for null entries, so the stagger keeps its spacing.
			startTime += GameConfig.DEF_ANIM_MENU_DELAY;
		}
		
		// The title starts together with the first item, using the same offset and duration.
		startTime = GameConfig.DEF_ANIM_START_OFFSET;
		duration = GameConfig.DEF_ANIM_DURATION;		
		
		// animate the title image
		start = new Vector3d(mSprTitle.getCoordsX(),-mSprTitle.getHeight(),0);
		end = new Vector3d(mSprTitle.getCoordsX(),mSprTitle.getCoordsY(),0);
		// The title drops in from just above the top edge while fading in from fully transparent.
		mSprTitle.setCoordsY(-mSprTitle.getHeight());
		mod = new ModifierPosition(AnimationType.QUADRATICOUT, start, end, startTime, duration);
		mSprTitle.addModifier(mod);
		
		// fade in
		int startAlpha = 0;
		int endAlpha = 0xFF;
		mSprTitle.setAlpha(startAlpha);
		ModifierAlpha modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT, startAlpha, endAlpha, startTime, duration);
		mSprTitle.addModifier(modAlpha);
		
		startAlpha = 0;
		endAlpha = 0xFF;
		// The title background fades in over the same time window as the title itself.
		mSprTitleBkg.setAlpha(startAlpha);
		ModifierAlpha modAlphaBkg = new ModifierAlpha(AnimationType.QUADRATICOUT, startAlpha, endAlpha, startTime, duration);
		mSprTitleBkg.addModifier(modAlphaBkg);		
		
	}
	
	/** Prepare the buttons to fly out. */
	private void initMenuOutAnimation(MenuAction action){
		
		ModifierPosition mod;
		ModifierPosition endMod=null;
		Vector3d start;
		Vector3d end;
		SceneNode node;
		
		long startTime;
		long duration;
		
		duration = GameConfig.DEF_ANIM_DURATION;
		
		// add animation to the menu elements
		Vector<SceneNode> nodes = mMenu.getNodes();
		Enumeration<SceneNode> e = nodes.elements();
		
		// The stagger runs in reverse: with six nodes and delay D, the first starts at 6D and the
		// last at D. All items share one duration, so the first non-null node, whose modifier
		// becomes endMod, finishes last among the items.
		startTime = nodes.size() * GameConfig.DEF_ANIM_MENU_DELAY;
		while (e.hasMoreElements()){
			node = e.nextElement();
			if (node!=null){
				start = new Vector3d(node.getCoordsX(),node.getCoordsY(),0);
				end = new Vector3d(node.getCoordsX(),Renderer.getHeight()+node.getHeight(),0);
				mod = new ModifierPosition(AnimationType.QUADRATICOUT, start, end, startTime, duration);
				if (endMod==null){endMod=mod;}
				node.addModifier(mod);
			}
			
			startTime -= GameConfig.DEF_ANIM_MENU_DELAY;
		}
		
		// The chosen action's listener goes on endMod, so the sub-state starts only after the last
		// item has left the screen.
		switch (action){
			case ACTION_NEW_GAME:
				endMod.addListener(new onMenuStartListener());
				break;
				
			case ACTION_HIGHSCORE:
				endMod.addListener(new onMenuHighscoreListener());
				break;

			case ACTION_SETTINGS:
				endMod.addListener(new onMenuSettingsListener());
				break;
				
			case ACTION_HELP:
				endMod.addListener(new onMenuHelpListener());
				break;
		}
		
		// Unlike the items, the title leaves starting at the fixed start offset.
		startTime = GameConfig.DEF_ANIM_START_OFFSET;
		duration = GameConfig.DEF_ANIM_DURATION;		
		
		// animate the title image
		start = new Vector3d(mSprTitle.getCoordsX(),mSprTitle.getCoordsY(),0);
		end = new Vector3d(mSprTitle.getCoordsX(),-mSprTitle.getHeight(),0);
		mod = new ModifierPosition(AnimationType.QUADRATICOUT, start, end, startTime, duration);
		mSprTitle.addModifier(mod);
		
		// fade out
		int startAlpha = 0xFF;
		int endAlpha = 0;
		// Alpha is forced to full first so the fade always begins from opaque, whatever value the
		// title had.
		mSprTitle.setAlpha(startAlpha);
		ModifierAlpha modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT, startAlpha, endAlpha, startTime, duration);
		mSprTitle.addModifier(modAlpha);		
		
		// fade out the background	
		startAlpha = 0xFF;
		endAlpha = 0;
		mSprTitleBkg.setAlpha(startAlpha);
		ModifierAlpha modAlphaBkg = new ModifierAlpha(AnimationType.QUADRATICOUT, startAlpha, endAlpha, startTime, duration);
		mSprTitleBkg.addModifier(modAlphaBkg);		
		
	}
	
	/** Start a new game. */
	private void onMenuNewGame(){
		Debug.inf(TAG,"Going to play!");
		// The selected difficulty is copied into the level difficulty and saved before the state
		// changes.
		int diff = GameConfig.getInstance().getDifficulty();
		GameConfig.getInstance().setLevelDifficulty(diff);
		GameConfig.getInstance().write();

		int ret = Core.changeState(new StateChooseLevel());
		// A non-zero return from changeState is only logged; this state stays active.
		if (ret!=0){Debug.err(TAG,"Problem with changing the state!");}
	}
	
	/** View the highscores. */
	private void onMenuHighscores(){
		initMenuOutAnimation(MenuAction.ACTION_HIGHSCORE);
	}

	/** View the settings. */
	private void onMenuSettings(){
		initMenuOutAnimation(MenuAction.ACTION_SETTINGS);
	}

	/** View the help. */
	private void onMenuHelp(){
		initMenuOutAnimation(MenuAction.ACTION_HELP);
	}
	
	/** View the homepage. */
	private void onMenuHomepage(){
		Debug.inf(TAG,"Going to view the homepage.");
		// Opens the homepage without leaving the menu or running any animation.
		Core.openHomepage();
	}
	
	/** Rate it page. */
	private void onMenuRateIt(){
		Debug.inf(TAG,"Going to view rate it page.");
		// Launches the store listing through the browser helper; the menu stays as it is.
		Core.startBrowser("market://details?id=com.norletra.chaintheory");
	}
	
	//..:: Modifier Listeners ::..
	
	private class onMenuStartListener implements ModifierListener{
		/**
		 * Runs the same steps as onMenuNewGame, triggered when the fly-out modifier finishes.
		 */
		public void onFinish(){
			Debug.inf(TAG,"Going to play!");
			int diff = GameConfig.getInstance().getDifficulty();
			GameConfig.getInstance().setLevelDifficulty(diff);
			GameConfig.getInstance().write();

			int ret = Core.changeState(new StateChooseLevel());
			if (ret!=0){Debug.err(TAG,"Problem with changing the state!");}
		}
	}
	
	private class onMenuHighscoreListener implements ModifierListener{
		public void onFinish(){
			Debug.inf(TAG,"Going to show highscores!");
			// Set before pushing, so onPause hides the menu and onResume later rebuilds it and
			// flies it in.
			mWasPaused = true;
			int ret = Core.pushState(new StateHighscores());
			if (ret!=0){Debug.err(TAG,"Problem with pushing the state!");}
		}
	}

	private class onMenuSettingsListener implements ModifierListener{
		public void onFinish(){
			Debug.inf(TAG,"Going to settings!");
			// Same order as the highscore listener: flag first, then push.
			mWasPaused = true;
			int ret = Core.pushState(new StateSettings());
			if (ret!=0){Debug.err(TAG,"Problem with pushing the state!");}
		}
	}

	private class onMenuHelpListener implements ModifierListener{
		public void onFinish(){
			Debug.inf(TAG,"Going to show help!");
			// Same order as the other push listeners: flag first, then push.
			mWasPaused = true;
			int ret = Core.pushState(new StateHelp());
			if (ret!=0){Debug.err(TAG,"Problem with pushing the state!");}
		}
	}
	

	/**
	 * Listens for back key in the menu.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg){
		boolean consumed = false;
		
		// Only the back key is handled on key down: it quits the application and is consumed.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Core.quit();
			consumed = true;
		}		
		
		return consumed;
	}
	
	
	/**
	 * Blocks the back key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg){
		boolean consumed = false; 
		// The back key's release is consumed as well, so its up event goes no further; other keys
		// are logged and left unconsumed.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// block the back key
			Debug.inf(TAG, "Blocking the BACK key!");
			consumed = true;
		}else{
			Debug.inf(TAG, "onKeyUp");
		}		
		
		return consumed;
	}


}
