/*
 * Click handler that moves the selected level backward through 3, 2, 1 and back to 3, storing the
 * result in the engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonLevelPrevListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonLevelPrevListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        int level_id = eng.getLevelId();
        // Only 1 wraps around. For example, 1 becomes 3 and 3 becomes 2, while any other value is
        // decremented.
        if (level_id == 1) {
            level_id = 3;
        } else {
            level_id--;
        }
        eng.setLevelId(level_id);
    }
}
