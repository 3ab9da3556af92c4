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

import java.util.Vector;

/**
 * Game state shown when a level is completed, the twin of StateRestartLevelMenu. It shows the bomb
 * and ball bonuses, the score and a new top score, and offers "Next level" and "Main menu". Input
 * is ignored while the menu slides in or out.
 */
public class StateNextLevelMenu extends GameState {
	private static final int MENU_FONT_SIZE = 25;
	private static final int MENU_BTN_SPACE = 30;
	private static final int INFO_FONT_SIZE = 18;
	private static final int INFO_LINE_SPACE = 30;
	// Room between the title and the first item for the info lines.
	private static final int INFO_SPACE = 150;

	private int mShootsBonus;
	private int mBallsBonus;
	private int mScores;
	private boolean mTopScore;

	private int mMenuTextSize;

	private Menu mMenu;
	private Text mTitle;
	private Vector<Text> mInfo = new Vector<Text>();

	private enum MenuAction {
		ACTION_NEXT_LEVEL,
		ACTION_MAIN_MENU,
	}

	public StateNextLevelMenu(int shootsBonus, int ballsBonus, int scores, boolean topScore) {
		mShootsBonus = shootsBonus;
		mBallsBonus = ballsBonus;
		mScores = scores;
		mTopScore = topScore;
	}

	@Override
	public int onInit() {
		super.onInit();

		mMenuTextSize = (int)(MENU_FONT_SIZE * Core.getScale());

		// The info lines are placed below the title, so the menu comes first; the in animation
		// reads the final positions of both.
		prepareMenu();
		initInfo();
		initMenuInAnimation();

		Core.showAd();

		Resources.playSound(4, 0);

		return 0;
	}

	@Override
	public int onResume() {
		super.onResume();

		Core.showAd();

		return 0;
	}

	@Override
	public int onUpdate() {
		mMenu.update();
		for (Text line : mInfo) {
			line.update();
		}

		return 0;
	}

	@Override
	public int onRender() {
		Theme.render();

		mMenu.render();
		for (Text line : mInfo) {
			line.render();
		}

		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event) {
		// Consumed while animating, so a second tap cannot start a second exit.
		if (mMenu.areModifiersActive()) {
			return true;
		}

		return mMenu.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// "Back" acts as "Next level", and is blocked while animating.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mMenu.areModifiersActive()) {
				onMenuNextLevel();
			}

