/*
 * On click, plays the menu sound, switches on the half-time setting in the game logic and removes
 * the clicked button.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonTimeSmallListener implements View.OnClickListener {

	public GameEngine eng;
	
	public ButtonTimeSmallListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		eng.getLogic().setSettingHalfTime(true);
		// GONE also frees the button's layout space.
		v.setVisibility(View.GONE);
	}
}
