/*
 * Click handler that plays the menu sound and hands the switch to the menu over to the engine's
 * showMenu.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonMenuListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonMenuListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        eng.showMenu();
    }
}
