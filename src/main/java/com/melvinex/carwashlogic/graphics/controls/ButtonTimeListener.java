/*
 * Handles a click that costs 20 balance points. With enough balance it plays the menu sound, shows
 * the small time button and hides the buy button, deducts 20 and refreshes the balance text.
 * Otherwise it leaves everything to the engine's insufficient-funds handling.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;
import android.widget.TextView;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonTimeListener implements View.OnClickListener {

	public GameEngine eng;
	
	public ButtonTimeListener(GameEngine engine) { this.eng = engine; }
	
	public void onClick(View v) {
		// The check is inclusive, so a balance of exactly 20 passes and drops to 0.
		if (eng.getLogic().getBalance() >= 20) {
			eng.playSound(SoundPoolSoundManager.MENU);
			eng.findViewById(R.id.btn_time_small).setVisibility(View.VISIBLE);
			eng.findViewById(R.id.btn_time_buy).setVisibility(View.INVISIBLE);
			eng.getLogic().subBalancePurchase(20);
			((TextView)eng.findViewById(R.id.text14)).setText("You balance is: " + eng.getLogic().getBalance() + " pts");
		} else {
			eng.insufficientFunds();
		}
	}
}
