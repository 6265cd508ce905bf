package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonHandSmallListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonHandSmallListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        eng.getLogic().setSettingStopCars(true);
        // GONE makes the used button disappear and give up its layout space.
        v.setVisibility(View.GONE);
    }
}
