/*
 * Dialog button handler that only dismisses the alert dialog passed to its constructor.
 */
package com.melvinex.carwashlogic;

import android.app.AlertDialog;
import android.content.DialogInterface;

class CancelExit implements DialogInterface.OnClickListener {
	private AlertDialog ad;

	public CancelExit(AlertDialog alertDialog) {
		ad=alertDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ad.dismiss();
	}
}
