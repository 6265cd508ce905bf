package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonCrashSmallListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonCrashSmallListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        eng.getLogic().setSettingSkipCrash(true);
        // GONE makes the used button disappear and give up its layout space.
        v.setVisibility(View.GONE);
    }
}
