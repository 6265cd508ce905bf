package com.melvinex.carwash;

import android.os.Bundle;

import com.melvinex.carwashlogic.GameEngine;

/**
 * Adds nothing to GameEngine; onCreate only forwards to the superclass.
 */
public class Game extends GameEngine {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);	
	}
	
	
}
