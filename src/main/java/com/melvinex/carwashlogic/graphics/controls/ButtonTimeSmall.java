/*
 * An image button with its own background drawable that attaches a ButtonTimeSmallListener bound
 * to the hosting GameEngine, whichever constructor runs.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonTimeSmall extends ImageButton {
	
	public ButtonTimeSmall(Context context) {
		super(context);
		init(context);
	}
	public ButtonTimeSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ButtonTimeSmall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundResource(R.drawable.btn_pause_small);
		// The context must be a GameEngine, or this cast throws ClassCastException during
		// inflation.
		this.setOnClickListener(new ButtonTimeSmallListener((GameEngine) context));
	}
}
