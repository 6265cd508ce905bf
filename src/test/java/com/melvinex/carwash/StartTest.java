/*
 * Checks the game's first moments: the intro giving way to the menu at five seconds, the menu's
 * four image buttons, and the back key's exit dialog with its cancel and exit paths.
 */
package com.melvinex.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void introGivesWayToTheMenu() {
		// Taken before the activity is built, so the idle below brings the clock to exactly five
		// seconds after creation.
		long made = SystemClock.uptimeMillis();
		Game game = org.robolectric.Robolectric.buildActivity(Game.class).setup().get();
		assertTrue(Harness.intro(game).getVisibility() == View.VISIBLE);
		assertFalse(Harness.shown(game, R.id.menu));
		// A draw at exactly five seconds opens the menu too.
		Harness.idle(made + 5000 - SystemClock.uptimeMillis());
		Harness.intro(game).draw(new Canvas());
		assertTrue(Harness.shown(game, R.id.menu));

		// A fresh game taken straight to the menu has its intro gone.
		game = Harness.startToMenu();
		assertEquals(View.GONE, Harness.intro(game).getVisibility());
		ViewGroup menu = game.findViewById(R.id.menu);
		assertTrue(Harness.shown(game, R.id.menu));
		assertEquals(4, menu.getChildCount());
		for (int i = 0; i < menu.getChildCount(); i++) {
			View button = menu.getChildAt(i);
			assertTrue(button.isShown());
			// A positive intrinsic width shows each button's image was loaded.
			assertTrue(button.getBackground().getIntrinsicWidth() > 0);
		}
	}

	@Test
	public void backOnTheMenuAsksBeforeLeaving() {
		Game game = Harness.startToMenu();
		// Back is sent straight to onKeyDown as a key-down event.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(game.getText(R.string.label_flee), shadowOf(dialog).getMessage());
		assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idle lets the dialog's dismissal run before the checks.
		Harness.idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Exit finishes the activity, and the wake lock must no longer be held.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle(0);
		assertTrue(game.isFinishing());
		assertFalse(game.getWakeLock().isHeld());
	}
}
