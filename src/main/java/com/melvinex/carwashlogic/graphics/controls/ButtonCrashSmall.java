/*
 * Image button for the bought crash item, sharing the same constructor pattern as the buy button.
 * All three constructors apply its background and a listener tied to the game engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonCrashSmall extends ImageButton {
    public ButtonCrashSmall(Context eng) {
        super(eng);
        init(eng);
    }

    public ButtonCrashSmall(Context eng, AttributeSet attrs) {
        super(eng, attrs);
        init(eng);
    }

    public ButtonCrashSmall(Context eng, AttributeSet attrs, int defStyle) {
        super(eng, attrs, defStyle);
        init(eng);
    }

    private void init(Context eng) {
        setBackgroundResource(R.drawable.btn_crash_small);
        // The cast requires the inflating context to be a GameEngine; other contexts fail with
        // ClassCastException when the button is built.
        setOnClickListener(new ButtonCrashSmallListener((GameEngine) eng));
    }
}
