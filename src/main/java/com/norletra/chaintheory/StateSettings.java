/*
 * Runs the settings screen: a stacked menu of six entries (difficulty, background theme,
 * vibration, sound FX, music, Back) under a "Settings" title. Each setting has one prebuilt
 * MenuItem per value, and only the item matching the current GameConfig value is in the menu. A
 * tap advances the value, stores it in GameConfig and swaps in the matching item at a fixed slot:
 * 0 difficulty, 1 theme, 2 vibration, 3 sound FX, 4 music. On init the items slide in with
 * staggered timing while the title drops and fades in. Leaving runs the reverse animation and pops
 * the state when it ends. Touches and the back key are ignored while any menu modifier runs.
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
import com.norletra.core.MenuItem;
import com.norletra.core.Renderer;
import com.norletra.core.SoundManager;
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;
import java.util.Vector;

public class StateSettings extends GameState {
	private static final String TAG = StateSettings.class.getSimpleName();
	private static final int MENU_FONT_SIZE = 25;					// in pixels
	private static final int MENU_BTN_SPACE = 20;					// in pixels

	/**
	 * MENU_FONT_SIZE times Core.getScale(), truncated; e.g. scale 1.5 gives 37.
	 */
	private int mMenuTextSize;

	private Menu mMenu;
	/**
	 * Background items, one per theme id 0..3; only one occupies menu slot 1 at a time.
	 */
	private MenuItem mMenuItemBkgOff, mMenuItemBkgBlue, mMenuItemBkgRed, mMenuItemBkgGreen;
	/**
	 * Difficulty items in EASY..ULTRA order; only one occupies menu slot 0 at a time.
	 */
	private MenuItem mMenuItemDiffLevel0, mMenuItemDiffLevel1, mMenuItemDiffLevel2, mMenuItemDiffLevel3;
	private MenuItem mMenuItemVibrationOff, mMenuItemVibrationOn;
	private MenuItem mMenuItemMusicOff, mMenuItemMusicOn;
	private MenuItem mMenuItemSoundFxOff, mMenuItemSoundFxOn;

	private Text mTitle;
	/**
	 * Local copy of the configured difficulty, advanced by changeDifficulty and written back to
	 * GameConfig on every change.
	 */
	private int mCurrentDifficulty;

	/**
	 * Order matters: prepareMenu reads mCurrentDifficulty and mMenuTextSize, and initInAnimation
	 * needs the built menu and title to take their current coordinates as animation end points.
	 */
	public int onInit() {
		super.onInit();

		mCurrentDifficulty = GameConfig.getInstance().getDifficulty();
		mMenuTextSize = (int) (Core.getScale() * MENU_FONT_SIZE);

		prepareMenu();
		initInAnimation();
		Core.showAd();

		return 0;
	}

	public int onTerm() {
		super.onTerm();

		Debug.inf(getClass().getName(), "onTerm()");
		return 0;
	}

	public int onPause() {
		super.onPause();

		Debug.inf(getClass().getName(), "onPause()");
		return 0;
	}

	public int onResume() {
		super.onResume();
		Core.showAd();

		return 0;
	}

	/**
	 * Updates the menu every frame, including the nodes that carry the slide-in and slide-out
	 * modifiers.
	 */
	public int onUpdate() {
		mMenu.update();
		return 0;
	}

	/**
	 * The theme is drawn first so the menu and title appear on top of the background.
	 */
	public int onRender() {
		// Render the theme
		Theme.render();

		// Render the menu
		mMenu.render();

		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent ev) {
		// Do not accept any user input when animating
		if (mMenu.areModifiersActive()) {
			return true;
		}

		return mMenu.onTouchEvent(ev);
	}

	/**
	 * BACK is consumed even while an animation runs, but it starts the exit only when nothing is
	 * animating, so repeated presses cannot stack more out-animations.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mMenu.areModifiersActive()) {
				onMenuBack();
			}
			return true;
		}

		return false;
	}

	/**
	 * The key-up of BACK is consumed as well, so neither half of the press is left unhandled.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			return true;
		} else {
			Debug.inf(getClass().getName(), "onKeyUp");
		}

		return false;
	}

	/**
	 * Advances one step and wraps ULTRA back to EASY, then persists the value before swapping the
	 * visible item; e.g. HARD goes to ULTRA, and ULTRA goes to EASY.
	 */
	private void changeDifficulty() {
		MenuItem newItem = null;

		mCurrentDifficulty++;

		if (mCurrentDifficulty > GameConfig.DEF_DIFFICULTY_ULTRA) {
			mCurrentDifficulty = GameConfig.DEF_DIFFICULTY_EASY;
		}

		GameConfig.getInstance().setDifficulty(mCurrentDifficulty);
		GameConfig.getInstance().write();

		switch (mCurrentDifficulty) {
		case GameConfig.DEF_DIFFICULTY_EASY:
			newItem = mMenuItemDiffLevel0;
			break;
		case GameConfig.DEF_DIFFICULTY_MEDIUM:
			newItem = mMenuItemDiffLevel1;
			break;
		case GameConfig.DEF_DIFFICULTY_HARD:
			newItem = mMenuItemDiffLevel2;
			break;
		case GameConfig.DEF_DIFFICULTY_ULTRA:
			newItem = mMenuItemDiffLevel3;
			break;
		}

		// Slot 0 holds the difficulty entry because it was the first item added in prepareMenu.
		mMenu.replaceItem(0, newItem);
	}

	private void prepareMenu() {
		MenuHandlerFx handler;
		MenuItem currItem = null;
		Text item, hover;
		// One typeface is loaded once and shared by every Text on this screen.
		Typeface tf = Renderer.loadTtfFont("menu.ttf");

		mMenu = new Menu();

		//
		// Menu Items
		//

		handler = new MenuHandlerFx() {
			@Override
			public void onDown() { }

			@Override
			public void onMove() { }

			@Override
			public void onUp() {
				// The base class's onUp runs before the setting changes, so its own release
				// handling is kept.
				super.onUp();
				onMenuDiffChange();
			}
		};

		// Difficulty: easy
		item = new Text("Easy", 0, 0, mMenuTextSize, Color.WHITE);
		// Each entry pairs a normal Text with a copy dimmed to alpha 100; the same dimmed copy
		// fills both remaining MenuItem states.
		hover = new Text("Easy", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		// All four difficulty items share one handler, so any of them triggers the same cycle.
		mMenuItemDiffLevel0 = new MenuItem(item, hover, hover, handler);

		// Difficulty: medium
		item = new Text("Medium", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Medium", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemDiffLevel1 = new MenuItem(item, hover, hover, handler);

		// Difficulty: hard
		item = new Text("Hard", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Hard", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemDiffLevel2 = new MenuItem(item, hover, hover, handler);

		// Difficulty: ultra
		item = new Text("Ultra", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Ultra", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemDiffLevel3 = new MenuItem(item, hover, hover, handler);

		// Picks the difficulty item that starts in slot 0 to match the stored setting.
		switch (mCurrentDifficulty) {
		case GameConfig.DEF_DIFFICULTY_EASY:
			currItem = mMenuItemDiffLevel0;
			break;
		case GameConfig.DEF_DIFFICULTY_MEDIUM:
			currItem = mMenuItemDiffLevel1;
			break;
		case GameConfig.DEF_DIFFICULTY_HARD:
			currItem = mMenuItemDiffLevel2;
			break;
		case GameConfig.DEF_DIFFICULTY_ULTRA:
			currItem = mMenuItemDiffLevel3;
			break;
		}
		mMenu.addItem(currItem);

		// BKG select

		handler = new MenuHandlerFx() {
			@Override
			public void onDown() { }

			@Override
			public void onMove() { }

			@Override
			public void onUp() {
				super.onUp();
				onMenuBkgChange();
			}
		};

		item = new Text("Theme: black", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Theme: black", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemBkgOff = new MenuItem(item, hover, hover, handler);

		item = new Text("Theme: blue", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Theme: blue", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemBkgBlue = new MenuItem(item, hover, hover, handler);

		item = new Text("Theme: red", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Theme: red", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemBkgRed = new MenuItem(item, hover, hover, handler);

		item = new Text("Theme: green", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Theme: green", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemBkgGreen = new MenuItem(item, hover, hover, handler);

		// Theme ids map 0 black, 1 blue, 2 red, 3 green, the same order Theme.activate uses for
		// its drawables.
		switch (GameConfig.getInstance().getBkgType()) {
		case 0:
			currItem = mMenuItemBkgOff;
			break;
		case 1:
			currItem = mMenuItemBkgBlue;
			break;
		case 2:
			currItem = mMenuItemBkgRed;
			break;
		case 3:
			currItem = mMenuItemBkgGreen;
			break;
		default:
			Debug.inf(TAG, "Not supported bkg type!");
		}
		// The theme entry becomes slot 1, the index onMenuBkgChange replaces.
		mMenu.addItem(currItem);

		// Vibration

		handler = new MenuHandlerFx() {
			@Override
			public void onDown() { }

			@Override
			public void onMove() { }

			@Override
			public void onUp() {
				super.onUp();
				onMenuVibrationChange();
			}
		};

		item = new Text("Vibration: off", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Vibration: off", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemVibrationOff = new MenuItem(item, hover, hover, handler);

		item = new Text("Vibration: on", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Vibration: on", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemVibrationOn = new MenuItem(item, hover, hover, handler);

		if (GameConfig.getInstance().isVibration()) {
			currItem = mMenuItemVibrationOn;
		} else {
			currItem = mMenuItemVibrationOff;
		}

		// The vibration entry becomes slot 2.
		mMenu.addItem(currItem);

		// Sound FX

		handler = new MenuHandlerFx() {
			@Override
			public void onDown() { }

			@Override
			public void onMove() { }

			@Override
			public void onUp() {
				super.onUp();
				onMenuSoundFxChange();
			}
		};

		item  = new Text("Sound FX: off", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Sound FX: off", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemSoundFxOff = new MenuItem(item, hover, hover, handler);

		item = new Text("Sound FX: on", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Sound FX: on", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemSoundFxOn = new MenuItem(item, hover, hover, handler);

		if (GameConfig.getInstance().isSoundEnabled()) {
			currItem = mMenuItemSoundFxOn;
		} else {
			currItem = mMenuItemSoundFxOff;
		}

		// The sound FX entry becomes slot 3, the index onMenuSoundFxChange replaces.
		mMenu.addItem(currItem);

		// Music

		handler = new MenuHandlerFx() {
			@Override
			public void onDown() { }

			@Override
			public void onMove() { }

			@Override
			public void onUp() {
				super.onUp();
				onMenuMusicChange();
			}
		};

		item = new Text("Music: off", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Music: off", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemMusicOff = new MenuItem(item, hover, hover, handler);

		item = new Text("Music: on", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Music: on", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		mMenuItemMusicOn = new MenuItem(item, hover, hover, handler);

		if (GameConfig.getInstance().isMusicEnabled()) {
			currItem = mMenuItemMusicOn;
		} else {
			currItem = mMenuItemMusicOff;
		}

		// The music entry becomes slot 4, the index onMenuMusicChange replaces.
		mMenu.addItem(currItem);

		// Back

		handler = new MenuHandlerFx() {
			@Override
			public void onDown() { }

			@Override
			public void onMove() { }

			@Override
			public void onUp() {
				super.onUp();
				onMenuBack();
			}
		};

		item = new Text("Back", 0, 0, mMenuTextSize, Color.WHITE);
		hover = new Text("Back", 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);
		// Back is slot 5 and keeps no field because it is never swapped out.
		mMenu.addItem(new MenuItem(item, hover, hover, handler));

		//
		// Title
		//

		mTitle = new Text("Settings", 0, 0, (int) (mMenuTextSize * 1.2), Color.WHITE);
		mTitle.setTypeface(tf);
		// This alpha is only a starting value; initInAnimation sets it to 0 and fades it up to
		// 100.
		mTitle.setAlpha(130);

		//
		// Menu setup
		//

		mMenu.setPositionType(Menu.POSITION_STACKED);
		// Spacing and offset use the same scale as the text; e.g. scale 1.5 gives 30 pixels
		// between items and a vertical offset of -30.
		mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
		mMenu.setOffset(0.0f, -MENU_BTN_SPACE * Core.getScale());
		mMenu.setTitle(mTitle);
	}

	private void onMenuDiffChange() {
		changeDifficulty();
	}

	/**
	 * Steps the theme id downward with wraparound: black(0) to green(3), to red(2), to blue(1),
	 * back to black. It persists the new id, asks Theme to load the matching background, and shows
	 * the new label in slot 1.
	 */
	private void onMenuBkgChange() {
		int nextBkg = GameConfig.getInstance().getBkgType();
		MenuItem item = null;

		switch (nextBkg) {
		case 0:
			nextBkg = 3;
			item = mMenuItemBkgGreen;
			break;
		case 1:
			nextBkg = 0;
			item = mMenuItemBkgOff;
			break;
		case 2:
			nextBkg = 1;
			item = mMenuItemBkgBlue;
			break;
		case 3:
			nextBkg = 2;
			item = mMenuItemBkgRed;
			break;
		default:
			Debug.inf(TAG, "Not supported bkg type!");
		}

		GameConfig.getInstance().setBkgType(nextBkg);
		GameConfig.getInstance().write();

		Theme.setActiveBkg(nextBkg);

		mMenu.replaceItem(1, item);
	}

	/**
	 * Inverts the stored vibration flag, persists it with write(), and shows the matching label in
	 * slot 2.
	 */
	private void onMenuVibrationChange() {
		boolean vibration = GameConfig.getInstance().isVibration();
		MenuItem item;

		if (vibration) {
			vibration = false;
		} else {
			vibration = true;
		}

		item = vibration ? mMenuItemVibrationOn : mMenuItemVibrationOff;

		GameConfig.getInstance().setVibration(vibration);
		GameConfig.getInstance().write();

		mMenu.replaceItem(2, item);
	}

	/**
	 * Toggles music. When turning it off, the track is stopped first and then SoundManager is
	 * disabled. When turning it on, SoundManager is enabled before Resources is asked to play, so
	 * playback starts under the new flag. Then the config flag is updated and slot 4 is swapped.
	 */
	private void onMenuMusicChange() {
		boolean enable;
		MenuItem item;

		if (GameConfig.getInstance().isMusicEnabled()) {
			enable = false;
			item = mMenuItemMusicOff;
			Resources.stopMusic();
			SoundManager.setEnabledMusic(enable);
		} else {
			enable = true;
			item = mMenuItemMusicOn;
			SoundManager.setEnabledMusic(enable);
			Resources.playMusic(1, true);
		}

		GameConfig.getInstance().setMusicEnabled(enable);
		mMenu.replaceItem(4, item);
	}

	/**
	 * Toggles sound effects in SoundManager and in GameConfig, then swaps the label in slot 3.
	 */
	private void onMenuSoundFxChange() {
		boolean enable;
		MenuItem item;

		if (GameConfig.getInstance().isSoundEnabled()) {
			enable = false;
			item = mMenuItemSoundFxOff;
			SoundManager.setEnabledSound(enable);
		} else {
			enable = true;
			item = mMenuItemSoundFxOn;
			SoundManager.setEnabledSound(enable);
		}

		GameConfig.getInstance().setSoundEnabled(enable);
		mMenu.replaceItem(3, item);
	}

	/**
	 * Gives every non-null menu node a QUADRATICOUT slide from outside the screen to its laid-out
	 * position. Node k starts at DEF_ANIM_START_OFFSET + k * DEF_ANIM_MENU_DELAY; with offset O
	 * and delay D, the third node starts at O + 2D. The title slides down from above its height
	 * while fading from 0 to 100 over the same duration.
	 */
	private void initInAnimation() {
		SceneNode node;
		Enumeration<SceneNode> en;
		Vector<SceneNode> nodes;
		Vector3d startPos, endPos;
		ModifierPosition modPos;
		ModifierAlpha modAlpha;
		ModifierInterpolator.AnimationType type;
		long startTime = GameConfig.DEF_ANIM_START_OFFSET;
		long duration = GameConfig.DEF_ANIM_DURATION;

		nodes = mMenu.getNodes();
		en = nodes.elements();
		while (en.hasMoreElements()) {
			node = en.nextElement();
			if (node != null) {
				// Prepare menu's translate modifier
				startPos = new Vector3d(
						-node.getWidth(),
						(Renderer.getHeight() + node.getHeight()),
						0.0f);
				endPos = new Vector3d(
						node.getCoordsX(),
						node.getCoordsY(),
						0.0f);

				// Set up the menu item's stating coordinates
				node.setCoordsY(Renderer.getHeight() + node.getHeight());

				modPos = new ModifierPosition(
						ModifierInterpolator.AnimationType.QUADRATICOUT,
						startPos,
						endPos,
						startTime,
						duration);
				node.addModifier(modPos);
			}

			// Stagger modifiers for subsequent menu buttons
			startTime = startTime + GameConfig.DEF_ANIM_MENU_DELAY;
		}

		//
		// Register title animation
		//

		type = ModifierInterpolator.AnimationType.QUADRATICOUT;
		startTime = GameConfig.DEF_ANIM_START_OFFSET;
		duration = GameConfig.DEF_ANIM_DURATION;

		// Setup position animation for the title
		startPos = new Vector3d(
				mTitle.getCoordsX(),
				-mTitle.getHeight(),
				0.0f);
		endPos = new Vector3d(
				mTitle.getCoordsX(),
				mTitle.getCoordsY(),
				0.0f);

		// The title is moved above the top by its own height before its modifier starts.
		mTitle.setCoordsY(-mTitle.getHeight());

		modPos = new ModifierPosition(type, startPos, endPos, startTime, duration);
		mTitle.addModifier(modPos);

		// Setup alpha animation for the title
		int alphaStart = 0;
		int alphaEnd = 100;

		mTitle.setAlpha(alphaStart);

		modAlpha = new ModifierAlpha(type, alphaStart, alphaEnd, startTime, duration);
		mTitle.addModifier(modAlpha);
	}

	/**
	 * Sends every non-null node to the bottom-right corner in reverse stagger: with n nodes and
	 * delay D the first starts at n*D and each later one D earlier. For six nodes and D = 100 that
	 * gives 600, 500, down to 100. The title rises and fades out from DEF_ANIM_START_OFFSET.
	 */
	private void initOutAnimation() {
		SceneNode node;
		Enumeration<SceneNode> en;
		Vector<SceneNode> nodes;
		Vector3d startPos, endPos;
		ModifierPosition modPos, modPosEnd = null;
		long startTime;
		long duration = GameConfig.DEF_ANIM_DURATION;

		nodes = mMenu.getNodes();
		en = nodes.elements();
		startTime = nodes.size() * GameConfig.DEF_ANIM_MENU_DELAY;
		while (en.hasMoreElements()) {
			node = en.nextElement();
			if (node != null) {
				// Prepare menu's translate modifier
				startPos = new Vector3d(
						node.getCoordsX(),
						node.getCoordsY(),
						0.0f);
				endPos = new Vector3d(
						Renderer.getWidth(),
						Renderer.getHeight() + node.getHeight(),
						0.0f);

				modPos = new ModifierPosition(
						ModifierInterpolator.AnimationType.QUADRATICIN,
						startPos,
						endPos,
						startTime,
						duration);
				// Keeps the first node's modifier. It starts latest and every modifier has the
				// same duration, so it finishes last, and the listener attached to it pops the
				// state only after all items are gone.
				if (modPosEnd == null) {
					modPosEnd = modPos;
				}
				node.addModifier(modPos);
			}

			// Stagger modifiers for subsequent menu buttons
			startTime = startTime - GameConfig.DEF_ANIM_MENU_DELAY;
		}

		// Catch the last finishing modifier
		modPosEnd.addListener(new onMenuBackListener());

		//
		// Register title animation
		//

		ModifierInterpolator.AnimationType type;

		type = ModifierInterpolator.AnimationType.QUADRATICOUT;
		startTime = GameConfig.DEF_ANIM_START_OFFSET;

		// Setup position animation for the title
		startPos = new Vector3d(
				mTitle.getCoordsX(),
				mTitle.getCoordsY(),
				0.0f);
		endPos = new Vector3d(
				mTitle.getCoordsX(),
				-mTitle.getHeight(),
				0.0f);

		modPos = new ModifierPosition(type, startPos, endPos, startTime, duration);
		mTitle.addModifier(modPos);

		// Setup alpha animation for the title
		int alphaStart = 100;
		int alphaEnd = 0;

		mTitle.setAlpha(alphaStart);

		ModifierAlpha modAlpha = new ModifierAlpha(type, alphaStart, alphaEnd, startTime, duration);
		mTitle.addModifier(modAlpha);
	}

	/**
	 * This only starts the exit animation; the state is popped later by onMenuBackListener.
	 */
	private void onMenuBack() {
		initOutAnimation();
	}

	/**
	 * Pops this state from Core when the last menu item's exit slide finishes, and logs an error
	 * if popState returns nonzero.
	 */
	private class onMenuBackListener implements ModifierListener {
		@Override
		public void onFinish() {
			int ret = Core.popState();
			if (ret != 0) {
				Debug.err(getClass().getName(), "Problem with changing the state!");
			}
		}
	}
}
