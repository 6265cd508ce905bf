/*
 * Image button that returns to the menu. Each constructor calls init to set the menu background
 * and a listener bound to the game engine.
 */
package com.melvinex.carwashlogic.graphics.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class ButtonMenu extends ImageButton {

    public ButtonMenu(Context eng) {
        super(eng);
        init(eng);
    }

    public ButtonMenu(Context eng, AttributeSet attrs) {
        super(eng, attrs);
        init(eng);
    }

    public ButtonMenu(Context eng, AttributeSet attrs, int defStyle) {
        super(eng, attrs, defStyle);
        init(eng);
    }

    private void init(Context eng) {
        setBackgroundResource(R.drawable.btn_menu);
        // This cast fails with ClassCastException unless the context is a GameEngine.
        setOnClickListener(new ButtonMenuListener((GameEngine) eng));
    }
}
