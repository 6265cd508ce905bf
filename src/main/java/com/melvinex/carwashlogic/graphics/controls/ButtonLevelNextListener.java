/*
 * Click handler that advances the selected level through the cycle 1, 2, 3 and back to 1, then
 * stores it in the engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonLevelNextListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonLevelNextListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        int level_id = eng.getLevelId();
        // Only 3 wraps around. For example, 3 becomes 1 and 1 becomes 2, while any other value is
        // simply incremented.
        if (level_id == 3) {
            level_id = 1;
        } else {
            level_id++;
        }
        eng.setLevelId(level_id);
    }
}
