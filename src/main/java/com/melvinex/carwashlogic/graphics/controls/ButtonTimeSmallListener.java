package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;

import com.melvinex.carwashlogic.GameEngine;

class ButtonTimeSmallListener implements View.OnClickListener {

	public GameEngine eng;
	
	public ButtonTimeSmallListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		eng.playSound(0);
		eng.getLogic().setSettingHalfTime(true);
		// GONE removes the button from layout, so each showing of it applies the setting once.
		v.setVisibility(View.GONE);
	}
}
