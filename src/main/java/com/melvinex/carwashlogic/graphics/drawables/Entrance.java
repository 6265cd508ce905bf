/*
 * Holds one house entrance's position, type and angle; CarModel matches this type against a car's
 * type to let the car leave its own entrance without collisions.
 */
package com.melvinex.carwashlogic.graphics.drawables;

import com.melvinex.global.math3d.Point3D;

public class Entrance {
	
	private Point3D position;
	private int type;
	private float angle;
	
	public Entrance(Point3D position, int type, float angle) {
		this.position = position;
		this.type = type;
		this.angle = angle;
	}

	public Point3D getPosition() {
		return position;
	}

	public void setPosition(Point3D position) {
		this.position = position;
	}

	public int getType() {
		return type;
	}
	
	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
