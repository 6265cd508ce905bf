/*
 * A checkbox for high-resolution textures. It restores its state from the options_hirestex
 * preference, which defaults to unchecked, and attaches a TexOptionsListener that saves each click
 * and passes it to the game logic.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.melvinex.carwashlogic.GameEngine;

public class CheckBoxTex extends CheckBox {
	
	public CheckBoxTex(Context context) {
		super(context);
		init(context);
	}
	public CheckBoxTex(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CheckBoxTex(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.setOnClickListener(new TexOptionsListener((GameEngine) context));
		// setChecked does not invoke the click listener, so no texture reload is requested at
		// creation.
		this.setChecked(((GameEngine)context).getPreferences().getBoolean("options_hirestex", false));
	}
}
