/*
 * Exit-button listener that releases the music and sound pool when present, releases the wake lock
 * and finishes the GameEngine activity.
 */
package com.melvinex.carwashlogic;

import android.content.DialogInterface;

class ProceedToExit implements DialogInterface.OnClickListener{
	private GameEngine e;
	public ProceedToExit(GameEngine e){
		this.e=e;
	}
	public void onClick(DialogInterface dialogInterface, int which) {
		if (e.player!=null) {
			e.player.release();
		}
		if (e.spm!=null) {
			e.spm.release();
		}
		e.getWakeLock().release();
		e.finish();
	}
}
