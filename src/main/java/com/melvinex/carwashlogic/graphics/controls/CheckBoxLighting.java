/*
 * A checkbox for the lighting option. On creation it restores its checked state from the
 * options_lighting preference, which defaults to unchecked, and attaches a LightingOptionsListener
 * that saves and applies later clicks.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.melvinex.carwashlogic.GameEngine;

public class CheckBoxLighting extends CheckBox {
	
	public CheckBoxLighting(Context context) {
		super(context);
		init(context);
	}
	public CheckBoxLighting(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CheckBoxLighting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.setOnClickListener(new LightingOptionsListener((GameEngine) context));
		// setChecked does not fire the click listener, so restoring the state plays no sound and
		// writes nothing back.
		this.setChecked(((GameEngine)context).getPreferences().getBoolean("options_lighting", false));
	}
}
