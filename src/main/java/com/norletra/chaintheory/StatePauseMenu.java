/*
 * Shows the pause overlay: a stacked menu of three items under a title, built by prepareMenu and
 * brought in by initMenuInAnimation. The items slide up from below the screen in a stagger while
 * the title drops in from above and fades in. Any choice, or BACK, calls initMenuOutAnimation,
 * which slides everything back out and attaches the matching listener to the item animation that
 * finishes last. Only that listener pops, pushes or changes the state, after the out animation
 * ends. Touches are swallowed while any menu modifier is running.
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
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;
import java.util.Vector;

public class StatePauseMenu extends GameState {
	/**
	 * Gap between stacked items before scaling; prepareMenu multiplies it by Core.getScale().
	 */
	private static final int MENU_BTN_SPACE = 30;
	/**
	 * Base text size; onInit scales it into mMenuTextSize, e.g. scale 2 gives 50.
	 */
	private static final int MENU_FONT_SIZE = 25;
	
	/**
	 * Chosen action, kept until the out animation finishes; it only selects which listener
	 * initMenuOutAnimation attaches.
	 */
	private enum MenuAction {
		ACTION_RESUME,
		ACTION_HELP,
		ACTION_MAIN_MENU
	};
	
	private Text mTitle;
	private Menu mMenu;
	private int mMenuTextSize;
	
	/**
	 * Set only by the help listener, so that onResume rebuilds and re-animates the menu after the
	 * out animation has moved its nodes off screen.
	 */
	private boolean mWasPaused;

	@Override
	public int onInit() {
		super.onInit();

		mMenuTextSize = (int)(MENU_FONT_SIZE * Core.getScale());
		
		prepareMenu();
		// Must follow prepareMenu, because it reads the nodes of mMenu and mTitle.
		initMenuInAnimation();
		
		Core.showAd();
		mWasPaused = false;
		
		return 0;
	}

	@Override
	public int onResume() {
		super.onResume();
		
		if (mWasPaused) {
			prepareMenu();
			initMenuInAnimation();
		}
		
		Core.showAd();
		
		return 0;
	}

	@Override
	public int onUpdate() {
		mMenu.update();
		return 0;
	}

	@Override
	public int onRender() {
		Theme.render();
		mMenu.render();

		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		// Ignoring touches during an animation keeps a second choice from starting another out
		// animation with a second listener.
		if (mMenu.areModifiersActive())
			return true;
		
		return mMenu.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		boolean handled = false;

		// BACK behaves like Resume, but only when nothing is animating; it is still reported as
		// handled either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mMenu.areModifiersActive()) {
				onMenuResume();
			}

			handled = true;
		}

		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		
		boolean handled = false;

		// The BACK release is consumed too, so neither half of the key press reaches anything
		// else.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			handled = true;
		} else {
			Debug.inf(getClass().getName(), "onKeyUp");
		}

		return handled;
	}
	
	private void prepareMenu() {
		Typeface typeface = Renderer.loadTtfFont("menu.ttf");

		// A new Menu on each call replaces the previous one and its items; onResume relies on this
		// to rebuild from scratch.
		mMenu = new Menu();

		// resume button
		MenuHandlerFx handler = new MenuHandlerFx() {
			@Override
			public void onUp() {
	    		super.onUp();
	    		onMenuResume();
			}

			@Override
			public void onMove() {
			}

			@Override
			public void onDown() {
			}
		};

		Text normal = new Text("Resume", 0, 0, mMenuTextSize, Color.WHITE);
		Text touched = new Text("Resume", 0, 0, mMenuTextSize, Color.YELLOW);
		normal.setTypeface(typeface);
		touched.setTypeface(typeface);
		// The touched text is created yellow and then set to white at alpha 100, so it appears as
		// a dimmed copy; the same Text is passed for both non-normal appearances of the MenuItem.
		touched.setColor(Color.WHITE);
		touched.setAlpha(100);
		mMenu.addItem(new MenuItem(normal, touched, touched, handler));

		// help button
		handler = new MenuHandlerFx() {
			@Override
			public void onUp() {
	    		super.onUp();
	    		onMenuHelp();
			}

			@Override
			public void onMove() {
			}

			@Override
			public void onDown() {
			}
		};

		normal = new Text("Help", 0, 0, mMenuTextSize, Color.WHITE);
		touched = new Text("Help", 0, 0, mMenuTextSize, Color.YELLOW);
		normal.setTypeface(typeface);
		touched.setTypeface(typeface);
		touched.setColor(Color.WHITE);
		touched.setAlpha(100);
		mMenu.addItem(new MenuItem(normal, touched, touched, handler));

		// main menu buton
		handler = new MenuHandlerFx() {
			@Override
			public void onUp() {
	    		super.onUp();
	    		onMenuMainMenu();
			}

			@Override
			public void onMove() {
			}

			@Override
			public void onDown() {
			}
		};

		normal = new Text("Main menu", 0, 0, mMenuTextSize, Color.WHITE);
		touched = new Text("Main menu", 0, 0, mMenuTextSize, Color.YELLOW);
		normal.setTypeface(typeface);
		touched.setTypeface(typeface);
		touched.setColor(Color.WHITE);
		touched.setAlpha(100);
		mMenu.addItem(new MenuItem(normal, touched, touched, handler));

		// The title is 1.2 times the item size, e.g. 25 becomes 30 at scale 1.
		mTitle = new Text("Pause", 0, 0, (int)(mMenuTextSize * 1.2), Color.WHITE); 
		mTitle.setTypeface(typeface);
		mTitle.setAlpha(130);

		mMenu.setPositionType(Menu.POSITION_STACKED);
		mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
		mMenu.setOffset(0, 0 * Core.getScale());
		mMenu.setTitle(mTitle);
	}

	private void onMenuResume() {
		initMenuOutAnimation(MenuAction.ACTION_RESUME);
	}

	private void onMenuHelp() {
		initMenuOutAnimation(MenuAction.ACTION_HELP);
	}
	
	private void onMenuMainMenu() {
		initMenuOutAnimation(MenuAction.ACTION_MAIN_MENU);
	}

	private void initMenuInAnimation() {

		Vector<SceneNode> items = mMenu.getNodes();
		Enumeration<SceneNode> iter = items.elements();

		// Each following node starts DEF_ANIM_MENU_DELAY later, e.g. the third at offset plus
		// twice the delay; a null entry still advances the delay.
		long startTime = GameConfig.DEF_ANIM_START_OFFSET;
		long time = GameConfig.DEF_ANIM_DURATION;

		while (iter.hasMoreElements()) {
			SceneNode item = iter.nextElement();

			if (item != null) {
				// The start is just below the bottom edge (screen height plus node height) and the
				// end is the laid-out y. The node is moved to the start at once so it does not
				// show at its final spot before its delay runs out.
				Vector3d startVec = new Vector3d(item.getCoordsX(), Renderer.getHeight() + item.getHeight(), 0);
				Vector3d endVec = new Vector3d(item.getCoordsX(), item.getCoordsY(), 0);
				item.setCoordsY(Renderer.getHeight() + item.getHeight());
				ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT,
						startVec, endVec, startTime, time);
				item.addModifier(modPos);
			}

			startTime += GameConfig.DEF_ANIM_MENU_DELAY;
		}

		// The title is not staggered: it starts with the first item, from one title height above
		// the top, and fades from alpha 0 to 100.
		startTime = GameConfig.DEF_ANIM_START_OFFSET;
		Vector3d startVec = new Vector3d(mTitle.getCoordsX(), -mTitle.getHeight(), 0);
		Vector3d endVec = new Vector3d(mTitle.getCoordsX(), mTitle.getCoordsY(), 0);
		mTitle.setCoordsY(-mTitle.getHeight());
		ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec,
				endVec, startTime, time);
		mTitle.addModifier(modPos);

		int start = 0;
		int end = 100;
		mTitle.setAlpha(start);
		ModifierAlpha modAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, start, end,
				startTime, time);
		mTitle.addModifier(modAlpha);
	}

	private void initMenuOutAnimation(MenuAction action) {

		Vector<SceneNode> items = mMenu.getNodes();
		Enumeration<SceneNode> iter = items.elements();
		ModifierPosition modPosEnd = null;

		long time = GameConfig.DEF_ANIM_DURATION;
		// Reverse stagger: with 3 nodes the delays are 2d, d and 0, so the first node leaves last.
		// Because every node uses the same duration, the first node's modifier ends last, which is
		// why it becomes modPosEnd.
		long startTime = (items.size() - 1) * GameConfig.DEF_ANIM_MENU_DELAY;

		while (iter.hasMoreElements()) {

			SceneNode item = iter.nextElement();
			if (item != null) {
				Vector3d startVec = new Vector3d(item.getCoordsX(), item.getCoordsY(), 0);
				Vector3d endVec = new Vector3d(item.getCoordsX(), Renderer.getHeight() + item.getHeight(), 0);
				ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT,
						startVec, endVec, startTime, time);
				if (modPosEnd == null) {
					modPosEnd = modPos;
				}

				item.addModifier(modPos);
			}

			startTime -= GameConfig.DEF_ANIM_MENU_DELAY;
		}

		// The listener runs on the last animation to end, so the state change happens only once
		// the items are off screen.
		switch (action) {
		case ACTION_RESUME:
			modPosEnd.addListener(new onMenuResumeListener());
			break;
		case ACTION_HELP:
			modPosEnd.addListener(new onMenuHelpListener());
			break;
		case ACTION_MAIN_MENU:
			modPosEnd.addListener(new onMenuMainMenuListener());
			break;
		}

		startTime = GameConfig.DEF_ANIM_START_OFFSET;
		Vector3d startVec = new Vector3d(mTitle.getCoordsX(), mTitle.getCoordsY(), 0);
		Vector3d endVec = new Vector3d(mTitle.getCoordsX(), -mTitle.getHeight(), 0);
		ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec,
				endVec, startTime, time);
		mTitle.addModifier(modPos);

		int start = 100;
		int end = 0;
		// The title is reset to full alpha before fading out, whatever its current value.
		mTitle.setAlpha(start);
		ModifierAlpha modAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, start, end,
				startTime, time);
		mTitle.addModifier(modAlpha);
	}

	private class onMenuResumeListener implements ModifierListener {

		@Override
		public void onFinish() {
			// Returns to the state underneath this one; a non-zero result is only logged.
			int ret = Core.popState();
			if (ret != 0) {
				Debug.err(getClass().getName(), "Problem with poping the state!");
			}
		}
	}

	private class onMenuHelpListener implements ModifierListener {

		@Override
		public void onFinish() {
			// Set before pushing help, so that when help is popped onResume rebuilds the menu that
			// the out animation left off screen.
			mWasPaused = true;
			
			int ret = Core.pushState(new StateHelp());
			if (ret != 0) {
				Debug.err(getClass().getName(), "Problem with pushing the state!");
			}
		}
	}
	
	private class onMenuMainMenuListener implements ModifierListener {

		@Override
		public void onFinish() {
			int ret = Core.changeState(new StateMainMenu(true));
			if (ret != 0) {
				Debug.err(getClass().getName(), "Problem with changing the state!");
			}
		}
	}

}
