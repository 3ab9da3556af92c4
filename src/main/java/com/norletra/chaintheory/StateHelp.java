/*
 * Help screen that shows nine centered lines of rule text under a title, with a single Back item.
 * onInit scales the font size and builds the menu and title first. It then lays out the text below
 * the title, which needs the title's position, and starts an entry animation that fades the lines
 * in and slides Back up from the bottom of the screen. Back, by tap or by the BACK key, runs the
 * reverse animation, and a listener on the slide-out pops the state when it finishes. While the
 * menu reports active modifiers, touches are swallowed and BACK starts no further exit.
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
import com.norletra.core.scene.ModifierAlpha;
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

public class StateHelp extends GameState
{
	/**
	 * MENU_FONT_SIZE scaled by Core.getScale(); set in onInit before prepareMenu uses it for both
	 * the Back item and the title.
	 */
	private int mMenuTextSize;	

	private static final int MENU_FONT_SIZE = 25;
	private static final int MENU_BTN_SPACE = 20;
	
	/**
	 * Cached Core.getScale(); it must be set before prepareMenu and prepareHelp, which multiply
	 * their sizes and offsets by it.
	 */
	private float mScaleFactor;
	
	private Menu mMenu;
	
	private Text mTitle;
	/**
	 * Created and positioned in prepareHelp; they stay null until then, so onUpdate and onRender
	 * depend on onInit having run first.
	 */
	private Text mText1, mText2, mText3, mText4, mText5, mText6,
		mText7, mText8, mText9;
	
	@Override
	public int onInit()
	{
		super.onInit();
		
		mScaleFactor = Core.getScale();
		
		Core.showAd();
		
		mMenuTextSize = (int)(MENU_FONT_SIZE * Core.getScale());
		
		// Order matters: prepareHelp reads the title's coordinates and height set up here, and
		// initInAnimation needs both the texts and the menu item.
		prepareMenu();
		
		prepareHelp();
		
		initInAnimation();
		
		return 0;
	}
	
	@Override
	public int onUpdate()
	{
		// Each text is updated every frame so that the fade modifiers attached to it can advance.
		mText1.update();
		mText2.update();
		mText3.update();
		mText4.update();
		mText5.update();
		mText6.update();
		mText7.update();
		mText8.update();
		mText9.update();
		
		mMenu.update();
		
		return 0;
	}
	
	@Override
	public int onRender()
	{
		Theme.render();
		
		mMenu.render();
		
		drawHelp();
		
		return 0;
	}

	@Override
	public boolean onTouchEvent(InputEvent event)
	{
		// While the menu reports active modifiers, every touch is consumed and ignored.
		if (mMenu.areModifiersActive() == true)
		{
			return true;
		}
		else
		{
			return mMenu.onTouchEvent(event);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// BACK is always consumed, but it starts the exit only when no menu modifier is
			// running, so repeated presses do not stack exit animations.
			if (mMenu.areModifiersActive() == false)
				onMenuBack();
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Debug.inf(getClass().getName(), "Blocking the BACK key!");
			
			return true;
		}

		Debug.inf(getClass().getName(), "onKeyUp");
		
		return false;
	}

	private void prepareMenu()
	{
		Typeface tFont = Renderer.loadTtfFont("menu.ttf");
		
		mMenu = new Menu();
		
		MenuHandlerFx handler = new MenuHandlerFx()
		{	
			@Override
			public void onDown()
			{

			}

			@Override
			public void onUp()
			{
				super.onUp();
				
				onMenuBack();
			}

			@Override
			public void onMove()
			{

			}
		};
		
		Text txtNormal = new Text("Back", 0, 0, mMenuTextSize, Color.WHITE);
		Text txtHover = new Text("Back", 0, 0, mMenuTextSize, Color.WHITE);

		txtNormal.setTypeface(tFont);
		txtHover.setTypeface(tFont);

		// The hover and pressed look is the same word at alpha 100 out of 255, so a touched item
		// appears dimmed.
		txtHover.setAlpha(100);
		
		mMenu.addItem(new MenuItem(txtNormal, txtHover, txtHover, handler));
		
		mTitle = new Text("Help", 0, 0, mMenuTextSize, Color.WHITE);
		mTitle.setTypeface(tFont);
		mTitle.setAlpha(130);
		
		// Stacked layout with a scaled gap between items; the menu is offset by -30 scaled units
		// and the title by (0, 270) scaled units.
		mMenu.setPositionType(Menu.POSITION_STACKED);
		mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * mScaleFactor));
		
		mMenu.setOffset(0, -30 * mScaleFactor);
		
		mMenu.setTitle(mTitle);
		mMenu.setTitleOffset(0, 270 * mScaleFactor);
	}
	
	private void initInAnimation()
	{
		// Every fade and the slide share one start offset and duration, so the lines, the title
		// and Back all animate together.
		long startTime = GameConfig.DEF_ANIM_START_OFFSET;
		long duration = GameConfig.DEF_ANIM_DURATION;

		int startValue = 0;
		int stopValue = 255;
		
		// Alpha is set to the start value before the modifier is added, so a line is not drawn
		// opaque during the start offset.
		mText1.setAlpha(startValue);
		ModifierAlpha modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText1.addModifier(modAlpha);

		mText2.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText2.addModifier(modAlpha);
		
		mText3.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText3.addModifier(modAlpha);
		
		mText4.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText4.addModifier(modAlpha);
		
		mText5.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText5.addModifier(modAlpha);
		
		mText6.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText6.addModifier(modAlpha);
		
		mText7.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText7.addModifier(modAlpha);
		
		mText8.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText8.addModifier(modAlpha);
		
		mText9.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText9.addModifier(modAlpha);
		
		mTitle.setAlpha(0);
		modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT,
				startValue, stopValue, startTime, duration);
		mTitle.addModifier(modAlpha);

		// The title ends at 100, the same level the exit fade starts from.
		startValue = 0;
		stopValue = 100;
		mTitle.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT,
				startValue, stopValue, startTime, duration);
		mTitle.addModifier(modAlpha);
		
		startTime = GameConfig.DEF_ANIM_START_OFFSET;

		// Index 0 is taken to be the Back item added in prepareMenu; its laid-out position is read
		// before it is moved away.
		MenuItem node = (MenuItem) mMenu.getNodes().get(0);

		// Slide the menu item in from the bottom of the screen.
		Vector3d startValue3 = new Vector3d(
				node.getCoordsX(), Renderer.getHeight(), 0);
		Vector3d stopValue3 = new Vector3d(
				node.getCoordsX(), node.getCoordsY(), 0);
		
		// Moved to the screen bottom only after its resting position was captured in stopValue3,
		// so it does not show at that place before the slide begins.
		node.setCoordsY(Renderer.getHeight());
		
		ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICOUT,
				startValue3, stopValue3, startTime, duration);
		node.addModifier(modPos);
	}
	
	private void initOutAnimation()
	{
		long startTime = GameConfig.DEF_ANIM_START_OFFSET;
		long duration = GameConfig.DEF_ANIM_DURATION;

		// Reverse of the entry: the lines fade from 255 to 0 and the title from 100 to 0.
		int startValue = 255;
		int stopValue = 0;

		mText1.setAlpha(startValue);
		ModifierAlpha modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText1.addModifier(modAlpha);

		mText2.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText2.addModifier(modAlpha);
		
		mText3.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText3.addModifier(modAlpha);
		
		mText4.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText4.addModifier(modAlpha);
		
		mText5.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText5.addModifier(modAlpha);
		
		mText6.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText6.addModifier(modAlpha);
		
		mText7.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText7.addModifier(modAlpha);
		
		mText8.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText8.addModifier(modAlpha);
		
		mText9.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.LINEAR,
				startValue, stopValue, startTime, duration);
		mText9.addModifier(modAlpha);

		startValue = 100;
		stopValue = 0;
		mTitle.setAlpha(startValue);
		modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT,
				startValue, stopValue, startTime, duration);
		mTitle.addModifier(modAlpha);
		
		startTime = GameConfig.DEF_ANIM_START_OFFSET;

		MenuItem node = (MenuItem) mMenu.getNodes().get(0);

		Vector3d startValue3 = new Vector3d(
				node.getCoordsX(), node.getCoordsY(), 0);
		Vector3d stopValue3 = new Vector3d(
				node.getCoordsX(), Renderer.getHeight(), 0);
		
		// QUADRATICIN speeds up toward the bottom edge, mirroring the QUADRATICOUT slide-in, and
		// starts from wherever the item is now.
		ModifierPosition modPos = new ModifierPosition(AnimationType.QUADRATICIN,
				startValue3, stopValue3, startTime, duration);
		node.addModifier(modPos);

		// Leave the state once the menu item has slid out.
		modPos.addListener(new onMenuBackListener());
	}
	
	/**
	 * Runs when the Back item's slide-out ends and pops this state; a nonzero return from
	 * Core.popState is logged as an error.
	 */
	private class onMenuBackListener implements ModifierListener
	{
		@Override
		public void onFinish()
		{
			int ret = Core.popState();
			if (ret != 0)
			{
				Debug.err(getClass().getName(),
						"Problem with changing the state!");
			}

		}
	}
	
	private void onMenuBack()
	{
		// Only starts the exit animation; the state itself is left later, from onMenuBackListener.
		initOutAnimation();		
	}
	
	private void drawHelp()
	{
		mText1.render();
		mText2.render();
		mText3.render();
		mText4.render();
		mText5.render();
		mText6.render();
		mText7.render();
		mText8.render();
		mText9.render();
	}
	
	private void prepareHelp()
	{
		int x = 0;
		int y = 0;
		int txtSize = (int)(18 * mScaleFactor);
		Rect txtBox;
		// The first line starts below the title's bottom plus a scaled gap; e.g. a title y of 100,
		// a height of 25 and a scale of 1 give 145.
		int offsY = (int)(mTitle.getCoordsY() + mTitle.getHeight() + MENU_BTN_SPACE * mScaleFactor);
		String text;
		
		text = "Rules are simple. Start the";
		mText1 = new Text(text, x, y, txtSize, Color.WHITE);
		mText1.setTypeface(Typeface.DEFAULT);
		
		// The renderer's font and size are set to match the Text objects, so getTextBounds
		// measures each line as it will be drawn; both settings stay in force for the measurements
		// below.
		Renderer.setTypeface(Typeface.DEFAULT);
		Renderer.setTextSize(txtSize);
		txtBox = Renderer.getTextBounds(text);
		// Horizontal centering: a screen 480 wide and a text 300 wide give x = 90.
		mText1.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
		
		text = "chain reaction to destroy flying";
		mText2 = new Text(text, x, y, txtSize, Color.WHITE);
		mText2.setTypeface(Typeface.DEFAULT);
		txtBox = Renderer.getTextBounds(text);
		// Each following line is placed 25 scaled units below the previous one.
		offsY += (int)(25 * mScaleFactor);
		mText2.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
		
		text = "balls. At the top of the screen";
		mText3 = new Text(text, x, y, txtSize, Color.WHITE);
		mText3.setTypeface(Typeface.DEFAULT);
		txtBox = Renderer.getTextBounds(text);
		offsY += (int)(25 * mScaleFactor);
		mText3.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
		
		text = "you can see how many balls";
		mText4 = new Text(text, x, y, txtSize, Color.WHITE);
		mText4.setTypeface(Typeface.DEFAULT);
		txtBox = Renderer.getTextBounds(text);
		offsY += (int)(25 * mScaleFactor);
		mText4.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
		
		text = "you have to destroy (in [ ])";
		mText5 = new Text(text, x, y, txtSize, Color.WHITE);
		mText5.setTypeface(Typeface.DEFAULT);
		txtBox = Renderer.getTextBounds(text);
		offsY += (int)(25 * mScaleFactor);
		mText5.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
		
		text = "to complete the level.";
		mText6 = new Text(text, x, y, txtSize, Color.WHITE);
		mText6.setTypeface(Typeface.DEFAULT);
		txtBox = Renderer.getTextBounds(text);
		offsY += (int)(25 * mScaleFactor);
		mText6.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
		
		text = "Level finished/failed sounds:";
		// The two credit lines are drawn in gray, apart from the white rule text.
		mText7 = new Text(text, x, y, txtSize, Color.GRAY);
		mText7.setTypeface(Typeface.DEFAULT);
		txtBox = Renderer.getTextBounds(text);
		offsY += (int)(25 * mScaleFactor);
		mText7.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
		
		text = "http://www.freesfx.co.uk";
		mText8 = new Text(text, x, y, txtSize, Color.GRAY);
		mText8.setTypeface(Typeface.DEFAULT);
		txtBox = Renderer.getTextBounds(text);
		offsY += (int)(25 * mScaleFactor);
		mText8.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
		
		text = "Good luck!";
		mText9 = new Text(text, x, y, txtSize, Color.WHITE);
		mText9.setTypeface(Typeface.DEFAULT);
		txtBox = Renderer.getTextBounds(text);
		// The closing line gets a larger 30-unit gap, setting it apart from the credit lines
		// above.
		offsY += (int)(30 * mScaleFactor);
		mText9.setCoordsXY((Renderer.getWidth() - txtBox.width()) / 2, offsY);
	}
}
