/*
 * Handles a click on a stats location button: plays the menu sound, highlights the clicked button
 * and shows local or online stats for the level it was built with.
 */
package com.melvinex.carwashlogic;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonStatsLocation implements View.OnClickListener {
	public GameEngine eng;
	public int level;
	public boolean online;
	public ButtonStatsLocation(GameEngine eng, int level)	{
		this.eng=eng;
		this.level=level;
	}
	@Override
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		// Resets all three location buttons before highlighting the clicked one, so only one stays
		// selected.
		eng.findViewById(R.id.button_loc_1).setBackgroundResource(R.drawable.button_location_stats);
		eng.findViewById(R.id.button_loc_2).setBackgroundResource(R.drawable.button_location_stats);
		eng.findViewById(R.id.button_loc_3).setBackgroundResource(R.drawable.button_location_stats);
		v.setBackgroundResource(R.drawable.button_location_stats_over);
		
		if ( !eng.statsOnline ) {
			eng.showLocalStatsScreen(level);
		}
		else {
			eng.showOnlineStatsScreen(level);
		}
	}			
}
