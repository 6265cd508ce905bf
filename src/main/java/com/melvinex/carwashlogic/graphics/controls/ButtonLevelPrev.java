/*
 * Image button that steps the level selection backward. All constructors share init, which applies
 * its background and a listener bound to the game engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonLevelPrev extends ImageButton {

    public ButtonLevelPrev(Context eng) {
        super(eng);
        init(eng);
    }

    public ButtonLevelPrev(Context eng, AttributeSet attrs) {
        super(eng, attrs);
        init(eng);
    }

    public ButtonLevelPrev(Context eng, AttributeSet attrs, int defStyle) {
        super(eng, attrs, defStyle);
        init(eng);
    }

    private void init(Context eng) {
        setBackgroundResource(R.drawable.btn_level_prev);
        // The hosting context must be a GameEngine, or this cast throws ClassCastException.
        setOnClickListener(new ButtonLevelPrevListener((GameEngine) eng));
    }
}
