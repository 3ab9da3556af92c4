/*
 * Menu touch handler that plays sound 3 when a press ends and ignores down and move events.
 */
package com.norletra.chaintheory;

import com.norletra.core.MenuHandler;

/**
 * Game Menu handler ( menu voice :-) )
 */
public class MenuHandlerFx implements MenuHandler {
    @Override
    public void onDown() {
    }

    @Override
    public void onMove() {
    }

    @Override
    public void onUp() {
        Resources.playSound(3, 0);
    }
}
