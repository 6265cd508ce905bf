package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;

class ButtonCrashSmallListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonCrashSmallListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(0);
        eng.getLogic().setSettingSkipCrash(true);
        // 8 is GONE, so the used button disappears and gives up its layout space.
        v.setVisibility(8);
    }
}
