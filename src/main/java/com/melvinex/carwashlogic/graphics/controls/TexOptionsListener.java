/*
 * On click, plays the menu sound, stores the checkbox's new state under options_hirestex and hands
 * the texture setting to the game logic.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class TexOptionsListener implements View.OnClickListener {

	public GameEngine eng;
	
	public TexOptionsListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		SharedPreferences.Editor editor = eng.getPreferences().edit();
		// The click has already toggled the box, so isChecked reflects the new choice.
		editor.putBoolean("options_hirestex", ((CheckBox)v).isChecked());
		editor.commit();
		// Unlike the other option listeners, which pass their value straight to the renderer, this
		// one also marks textures as needing a reload alongside the new resolution choice.
		eng.getLogic().setNeedsTextureReload(true);
		eng.getLogic().setUseHiresTex(((CheckBox)v).isChecked());
	}
}
