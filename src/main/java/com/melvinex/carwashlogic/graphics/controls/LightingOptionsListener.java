/*
 * On click, plays the menu sound, stores the checkbox's new state under options_lighting and
 * applies it to the renderer.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class LightingOptionsListener implements View.OnClickListener {

	public GameEngine eng;
	
	public LightingOptionsListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		SharedPreferences.Editor editor = eng.getPreferences().edit();
		// By the time onClick runs the click has already toggled the box, so isChecked is the new
		// state.
		editor.putBoolean("options_lighting", ((CheckBox)v).isChecked());
		// commit writes synchronously, so the value is saved before the renderer changes.
		editor.commit();
		eng.getRenderer().setUseLigting(((CheckBox)v).isChecked());
	}
}
