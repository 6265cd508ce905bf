package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;

class ButtonHandSmallListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonHandSmallListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(0);
        eng.getLogic().setSettingStopCars(true);
        // 8 is GONE, so the used button disappears and gives up its layout space.
        v.setVisibility(8);
    }
}
