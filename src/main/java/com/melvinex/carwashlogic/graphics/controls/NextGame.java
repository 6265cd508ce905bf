/*
 * An image button that sets its background drawable and reuses StartListener with the hosting
 * GameEngine, whichever constructor runs.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class NextGame extends ImageButton {
	
	public NextGame(Context context) {
		super(context);
		init(context);
	}
	public NextGame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public NextGame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setBackgroundResource(R.drawable.btn_game_next);
		// Through StartListener this either moves to the next stage or starts a new game,
		// depending on whether the logic has been initialised.
		this.setOnClickListener(new StartListener((GameEngine) context));
	}
}
