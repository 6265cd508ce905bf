package com.melvinex.carwash;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.carwashlogic.graphics.IntroView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as a phone would and finds the layout's own controls.
 */
class Harness {

	/** Builds Game and lets the intro give way to the menu, as the display's next draw does. */
	static Game startToMenu() {
		return startToMenu(Robolectric.buildActivity(Game.class).setup());
	}

	static Game startToMenu(ActivityController<Game> started) {
		Game game = started.get();
		idle(5100);
		intro(game).draw(new Canvas(Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888)));
		return game;
	}

	static IntroView intro(Game game) {
		return child(game.findViewById(R.id.main_layout), IntroView.class);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The first view of the given class under the given screen. */
	static <T extends View> T child(View screen, Class<T> type) {
		if (type.isInstance(screen)) return type.cast(screen);
		if (screen instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) screen;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = child(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the control of the given class on the screen with the given id. */
	static void tap(Game game, int screen, Class<? extends View> type) {
		child(game.findViewById(screen), type).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while other threads work, until the condition holds or 5 s pass. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static boolean shown(Game game, int id) {
		return game.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
