/*
 * Click handler that opens the local score table for level 1, with the first level tab highlighted
 * and the other two reset.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonStatsListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonStatsListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        // The first tab is highlighted because the table below is always opened for level 1,
        // keeping tab and table in step.
        eng.findViewById(R.id.button_loc_1).setBackgroundResource(R.drawable.button_location_stats_over);
        eng.findViewById(R.id.button_loc_2).setBackgroundResource(R.drawable.button_location_stats);
        eng.findViewById(R.id.button_loc_3).setBackgroundResource(R.drawable.button_location_stats);
        eng.showLocalStatsScreen(1);
    }
}
