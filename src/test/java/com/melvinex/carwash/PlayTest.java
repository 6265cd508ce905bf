/*
 * Plays levels end to end under Robolectric through the Play helper, which runs frames on
 * GlStandIn and drags cars with synthetic touches. Scripted plays place cars from queued spawns,
 * each an x, z and heading, before falling back to each type's lane. Tests drive input, frames and
 * the activity lifecycle in turn and read results from game logic, visible views, bar text, music
 * state and sounds played.
 */
package com.melvinex.carwash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melvinex.carwashlogic.graphics.OuttroView;
import com.melvinex.carwashlogic.graphics.controls.ButtonCrashSmall;
import com.melvinex.carwashlogic.graphics.controls.ButtonHand;
import com.melvinex.carwashlogic.graphics.controls.ButtonHandSmall;
import com.melvinex.carwashlogic.graphics.controls.ButtonMenu;
import com.melvinex.carwashlogic.graphics.controls.ButtonResume;
import com.melvinex.carwashlogic.graphics.controls.ButtonTime;
import com.melvinex.carwashlogic.graphics.controls.ButtonTimeSmall;
import com.melvinex.carwashlogic.graphics.controls.NextGame;
import com.melvinex.carwashlogic.graphics.controls.ReplayGame;
import com.melvinex.carwashlogic.graphics.drawables.CarModel;
import com.melvinex.carwashlogic.logic.GameLogic;
import com.melvinex.carwashlogic.logic.handlers.MessageHandler;
import com.melvinex.global.Registry;
import com.melvinex.global.math3d.Point3D;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * For each level, Play must start the matching looping track, show the GL and in-game control
	 * views, and turn the house 180, 0 or -90 degrees about y.
	 */
	@Test
	public void playStartsTheChosenLevelAndCarsDriveInSoonerEachTime() {
		int[] music = { R.raw.texas, R.raw.gangsta, R.raw.ny };
		float[] houseTurn = { 180, 0, -90 };
		for (int level = 1; level <= 3; level++) {
			Play play = new Play(level);
			assertEquals(music[level - 1], play.music().getSourceResId());
			assertTrue(play.game.player.isPlaying() && play.game.player.isLooping());
			for (int id : new int[] { R.id.glview, R.id.gamestuff1, R.id.gamestuff2 })
				assertTrue(Harness.shown(play.game, id));
			assertTrue(play.logic().hasInited());
			assertEquals(level, play.logic().getCurrentLevel());
			assertEquals(houseTurn[level - 1], play.logic().getHouseModel().getRotation().y, 0);
			assertEquals("CARS: 0    Balance: 0 pts", play.bar());
		}
		Play play = new Play(1);
		GameLogic logic = play.logic();
		// until checks before each frame, so false here means no car after 7 seconds of frames,
		// and true on the next line puts the first car between 7 and 9 seconds.
		assertFalse(play.until(() -> logic.getCars().size() > 0, 7));
		assertTrue(play.until(() -> logic.getCars().size() > 0, 2));
		Point3D at = logic.getCars().get(0).getPosition();
		// The car spawns 70 units beyond the field edge on one axis, within one unit.
		assertTrue(Math.abs(Math.abs(at.x) - logic.getEdgeX() - 70) < 1 || Math.abs(Math.abs(at.z) - logic.getEdgeZ() - 70) < 1);
		// The next car comes 4% sooner: 7.68 s later, not 8.
		int frames = 0;
		// Counts frames from the first car's arrival to the second's.
		for (; logic.getCars().size() < 2; frames++)
			play.gl.frames(1);
		// 7680 ms at 16 ms a frame is 480 frames, allowed one frame either way.
		assertEquals(7680 / 16, frames, 1);
		play.seconds(5);
		// Five seconds later the first car has driven onto the screen.
		assertTrue(logic.getCars().get(0).isOnScreen());
	}

	/**
	 * Dragging a car onto its entrance gives it a final path ending on the entrance's x and z.
	 */
	@Test
	public void steeringWashesACarAtItsEntranceAndSendsOneAwayAtTheEdge() {
		Play play = new Play(1).scripted();
		CarModel car = play.nextCar();
		play.drag(car, play.entranceFor(car).getPosition().x, play.entranceFor(car).getPosition().z);
		assertTrue(car.getTraectory().isFinal());
		assertEquals(play.entranceFor(car).getPosition().x, car.getTraectory().getLastWaypoint().x, 0);
		assertEquals(play.entranceFor(car).getPosition().z, car.getTraectory().getLastWaypoint().z, 0);
		// The drawn path starts at the car itself, in 16.16 fixed point.
		play.gl.frames(1);
		List<List<Object>> calls = new ArrayList<List<Object>>();
		car.getTraectory().draw(Play.recording(calls));
		// The recording proxy stores each call as its name followed by its arguments, so
		// glVertexPointer's pointer argument sits at index 4.
		IntBuffer path = (IntBuffer) calls.stream().filter(c -> c.get(0).equals("glVertexPointer")).findFirst().get().get(4);
		// 16.16 fixed point multiplies by 0x10000 = 65536; a car at x = 216 would give 14155776.
		assertEquals((int) (car.getPosition().x * 0x10000), path.get(0));
		assertTrue(play.until(() -> play.logic().getScore() == 1, 20));
		// One wash scores 10 pts.
		assertEquals("CARS: 1    Balance: 10 pts", play.bar());
		assertFalse(play.logic().getCars().contains(car));
		assertTrue(play.played(R.raw.in_out));

		CarModel leaving = play.nextCar();
		// A drag ending 5 units inside the x edge sends the car off the field; its leaving takes
		// the balance back from 10 to 0 while the car count stays 1.
		play.drag(leaving, play.logic().getEdgeX() - 5, 100);
		assertTrue(leaving.hasTraectory());
		assertTrue(play.until(() -> !play.logic().getCars().contains(leaving), 20));
		assertEquals("CARS: 1    Balance: 0 pts", play.bar());
	}

	@Test
	public void carsThatTouchCrashAndEndTheGame() {
		Play play = new Play(1).scripted();
		// Two cars on the same x = 100, heading 180 and 0 from opposite ends of z, meet head-on.
		play.spawns.add(new float[] { 100, 314, 180 });
		play.spawns.add(new float[] { 100, -314, 0 });
		assertTrue(play.until(() -> Harness.shown(play.game, R.id.finish), 40));
		assertEquals("Oops, you crashed...", play.text(R.id.text4));
		assertEquals("Your score is: 0 pts", play.text(R.id.text10));
		assertTrue(play.played(R.raw.crash));
		assertTrue(play.logic().isPaused());
		assertFalse(Harness.shown(play.game, R.id.glview));
	}

	@Test
	public void stageEndOpensTheShopWhereBalanceBuysPowerUps() {
		Play play = new Play(1).scripted();
		// Stage 0 ends after two washes, 10 pts each, which opens the Stats shop within a second.
		play.wash();
		play.wash();
		assertTrue(play.until(() -> Harness.shown(play.game, R.id.Stats), 1));
		assertTrue(play.logic().isPaused());
		assertEquals("You balance is: 20 pts", play.text(R.id.text14));
		// Away from the app and back, the shop keeps the game paused.
		play.activity.pause();
		play.activity.resume();
		assertTrue(play.logic().isPaused());

		Harness.tap(play.game, R.id.Stats, ButtonHand.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Confirming the dialog closes it and leaves the balance at 20.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(20, play.logic().getBalance());

		// The time power-up costs the whole 20 here: the balance reaches 0, its in-game button
		// appears and the shop's buy button turns invisible.
		Harness.tap(play.game, R.id.Stats, ButtonTime.class);
		assertEquals("You balance is: 0 pts", play.text(R.id.text14));
		assertTrue(Harness.shown(play.game, R.id.btn_time_small));
		assertEquals(View.INVISIBLE, play.game.findViewById(R.id.btn_time_buy).getVisibility());

		// Replay: the stage again, with the balance it started with.
		Harness.tap(play.game, R.id.Stats, ReplayGame.class);
		assertFalse(Harness.shown(play.game, R.id.Stats));
		assertEquals("CARS: 0    Balance: 0 pts", play.bar());
		assertEquals(0, play.logic().getHouseNumber());
		play.wash();
		play.wash();
		assertTrue(play.until(() -> Harness.shown(play.game, R.id.Stats), 1));

		// Next: stage 1 brings car type 1, so the house grows and the camera rises.
		Harness.tap(play.game, R.id.Stats, NextGame.class);
		assertFalse(Harness.shown(play.game, R.id.Stats));
		assertFalse(play.logic().isPaused());
		// Stage 1 sets house number 1 with two entrances and the camera at y = 350, and carries
		// the replayed stage's 20 pts.
		assertEquals(1, play.logic().getHouseNumber());
		assertEquals(350, play.logic().getCamera().getPosition().y, 0);
		assertEquals(2, play.logic().getHouse().getEntrances().size());
		assertEquals("CARS: 0    Balance: 20 pts", play.bar());
	}

	@Test
	public void powerUpsEachLastTenSecondsAndHideTheirButtons() {
		// Stop cars: a car with no path stands still.
		Play play = new Play(1).scripted();
		play.spawns.add(new float[] { 100, 314, 180 });
		CarModel car = play.nextCar();
		Harness.tap(play.game, R.id.gamestuff1, ButtonHandSmall.class);
		assertEquals(View.GONE, play.game.findViewById(R.id.btn_hand_small).getVisibility());
		float z = car.getPosition().z;
		// Stop cars holds the car's z for 9 seconds and has ended by 11, after which the car has
		// moved towards smaller z.
		play.seconds(9);
		assertEquals(z, car.getPosition().z, 0);
		play.seconds(2);
		assertFalse(play.logic().isSettingStopCars());
		assertTrue(car.getPosition().z < z);

		// Half time: the car covers half the way in a second.
		play = new Play(1).scripted();
		play.spawns.add(new float[] { 100, 314, 180 });
		play.spawns.add(new float[] { -216, -200, 90 });
		CarModel slowed = play.nextCar();
		z = slowed.getPosition().z;
		play.seconds(1);
		// full is the distance covered in one normal second; under half time the next second must
		// cover full / 2 within 0.5 units.
		float full = z - slowed.getPosition().z;
		Harness.tap(play.game, R.id.gamestuff1, ButtonTimeSmall.class);
		assertEquals(View.GONE, play.game.findViewById(R.id.btn_time_small).getVisibility());
		z = slowed.getPosition().z;
		play.seconds(1);
		assertEquals(full / 2, z - slowed.getPosition().z, 0.5);
		// Ten seconds after the tap, half time has ended.
		play.seconds(9);
		assertFalse(play.logic().isSettingHalfTime());

		// Skip crash: a head-on pair drives through each other.
		Play crash = new Play(1).scripted();
		crash.spawns.add(new float[] { 100, 314, 180 });
		crash.spawns.add(new float[] { 100, -314, 0 });
		// The power-up is taken only once the second car is on screen, so both are in play when it
		// starts.
		assertTrue(crash.until(() -> crash.logic().getCars().size() > 1 && crash.logic().getCars().get(1).isOnScreen(), 20));
		Harness.tap(crash.game, R.id.gamestuff1, ButtonCrashSmall.class);
		assertEquals(View.GONE, crash.game.findViewById(R.id.btn_crash_small).getVisibility());
		crash.seconds(8);
		// After 8 s the car that started at z = 314 lies below the one from z = -314, so they
		// passed through each other, and no finish screen shows.
		assertTrue(crash.logic().getCars().get(0).getPosition().z < crash.logic().getCars().get(1).getPosition().z);
		assertFalse(Harness.shown(crash.game, R.id.finish));
	}

	@Test
	public void finishingTheLastStageWins() {
		Play play = new Play(1).scripted();
		// Stage s needs s + 2 washes: 2 + 3 + 4 + 5 = 14 cars at 10 pts each, so at least 140 pts
		// after the fourth stage.
		for (int stage = 0; stage < 4; stage++) {
			// NextGame is tapped on the Stats shop between stages, not before the first.
			if (stage > 0)
				Harness.tap(play.game, R.id.Stats, NextGame.class);
			for (int car = 0; car < stage + 2; car++)
				play.wash();
		}
		assertTrue(play.until(() -> Harness.shown(play.game, R.id.finish), 1));
		assertEquals("You won!", play.text(R.id.text4));
		assertTrue(play.logic().getBalance() >= 140);
		// The win screen reports the final balance as the score.
		assertEquals("Your score is: " + play.logic().getBalance() + " pts", play.text(R.id.text10));
	}

	@Test
	public void backPausesAndResumesAndMenuLeavesTheGame() {
		Play play = new Play(1).scripted();
		CarModel car = play.nextCar();
		// BACK pauses: the paused screen shows, the logic pauses and the music stops.
		play.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Harness.shown(play.game, R.id.pausedScreen));
		assertTrue(play.logic().isPaused());
		assertFalse(play.game.player.isPlaying());
		// The car's x is held and must not change over 2 seconds of frames while paused.
		float z = car.getPosition().x;
		play.seconds(2);
		assertEquals(z, car.getPosition().x, 0);

		Harness.tap(play.game, R.id.pausedScreen, ButtonResume.class);
		assertFalse(Harness.shown(play.game, R.id.pausedScreen));
		assertFalse(play.logic().isPaused());
		assertTrue(play.game.player.isPlaying());

		// DPAD_CENTER toggles pause: the first press pauses, the second resumes.
		play.game.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(play.logic().isPaused());
		play.game.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertFalse(play.logic().isPaused());

		// The activity itself paused and resumed, as when the phone rings.
		play.activity.pause();
		// An activity pause pauses the logic, flags textures for reload and stops the music;
		// resume undoes the pause and a second of frames clears the reload flag.
		assertTrue(play.logic().isPaused());
		assertTrue(play.logic().getNeedsTextureReload());
		assertFalse(play.game.player.isPlaying());
		play.activity.resume();
		assertFalse(play.logic().isPaused());
		assertTrue(play.game.player.isPlaying());
		play.seconds(1);
		assertFalse(play.logic().getNeedsTextureReload());

		ShadowMediaPlayer music = play.music();
		play.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Paused with BACK, the game and its music stay paused through a trip away from the app.
		play.activity.pause();
		play.activity.resume();
		assertTrue(Harness.shown(play.game, R.id.pausedScreen));
		assertTrue(play.logic().isPaused());
		assertFalse(play.game.player.isPlaying());
		Harness.tap(play.game, R.id.pausedScreen, ButtonMenu.class);
		assertTrue(Harness.shown(play.game, R.id.menu));
		assertFalse(Harness.shown(play.game, R.id.glview));
		// Leaving for the menu puts the music player in END, its released state.
		assertEquals(ShadowMediaPlayer.State.END, music.getState());

		// Left other than by its exit, the game lets the screen sleep again.
		play.activity.pause().stop().destroy();
		assertFalse(play.game.getWakeLock().isHeld());
	}

	@Test
	public void everyRenderPathDrawsWithEachOptionOnAndOff() {
		Play play = new Play(1).scripted();
		assertTrue(play.until(() -> play.logic().getCars().size() > 0, 9));
		// The car is still off screen: the pointer stands at the edge, turned towards it.
		assertFalse(play.logic().getCars().get(0).isOnScreen());
		play.gl.frames(1);
		assertEquals(play.logic().getEdgeX() - 2, play.logic().getPointer().getPosition().x, 0.01);
		assertEquals(0, play.logic().getPointer().getRotation().y, 0);

		CarModel car = play.nextCar();
		// A finger still down on a car: the entrance indicator is drawn too.
		play.drag(car, car.getPosition().x - 30, 0);
		// The touch lands where Play.screen would put field point (car x, 0): the screen centre
		// across, and HEIGHT/2 - x/koeff down.
		play.game.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
				Play.WIDTH / 2f, Play.HEIGHT / 2f - car.getPosition().x / play.logic().getKoeff(), 0));
		assertNotNull(play.logic().getInputProcessor().getCurrentCar());
		// options walks all 8 combinations: bit 0 is outline, bit 1 lighting, bit 2 shadows; for
		// example 5 draws with outline and shadows but no lighting.
		for (int options = 0; options < 8; options++) {
			play.game.getRenderer().setRenderOutline((options & 1) != 0);
			play.game.getRenderer().setUseLigting((options & 2) != 0);
			play.game.getRenderer().setRenderShadows((options & 4) != 0);
			play.gl.frames(3);
		}
		// A later frame clears the stencil that shadows test along with the rest, and the floor
		// binds its own texture.
		List<List<Object>> calls = new ArrayList<List<Object>>();
		// One frame drawn through the recording proxy so its GL calls can be searched.
		play.game.getRenderer().onDrawFrame(Play.recording(calls));
		assertTrue(calls.contains(Arrays.asList("glClear", GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT)));
		// Registry holds the texture ids under "textures"; the frame must bind entry 0 to
		// GL_TEXTURE_2D.
		assertTrue(calls.contains(Arrays.asList("glBindTexture", GL10.GL_TEXTURE_2D, ((int[]) Registry.get("textures"))[0])));
	}

	@Test
	public void theExitScreenShowsAndItsExitLeaves() {
		Play play = new Play(1);
		android.os.Message m = android.os.Message.obtain();
		// The game-end message is chosen by arg1, and Harness.idle(0) lets the main looper deliver
		// it.
		m.arg1 = MessageHandler.HANDLE_GAME_END;
		play.game.getMessagesHandler().sendMessage(m);
		Harness.idle(0);
		OuttroView outtro = Harness.child(play.game.findViewById(R.id.main_layout), OuttroView.class);
		assertTrue(outtro.isShown());
		assertFalse(Harness.shown(play.game, R.id.glview));
		// The outro's first Button must finish the activity, release the wake lock and release the
		// sound pool, which then reads as null.
		Harness.child(outtro, Button.class).performClick();
		assertTrue(play.game.isFinishing());
		assertFalse(play.game.getWakeLock().isHeld());
		assertNull(play.pool());
	}
}
