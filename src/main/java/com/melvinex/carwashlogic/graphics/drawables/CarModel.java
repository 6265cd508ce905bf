/*
 * Moves one car across the level each frame, either along a player-drawn Traectory or straight
 * ahead on its current heading. move() steers toward the Traectory's next waypoint, spreading each
 * heading change over several calls. It then advances the position by a speed-scaled step and
 * keeps the Traectory's first point pinned to the car. Once the car is fully inside the screen
 * edges, move() passes that step to checkCollisions, which can bounce the car off level or house
 * edges or flag it for removal at the screen edge. setLogic must be called before move, which
 * reads edges, the house and the balance through GameLogic.
 */
package com.melvinex.carwashlogic.graphics.drawables;

import com.melvinex.carwashlogic.logic.GameLogic;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;
import com.melvinex.global.math2d.Math2D;
import com.melvinex.global.math2d.Point2D;
import com.melvinex.global.math3d.Point3D;

public class CarModel {
	
	/**
	 * angle is the target heading in degrees and sets the movement direction at once;
	 * current_angle only eases toward it and drives the displayed rotation.
	 */
	private float angle;
	private float current_angle;
	
	private Point3D rotation = new Point3D(0, 0, 0);
	
	boolean isDrawingTraectory = false;
	boolean isOnScreen = false;
	
	/**
	 * Sign (+1 or -1) and per-call step used to ease current_angle toward angle; an angle_delta of
	 * 0 means no turn is in progress.
	 */
	private int turn_direction = 0;
	private float angle_delta;
	
	public float alpha = 1;
	
	/**
	 * Distance per time unit, so a step is delta * speed: delta 30 moves 1.15 units.
	 */
	private float speed = 1.15f / 30;
	
	/**
	 * Waypoint being steered to; it is the Traectory's reused point object, so a new target is
	 * detected by comparing values against the copy kept in tmp.
	 */
	private Point3D pointTo = null;

	private Point3D tmp = null;
	private Point3D tmp2 = null;
	
	//this vectors are reusable in traectory calculation - for speed optimization 
	private Point2D tmp_edge2 = new Point2D();
	private Point2D tmp_car1 = new Point2D();
	private Point2D tmp_car2 = new Point2D();
	private Point2D tmp_car_speed_vec = new Point2D();

	private GameLogic logic;

	private boolean skipCollision = false;

	private int type;
	
	private boolean removeMe = false;
	
	private Point3D position;
	
	private Traectory traectory;
	
	private Point3D[] bbox;
	
	public CarModel(int type) {
		this.type = type;
		
		position = new Point3D();
		rotation = new Point3D();
		
		traectory = new Traectory(position);
		
		tmp = new Point3D();
		tmp2 = new Point3D();
		
		// Four corner points, filled in place by setBBox.
		bbox = new Point3D[4];
		for (int i = 0; i < bbox.length; i++)
			bbox[i] = new Point3D();
	}

	public void setLogic(GameLogic logic) {
		this.logic = logic;
	}

	public void setTimeDelta(int delta) {
	}

	public void setAngle(int angle) {
		current_angle = this.angle = rotation.y = angle;
	}

	/**
	 * Resets heading, turning, collision skipping, trajectory, flags, alpha and removal so the
	 * instance can start a new run; position and type are left unchanged.
	 */
	public void init() {
		current_angle = angle = rotation.y = 0;
		angle_delta = 0;
		
		setSkipCollision(false);
		
		clearTraectory();
		
		isDrawingTraectory = false;
		isOnScreen = false;
		alpha = 1;
		
		removeMe = false;
	}

	public void addWayPoint(int x, int z) {
		// Traectory returns false once it holds 200 points, which also ends drawing mode.
		isDrawingTraectory = traectory.addWayPoint(x, z);
	}

	public boolean hasTraectory() {
		// Point 0 holds the car's start or current position, so more than one point means at least
		// one waypoint ahead.
		return traectory.getWaypointsCount() > 1;
	}

	public void clearTraectory() {
		traectory.clearTraectory();
	}

	public boolean isDrawingTraectory() {
		return isDrawingTraectory;
	}

	public void setDrawingTraectory(boolean isDrawingTraectory) {
		this.isDrawingTraectory = isDrawingTraectory;
	}

	public boolean isOnScreen() {
		return isOnScreen;
	}

	public void setOnScreen(boolean isOnScreen) {
		this.isOnScreen = isOnScreen;
	}

