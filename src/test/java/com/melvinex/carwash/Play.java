package com.melvinex.carwash;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melvinex.carwashlogic.graphics.controls.ButtonLevelNext;
import com.melvinex.carwashlogic.graphics.controls.ButtonLevelPlay;
import com.melvinex.carwashlogic.graphics.controls.ButtonWashes;
import com.melvinex.carwashlogic.graphics.drawables.CarModel;
import com.melvinex.carwashlogic.graphics.drawables.Entrance;
import com.melvinex.carwashlogic.logic.GameLogic;
import com.melvinex.carwashlogic.logic.controllers.CarFactory;
import com.melvinex.global.math3d.Point3D;
import com.melvinex.stubs.GlStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A level played from the menu on the GL stand-in, with a player's finger.
 */
class Play {
	static final int WIDTH = 800, HEIGHT = 480;
	/** Where each car type comes from when nothing else is queued: straight at its own door. */
	static final float[][] LANES = { { 216, 0, 270 }, { -216, 0, 90 }, { 0, 314, 180 }, { 0, -314, 0 } };

	final ActivityController<Game> activity = Robolectric.buildActivity(Game.class).setup();
	final Game game;
	final GlStandIn gl;
	final ArrayDeque<float[]> spawns = new ArrayDeque<float[]>();

	/** Starts the given level from the menu and draws its first frame. */
	Play(int level) {
		// Host set-up: Robolectric's MediaPlayer needs media info; an hour outlasts every run.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		game = Harness.startToMenu(activity);
		Harness.tap(game, R.id.menu, ButtonWashes.class);
		for (int i = 1; i < level; i++)
			Harness.tap(game, R.id.levels, ButtonLevelNext.class);
		Harness.tap(game, R.id.levels, ButtonLevelPlay.class);
		gl = new GlStandIn(game.findViewById(R.id.glview), game.getRenderer(), WIDTH, HEIGHT);
		gl.frames(1);
	}

	GameLogic logic() {
		return game.getLogic();
	}

	/**
	 * Spawns cars where the test says: queued spawns first, then each type's lane. The type, the
	 * timing and everything after the spawn stay the game's own.
	 */
	Play scripted() {
		logic().setFactory(new CarFactory(logic()) {
			@Override
			public CarModel getCar(int maxType) {
				CarModel car = super.getCar(maxType);
				float[] s = spawns.isEmpty() ? LANES[car.getType()] : spawns.poll();
				car.setPosition(new Point3D(s[0], 0, s[1]));
				car.setAngle((int) s[2]);
				return car;
			}
		});
		return this;
	}

	/** Runs frames until the condition holds; false if it did not within the given seconds. */
	boolean until(BooleanSupplier condition, int seconds) {
		for (int i = 0; i < frames(seconds); i++) {
			if (condition.getAsBoolean()) return true;
			gl.frames(1);
		}
		return condition.getAsBoolean();
	}

	void seconds(int seconds) {
		gl.frames(frames(seconds));
	}

	private static int frames(int seconds) {
		return (seconds * 1000 + GlStandIn.FRAME_MS - 1) / GlStandIn.FRAME_MS;
	}

	/** The first car on screen that has no path, once one has driven in. */
	CarModel nextCar() {
		CarModel[] found = new CarModel[1];
		until(() -> {
			for (CarModel car : logic().getCars())
				if (car.isOnScreen() && !car.hasTraectory() && !car.getSkipCollision()) {
					found[0] = car;
					return true;
				}
			return false;
		}, 30);
		return found[0];
	}

	Entrance entranceFor(CarModel car) {
		for (Entrance e : logic().getHouse().getEntrances())
			if (e.getType() == car.getType()) return e;
		return null;
	}

	/** Drags the car with a finger to the given field point, a move each 11 pixels. */
	void drag(CarModel car, float x, float z) {
		float[] from = screen(car.getPosition().x, car.getPosition().z), to = screen(x, z);
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, from);
		int steps = (int) Math.ceil(Math.max(Math.abs(to[0] - from[0]), Math.abs(to[1] - from[1])) / 11);
		for (int i = 1; i <= steps; i++) {
			float k = (float) i / steps;
			touch(t, MotionEvent.ACTION_MOVE, new float[] { from[0] + (to[0] - from[0]) * k, from[1] + (to[1] - from[1]) * k });
		}
		touch(t, MotionEvent.ACTION_UP, to);
	}

	/** Steers the next car in to its own entrance and plays until it is washed. */
	CarModel wash() {
		CarModel car = nextCar();
		Entrance e = entranceFor(car);
		int washed = logic().getScore();
		drag(car, e.getPosition().x, e.getPosition().z);
		until(() -> logic().getScore() > washed || !logic().hasInited(), 30);
		return car;
	}

	/** A GL that draws nothing, as the stand-in's, and notes each call as its name and arguments. */
	static GL10 recording(List<List<Object>> calls) {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			List<Object> call = new ArrayList<Object>(Arrays.asList(args == null ? new Object[0] : args));
			call.add(0, method.getName());
			calls.add(call);
			return method.invoke(GlStandIn.GL, args);
		});
	}

	private float[] screen(float x, float z) {
		float k = logic().getKoeff();
		return new float[] { WIDTH / 2 + z / k, HEIGHT / 2 - x / k };
	}

	private void touch(long down, int action, float[] at) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
		game.dispatchTouchEvent(e);
		e.recycle();
	}

	String bar() {
		return ((TextView) game.findViewById(R.id.scores)).getText().toString().trim();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	ShadowMediaPlayer music() {
		return shadowOf(game.player);
	}

	/** Whether the sound manager's pool played the given clip. */
	boolean played(int raw) {
		return shadowOf(pool()).wasResourcePlayed(raw);
	}

	/** The sound manager's pool, null once released. */
	SoundPool pool() {
		try {
			java.lang.reflect.Field pool = game.spm.getClass().getDeclaredField("soundPool");
			pool.setAccessible(true);
			return (SoundPool) pool.get(game.spm);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
