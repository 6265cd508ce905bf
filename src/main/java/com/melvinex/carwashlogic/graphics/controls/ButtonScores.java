/*
 * Image button that opens the stats view. Each constructor uses init to apply the stats background
 * and attach ButtonStatsListener bound to the game engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonScores extends ImageButton {
    public ButtonScores(Context eng) {
        super(eng);
        init(eng);
    }

    public ButtonScores(Context eng, AttributeSet attrs) {
        super(eng, attrs);
        init(eng);
    }

    public ButtonScores(Context eng, AttributeSet attrs, int defStyle) {
        super(eng, attrs, defStyle);
        init(eng);
    }

    private void init(Context eng) {
        setBackgroundResource(R.drawable.btn_stats);
        // The context is cast to GameEngine, so any other host fails here with ClassCastException.
        setOnClickListener(new ButtonStatsListener((GameEngine) eng));
    }
}
