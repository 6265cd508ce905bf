/*
 * Robolectric tests of the menu's screens. Each test starts Game through Harness up to the menu,
 * taps controls found by class under a screen id, then checks which screens in SCREENS are visible
 * along with level, option and preference state. The options test builds a second activity to show
 * that saved preferences carry over.
 */
package com.melvinex.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvinex.carwashlogic.graphics.controls.ButtonHelp;
import com.melvinex.carwashlogic.graphics.controls.ButtonLevelNext;
import com.melvinex.carwashlogic.graphics.controls.ButtonLevelPrev;
import com.melvinex.carwashlogic.graphics.controls.ButtonMenu;
import com.melvinex.carwashlogic.graphics.controls.ButtonOptions;
import com.melvinex.carwashlogic.graphics.controls.ButtonWashes;
import com.melvinex.carwashlogic.graphics.controls.CheckBoxLighting;
import com.melvinex.carwashlogic.graphics.controls.CheckBoxOutline;
import com.melvinex.carwashlogic.graphics.controls.CheckBoxShadows;
import com.melvinex.carwashlogic.graphics.controls.CheckBoxTex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Every screen assertOnlyShown checks; a screen left out of this list is never checked for
	 * visibility.
	 */
	private static final int[] SCREENS = { R.id.menu, R.id.levels, R.id.optionsView,
			R.id.helpScreen, R.id.scoresScreen, R.id.finish, R.id.Stats, R.id.pausedScreen,
			R.id.glview };

	/**
	 * The drawable resource id the view's background was created from, read through Robolectric's
	 * shadow, so a level's background can be compared with R.drawable ids.
	 */
	private static int background(Game game, int id) {
		return shadowOf(game.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Exactly the given screen must be visible and the rest of SCREENS must not be; an id outside
	 * the list makes every check expect hidden.
	 */
	private static void assertOnlyShown(Game game, int screen) {
		for (int id : SCREENS)
			assertEquals(id == screen, Harness.shown(game, id));
	}

	@Test
	public void levelSelectWrapsBothWaysWithEachLevelsBackground() {
		Game game = Harness.startToMenu();
		Harness.tap(game, R.id.menu, ButtonWashes.class);
		assertOnlyShown(game, R.id.levels);
		assertEquals(1, game.getLevelId());
		assertEquals(R.drawable.texas, background(game, R.id.levels));

		int[] forward = { R.drawable.gangsta, R.drawable.ny, R.drawable.texas };
		for (int i = 0; i < 3; i++) {
			Harness.tap(game, R.id.levels, ButtonLevelNext.class);
			// i is 0, 1, 2 here, so the expected id is 2, 3, then back to 1.
			assertEquals(i == 2 ? 1 : i + 2, game.getLevelId());
			assertEquals(forward[i], background(game, R.id.levels));
		}
		Harness.tap(game, R.id.levels, ButtonLevelPrev.class);
		assertEquals(3, game.getLevelId());
		assertEquals(R.drawable.ny, background(game, R.id.levels));
		Harness.tap(game, R.id.levels, ButtonLevelPrev.class);
		assertEquals(2, game.getLevelId());
		assertEquals(R.drawable.gangsta, background(game, R.id.levels));
	}

	@Test
	public void optionsAreSavedAppliedAndRestoredAfterARestart() {
		Game game = Harness.startToMenu();
		Harness.tap(game, R.id.menu, ButtonOptions.class);
		assertOnlyShown(game, R.id.optionsView);
		Class<?>[] boxes = { CheckBoxOutline.class, CheckBoxLighting.class, CheckBoxShadows.class,
				CheckBoxTex.class };
		for (Class<?> box : boxes) {
			// asSubclass narrows the Class<?> entries so Harness.child accepts them.
			CheckBox b = (CheckBox) Harness.child(game.findViewById(R.id.optionsView), box.asSubclass(View.class));
			assertFalse(b.isChecked());
			b.performClick();
			assertTrue(b.isChecked());
		}
		assertTrue(game.getRenderer().isRenderOutline());
		assertTrue(game.getRenderer().isUseLigting());
		assertTrue(game.getRenderer().isRenderShadows());
		assertTrue(game.getLogic().getNeedsTextureReload());
		String[] keys = { "options_outline", "options_lighting", "options_shadows", "options_hirestex" };
		for (String key : keys)
			assertTrue(key, game.getPreferences().getBoolean(key, false));

		// Outline off again, then a restart: boxes and renderer start from what was saved.
		((CheckBox) Harness.child(game.findViewById(R.id.optionsView), CheckBoxOutline.class)).performClick();
		assertFalse(game.getRenderer().isRenderOutline());
		// A fresh activity must build its renderer and checkboxes from the stored preferences:
		// outline off since it was unticked, the others still on.
		Game again = Robolectric.buildActivity(Game.class).setup().get();
		assertFalse(again.getRenderer().isRenderOutline());
		assertTrue(again.getRenderer().isUseLigting());
		assertTrue(again.getRenderer().isRenderShadows());
		assertFalse(((CheckBox) Harness.child(again.findViewById(R.id.optionsView), CheckBoxOutline.class)).isChecked());
		assertTrue(((CheckBox) Harness.child(again.findViewById(R.id.optionsView), CheckBoxTex.class)).isChecked());
	}

	@Test
	public void helpShowsAloneWithItsText() {
		Game game = Harness.startToMenu();
		Harness.tap(game, R.id.menu, ButtonHelp.class);
		assertOnlyShown(game, R.id.helpScreen);
		assertTrue(((TextView) game.findViewById(R.id.text16)).getText().toString().contains("entrance"));
	}

	@Test
	public void menuButtonOnEachScreenReturnsToTheMenu() {
		Game game = Harness.startToMenu();
		Object[][] routes = { { ButtonWashes.class, R.id.levels }, { ButtonOptions.class, R.id.optionsView },
				{ ButtonHelp.class, R.id.helpScreen } };
		for (Object[] route : routes) {
			@SuppressWarnings("unchecked")
			Class<? extends View> opener = (Class<? extends View>) route[0];
			Harness.tap(game, R.id.menu, opener);
			Harness.tap(game, (Integer) route[1], ButtonMenu.class);
			assertOnlyShown(game, R.id.menu);
		}
	}
}
