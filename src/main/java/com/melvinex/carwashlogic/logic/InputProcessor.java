/*
 * Turns touch drags into waypoint paths for cars. A press near a car selects it, and each move of
 * more than 10 pixels on either axis adds a waypoint in world coordinates. Lifting the finger, or
 * reaching an entrance that matches the car's type, ends the selection. Screen size, koeff, cars
 * and entrances come from GameLogic, and the back key asks the engine to confirm exit.
 */
package com.melvinex.carwashlogic.logic;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvinex.carwashlogic.graphics.drawables.CarModel;
import com.melvinex.carwashlogic.graphics.drawables.Entrance;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;
import com.melvinex.global.math3d.Point3D;

public class InputProcessor {
	
	private GameLogic logic;
	private CarModel car;
	private float original_x;
	private float original_y;
	/**
	 * How close, in world units on each axis, a drag must come to a matching entrance to end the
	 * path.
	 */
	public static final int radius = 20;
	/**
	 * Minimum pixel movement on either axis before a new waypoint is added.
	 */
	private static final int iteration = 10;
	Point3D plus = new Point3D();
	
	public InputProcessor(GameLogic logic){
		this.logic = logic;
	}
	
	/**
	 * Drops any earlier path of the car and turns on drawing of its trajectory.
	 */
	public void setCurentCar(CarModel car){
		this.car = car;
		if (car.hasTraectory())
			car.clearTraectory();
		car.setDrawingTraectory(true);
	}
	
	public CarModel getCurrentCar(){
		return car;
	}

	public boolean processTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN)
			processDown(e);
		if (e.getAction() == MotionEvent.ACTION_MOVE)
			processMove(e);
		if (e.getAction() == MotionEvent.ACTION_UP)
			processUp(e);
		// The calling thread sleeps 16 ms on every event, and every event is reported as handled.
		try {Thread.sleep(16);} catch (Exception ex){}
		return true;
	}

	
	private void moveCar(float touchX, float touchY){
		if (car != null)
		{
			// Screen Y maps, inverted, to world X, and screen X maps to world Z, centred and
			// scaled by koeff. Example: height 480, koeff 1.25 and touchY 0 give glX 300, the top
			// edge of the floor.
			float glX = -(touchY-logic.getHeight()/2)*logic.getKoeff();
			float glZ = (touchX-logic.getWidth()/2)*logic.getKoeff();
			
			// Waypoints are 16.16 fixed point; the fraction is cut before scaling, so 12.7 becomes
			// 12*65536 = 786432.
			int x = ((int)glX)*65536;
			int z = ((int)glZ)*65536;

			car.addWayPoint(x, z);
			
			for (Entrance e: logic.getHouse().getEntrances()){
				if (car.getType() == e.getType()){
					Point3D ePos = e.getPosition();
					// Reaching an entrance of the car's own type, within radius on both axes, ends the
					// path and releases the car.
					if (Math.abs(glX - ePos.x) < radius && Math.abs(glZ - ePos.z) < radius){
						car.getTraectory().setFinal(true);
						car.getTraectory().addWayPoint((int)(ePos.x*65536), (int)(ePos.z*65536));
						clearCurrentCar();
						return;
					}
				}
			}
		}
	}
	
	private void clearCurrentCar(){
		if (car != null){
			car.setDrawingTraectory(false);
			car = null;
		}
	}
	/**
	 * A car is picked when the tap is within a tenth of the camera height on both axes (30 units
	 * at height 300). The first match in the list wins.
	 */
	private void processDown(MotionEvent e) {
		float touchX = e.getX();
		float touchY = e.getY();	
		
		original_x = touchX;
		original_y = touchY;
		
		float openglTapX = -(touchY-logic.getHeight()/2)*logic.getKoeff();
		float openglTapZ = (touchX-logic.getWidth()/2)*logic.getKoeff();
		
		for (CarModel car : logic.getCars()){
			Point3D carPos = car.getPosition();
			if (Math.abs(carPos.x - openglTapX) < logic.getCamera().getPosition().y/10 &&
				Math.abs(carPos.z - openglTapZ) < logic.getCamera().getPosition().y/10){
				setCurentCar(car);
				logic.getContext().playSound(SoundPoolSoundManager.CAR);
				car.clearTraectory();
				break;
			}
		}
	}
	
	private void processUp(MotionEvent e) {
		clearCurrentCar();
	}
	
	private void processMove(MotionEvent e){
		float touchX = e.getX();
		float touchY = e.getY();
		
		float xDiff = Math.abs(e.getX() - original_x);
		float yDiff = Math.abs(e.getY() - original_y);
		
		// The last point is moved only when a waypoint is added, so slow drags build up until they
		// pass the threshold.
		if (xDiff > iteration || yDiff > iteration){
			original_x = e.getX();
			original_y = e.getY();
			moveCar(touchX, touchY);
		}
	}

	/**
	 * Only a back-key press is handled and returns true; every other key returns false.
	 */
	public boolean processKeyDown(KeyEvent e, int delta) {
		boolean res = false;
		if (e.getAction() == KeyEvent.ACTION_DOWN){
			switch(e.getKeyCode()){
				case KeyEvent.KEYCODE_BACK:
					logic.getContext().confirmExit();
					res = true;
				break;
			}
		}
		return res;
	}
}
