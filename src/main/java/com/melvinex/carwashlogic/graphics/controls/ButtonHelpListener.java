package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

class ButtonHelpListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonHelpListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(0);
        // Every view is hidden first, so only the help screen is left showing. 0 is VISIBLE.
        eng.hideAllViews();
        eng.findViewById(R.id.helpScreen).setVisibility(0);
    }
}
