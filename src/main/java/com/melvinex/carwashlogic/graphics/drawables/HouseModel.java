/*
 * Stores the house position and its entrances; CarModel walks getEntrances() on each move to find
 * an entrance matching the car's type. The list is returned directly.
 */
package com.melvinex.carwashlogic.graphics.drawables;

import com.melvinex.global.math3d.Point3D;

import java.util.ArrayList;

public class HouseModel {
	
	private Point3D position;
	private ArrayList<Entrance> entrances;
	
	public HouseModel(Point3D position) {
		this.position = position;
		entrances = new ArrayList<Entrance>();
	}
	
	public void setPosition(Point3D position) {
		this.position = position;
	}
	
	public Point3D getPosition() {
		return position;
	}
	
	public ArrayList<Entrance> getEntrances() {
		return entrances;
	}
	
	public void addEntrance(Entrance entrance) {
		entrances.add(entrance);
	}
	
	
}
