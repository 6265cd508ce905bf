/*
 * An image button that sets its background drawable and wires a ButtonUpgradeListener to the
 * hosting GameEngine, whichever constructor builds it.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonUpgrade extends ImageButton {
	
	public ButtonUpgrade(Context context) {
		super(context);
		init(context);
	}
	public ButtonUpgrade(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ButtonUpgrade(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundResource(R.drawable.btn_home);
		// The cast means this view can only be created inside a GameEngine context, or a
		// ClassCastException is thrown.
		this.setOnClickListener(new ButtonUpgradeListener((GameEngine) context));
	}
}
