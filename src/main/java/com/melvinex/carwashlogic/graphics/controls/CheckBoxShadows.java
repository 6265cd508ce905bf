/*
 * A checkbox for shadow rendering. It takes its initial state from the options_shadows preference,
 * which defaults to unchecked, and attaches a ShadowsOptionsListener that persists and applies
 * each later click.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.melvinex.carwashlogic.GameEngine;

public class CheckBoxShadows extends CheckBox {
	
	public CheckBoxShadows(Context context) {
		super(context);
		init(context);
	}
	public CheckBoxShadows(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CheckBoxShadows(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.setOnClickListener(new ShadowsOptionsListener((GameEngine) context));
		// setChecked does not call the click listener, so restoring the state neither plays a
		// sound nor rewrites the preference.
		this.setChecked(((GameEngine)context).getPreferences().getBoolean("options_shadows", false));
	}
}
