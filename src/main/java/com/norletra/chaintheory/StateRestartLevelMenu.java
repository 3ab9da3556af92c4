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

/**
 * Game state shown when a level is failed. It offers "Try again" and "Main menu", and slides the
 * menu in and out. Input is ignored while those animations run.
 */
public class StateRestartLevelMenu extends GameState {
    private static final int MENU_FONT_SIZE = 25;
    private static final int MENU_BTN_SPACE = 30;

    private int mMenuTextSize;

    private Menu mMenu;
    private Text mTitle;

    /**
     * Menu actions definitions.
     */
    private enum MenuAction {
        /**
         * The action chooses which listener is attached to the exit animation's last modifier.
         */
        ACTION_RESTART,
        ACTION_MAIN_MENU,
    }

    @Override
    public int onInit() {
        super.onInit();

        // Calculate the scaled font size.
        mMenuTextSize = (int)(MENU_FONT_SIZE * Core.getScale());

        // Some preparations.
        prepareMenu();
        // This must follow prepareMenu because it reads mMenu's nodes and mTitle. Their current
        // coordinates become the end points of the animation.
        initMenuInAnimation();

        Core.showAd();

        // Play random sound.
        Resources.playSound(Core.getRandom().nextBoolean() ? 5 : 6, 0);

        // Zero signals success, matching how Core results are checked in the listeners.
        return 0;
    }

    @Override
    public int onTerm() {
        super.onTerm();

        Debug.inf(this.getClass().getName(), "onTerm()");

        return 0;
    }

    @Override
    public int onPause() {
        super.onPause();

        Debug.inf(this.getClass().getName(), "onPause()");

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

        return 0;
    }

    @Override
    public int onRender() {
        // Render background.
        Theme.render();

        // Render the menu.
        mMenu.render();

        return 0;
    }

    @Override
    public boolean onTouchEvent(InputEvent event) {
        // While animation is active, do not process any menu events.
        if (mMenu.areModifiersActive() == true) {
            // The event is consumed rather than passed on. Otherwise a tap during the exit
            // animation would start a second exit and attach another state-changing listener.
            return true;
        }

        // Let the menu process this event.
        return mMenu.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean keyHandled = false;

        // If the key is "Back", handle it manually.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If some animation is active, block the "Back" key.
            if (mMenu.areModifiersActive() == false) {
                // Restart the level.
                onMenuRestartLevel();
            }

            // This is reported as handled even when blocked, so Back never reaches default
            // handling here.
            keyHandled = true;
        }

        return keyHandled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        boolean keyHandled = false;

        // If the key is "Back", handle it manually.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Block the "Back" key.
            Debug.inf(this.getClass().getName(), "Blocking the BACK key!");

