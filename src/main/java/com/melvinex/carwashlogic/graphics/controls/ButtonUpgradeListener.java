/*
 * On click, plays the menu sound and asks the game logic to upgrade the house.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonUpgradeListener implements View.OnClickListener {

	public GameEngine eng;
	
	public ButtonUpgradeListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		eng.getLogic().upgradeHouse();
	}
}
