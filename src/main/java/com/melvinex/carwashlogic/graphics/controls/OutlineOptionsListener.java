/*
 * On click, plays the menu sound, saves the checkbox's new state under options_outline and passes
 * it to the renderer.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class OutlineOptionsListener implements View.OnClickListener {

	public GameEngine eng;
	
	public OutlineOptionsListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(SoundPoolSoundManager.MENU);
		SharedPreferences.Editor editor = eng.getPreferences().edit();
		// The click has already toggled the box, so isChecked gives the value to store.
		editor.putBoolean("options_outline", ((CheckBox)v).isChecked());
		// commit is synchronous, so the preference is written before the renderer is updated.
		editor.commit();
		eng.getRenderer().setRenderOutline(((CheckBox)v).isChecked());
	}
}
