/*
 * Stores a car's path as up to 200 points in a native-order direct int buffer, in 16.16 fixed
 * point with y at 1.0, and draws them as a line strip that is red, or green once marked final.
 * Point 0 starts at the car's initial position and is overwritten by updateCurWayPoint; the points
 * after it are waypoints. deleteWaypoint shifts every point down by one, moving the next waypoint
 * into slot 1, where getNextWaypoint reads it.
 */
package com.melvinex.carwashlogic.graphics.drawables;

import com.melvinex.global.graphics.drawables.ObjDrawable;
import com.melvinex.global.math3d.Point3D;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Traectory extends ObjDrawable {
	
	private int coordsCount = 0;

	private final int length = 200;

	private boolean isFinal = false;
	private ByteBuffer vbb;
	private IntBuffer waypoints;
	
	private Point3D tmp; 
	private Point3D last;
	
	public Traectory(Point3D initialPosition) {
		// Room for 200 points of three 4-byte ints plus 12 spare bytes, so the shift in
		// deleteWaypoint stays in bounds when full: 200 points use ints 0 to 599, and the shift
		// reads up to int 602.
		vbb = ByteBuffer.allocateDirect(length * 3 * 4 + 12);
		vbb.order(ByteOrder.nativeOrder());
		waypoints = vbb.asIntBuffer();
		
		tmp = new Point3D();
		last = new Point3D();
		
		// The cast happens before scaling, so the start point is truncated to whole units.
		waypoints.put(coordsCount*3, (int) initialPosition.x * 0x10000);
		waypoints.put(coordsCount*3+1, 0x10000);
		waypoints.put(coordsCount*3+2, (int) initialPosition.z * 0x10000);
		coordsCount++;
	}
	
	
	/**
	 * x and z must already be in fixed point, and last keeps a float copy for getLastWaypoint.
	 * Once 200 points exist, nothing is stored and false is returned.
	 */
	public boolean addWayPoint(int x, int z) {
		if (coordsCount<length) {
			last.setPoints(((float) x)/0x10000, 1, ((float) z)/0x10000);
			
			waypoints.put(coordsCount*3, x);
			waypoints.put(coordsCount*3+1, 0x10000);
			waypoints.put(coordsCount*3+2, z);
			
			coordsCount++;
			
			return true;
		}
		return false;
	}
	
	public int getWaypointsCount() {
		return coordsCount;
	}
	
	public void updateCurWayPoint(Point3D newPos) {
		waypoints.put(0, (int) (newPos.x * 0x10000));
		waypoints.put(1, 0x10000);
		waypoints.put(2, (int) (newPos.z * 0x10000));
	}
	
	public void deleteWaypoint() {
		for (int i=0;i<coordsCount*3; i++) {
			waypoints.put(i, waypoints.get(i+3));
		}
		coordsCount--;
		if (coordsCount<0)
			coordsCount = 0;
	}
	
	public Point3D getNextWaypoint() {
		// Reads slot 1 back from fixed point, as addWayPoint does for the last point. It is only
		// meaningful when at least 2 points exist.
		tmp.setPoints((float) waypoints.get(3) / 0x10000, (float) waypoints.get(4) / 0x10000, (float) waypoints.get(5) / 0x10000);
		return tmp;
	}
	
	public Point3D getLastWaypoint() {
		return last;
	}

	/**
	 * The buffer contents are left in place, so the next added point is written as point 0.
	 */
	public void clearTraectory() {
		coordsCount = 0;
		((Buffer) waypoints).position(0);
		isFinal = false;
	}


	@Override
	public void draw(GL10 gl) {
		if (coordsCount > 0) {
			((Buffer) waypoints).position(0);

			gl.glPushMatrix();

			gl.glDisable(GL10.GL_CULL_FACE);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glVertexPointer(3, GL10.GL_FIXED, 0, waypoints);

			gl.glDisable(GL10.GL_TEXTURE_2D);

			gl.glLineWidth(2);

			if (isFinal)
				gl.glColor4f(0, 1, 0, 1);
			else
				gl.glColor4f(1, 0, 0, 1);

			gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, coordsCount);

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glLineWidth(1);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			gl.glPopMatrix();
		}
	}

	
	public boolean isFinal() {
		return isFinal;
	}


	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}
	
}