			return true;
		}

		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Debug.inf(this.getClass().getName(), "Blocking the BACK key!");

			return true;
		}

		Debug.inf(this.getClass().getName(), "onKeyUp");

		return false;
	}

	private void prepareMenu() {
		Typeface tf = Renderer.loadTtfFont("menu.ttf");

		mMenu = new Menu();

		mMenu.addItem(createItem("Next level", tf, new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();

				onMenuNextLevel();
			}
		}));

		mMenu.addItem(createItem("Main menu", tf, new MenuHandlerFx() {
			@Override
			public void onUp() {
				super.onUp();

				onMenuMainMenu();
			}
		}));

		mTitle = new Text("Level completed", 0, 0, (int)((double)mMenuTextSize * 1.2), Color.WHITE);
		mTitle.setTypeface(tf);
		mMenu.setPositionType(Menu.POSITION_STACKED);
		mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
		mMenu.setOffset(0, 0);
		mMenu.setTitle(mTitle);
		mMenu.setTitleOffset(0, INFO_SPACE * Core.getScale());
	}

	/**
	 * A white item whose pressed look is the same text dimmed to alpha 100.
	 */
	private MenuItem createItem(String text, Typeface tf, MenuHandlerFx handler) {
		Text item = new Text(text, 0, 0, mMenuTextSize, Color.WHITE);
		Text hover = new Text(text, 0, 0, mMenuTextSize, Color.WHITE);
		item.setTypeface(tf);
		hover.setTypeface(tf);
		hover.setAlpha(100);

		return new MenuItem(item, hover, hover, handler);
	}

	/**
	 * The bonus and score lines, centred, one below the other under the title.
	 */
	private void initInfo() {
		int offsY = (int)(mTitle.getCoordsY() + mTitle.getHeight() + 20 * Core.getScale());

		addInfo("Bombs bonus: " + mShootsBonus, Color.WHITE, offsY);
		offsY += (int)(INFO_LINE_SPACE * Core.getScale());
		addInfo("Balls bonus: " + mBallsBonus, Color.WHITE, offsY);
		offsY += (int)(INFO_LINE_SPACE * Core.getScale());
		addInfo("Score: " + mScores, Color.WHITE, offsY);
		if (mTopScore) {
			offsY += (int)(INFO_LINE_SPACE * Core.getScale());
			addInfo("New top score!", Color.YELLOW, offsY);
		}
	}

	private void addInfo(String txt, int color, int y) {
		Text line = new Text(txt, 0, y, (int)(INFO_FONT_SIZE * Core.getScale()), color);
		line.setTypeface(Typeface.DEFAULT);
		line.setCoordsX((Renderer.getWidth() - line.getWidth()) / 2);
		mInfo.add(line);
	}

	private void onMenuNextLevel() {
		initMenuOutAnimation(MenuAction.ACTION_NEXT_LEVEL);
	}

	private void onMenuMainMenu() {
		initMenuOutAnimation(MenuAction.ACTION_MAIN_MENU);
	}

	/**
	 * Items rise from below the screen 100 ms apart, the title drops in and fades to 100, and the
	 * info lines fade in one after another.
	 */
	private void initMenuInAnimation() {
		long startTime = GameConfig.DEF_ANIM_START_OFFSET;
		long duration = GameConfig.DEF_ANIM_DURATION;

		for (SceneNode node : mMenu.getNodes()) {
			Vector3d startVec = new Vector3d(node.getCoordsX(), Renderer.getHeight() + node.getHeight(), 0);
			Vector3d endVec = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
			node.setCoordsY(Renderer.getHeight() + node.getHeight());
			node.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec, endVec, startTime, duration));

			startTime += GameConfig.DEF_ANIM_MENU_DELAY;
		}

		startTime = GameConfig.DEF_ANIM_START_OFFSET;
		moveTitle(-mTitle.getHeight(), mTitle.getCoordsY(), 0, 100, startTime, duration);

		for (Text line : mInfo) {
			line.setAlpha(0);
			line.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 0, 255, startTime, duration));
			startTime += GameConfig.DEF_ANIM_MENU_DELAY;
		}
	}

	/**
	 * The reverse: the first item starts last and so finishes last, and carries the listener of
	 * the chosen action.
	 */
	private void initMenuOutAnimation(MenuAction action) {
		long startTime = mMenu.getSize() * GameConfig.DEF_ANIM_MENU_DELAY;
		long duration = GameConfig.DEF_ANIM_DURATION;
		ModifierPosition modPosEnd = null;

		for (SceneNode node : mMenu.getNodes()) {
			Vector3d startVec = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
			Vector3d endVec = new Vector3d(node.getCoordsX(), Renderer.getHeight() + node.getHeight(), 0);
			ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec, endVec, startTime, duration);
			if (modPosEnd == null) {
				modPosEnd = modPos;
			}
			node.addModifier(modPos);

			startTime -= GameConfig.DEF_ANIM_MENU_DELAY;
		}

		if (action == MenuAction.ACTION_NEXT_LEVEL) {
			modPosEnd.addListener(new onMenuNextLevelListener());
		} else {
			modPosEnd.addListener(new onMenuMainMenuListener());
		}

		startTime = GameConfig.DEF_ANIM_START_OFFSET;
		moveTitle(mTitle.getCoordsY(), -mTitle.getHeight(), 100, 0, startTime, duration);

		for (Text line : mInfo) {
			line.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, 255, 0, startTime, duration));
		}
	}

	/**
	 * Slides the title from startY to endY while fading it from startAlpha to endAlpha.
	 */
	private void moveTitle(float startY, float endY, int startAlpha, int endAlpha, long startTime, long duration) {
		Vector3d startVec = new Vector3d(mTitle.getCoordsX(), startY, 0);
		Vector3d endVec = new Vector3d(mTitle.getCoordsX(), endY, 0);
		mTitle.setCoordsY(startY);
		mTitle.addModifier(new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec, endVec, startTime, duration));

		mTitle.setAlpha(startAlpha);
		mTitle.addModifier(new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, startAlpha, endAlpha, startTime, duration));
	}

	/**
	 * Popping this state makes StatePlay play the next level.
	 */
	private class onMenuNextLevelListener implements ModifierListener {
		@Override
		public void onFinish() {
			int ret = Core.popState();
			if (ret != 0) {
				Debug.err(this.getClass().getName(), "Problem with poping the state!");
			}
		}
	}

	private class onMenuMainMenuListener implements ModifierListener {
		@Override
		public void onFinish() {
			int ret = Core.changeState(new StateMainMenu(true));
			if (ret != 0) {
				Debug.err(this.getClass().getName(), "Problem with changing the state!");
			}
		}
	}
}
