/*
 * Handles the scores toggle: flips the engine's shared statsOnline flag, swaps the toggle image
 * and shows level 1 stats in the new mode.
 */
package com.melvinex.carwashlogic;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonToggleStatsLocation implements View.OnClickListener {
	public GameEngine eng;

	public ButtonToggleStatsLocation(GameEngine eng)	{
		this.eng=eng;
	}

	@Override
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		eng.statsOnline=!eng.statsOnline;
		
		if ( eng.statsOnline ) {
			// The image names the mode a further click would switch to.
			eng.findViewById(R.id.toggleScores).setBackgroundResource(R.drawable.button_local_scores);
			eng.showOnlineStatsScreen(1);
		}
		else {
			eng.findViewById(R.id.toggleScores).setBackgroundResource(R.drawable.button_online_scores);
			eng.showLocalStatsScreen(1);
			
		}
	}			
}
