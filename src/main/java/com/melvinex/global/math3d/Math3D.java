/*
 * Static Point3D vector helpers: distance, dot product, and a cross product written into a result
 * point.
 */
package com.melvinex.global.math3d;

public class Math3D {

	public static float distance3d(Point3D a, Point3D b) {
		float dx = a.x - b.x;
		float dy = a.y - b.y;
		float dz = a.z - b.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public static float dotProduct(Point3D a, Point3D b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/**
	 * Writes a x b into result.
	 */
	public static void crossProduct(Point3D a, Point3D b, Point3D result) {
		// Every component is computed before setPoints, so result may be a or b itself.
		result.setPoints(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}
}