	public void move(int delta, float edgeX, float edgeZ) {

		if (hasTraectory()) {
			// Keep the previous target in tmp so that a change of waypoint can be detected.
			if (pointTo!=null)
				tmp.setPoints(pointTo.x, pointTo.y, pointTo.z);
			pointTo = traectory.getNextWaypoint();
			if (!tmp.equals(pointTo)) {
				float deltaX = pointTo.x - position.x;
				float deltaZ = pointTo.z - position.z;
				// update angle
				angle = -(float) Math.toDegrees(Math.atan(deltaZ / deltaX)) + 90.0f;
				if (deltaX < 0)
					angle += 180;
				// Shift the target by a full turn so the car turns the short way: current 10 and
				// target 350 become a target of -10.
				if (angle - current_angle > 180)
					angle -= 360;
				if (angle - current_angle < -180)
					angle += 360;

				if (angle < current_angle)
					turn_direction = -1;
				else
					turn_direction = 1;

				// Spreads the turn over 500 time units: a 90-degree turn with delta 25 gives 90 /
				// (500 / 25) = 4.5 degrees per call.
				angle_delta = Math.abs(angle - current_angle) / (500.0f / delta);
			} 
		}
		
		current_angle += angle_delta * turn_direction;
		// Snap once within one step so the heading neither overshoots nor oscillates.
		if (Math.abs(angle - current_angle) < angle_delta) {
			current_angle = angle;
			angle_delta = 0;
		}
			
		tmp.setPoints(
				(float) (delta * speed * Math.sin(Math.toRadians(angle))),
				0,
				(float) (delta * speed * Math.cos(Math.toRadians(angle)))
				);
		
		//if object is totally in the screen
		if (isOnScreen) {
			//if object drives from its entrance to traectory then we set skipCollisions flag =true and it won't check collisions with its entrance
			if (!skipCollision && hasTraectory()) {
				for (Entrance entr : logic.getHouse().getEntrances()) {
					if (getType() == entr.getType()) {
						Point3D ePos = entr.getPosition();
						// Near its own-type entrance, within 20 units on both axes.
						if (Math.abs(position.x - ePos.x) < 20 && Math.abs(position.z - ePos.z) < 20)
							setSkipCollision(true);
					}
				}
			}
			
			if (!skipCollision)
				checkCollisions(delta, tmp);
		} else {
			// The car counts as on screen only once it is 1 unit inside all four GameLogic edges;
			// until then no collisions are checked, so it can drive in from outside.
			if (getPosition().x > -logic.getEdgeX()+1 && getPosition().x < logic.getEdgeX()-1 && getPosition().z > -logic.getEdgeZ()+1 && getPosition().z < logic.getEdgeZ()-1) {
				setOnScreen(true);				
			}
		}

		rotation.y = current_angle - 90.0f;
		
		// Applied after checkCollisions, which may have replaced the step with a reflected one.
		position.add(tmp);
		
		if (hasTraectory())
			traectory.updateCurWayPoint(position);

		// Coming within 2 units of the target drops the front point, so the next call steers
		// toward the following waypoint.
		if (pointTo != null && Math.abs(position.x - pointTo.x) < 2
				&& Math.abs(position.z - pointTo.z) < 2)
			traectory.deleteWaypoint();
	}

