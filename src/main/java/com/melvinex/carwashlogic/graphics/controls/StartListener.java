/*
 * On click, advances the logic to the next stage when it has been initialised, showing the GL view
 * and removing the stats screen. Otherwise it starts a new game through the engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class StartListener implements View.OnClickListener {

	public GameEngine eng;
	
	public StartListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		// If nothing has been initialised there is no stage to advance from, so the engine starts
		// the game instead.
		if(eng.getLogic().hasInited()) {
			eng.getLogic().goToNextStage();
			eng.findViewById(R.id.glview).setVisibility(View.VISIBLE);
			eng.findViewById(R.id.Stats).setVisibility(View.GONE);
		} else {
			eng.startGame();
		}
	}
}
