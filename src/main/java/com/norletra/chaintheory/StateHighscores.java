/*
 * Shows the best score for each of the four difficulty levels under a "Highscores" title, with a
 * single Back item. onInit reads the scores from GameConfig, builds the menu and title, lays out
 * the score lines below the title, and then attaches slide-in modifiers. Those steps must keep
 * that order, because each one reads positions set by the step before. Back, by touch or key,
 * attaches slide-out modifiers, and the listener on the Ultra line pops this state once that line
 * has left the screen. Touch and Back input are swallowed while the menu's modifiers are running.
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
import com.norletra.core.scene.ModifierInterpolator.AnimationType;
import com.norletra.core.scene.ModifierListener;
import com.norletra.core.scene.ModifierPosition;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector3d;

public class StateHighscores extends GameState
{
  private Menu   mMenu;
  /**
   * Menu font size in pixels, MENU_FONT_SIZE times the screen scale; a scale of 1.5 gives
   * (int)37.5 = 37.
   */
  private int    mMenuTextSize;
  private static final int MENU_FONT_SIZE = 25;
  private static final int MENU_BTN_SPACE = 20;
  private Text mTitle;
  /**
   * Copied from GameConfig in onInit only; onResume does not reread them, so the texts keep the
   * values from the last init.
   */
  private int mScoresEasy;
  private int mScoresMedium;
  private int mScoresHard;
  private int mScoresUltra;
  /**
   * Created in initScores; onUpdate and onRender assume onInit has already run.
   */
  private Text mTextEasy;
  private Text mTextMedium;
  private Text mTextHard;
  private Text mTextUltra;

  @Override
  public int onInit()
  {
    super.onInit();

    // Set before prepareMenu, which sizes both the Back item and the title from it.
    mMenuTextSize = (int)(MENU_FONT_SIZE * Core.getScale());

    GameConfig.getInstance().load();
    mScoresEasy   = GameConfig.getInstance().getTopScoreEasy();
    mScoresMedium = GameConfig.getInstance().getTopScoreMedium();
    mScoresHard   = GameConfig.getInstance().getTopScoreHard();
    mScoresUltra  = GameConfig.getInstance().getTopScoreUltra();

    // The title must exist before initScores places lines under it, and the lines must be placed
    // before initInAnimation reads their final coordinates.
    prepareMenu();
    initScores();
    initInAnimation();

    Core.showAd();

    return 0;
  }

  @Override
  public int onResume()
  {
    super.onResume();
    // The ad is shown again on resume, as in onInit.
    Core.showAd();

    return 0;
  }

  @Override
  public int onUpdate()
  {
    mMenu.update();
    // The score texts are not items of mMenu, so each is updated here on its own.
    mTextEasy.update();
    mTextMedium.update();
    mTextHard.update();
    mTextUltra.update();

    return 0;
  }

  @Override
  public int onRender()
  {
    // Draw a clean theme
    Theme.render();

    // Scores are drawn after the theme and before the menu, so the menu is drawn over them.
    drawScores();
    // And render the menu
    mMenu.render();

    return 0;
  }

  @Override
  public boolean onTouchEvent(final InputEvent event)
  {
    // We don't want any interactions while we're animating
    if(true == mMenu.areModifiersActive())
    {
      // Swallowing input mid-animation means a second Back tap cannot start another exit animation
      // while one is running.
      return true;
    }

    // First process menu items
    if(true == mMenu.onTouchEvent(event))
    {
      return true;
    }

    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg)
  {
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Same guard as for touch: a Back press during any menu animation is consumed and does
      // nothing.
      if(true == mMenu.areModifiersActive())
      {
        return true;
      }

      // Only starts the exit animation; the state is popped later by onMenuBackListener.
      onMenuBack();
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
    // BACK is also consumed on key-up, so only onKeyDown acts on it; other keys are logged and
    // passed on.
    if(keyCode == KeyEvent.KEYCODE_BACK)
    {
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
    // Only onUp acts, so the item fires on release; onDown and onMove are empty, and super.onUp()
    // runs the base handler's own behaviour first.
    MenuHandlerFx newHandler = new MenuHandlerFx()
    {
      @Override public void onUp()
      {
        super.onUp();
        onMenuBack();
      }
      @Override public void onDown()
      {
      }
      @Override public void onMove()
      {
      }
    };

    Text text = new Text("Back", 0.0f, 0.0f, mMenuTextSize, Color.WHITE);
    // The hover text is created yellow but then recoloured white with alpha 100, so the
    // highlighted state is a dimmer white; the same object is passed for both of the MenuItem's
    // later text arguments.
    Text textHover = new Text("Back", 0.0f, 0.0f, mMenuTextSize, Color.YELLOW);
    text.setTypeface(typeface);
    textHover.setTypeface(typeface);
    textHover.setColor(Color.WHITE);
    textHover.setAlpha(100);
    mMenu.addItem(new MenuItem(text, textHover, textHover, newHandler));

    // The title is 1.2 times the menu text size; for example, 37 becomes (int)44.4 = 44.
    mTitle = new Text("Highscores", 0.0f, 0.0f, (int)(mMenuTextSize * 1.2), Color.WHITE);
    mTitle.setTypeface(typeface);
    mTitle.setAlpha(130); // 50 % fade

    mMenu.setPositionType(Menu.POSITION_STACKED);
    mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
    mMenu.setOffset(0.0f, -MENU_BTN_SPACE * Core.getScale()); // normal padding off the bottom of the display
    mMenu.setTitle(mTitle);
    // initScores stacks the score lines from the title's resulting Y, so changing this offset
    // moves them too.
    mMenu.setTitleOffset(0.0f, 215.0f * Core.getScale()); // offset from top of the screen
  }

  private void initInAnimation()
  {
    // Animation variables
    long  aniStartTime   = GameConfig.DEF_ANIM_START_OFFSET;
    long  aniDuration    = GameConfig.DEF_ANIM_DURATION;

    Vector3d startPos;
    Vector3d endPos;
    ModifierPosition position;

    // Animate the text
    startPos = new Vector3d(mTitle.getCoordsX(), -mTitle.getHeight(), 0);
    endPos   = new Vector3d(mTitle.getCoordsX(), mTitle.getCoordsY(), 0);
    // Moves the title above the screen at once, so it is not seen at its final spot before its
    // modifier starts.
    mTitle.setCoordsY(-mTitle.getHeight());
    position = new ModifierPosition(AnimationType.QUADRATICOUT, startPos, endPos, aniStartTime, aniDuration);
    mTitle.addModifier(position);

    // The score lines start DEF_ANIM_MENU_DELAY apart, with Easy first and Ultra three delays
    // later.
    addInAnimation(mTextEasy, aniStartTime, aniDuration);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;
    addInAnimation(mTextMedium, aniStartTime, aniDuration);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;
    addInAnimation(mTextHard, aniStartTime, aniDuration);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;
    addInAnimation(mTextUltra, aniStartTime, aniDuration);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;

    // Animate the menu items
    aniStartTime = GameConfig.DEF_ANIM_START_OFFSET;
    // Index 0 is the Back item, the only item prepareMenu adds.
    MenuItem node = (MenuItem)mMenu.getNodes().get(0);

    // The Back item rises from the bottom edge to its stacked position.
    startPos = new Vector3d(node.getCoordsX(), Renderer.getHeight(), 0);
    endPos   = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
    node.setCoordsY(Renderer.getHeight());
    position = new ModifierPosition(AnimationType.QUADRATICOUT, startPos, endPos, aniStartTime, aniDuration);
    node.addModifier(position);
  }

  private void addInAnimation(Text text, long startTime, long duration)
  {
    Vector3d startPos;
    Vector3d endPos;
    ModifierPosition position;

    // The text starts one full width left of the screen, so it is completely hidden at x = -width.
    startPos = new Vector3d(-text.getWidth(), text.getCoordsY(), 0);
    endPos   = new Vector3d(text.getCoordsX(), text.getCoordsY(), 0);
    text.setCoordsX(-text.getWidth());
    position = new ModifierPosition(AnimationType.QUADRATICOUT, startPos, endPos, startTime, duration);
    text.addModifier(position);
  }

  private void addOutAnimation(Text text, long startTime, long duration, ModifierListener listener)
  {
    Vector3d startPos;
    Vector3d endPos;
    ModifierPosition position;

    startPos = new Vector3d(text.getCoordsX(), text.getCoordsY(), 0);
    // Ends at x = Renderer.getWidth(), just past the right edge; the start is the current
    // position, so no coordinate is set first.
    endPos   = new Vector3d(Renderer.getWidth(), text.getCoordsY(), 0);

    position = new ModifierPosition(AnimationType.QUADRATICIN, startPos, endPos, startTime, duration);
    text.addModifier(position);

    // Only the Ultra line is given a listener; the others pass null.
    if(null != listener)
    {
      position.addListener(listener);
    }
  }

  private void initOutAnimation()
  {
    // Animation variables
    long  aniStartTime   = GameConfig.DEF_ANIM_START_OFFSET;
    long  aniDuration    = GameConfig.DEF_ANIM_DURATION;

    Vector3d startPos;
    Vector3d endPos;
    ModifierPosition position;

    // Animate the text
    startPos = new Vector3d(mTitle.getCoordsX(), mTitle.getCoordsY(), 0);
    // The title moves up to -height, just out of view above the top.
    endPos   = new Vector3d(mTitle.getCoordsX(), -mTitle.getHeight(), 0);

    position = new ModifierPosition(AnimationType.QUADRATICIN, startPos, endPos, aniStartTime, aniDuration);
    mTitle.addModifier(position);

    addOutAnimation(mTextEasy, aniStartTime, aniDuration, null);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;
    addOutAnimation(mTextMedium, aniStartTime, aniDuration, null);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;
    addOutAnimation(mTextHard, aniStartTime, aniDuration, null);
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;
    // Ultra starts last, at the start offset plus three delays; with equal durations and a
    // positive delay it ends after every other exit animation, so the state is popped only when
    // everything has left.
    addOutAnimation(mTextUltra, aniStartTime, aniDuration, new onMenuBackListener());
    aniStartTime += GameConfig.DEF_ANIM_MENU_DELAY;

    // Animate the menu items
    aniStartTime = GameConfig.DEF_ANIM_START_OFFSET;
    MenuItem node = (MenuItem)mMenu.getNodes().get(0);

    startPos = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
    // The Back item ends its own height below the bottom edge.
    endPos   = new Vector3d(node.getCoordsX(), Renderer.getHeight() + node.getHeight(), 0);

    position = new ModifierPosition(AnimationType.QUADRATICIN, startPos, endPos, aniStartTime, aniDuration);
    node.addModifier(position);
  }

  private void onMenuBack()
  {
    // The menu handler and the Back key both reach the exit animation through here.
    initOutAnimation();
  }

  private class onMenuBackListener implements ModifierListener
  {
    @Override
    public void onFinish()
    {
      // A non-zero result from popState is treated as failure and only logged.
      int ret = Core.popState();
      if(0 != ret)
      {
        Debug.err(this.getClass().getName(), "Problem with changing the state!");
      }
    }
  }

  private void initScores()
  {
    String txt;
    int offsY;

    txt = "Easy: " + mScoresEasy;
    mTextEasy = new Text(txt);
    mTextEasy.setColor(Color.WHITE);
    mTextEasy.setSize((int)(20.0f * Core.getScale()));
    mTextEasy.setTypeface(Typeface.DEFAULT);
    // At scale 1, Easy sits 20 px below the title's bottom, and Medium, Hard and Ultra follow at
    // +40, +55 and +60. The steps grow with the font sizes 20, 30, 35 and 40.
    offsY = (int)mTitle.getCoordsY() + (int)(mTitle.getHeight() + 20.0f * Core.getScale());
    // Centring reads getWidth() only after setSize and setTypeface have been applied.
    mTextEasy.setCoordsX((Renderer.getWidth() - mTextEasy.getWidth()) / 2);
    mTextEasy.setCoordsY(offsY);

    txt = "Medium: " + mScoresMedium;
    mTextMedium = new Text(txt);
    mTextMedium.setColor(Color.WHITE);
    mTextMedium.setSize((int)(30.0f * Core.getScale()));
    mTextMedium.setTypeface(Typeface.DEFAULT);
    offsY += (int)(40.0f * Core.getScale());
    mTextMedium.setCoordsX((Renderer.getWidth() - mTextMedium.getWidth()) / 2);
    mTextMedium.setCoordsY(offsY);

    txt = "Hard: " + mScoresHard;
    mTextHard = new Text(txt);
    mTextHard.setColor(Color.WHITE);
    mTextHard.setSize((int)(35.0f * Core.getScale()));
    mTextHard.setTypeface(Typeface.DEFAULT);
    offsY += (int)(55.0f * Core.getScale());
    mTextHard.setCoordsX((Renderer.getWidth() - mTextHard.getWidth()) / 2);
    mTextHard.setCoordsY(offsY);

    txt = "Ultra: " + mScoresUltra;
    mTextUltra = new Text(txt);
    mTextUltra.setColor(Color.WHITE);
    mTextUltra.setSize((int)(40.0f * Core.getScale()));
    mTextUltra.setTypeface(Typeface.DEFAULT);
    offsY += (int)(60.0f * Core.getScale());
    mTextUltra.setCoordsX((Renderer.getWidth() - mTextUltra.getWidth()) / 2);
    mTextUltra.setCoordsY(offsY);
  }

  private void drawScores()
  {
    // Rendered here because these texts are not part of mMenu.
    mTextEasy.render();
    mTextMedium.render();
    mTextHard.render();
    mTextUltra.render();
  }
}
