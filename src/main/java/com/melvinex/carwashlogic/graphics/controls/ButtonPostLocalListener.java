/*
 * Click handler that saves a score locally and then shows the local score table for the current
 * level. It stores the typed name, level and balance through LocalScoreHandler. Next it highlights
 * the matching level tab and marks the stats view as local.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;
import android.widget.EditText;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.logic.handlers.LocalScoreHandler;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonPostLocalListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonPostLocalListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        // The name is read from the username field as typed, so it may be empty. The level and
        // balance are the engine's current values at click time.
        new LocalScoreHandler(this.eng).storeScore(((EditText) this.eng.findViewById(R.id.username)).getText().toString(), this.eng.getLevelId(), this.eng.getLogic().getBalance());
        // All three tabs are reset first so that at most one ends up highlighted. A level outside
        // 1 to 3 leaves none highlighted.
        this.eng.findViewById(R.id.button_loc_1).setBackgroundResource(R.drawable.button_location_stats);
        this.eng.findViewById(R.id.button_loc_2).setBackgroundResource(R.drawable.button_location_stats);
        this.eng.findViewById(R.id.button_loc_3).setBackgroundResource(R.drawable.button_location_stats);
        switch (this.eng.getLevelId()) {
            case 1:
                this.eng.findViewById(R.id.button_loc_1).setBackgroundResource(R.drawable.button_location_stats_over);
                break;
            case 2:
                this.eng.findViewById(R.id.button_loc_2).setBackgroundResource(R.drawable.button_location_stats_over);
                break;
            case 3:
                this.eng.findViewById(R.id.button_loc_3).setBackgroundResource(R.drawable.button_location_stats_over);
                break;
        }
        // The flag is set before the screen is shown, so the engine records local mode by the time
        // the table appears.
        this.eng.statsOnline = false;
        this.eng.showLocalStatsScreen(this.eng.getLevelId());
    }
}
