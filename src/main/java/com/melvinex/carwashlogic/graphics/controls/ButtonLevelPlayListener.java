/*
 * Click handler that plays the menu sound and resets two logic flags. It then asks the engine to
 * start the game.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonLevelPlayListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonLevelPlayListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        // Both flags are set to false before startGame runs, so the game starts with them already
        // cleared.
        eng.getLogic().setInited(false);
        eng.getLogic().setCanInit(false);
        eng.startGame();
    }
}