	/**
	 * Tests the segment from the current position to the next one against edges, and on a hit
	 * rewrites the heading and the caller's move_to in place. Points are built as (z, x), so .x
	 * holds z and .y holds x.
	 */
	private void checkCollisions(int delta, Point3D move_to) {
		tmp_car1.setPoints(position.z, position.x);
		tmp_car2.setPoints(position.z + move_to.z, position.x + move_to.x);
		tmp_car_speed_vec.setPoints(position.z + move_to.z, position.x + move_to.x);
		tmp_car_speed_vec.mult(1000);

		// tmp2 is the trajectory's end point, or the origin when there is none.
		if (hasTraectory())
			tmp2.setPoints(traectory.getLastWaypoint());
		else
			tmp2.setPoints(0, 0, 0);

		// car whose finished traectory ends at the screen edge and which is about to cross it leaves the level
		if (hasTraectory() && !isDrawingTraectory && traectory.getWaypointsCount() <= 4)
			if ((Math.abs(Math.abs(tmp2.x) - logic.getEdgeX()) < 20 || Math.abs(Math.abs(tmp2.z) - logic.getEdgeZ()) < 20)
					&& (Math.abs(Math.abs(tmp_car2.y) - logic.getEdgeX()) < 20 || Math.abs(Math.abs(tmp_car2.x) - logic.getEdgeZ()) < 20 )) {
				// Calls subBalance with this car's type, and the early return skips all edge
				// checks.
				removeMe = true;
				clearTraectory();
				logic.subBalance(type);
				logic.getContext().playSound(SoundPoolSoundManager.IN);
				return;
			}
		
		Point2D[] edges;
		
		if (!hasTraectory()) {//if car has redraw traectory - then no collisions with level
			edges = logic.getLevelEdges();
			// Edges form a closed polygon: this loop checks consecutive pairs and stops at the
			// first hit, then the closing edge from last to first is checked separately.
			for (int i=0;i<edges.length-1;i++) {
				if (Math2D.lineCrossesLine(tmp_car1, tmp_car2, edges[i], edges[i+1], tmp_edge2)) {
					// The reflected angle replaces both heading values and cancels any turn in
					// progress.
					current_angle = angle = Math2D.getReflectedAngle(tmp_edge2, edges[i], tmp_edge2, tmp_car1);
					angle_delta = 0;
					move_to.x = (float) (delta * speed * Math.sin(Math.toRadians(angle)));
					move_to.z = (float) (delta * speed * Math.cos(Math.toRadians(angle)));
					System.out.println("Hit level");
					break;
				}
			}
			if (Math2D.lineCrossesLine(tmp_car1, tmp_car2, edges[edges.length-1], edges[0], tmp_edge2)) {
				current_angle = angle = Math2D.getReflectedAngle(tmp_edge2, edges[edges.length-1], tmp_edge2, tmp_car1);
				angle_delta = 0;
				move_to.x = (float) (delta * speed * Math.sin(Math.toRadians(angle)));
				move_to.z = (float) (delta * speed * Math.cos(Math.toRadians(angle)));
				System.out.println("Hit level");
			}
		}
			
		// House edges are checked whether or not a trajectory exists, and a hit discards the
		// trajectory.
		edges = logic.getHouseEdges();
		for (int i=0;i<edges.length-1;i++) {
			if (Math2D.lineCrossesLine(tmp_car1, tmp_car2, edges[i], edges[i+1], tmp_edge2)) {
				current_angle = angle = Math2D.getReflectedAngle(tmp_edge2, edges[i], tmp_edge2, tmp_car1);
				angle_delta = 0;
				move_to.x = (float) (delta * speed * Math.sin(Math.toRadians(angle)));
				move_to.z = (float) (delta * speed * Math.cos(Math.toRadians(angle)));
				clearTraectory();
				break;
			}
		}
		if (Math2D.lineCrossesLine(tmp_car1, tmp_car2, edges[edges.length-1], edges[0], tmp_edge2)) {
			current_angle = angle = Math2D.getReflectedAngle(tmp_edge2, edges[edges.length-1], tmp_edge2, tmp_car1);
			angle_delta = 0;
			move_to.x = (float) (delta * speed * Math.sin(Math.toRadians(angle)));
			move_to.z = (float) (delta * speed * Math.cos(Math.toRadians(angle)));
			clearTraectory();
		}	
	}

	public void setPosition(Point3D newPosition) {
		position.setPoints(newPosition.x, newPosition.y, newPosition.z);
	}

	public void setRotation(Point3D rotation) {
		this.rotation.setPoints(rotation.x, rotation.y, rotation.z);
	}

	public Point3D getPosition() {
		return position;
	}

	public Point3D getRotation() {
		return rotation;
	}

	public Traectory getTraectory() {
		return traectory;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public boolean getSkipCollision() {
		return skipCollision;
	}

	public void setSkipCollision(boolean skipCollision) {
		this.skipCollision = skipCollision;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Copies into the existing four points, so the argument needs at least four elements.
	 */
	public void setBBox(Point3D[] bbox) {
		for (int i=0;i<this.bbox.length;i++)
			this.bbox[i].setPoints(bbox[i].x, bbox[i].y, bbox[i].z);
	}
	
	public Point3D[] getBBox() {
		return bbox;
	}

	/**
	 * Set only by the screen-edge exit in checkCollisions and cleared by init.
	 */
	public boolean shouldRemove() {
		return removeMe;
	}

}
