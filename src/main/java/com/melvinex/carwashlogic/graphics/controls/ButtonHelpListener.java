package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonHelpListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonHelpListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        // Every view is hidden first, so only the help screen is left showing.
        eng.hideAllViews();
        eng.findViewById(R.id.helpScreen).setVisibility(View.VISIBLE);
    }
}
