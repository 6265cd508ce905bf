/*
 * Hands out cars of a random type up to a given limit, reusing returned cars before it creates new
 * ones. It places each car just outside the play area, facing roughly toward the origin. storeCar
 * pushes a car onto a reuse stack and getCar pops from it. The placement helpers share the scratch
 * points tmp and tmp2, so generateCoords must run before generateAngle.
 */
package com.melvinex.carwashlogic.logic.controllers;

import com.melvinex.carwashlogic.graphics.drawables.CarModel;
import com.melvinex.carwashlogic.logic.GameLogic;
import com.melvinex.global.math3d.Point3D;

import java.util.ArrayList;

//Car factories make cars.
public class CarFactory {
	/**
	 * Count of pooled cars; the list entries below this index are the ones getCar can reuse.
	 */
	private int carsCount=0;
	private ArrayList<CarModel> cars;
	private GameLogic logic;
	private Point3D tmp;
	private Point3D tmp2;
	

	public CarFactory(GameLogic logic)
	{
		cars=new ArrayList<CarModel>();
		this.logic=logic;
		tmp=new Point3D();
		tmp2=new Point3D();
		
		
		
	}
	public CarModel getCar(int max_car_type)
	{
		// Rounding random()*max gives a type from 0 to max, with the two end types half as likely
		// as the middle ones: for max 3, type 0 comes only from r*3 in [0,0.5).
		int type=(int)Math.round(Math.random()*max_car_type);
		System.out.println(type);
		if(type>max_car_type)type=max_car_type;
		
		CarModel car;
		if(carsCount==0){car=new CarModel(type);car.setLogic(logic);}
		else car=cars.get(--carsCount);
		// Resets pooled and newly built cars alike before they are configured.
		car.init();
		
		// Only types 0 to 3 are given a speed here.
		switch(type){
		case 0:car.setSpeed(0.026833333f);break;
		case 1:car.setSpeed(0.0345f);break;
		case 2:car.setSpeed(0.04216667f);break;
		case 3:car.setSpeed(0.04983333f);
		
		}
		
		generateCoords();
		car.setPosition(tmp);
		car.setType(type);
		car.setAngle(generateAngle());
		return car;
	}
	/**
	 * Picks one of four sides with equal chance and puts tmp 70 units beyond that edge, spread
	 * uniformly along it: with edge x 100 and the x sides chosen, x is -170 or 170; with the z
	 * sides, x falls in [-100,100).
	 */
	private void generateCoords()
	{
		float x=logic.getEdgeX();
		float z=logic.getEdgeZ();
		float generateType=(float)Math.random();
		if(generateType<=0.5f)
		{
			float side=(float)Math.random();
			if(side<=0.5f)tmp.z=-z-70.0f;
			else tmp.z=z+70.0f;
			tmp.x=(float)Math.random()*2.0f*x-x;
		}
		else
		{
			float side=(float)Math.random();
			if(side<=0.50f)tmp.x=-x-70.0f;
			else tmp.x=x+70.0f;
			tmp.z=(float)Math.random()*2.0f*z-z;
		}
		}
	/**
	 * Turns the arcsine of the normalised x into a heading, adjusted by quadrant and for points on
	 * the axes, then adds up to 7.5 degrees of jitter either way; the int cast truncates toward
	 * zero. A spawn on the negative z axis takes the x==0 branch and gets 180 plus jitter.
	 */
	private int generateAngle()
	{
		tmp2.setPoints(tmp.x, tmp.y, tmp.z);
		tmp2.normalize();
		int angle=(int)Math.toDegrees(Math.asin(tmp2.x));
		if(tmp.x>0&&tmp.z>0)angle+=180;
		else if(tmp.x<0&&tmp.z>0)angle+=180;
		else if(tmp.x<0&&tmp.z<0){angle=-angle;}
		else if(tmp.x>0&&tmp.z<0){angle=-angle;}
		else if(tmp.x==0&&tmp.z>0)angle=-180;
		else if(tmp.x==0&&tmp.z<0)angle=180;
		else if(tmp.z==0&&tmp.x>0)angle=-90;
		else if(tmp.z==0&&tmp.x<0)angle=90;
		return (int)(angle+((Math.random()*15.0)-7.5));		
	}
	public void storeCar(CarModel car)
	{
		// Inserting at carsCount pushes the car onto the top of the reuse stack that getCar pops.
		cars.add(carsCount++, car);
	}
	
}
