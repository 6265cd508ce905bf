/*
 * Retry-button listener of the crash dialog: dismisses that dialog, then calls postInit on the
 * engine's GameLogic.
 */
package com.melvinex.carwashlogic;

import android.app.AlertDialog;
import android.content.DialogInterface;

class Retry implements DialogInterface.OnClickListener {
	private GameEngine eng;
	private AlertDialog ad;
	public Retry(GameEngine eng,AlertDialog dialog){
		this.eng=eng;
		ad=dialog;
	}
	public void onClick(DialogInterface dialogInterface, int which) {
		ad.dismiss();
		eng.getLogic().postInit();
	}
}
