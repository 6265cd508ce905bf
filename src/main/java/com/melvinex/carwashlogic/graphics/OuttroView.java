/*
 * Builds an end screen: a nested table holds a tall blank text area above an exit button wired to
 * ExitListener, all inside one row added to this layout. The view starts as GONE, so the caller
 * must make it visible.
 */
package com.melvinex.carwashlogic.graphics;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melvinex.carwash.R;
import com.melvinex.carwashlogic.GameEngine;

public class OuttroView extends TableLayout {
		
	private TableRow infoBlock;

	public OuttroView(GameEngine engine) {
		super(engine);
		
		TableLayout table = new TableLayout(engine);
		
		table.setOrientation(VERTICAL);
		TableRow textHolder = new TableRow(engine);
		textHolder.setOrientation(VERTICAL);
		TableRow backHolder = new TableRow(engine);
		
		table.addView(textHolder);
		table.addView(backHolder);
		
		
		infoBlock = new TableRow(engine);
		
		TextView information = new TextView(engine);
		// The sixteen newlines only give the text area its height; no visible text is shown.
		information.setText("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
		
		Button back = new Button(engine);
		back.setWidth(120);
		back.setHeight(25);
		back.setText(engine.getResources().getText(R.string.button_exit));
		back.setOnClickListener(new ExitListener(engine));
		
		LinearLayout backLayout = new LinearLayout(engine);
		backLayout.addView(back);	
		// A left padding of 180 pixels pushes the exit button toward the middle.
		backLayout.setPadding(180, 0, 0, 0);
		
		textHolder.addView(information);
		backHolder.addView(backLayout);
		
		
		infoBlock.addView(table);
		infoBlock.setVisibility(VISIBLE);
		
		addView(infoBlock);
		
		this.setVisibility(GONE);		
		
		invalidate();
	}

}
