/*
 * On click, plays the menu sound, hides the engine's views, selects level 1 and then shows the
 * levels screen.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonWashesListener implements View.OnClickListener {

	public GameEngine eng;
	
	public ButtonWashesListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		
		// Hide all the views.
		eng.hideAllViews();
		
		// The selected level is reset to 1 each time this screen is opened.
		eng.setLevelId(1);
		
		eng.findViewById(R.id.levels).setVisibility(View.VISIBLE);
	}
}
