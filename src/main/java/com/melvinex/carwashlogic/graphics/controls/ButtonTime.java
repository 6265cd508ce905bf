/*
 * An image button that sets its background drawable and attaches a ButtonTimeListener bound to the
 * hosting GameEngine, whichever of its three constructors the layout inflater or code calls.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonTime extends ImageButton {
	
	public ButtonTime(Context context) {
		super(context);
		init(context);
	}
	public ButtonTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ButtonTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundResource(R.drawable.btn_pause);
		// The cast requires a GameEngine context, and any other Context throws ClassCastException
		// while the view is being built.
		this.setOnClickListener(new ButtonTimeListener((GameEngine) context));
	}
}
