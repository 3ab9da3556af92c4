/*
 * Shows a congratulation screen that names the difficulty just completed and hints at a harder
 * one, with random explosions behind a single "Main menu" item. onInit picks the two difficulty
 * strings from GameConfig, creates the explosions over the whole screen, builds the menu and
 * title, places three info lines under the title, and then attaches slide and fade modifiers. Taps
 * the menu does not take spawn a random explosion at the touch point. Main menu or Back starts the
 * out animation, and when the first menu node's move finishes a listener switches to a new
 * StateMainMenu. Input is swallowed while the menu's modifiers run.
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
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class StateLevelsDone extends GameState
{
  private Menu   mMenu;
  private int    mMenuTextSize;
  private static final int MENU_FONT_SIZE = 25;
  private static final int MENU_BTN_SPACE = 20;
  static private final int    MENU_TOP_EXPLOSIONS = 15;
  private RandomExplosions mExplosions;
  /**
   * Cached from Core.getScale() in onInit and used for every scaled size and offset in layout.
   */
  private float mScaleFactor;
  private Text mTitle;
  private Text mInfo1;
  private Text mInfo2;
  private Text mInfo3;

  /**
   * Both strings are chosen in onInit from the difficulty and used by initInfo for the second and
   * third lines.
   */
  private String mDiffInfo;
  private String mDiffHint;

  @Override
  public int onInit()
  {
    super.onInit();

    // Must be set before prepareMenu and initInfo, which both multiply by it.
    mScaleFactor = Core.getScale();

    // Only the four known difficulty constants assign the strings; any other value leaves both
    // null.
    int difficulty = GameConfig.getInstance().getLevelDifficulty();
    if(GameConfig.DEF_DIFFICULTY_EASY == difficulty)
    {
      mDiffInfo = "easy mode";
      mDiffHint = "Try medium or hard mode.";
    }
    else if(GameConfig.DEF_DIFFICULTY_MEDIUM == difficulty)
    {
      mDiffInfo = "medium mode";
      mDiffHint = "Try hard mode.";
    }
    else if(GameConfig.DEF_DIFFICULTY_HARD == difficulty)
    {
      mDiffInfo = "hard mode";
      mDiffHint = "Feel special? Try ultra mode!";
    }
    else if(GameConfig.DEF_DIFFICULTY_ULTRA == difficulty)
    {
      mDiffInfo = "ultra mode";
      mDiffHint = "Now you know the THEORY!";
    }

    // Initialize the explosions
    Rect gameArea = new Rect();
    gameArea.left = 0;
    gameArea.top = 0;
    gameArea.right = Renderer.getWidth();
    gameArea.bottom = Renderer.getHeight();
    mExplosions = new RandomExplosions(MENU_TOP_EXPLOSIONS, gameArea, 300);

    Core.showAd();

    mMenuTextSize = (int)(MENU_FONT_SIZE * Core.getScale());

    // prepareMenu creates mTitle, initInfo places lines under it, and initMenuInAnimation then
    // reads those final positions; the order cannot change.
    prepareMenu();
    initInfo();
    initMenuInAnimation();

    Resources.playSound(4, 0);

    return 0;
  }

  @Override
  public int onResume()
  {
    super.onResume();
    Debug.inf(this.getClass().getName(), "onResume()");
    Core.showAd();
    return 0;
  }

  @Override
  public int onUpdate()
  {
    mExplosions.update();
    mMenu.update();
    // The info lines are not menu items, so each is updated here for its fade modifiers.
    mInfo1.update();
    mInfo2.update();
    mInfo3.update();

    return 0;
  }

  @Override
  public int onRender()
  {
    // Draw a clean theme
    Theme.render();

    // Render the explosions
    mExplosions.render();

    // And render the menu
    mMenu.render();
    // Drawn last, so the info lines appear above the theme, the explosions and the menu.
    drawInfo();

    return 0;
  }

  @Override
  public boolean onTouchEvent(final InputEvent event)
  {
    // Say ok if we don't want the game to process event
    boolean isHandled = true;

    // We don't want any interactions while we're animating
    if(true == mMenu.areModifiersActive())
    {
      // isHandled is still true here, so the event is swallowed during animations.
      return isHandled;
    }

    // First process menu items
    isHandled = mMenu.onTouchEvent(event);
    if(false == isHandled)
    {
      // Only ACTION_DOWN adds an explosion, so one press makes one burst however the finger moves.
      if(event.getAction() == InputEvent.ACTION_DOWN)
      {
        // The random arguments fall in 30–49, 1–2 and 300–799. The colour has alpha 100–224 and
        // each channel 55–254.
        Random rand = new Random();
        mExplosions.add(event.getX(), event.getY(), 1.0f, rand.nextInt(20) + 30, rand.nextInt(2) + 1, rand.nextInt(500) + 300,
            Color.argb(rand.nextInt(125) + 100, rand.nextInt(200) + 55, rand.nextInt(200) + 55, rand.nextInt(200) + 55));
      }

      // An unclaimed tap still returns false, even after adding an explosion, so the caller may
      // process it too.
      isHandled = false;
    }

    return isHandled;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg)
  {
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
      // As with touch, Back is consumed without effect while any menu modifier is running.
      if(true == mMenu.areModifiersActive())
      {
        return true;
      }

      // Same exit path as tapping "Main menu".
      onMenuMainMenu();
    }
    else
    {
      return false;
    }

    return true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent msg)
  {
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
      // BACK is consumed on key-up so only onKeyDown acts on it; other keys are logged and passed
      // on.
      Debug.inf(this.getClass().getName(), "Blocking the BACK key!");
      return true;
    }
    else
    {
      Debug.inf(this.getClass().getName(), "onKeyUp");
      return false;
    }
  }

  private void prepareMenu()
  {
    // Load the font for the menu
    Typeface typeface = Renderer.loadTtfFont("menu.ttf");

    mMenu = new Menu();
    MenuHandlerFx newHandler = new MenuHandlerFx()
    {
      // The item acts on release; onDown and onMove do nothing.
      @Override public void onUp()
      {
        super.onUp();
        onMenuMainMenu();
      }
      @Override public void onDown()
      {
      }
      @Override public void onMove()
      {
      }
    };

    Text text = new Text("Main menu", 0.0f, 0.0f, mMenuTextSize, Color.WHITE);
    // The hover text is the same white at alpha 100 and serves as both the MenuItem's second and
    // third texts.
    Text textHover = new Text("Main menu", 0.0f, 0.0f, mMenuTextSize, Color.WHITE);
    text.setTypeface(typeface);
    textHover.setTypeface(typeface);
    textHover.setAlpha(100);
    mMenu.addItem(new MenuItem(text, textHover, textHover, newHandler));

    // Unlike the menu item, the title uses the plain menu text size with no enlargement.
    mTitle = new Text("Congratulations!", 0.0f, 0.0f, mMenuTextSize, Color.WHITE);
    mTitle.setTypeface(typeface);
    mTitle.setAlpha(130); // 50 % fade

    mMenu.setPositionType(Menu.POSITION_STACKED);
    mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * mScaleFactor));
    mMenu.setOffset(0.0f, -30.0f * mScaleFactor); // normal padding off the bottom of the display
    mMenu.setTitle(mTitle);
    // initInfo stacks the info lines from the title's resulting Y, so this offset moves them as
    // well.
    mMenu.setTitleOffset(0.0f, 140.0f * mScaleFactor); // offset from top of the screen
  }

  private void initInfo()
  {
    String txt;
    int offsY;

    // At scale 1.5 the first line sits 30 px below the title's bottom and each later line
    // (int)45.0 = 45 px lower.
    offsY = (int)(mTitle.getCoordsY() + mTitle.getHeight() + 20.0f * mScaleFactor);

    txt = "You have completed";
    mInfo1 = new Text(txt);
    mInfo1.setColor(Color.WHITE);
    mInfo1.setSize((int)(18.0f * mScaleFactor));
    mInfo1.setTypeface(Typeface.DEFAULT);
    // Centred horizontally from the renderer width and the text's measured width.
    mInfo1.setCoordsXY((Renderer.getWidth() - mInfo1.getWidth()) / 2, offsY);

    offsY += (int)(30.0f * mScaleFactor);

    // mDiffInfo is chosen in onInit, for example "hard mode".
    txt = "the Chain Theory in " + mDiffInfo + ".";
    mInfo2 = new Text(txt);
    mInfo2.setColor(Color.WHITE);
    mInfo2.setSize((int)(18.0f * mScaleFactor));
    mInfo2.setTypeface(Typeface.DEFAULT);
    mInfo2.setCoordsXY((Renderer.getWidth() - mInfo2.getWidth()) / 2, offsY);

    offsY += (int)(30.0f * mScaleFactor);

    txt = mDiffHint;
    mInfo3 = new Text(txt);
    mInfo3.setColor(Color.WHITE);
    mInfo3.setSize((int)(18.0f * mScaleFactor));
    mInfo3.setTypeface(Typeface.DEFAULT);
    mInfo3.setCoordsXY((Renderer.getWidth() - mInfo3.getWidth()) / 2, offsY);
  }

  private void drawInfo()
  {
    mInfo1.render();
    mInfo2.render();
    mInfo3.render();
  }

  /**
   * Switches to a fresh main menu rather than popping back; a non-zero result is only logged.
   */
  private class onMenuMainMenuListener implements ModifierListener
  {
    @Override
    public void onFinish()
    {
      int ret = Core.changeState(new StateMainMenu(true));
      if(0 != ret)
      {
        Debug.err(this.getClass().getName(), "Problem with changing the state!");
      }
    }
  }

  private void onMenuMainMenu()
  {
    // Both the menu handler and the Back key leave through this animation.
    initMenuOutAnimation();
  }

  private void initMenuInAnimation()
  {
    // Animation variables
    long  aniStartTime   = GameConfig.DEF_ANIM_START_OFFSET;
    long  aniDuration    = GameConfig.DEF_ANIM_DURATION;

    Vector3d startPos;
    Vector3d endPos;
    ModifierPosition position;

    // Animate menu items
    Vector<SceneNode> nodes = mMenu.getNodes();
    Enumeration<SceneNode> en = nodes.elements();
    while (en.hasMoreElements())
    {
      final SceneNode node = en.nextElement();
      if(null != node)
      {
        // Each node starts its own height below the screen and is moved there at once, so it is
        // not seen early.
        startPos = new Vector3d(node.getCoordsX(), Renderer.getHeight() + node.getHeight(), 0);
        endPos   = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
        node.setCoordsY(Renderer.getHeight() + node.getHeight());
        position = new ModifierPosition(AnimationType.QUADRATICOUT, startPos, endPos, aniStartTime, aniDuration);
        node.addModifier(position);
      }

      // The delay advances even for a null node, so each node's stagger follows its place in the
      // list.
      aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;
    }

    // Reset so the title and the first info line start at the base offset, regardless of how many
    // menu nodes there are.
    aniStartTime = GameConfig.DEF_ANIM_START_OFFSET;

    // Animate the title
    startPos = new Vector3d(mTitle.getCoordsX(), -mTitle.getHeight(), 0);
    endPos   = new Vector3d(mTitle.getCoordsX(), mTitle.getCoordsY(), 0);
    mTitle.setCoordsY(-mTitle.getHeight());
    position = new ModifierPosition(AnimationType.QUADRATICOUT, startPos, endPos, aniStartTime, aniDuration);
    mTitle.addModifier(position);

    int alphaStart = 0;
    int alphaTo = 100;
    // Alpha starts at 0 and fades to 100, replacing the 130 set in prepareMenu.
    mTitle.setAlpha(alphaStart);
    ModifierAlpha modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT, alphaStart, alphaTo, aniStartTime, aniDuration);
    mTitle.addModifier(modAlpha);

    // Animate the text
    alphaStart = 0;
    alphaTo = 255;
    // Each info line fades from 0 to 255, one DEF_ANIM_MENU_DELAY after the line above it.
    mInfo1.setAlpha(alphaStart);
    ModifierAlpha modAlphaInfo1 = new ModifierAlpha(AnimationType.QUADRATICOUT, alphaStart, alphaTo, aniStartTime, aniDuration);
    mInfo1.addModifier(modAlphaInfo1);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;

    alphaStart = 0;
    alphaTo = 255;
    mInfo2.setAlpha(alphaStart);
    ModifierAlpha modAlphaInfo2 = new ModifierAlpha(AnimationType.QUADRATICOUT, alphaStart, alphaTo, aniStartTime, aniDuration);
    mInfo2.addModifier(modAlphaInfo2);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;

    alphaStart = 0;
    alphaTo = 255;
    mInfo3.setAlpha(alphaStart);
    ModifierAlpha modAlphaInfo3 = new ModifierAlpha(AnimationType.QUADRATICOUT, alphaStart, alphaTo, aniStartTime, aniDuration);
    mInfo3.addModifier(modAlphaInfo3);
  }

  private void initMenuOutAnimation()
  {
    // Animation variables
    long  aniStartTime;
    long  aniDuration    = GameConfig.DEF_ANIM_DURATION;

    Vector3d startPos;
    Vector3d endPos;
    ModifierPosition position;

    // Animate the menu items
    ModifierPosition positionEnd = null;
    Vector<SceneNode> nodes = mMenu.getNodes();
    Enumeration<SceneNode> en = nodes.elements();
    // With one node its move starts after one delay; with three nodes they would start at 3, 2 and
    // 1 delays, so the first node starts last.
    aniStartTime = nodes.size() * GameConfig.DEF_ANIM_MENU_DELAY; /* last item starts first */
    while (en.hasMoreElements())
    {
      final SceneNode node = en.nextElement();
      if(null != node)
      {
        startPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
        endPos   = new Vector3d(node.getCoordsX(), Renderer.getHeight() + node.getHeight(), 0);
        position = new ModifierPosition(AnimationType.QUADRATICOUT, startPos, endPos, aniStartTime, aniDuration);
        // The first non-null node has the latest start; with equal durations its move ends last
        // among the menu nodes, so it carries the listener.
        if(null == positionEnd)
        {
          positionEnd = position;
        }
        node.addModifier(position);
      }

      aniStartTime -= GameConfig.DEF_ANIM_MENU_DELAY;
    }
    // At least one non-null menu node is needed here; prepareMenu adds the single "Main menu"
    // item.
    positionEnd.addListener(new onMenuMainMenuListener());

    // The title and info lines start from the base offset, independent of the menu nodes' reversed
    // delays.
    aniStartTime = GameConfig.DEF_ANIM_START_OFFSET;

    // Animate the title
    startPos = new Vector3d(mTitle.getCoordsX(), mTitle.getCoordsY(), 0);
    endPos   = new Vector3d(mTitle.getCoordsX(), -mTitle.getHeight(), 0);
    position = new ModifierPosition(AnimationType.QUADRATICOUT, startPos, endPos, aniStartTime, aniDuration);
    mTitle.addModifier(position);

    int alphaStart = 100;
    int alphaTo = 0;
    // Alpha is reset to 100, the value the in-animation ends on, and then fades to 0.
    mTitle.setAlpha(alphaStart);
    ModifierAlpha modAlpha = new ModifierAlpha(AnimationType.QUADRATICOUT, alphaStart, alphaTo, aniStartTime, aniDuration);
    mTitle.addModifier(modAlpha);

    // Animate the text
    alphaStart = 255;
    alphaTo = 0;
    // Each info line fades from full alpha to 0, one DEF_ANIM_MENU_DELAY after the line above it.
    mInfo1.setAlpha(alphaStart);
    ModifierAlpha modAlphaText1 = new ModifierAlpha(AnimationType.QUADRATICOUT, alphaStart, alphaTo, aniStartTime, aniDuration);
    mInfo1.addModifier(modAlphaText1);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;

    alphaStart = 255;
    alphaTo = 0;
    mInfo2.setAlpha(alphaStart);
    ModifierAlpha modAlphaText2 = new ModifierAlpha(AnimationType.QUADRATICOUT, alphaStart, alphaTo, aniStartTime, aniDuration);
    mInfo2.addModifier(modAlphaText2);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;

    alphaStart = 255;
    alphaTo = 0;
    mInfo3.setAlpha(alphaStart);
    ModifierAlpha modAlphaText3 = new ModifierAlpha(AnimationType.QUADRATICOUT, alphaStart, alphaTo, aniStartTime, aniDuration);
    mInfo3.addModifier(modAlphaText3);
  }

}
