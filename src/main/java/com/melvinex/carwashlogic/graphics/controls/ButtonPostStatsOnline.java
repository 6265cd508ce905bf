/*
 * Image button that triggers posting a score online. All constructors go through init, which sets
 * its background and attaches ButtonPostOnlineListener bound to the game engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonPostStatsOnline extends ImageButton {
    public ButtonPostStatsOnline(Context eng) {
        super(eng);
        init(eng);
    }

    public ButtonPostStatsOnline(Context eng, AttributeSet attrs) {
        super(eng, attrs);
        init(eng);
    }

    public ButtonPostStatsOnline(Context eng, AttributeSet attrs, int defStyle) {
        super(eng, attrs, defStyle);
        init(eng);
    }

    private void init(Context eng) {
        setBackgroundResource(R.drawable.btn_post_online);
        // The hosting context must be a GameEngine, or this cast throws ClassCastException.
        setOnClickListener(new ButtonPostOnlineListener((GameEngine) eng));
    }
}
