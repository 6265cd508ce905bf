package com.melvinex.global.math2d;

import com.melvinex.global.math3d.Point3D;

/**
 * The Point2D class represents a point in 2D.
 * 
 */

public class Point2D {

    /**
     * add, sub, mult, normalize and round change this point and return it for chaining.
     */
    public float x;
    public float y;
    private float normal;

    // Constructors

    /**
     * Creates a point, whose coordinates are (0,0).
     */
    public Point2D() {
        x = 0;
        y = 0;
    }

    /**
     * Creates a point, whose coordinates are given by the floats x and y.
     * 
     * 
     * @param x: the X coordinate.
     * @param y: the Y coordinate.
     */
    public Point2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets the points coordinates according to the floats x and y.
     * 
     * 
     * @param x: the X coordinate.
     * @param y: the Y coordinate.
     */
    public void setPoints(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Sets the points coordinates according to the coordinates of the point p.
     * 
     * 
     * @param p The Point2D object to take the coordinates from.
     */
    public void setPoints(Point2D p) {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Normalizes this point
     * 
     */
    public Point2D normalize() {
        // A zero-length point gives 1/0 = infinity, and both coordinates become NaN.
        normal = 1.0f / (float)Math.sqrt(x * x + y * y);

        x *= normal;
        y *= normal;
        return this;
    }

    /**
     * Copies coordinates of this point to the other one
     *
     * @param result the point to store copied coordinates.
     */
    public void copy(Point2D result) {
        // Writes into result and leaves this point unchanged.
        result.x = this.x;
        result.y = this.y;
    }

    /**
     * Adds the point p2 to this point.
     * 
     * 
     * @param p2 The point to add to this point.
     */
    public Point2D add(Point2D p2) {
        this.x += p2.x;
        this.y += p2.y;

        return this;
    }

    /**
     * Subtracts the point p2 from this point.
     * 
     * 
     * @param p2 The point to subtract from this point.
     */
    public Point2D sub(Point2D p2) {
        this.x -= p2.x;
        this.y -= p2.y;
        return this;
    }

    /**
     * Multiplies the point by k
     * 
     * 
     * @param k The scalar to multiply.
     */
    public Point2D mult(float k) {
        x *= k;
        y *= k;
        return this;
    }
    
    /**
     *  Rounds to closest integer
     */
    public Point2D round() {
        // Halves round up, so -2.5 becomes -2.
        x = Math.round(x);
        y = Math.round(y);
        return this;
    }
    
    public Point2D roundToNum(int num) {
        // For example num 2 turns 1.2345 into round(123.45) / 100 = 1.23. Values of num above 9
        // exceed int and are clamped to Integer.MAX_VALUE.
        int power = (int)Math.pow(10, num);
        x = (float)Math.round(x * power) / power;
        y = (float)Math.round(y * power) / power;
        return this;
    }
    /**
     * Tests whether this point and the point 'eq' are equal.
     * 
     * 
     * @param eq The point to compare this point with.
     * @return A boolean value representing whether this point and the point to
     *         compare are equal.
     */
    public boolean equals(Point2D eq) {
        // This overloads equals(Object) rather than overriding it, so collections do not use it.
        // Coordinates must match exactly.
        return (x == eq.x && y == eq.y);
    }
    
    public boolean equalsXY(Point3D eq) {
        return (x == eq.x && y == eq.y);
    }
    
    public boolean equalsXZ(Point3D eq) {
        // Compares this point's y with the other point's z.
        return (x == eq.x && y == eq.z);
    }

}
