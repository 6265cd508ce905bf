/*
 * Click handler for the 60-point crash purchase. With enough balance it plays the menu sound,
 * shows the small crash button, hides the buy button, charges the balance and refreshes the
 * balance label; otherwise it defers to the engine's insufficient-funds handling.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.view.View;
import android.widget.TextView;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;

class ButtonCrashListener implements View.OnClickListener {
    public GameEngine eng;

    public ButtonCrashListener(GameEngine eng) {
        this.eng = eng;
    }

    @Override
    public void onClick(View v) {
        // The check is inclusive: a balance of 60 buys, and 59 goes to insufficientFunds.
        if (eng.getLogic().getBalance() >= 60) {
            eng.playSound(SoundPoolSoundManager.MENU);
            // INVISIBLE hides the buy button but keeps its layout space.
            eng.findViewById(R.id.btn_crash_small).setVisibility(View.VISIBLE);
            eng.findViewById(R.id.btn_crash_buy).setVisibility(View.INVISIBLE);
            // The balance label below reads getBalance again after this call, so it shows the
            // post-purchase value rather than the one checked above.
            eng.getLogic().subBalancePurchase(60);
            ((TextView) eng.findViewById(R.id.text14)).setText("You balance is: " + eng.getLogic().getBalance() + " pts");
        } else {
            eng.insufficientFunds();
        }
    }
}
