/*
 * A checkbox for outline rendering. It restores its checked state from the options_outline
 * preference, which defaults to unchecked, and attaches an OutlineOptionsListener that stores and
 * applies each click.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.melvinex.carwashlogic.GameEngine;

public class CheckBoxOutline extends CheckBox {
	
	public CheckBoxOutline(Context context) {
		super(context);
		init(context);
	}
	public CheckBoxOutline(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CheckBoxOutline(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		this.setOnClickListener(new OutlineOptionsListener((GameEngine) context));
		// setChecked does not trigger the click listener, so this restore leaves preferences and
		// renderer untouched.
		this.setChecked(((GameEngine)context).getPreferences().getBoolean("options_outline", false));
	}
}
