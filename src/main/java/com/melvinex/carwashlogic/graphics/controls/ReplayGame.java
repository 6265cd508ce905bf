/*
 * An image button that sets its background drawable and attaches a ReplayListener bound to the
 * hosting GameEngine from each of its constructors.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ReplayGame extends ImageButton {
	
	public ReplayGame(Context context) {
		super(context);
		init(context);
	}
	public ReplayGame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ReplayGame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundResource(R.drawable.btn_game_repl);
		// The cast requires a GameEngine context and throws ClassCastException for any other
		// Context.
		this.setOnClickListener(new ReplayListener((GameEngine) context));
	}
}
