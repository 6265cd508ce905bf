/*
 * Click handler that plays the menu sound, then swaps the screen to the options view through the
 * engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonOptionsListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonOptionsListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        // Every view is hidden first, so only the options view remains.
        eng.hideAllViews();
        eng.findViewById(R.id.optionsView).setVisibility(View.VISIBLE);
    }
}
