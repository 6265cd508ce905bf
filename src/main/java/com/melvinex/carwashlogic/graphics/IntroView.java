/*
 * Splash screen that shows the intro image as its background. Each draw within 5000 ms of
 * construction (uptime clock) requests another draw, and the first draw after that calls the
 * engine's showMenu.
 */
package com.melvinex.carwashlogic.graphics;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.widget.TableLayout;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class IntroView extends TableLayout {

	private long timeStart = 0;
	private GameEngine eng;

	public IntroView(GameEngine engine) {
		super(engine);
		eng = engine;
		timeStart = SystemClock.uptimeMillis();
		setBackgroundResource(R.drawable.intro_melvinex);
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas c) {
		
		if (SystemClock.uptimeMillis() - timeStart < 5000) {
			invalidate();
		} else if (SystemClock.uptimeMillis() - timeStart >= 5000){
			eng.showMenu();
		}
		
	}

}
