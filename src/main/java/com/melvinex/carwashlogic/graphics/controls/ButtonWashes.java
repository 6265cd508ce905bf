/*
 * An image button that sets its background drawable and attaches a ButtonWashesListener bound to
 * the hosting GameEngine from every constructor.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonWashes extends ImageButton {
	
	public ButtonWashes(Context context) {
		super(context);
		init(context);
	}
	public ButtonWashes(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ButtonWashes(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundResource(R.drawable.btn_washes);
		// A Context that is not a GameEngine makes this cast throw ClassCastException.
		this.setOnClickListener(new ButtonWashesListener((GameEngine) context));
	}
}