            // Back is also consumed on release, so neither half of the key press falls through.
            keyHandled = true;
        } else {
            // Log some info.
            Debug.inf(this.getClass().getName(), "onKeyUp");
        }

        return keyHandled;
    }

    /**
     * Create the level failed menu.
     */
    private void prepareMenu() {
        // Load appropriate font.
        Typeface tf = Renderer.loadTtfFont("menu.ttf");

        // Menu.
        mMenu = new Menu();

        MenuHandlerFx menuHandlerRestartLevel = new MenuHandlerFx() {
            @Override
            public void onUp() {
                super.onUp();

                onMenuRestartLevel();
            }

            @Override public void onMove() {}
            @Override public void onDown() {}
        };
        Text menuItemRestartLevel = new Text("Try again", 0, 0, mMenuTextSize, Color.WHITE);
        Text menuItemRestartLevelHover = new Text("Try again", 0, 0, mMenuTextSize, Color.YELLOW);
        menuItemRestartLevel.setTypeface(tf);
        menuItemRestartLevelHover.setTypeface(tf);
        // The hover text is recoloured to white and dimmed to alpha 100, so it differs from the
        // normal text only by transparency. The same text is passed for both non-normal states.
        menuItemRestartLevelHover.setColor(Color.WHITE);
        menuItemRestartLevelHover.setAlpha(100);
        mMenu.addItem(new MenuItem(menuItemRestartLevel, menuItemRestartLevelHover, menuItemRestartLevelHover, menuHandlerRestartLevel));

        MenuHandlerFx menuHandlerMainMenu = new MenuHandlerFx() {
            @Override
            public void onUp() {
                super.onUp();

                onMenuMainMenu();
            }

            @Override public void onMove() {}
            @Override public void onDown() {}
        };
        Text menuItemMainMenu = new Text("Main menu", 0, 0, mMenuTextSize, Color.WHITE);
        Text menuItemMainMenuHover = new Text("Main menu", 0, 0, mMenuTextSize, Color.YELLOW);
        menuItemMainMenu.setTypeface(tf);
        menuItemMainMenuHover.setTypeface(tf);
        menuItemMainMenuHover.setColor(Color.WHITE);
        menuItemMainMenuHover.setAlpha(100);
        mMenu.addItem(new MenuItem(menuItemMainMenu, menuItemMainMenuHover, menuItemMainMenuHover, menuHandlerMainMenu));

        // Menu title.
        mTitle = new Text("Level failed", 0, 0, (int)(mMenuTextSize * 1.2), Color.WHITE);
        mTitle.setTypeface(tf);
        mTitle.setAlpha(130);
        mMenu.setPositionType(Menu.POSITION_STACKED);
        // The item spacing scales with the screen. For example, a scale of 2 gives 60 between
        // items.
        mMenu.setVerticalItemsOffset((int)(MENU_BTN_SPACE * Core.getScale()));
        mMenu.setOffset(0, 0 * Core.getScale());
        mMenu.setTitle(mTitle);
    }

    /**
     * Callback for "restart level" menu button.
     */
    private void onMenuRestartLevel() {
        // Initialize menu out animation.
        initMenuOutAnimation(MenuAction.ACTION_RESTART);
    }

    /**
     * Callback for "main menu" menu button.
     */
    private void onMenuMainMenu() {
        // Initialize menu out animation.
        initMenuOutAnimation(MenuAction.ACTION_MAIN_MENU);
    }

    /**
     * Prepare and execute animation for menu entering.
     */
    private void initMenuInAnimation() {
        long startTime = GameConfig.DEF_ANIM_START_OFFSET;
        long duration = GameConfig.DEF_ANIM_DURATION;

        // Get nodes from the menu.
        Vector<SceneNode> nodes = mMenu.getNodes();
        // Each item starts 100 later than the one before: 100, 200, 300 and so on. The title
        // starts with the first item.
        Enumeration<SceneNode> enumeration = nodes.elements();

        // Enumerate through all menu nodes.
        while (enumeration.hasMoreElements()) {
            // Get node.
            SceneNode node = enumeration.nextElement();

            // A null node still advances the start delay below, so later items keep their time
            // slots.
            if (node != null) {
                // Start position is below the bottom of the screen.
                Vector3d startVec = new Vector3d(node.getCoordsX(), Renderer.getHeight() + node.getHeight(), 0);
                // End position is the current node position.
                Vector3d endVec = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);

                // Set node initial position.
                node.setCoordsY(Renderer.getHeight() + node.getHeight());

                // Create position modifier for this item.
                ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec, endVec, startTime, duration);

                // Add the modifier to the current node.
                node.addModifier(modPos);
            }

            // Increase starting time for next node.
            startTime += GameConfig.DEF_ANIM_MENU_DELAY;
        }

        // Reset the start time.
        startTime = GameConfig.DEF_ANIM_START_OFFSET;

        // Set the title position.
        Vector3d startVec = new Vector3d(mTitle.getCoordsX(), -mTitle.getHeight(), 0);
        Vector3d endVec = new Vector3d(mTitle.getCoordsX(), mTitle.getCoordsY(), 0);
        // The title is placed just above the top before its modifier starts, so it stays off
        // screen during the initial delay.
        mTitle.setCoordsY(-mTitle.getHeight());

        // Create position modifier for title.
        ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec, endVec, startTime, duration);
        mTitle.addModifier(modPos);

        // Set the title alpha.
        int startAlpha = 0;
        int endAlpha = 100;
        // The title starts invisible and fades up to 100. This replaces the alpha of 130 set in
        // prepareMenu.
        mTitle.setAlpha(startAlpha);

        // Create alpha modifier for the title.
        ModifierAlpha modAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, startAlpha, endAlpha, startTime, duration);
        mTitle.addModifier(modAlpha);
    }

    /**
     * Prepare and execute animation for menu leaving.
     */
    private void initMenuOutAnimation(MenuAction action) {
        long startTime;
        long duration = GameConfig.DEF_ANIM_DURATION;
        ModifierPosition modPosEnd = null;

        // Get nodes from the menu.
        Vector<SceneNode> nodes = mMenu.getNodes();
        Enumeration<SceneNode> enumeration = nodes.elements();

        // Start delays count down per node so the first node leaves last. With 2 nodes the delays
        // are 200 and 100, so the first node moves from 200 to 800 while the second moves from 100
        // to 700.
        startTime = nodes.size() * GameConfig.DEF_ANIM_MENU_DELAY;

        // Enumerate through all menu nodes.
        while(enumeration.hasMoreElements()) {
            // Get node.
            SceneNode node = enumeration.nextElement();

            if (node != null) {
                // Start position is current node position.
                Vector3d startVec = new Vector3d(node.getCoordsX(), node.getCoordsY(), 0);
                // End position is below the bottom of the screen.
                Vector3d endVec = new Vector3d(node.getCoordsX(), Renderer.getHeight() + node.getHeight(), 0);

                // Create position modifier for this item.
                ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec, endVec, startTime, duration);

                // Save the end modifier for listener.
                if (modPosEnd == null) {
                    // The first non-null node has the latest start and the same duration, so its
                    // modifier finishes last. The state change therefore waits for every item and
                    // for the title, which runs 100 to 700.
                    modPosEnd = modPos;
                }

                // Add the modifier to the current node.
                node.addModifier(modPos);
            }

            // Decrease starting time for next node.
            startTime -= GameConfig.DEF_ANIM_MENU_DELAY;
        }

        // Setup the appropriate listener depending on action type.
        switch (action) {
            // This needs at least one non-null node above. With none, modPosEnd is still null
            // here.
            case ACTION_RESTART:
                modPosEnd.addListener(new onMenuRestartListener());
                break;

            case ACTION_MAIN_MENU:
                modPosEnd.addListener(new onMenuMainMenuListener());
                break;
        }

        // Reset the start time.
        startTime = GameConfig.DEF_ANIM_START_OFFSET;

        // Set the title position.
        Vector3d startVec = new Vector3d(mTitle.getCoordsX(), mTitle.getCoordsY(), 0);
        Vector3d endVec = new Vector3d(mTitle.getCoordsX(), -mTitle.getHeight(), 0);

        // Create position modifier for title.
        ModifierPosition modPos = new ModifierPosition(ModifierInterpolator.AnimationType.QUADRATICOUT, startVec, endVec, startTime, duration);
        mTitle.addModifier(modPos);

        // Set the title alpha.
        int startAlpha = 100;
        int endAlpha = 0;
        // The title is set to the fade's start alpha first, so the fade-out begins from a known
        // value.
        mTitle.setAlpha(startAlpha);

        // Create alpha modifier for the title.
        ModifierAlpha modAlpha = new ModifierAlpha(ModifierInterpolator.AnimationType.QUADRATICOUT, startAlpha, endAlpha, startTime, duration);
        mTitle.addModifier(modAlpha);
    }

    /**
     * Listener for "restart level" animation.
     */
    private class onMenuRestartListener implements ModifierListener {
        @Override
        public void onFinish() {
            // Poping this state will result in start of the level.
            int ret = Core.popState();
            // A non-zero result is only logged, and this state stays on the stack.
            if (ret != 0) {
                Debug.err(this.getClass().getName(), "Problem with poping the state!");
            }
        }
    }

    /**
     * Listener for "main menu" animation.
     */
    private class onMenuMainMenuListener implements ModifierListener {
        @Override
        public void onFinish() {
            // Change state to the main menu.
            int ret = Core.changeState(new StateMainMenu(true));
            if (ret != 0) {
                Debug.err(this.getClass().getName(), "Problem with changing the state!");
            }
        }
    }
}
