/*
 * Click handler that plays the menu sound and leaves the rest of resuming to the engine's resume
 * method.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonResumeListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonResumeListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        eng.resume();
    }
}
