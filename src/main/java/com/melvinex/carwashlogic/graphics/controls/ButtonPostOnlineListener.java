/*
 * Click handler that posts a score online on a background thread. The worker opens the online
 * table for the posted level once storeScore returns. Meanwhile the UI thread highlights the level
 * tab and sets the engine's stats mode to online.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;
import android.widget.EditText;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.logic.handlers.OnlineScoreHandler;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonPostOnlineListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonPostOnlineListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        eng.playSound(SoundPoolSoundManager.MENU);
        // This sends the typed name and email with the current level and the balance as read at
        // click time, on its own thread; the online table opens once the site has answered.
        final String name = ((EditText) this.eng.findViewById(R.id.username)).getText().toString();
        // The field values and engine state are all read here on the UI thread and copied into
        // finals, so the worker never touches views or later state. For example, a balance change
        // after the click does not alter the posted value.
        final String email = ((EditText) this.eng.findViewById(R.id.email)).getText().toString();
        final int level = this.eng.getLevelId();
        final int balance = this.eng.getLogic().getBalance();
        // The post runs off the UI thread, so the click returns at once, and storeScore may block
        // without freezing the screen.
        new Thread() {
            public void run() {
                new OnlineScoreHandler(eng).storeScore(name, email, level, balance);
                // Showing the table changes views, which Android allows only on the UI thread,
                // hence the hand-off.
                eng.runOnUiThread(new Runnable() {
                    public void run() {
                        eng.showOnlineStatsScreen(level);
                    }
                });
            }
        }.start();
        // This highlighting runs right after start, so it normally finishes before the online
        // table is shown. All tabs are reset first, so at most one stays highlighted.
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
        // Set immediately on the UI thread, before the worker's callback can show the table.
        this.eng.statsOnline = true;
    }
}
