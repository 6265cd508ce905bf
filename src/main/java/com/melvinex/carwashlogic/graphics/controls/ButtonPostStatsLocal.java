/*
 * Image button that triggers posting a score to the local table. Each constructor calls init,
 * which sets the background and attaches ButtonPostLocalListener bound to the game engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonPostStatsLocal extends ImageButton {

    public ButtonPostStatsLocal(Context eng) {
        super(eng);
        init(eng);
    }

    public ButtonPostStatsLocal(Context eng, AttributeSet attrs) {
        super(eng, attrs);
        init(eng);
    }

    public ButtonPostStatsLocal(Context eng, AttributeSet attrs, int defStyle) {
        super(eng, attrs, defStyle);
        init(eng);
    }

    private void init(Context eng) {
        setBackgroundResource(R.drawable.btn_post_local);
        // The cast requires the context to be a GameEngine; otherwise building the button throws
        // ClassCastException.
        setOnClickListener(new ButtonPostLocalListener((GameEngine) eng));
    }
}
