/*
 * Plays games through Play and Harness and checks the game's rules by watching the logic's cars,
 * balance, houses and timers, and which screen is shown. Scripted games take spawns as {x, z,
 * heading} triples, added before the game is run. Each until result is asserted true, so every
 * wait must end before its limit.
 */
package com.melvinex.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvinex.carwashlogic.graphics.controls.ButtonCrashSmall;
import com.melvinex.carwashlogic.graphics.controls.ButtonTimeSmall;
import com.melvinex.carwashlogic.graphics.controls.ButtonUpgrade;
import com.melvinex.carwashlogic.graphics.controls.NextGame;
import com.melvinex.carwashlogic.graphics.controls.ReplayGame;
import com.melvinex.carwashlogic.graphics.drawables.CarModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules that playing rests on, through the running game.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void carsCrashOnlyWhenTheirBoxesTouch() {
		// Head-on in lanes 19 apart, the 18-wide boxes pass; 15 apart, they touch.
		for (int gap : new int[] { 19, 15 }) {
			// Each gap gets a fresh game, so a crash in the first run cannot carry into the
			// second.
			Play play = new Play(1).scripted();
			// The cars start at z 314 and -314 with opposite headings, their x differing by the
			// gap.
			play.spawns.add(new float[] { 100, 314, 180 });
			play.spawns.add(new float[] { 100 + gap, -314, 0 });
			// The wait ends when the cars have passed, the first car's z more than 50 below the
			// second's, or when the finish screen appears.
			assertTrue(play.until(() -> play.logic().getCars().size() > 1
					&& play.logic().getCars().get(0).getPosition().z < play.logic().getCars().get(1).getPosition().z - 50
					|| Harness.shown(play.game, R.id.finish), 30));
			// Two 18-wide boxes touch when their centres are under 18 apart: gap 15 ends the game,
			// gap 19 does not.
			assertEquals(gap < 18, Harness.shown(play.game, R.id.finish));
		}
	}

	@Test
	public void carsBounceOffTheFieldEdgeAndTheHouseWhichDropsTheirPath() {
		Play play = new Play(1).scripted();
		// Heading 270 drives the first car toward negative x, where the field's edge lies at
		// -edgeX.
		play.spawns.add(new float[] { 216, 150, 270 });
		play.spawns.add(new float[] { 0, -314, 0 });
		play.spawns.add(new float[] { 216, 230, 270 });
		CarModel first = play.nextCar();
		float[] lowest = { first.getPosition().x };
		// Tracks the smallest x reached; a rise of 20 above it shows the car has turned back.
		assertTrue(play.until(() -> {
			lowest[0] = Math.min(lowest[0], first.getPosition().x);
			return first.getPosition().x > lowest[0] + 20;
		}, 15));
		// The car may pass the edge by at most 2 before bouncing, and the bounce leaves z at 150
		// within 1.
		assertTrue(lowest[0] > -play.logic().getEdgeX() - 2);
		assertEquals(150, first.getPosition().z, 1);

		// The second car is steered straight through the house: it bounces back without its path.
		assertTrue(play.until(() -> play.logic().getCars().size() > 1 && play.logic().getCars().get(1).isOnScreen(), 10));
		CarModel second = play.logic().getCars().get(1);
		// Dragging to z 100 at the car's own x gives a straight path.
		play.drag(second, second.getPosition().x, 100);
		assertTrue(second.hasTraectory());
		float[] highest = { second.getPosition().z };
		// Tracks the highest z reached; a drop of 10 below it shows the bounce.
		assertTrue(play.until(() -> {
			highest[0] = Math.max(highest[0], second.getPosition().z);
			return second.getPosition().z < highest[0] - 10;
		}, 10));
		// The bounce clears the path and came before z passed -23, within 2 of -25.
		assertFalse(second.hasTraectory());
		assertTrue(highest[0] < -25 + 2);
	}

	@Test
	public void replayRestoresTheStagesStartAndUpgradesStopAtTheLastHouse() {
		Play play = new Play(1).scripted();
		play.wash();
		play.wash();
		// Two washes bring up the Stats screen.
		assertTrue(play.until(() -> Harness.shown(play.game, R.id.Stats), 1));
		Harness.tap(play.game, R.id.Stats, NextGame.class);
		for (int i = 0; i < 3; i++)
			play.wash();
		assertTrue(play.until(() -> Harness.shown(play.game, R.id.Stats), 1));
		// The balance has grown to at least 50, so the reset to 20 below is a real change.
		assertTrue(play.logic().getBalance() >= 50);
		Harness.tap(play.game, R.id.Stats, ReplayGame.class);
		assertEquals(20, play.logic().getBalance());
		assertEquals(0, play.logic().getScore());
		assertEquals(1, play.logic().getHouseNumber());
		assertEquals(2, play.logic().getHouse().getEntrances().size());

		// Four upgrade taps reach house 3 and go no further, with the camera raised to 450.
		for (int i = 0; i < 4; i++)
			Harness.tap(play.game, R.id.Stats, ButtonUpgrade.class);
		assertEquals(3, play.logic().getHouseNumber());
		assertEquals(450, play.logic().getCamera().getPosition().y, 0);
		// A further second of play must run at the top house without throwing.
		play.seconds(1);
	}

	@Test
	public void halfTimeStretchesTheOtherPowerUps() {
		Play play = new Play(1);
		Harness.tap(play.game, R.id.gamestuff1, ButtonTimeSmall.class);
		Harness.tap(play.game, R.id.gamestuff1, ButtonCrashSmall.class);
		play.seconds(11);
		assertFalse(play.logic().isSettingHalfTime());
		// Ten seconds at half time counted five for skip crash: five more to go.
		play.seconds(3);
		// Skip crash lasts ten counted seconds: five counted during the ten at half time, then
		// five real ones end it at 15, so it still holds at 14 and is off at 16.
		assertTrue(play.logic().isSettingSkipCrash());
		play.seconds(2);
		assertFalse(play.logic().isSettingSkipCrash());
	}
}
