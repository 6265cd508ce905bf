/*
 * On click, replays the game when the logic has been initialised, showing the GL view and removing
 * the stats screen. Otherwise it starts a new game through the engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ReplayListener implements View.OnClickListener {

	public GameEngine eng;
	
	public ReplayListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		// An uninitialised logic has nothing to replay, so the else branch begins a game instead.
		if(eng.getLogic().hasInited()) {
			eng.getLogic().replay();
			eng.findViewById(R.id.glview).setVisibility(View.VISIBLE);
			eng.findViewById(R.id.Stats).setVisibility(View.GONE);
		} else {
			eng.startGame();
		}
	}
}
