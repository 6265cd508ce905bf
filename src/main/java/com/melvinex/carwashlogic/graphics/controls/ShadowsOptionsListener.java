/*
 * On click, plays the menu sound, stores the checkbox's new state under options_shadows and
 * applies it to the renderer.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ShadowsOptionsListener implements View.OnClickListener {

	public GameEngine eng;
	
	public ShadowsOptionsListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		SharedPreferences.Editor editor = eng.getPreferences().edit();
		// The click has already toggled the box, so isChecked is the new setting.
		editor.putBoolean("options_shadows", ((CheckBox)v).isChecked());
		// commit writes synchronously, so the value is saved before rendering changes.
		editor.commit();
		eng.getRenderer().setRenderShadows(((CheckBox)v).isChecked());
	}
}
