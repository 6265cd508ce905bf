/*
 * Shuts the game down on a click: releases the sound manager stored in Registry under "SoundPool"
 * when one is there, then the engine's wake lock, then finishes the engine.
 */
package com.melvinex.carwashlogic.graphics;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;
import com.melvinex.global.Registry;

class ExitListener implements View.OnClickListener {

	public GameEngine eng;
	
	public ExitListener(GameEngine eng) {
		this.eng = eng;
	}
	
	@Override
	public void onClick(View v) {
		
		SoundPoolSoundManager smp = (SoundPoolSoundManager)Registry.get("SoundPool");
		
		if (null != smp) {
			smp.release();			
		}
		
		eng.getWakeLock().release();			
		
		eng.finish();
	}

}
