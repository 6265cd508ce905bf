package com.melvinex.global.math3d;

/**
 * The Point3D class represents a point in 3D.
 * 
 */

public class Point3D {

    public float x;
    public float y;
    public float z;
    private float normal;

    // Constructors

    /**
     * Creates a point, whose coordinates are (0,0,0).
     */
    public Point3D() {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
    }

    /**
     * Creates a point, whose coordinates are given by the floats x, y and z.
     * 
     * 
     * @param x the X coordinate.
     * @param y the Y coordinate.
     * @param z the Z coordinate.
     */
    public Point3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Sets the points coordinates according to the floats x, y and z.
     * 
     * 
     * @param x the X coordinate.
     * @param y the Y coordinate.
     * @param z the Z coordinate.
     */
    public void setPoints(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Sets the points coordinates according to the coordinates of the point p.
     * 
     * 
     * @param donor The point to take data from.
     */
    public void setPoints(Point3D donor) {
        this.x = donor.x;
        this.y = donor.y;
        this.z = donor.z;
    }

    /**
     * Adds the point 'p2' to this point.
     * 
     * 
     * @param p2 The point to add to this point.
     */
    public Point3D add(Point3D p2) {
        x += p2.x;
        y += p2.y;
        z += p2.z;

        return this;
    }

    /**
     * Subtracts the point 'p2' to this point.
     * 
     * 
     * @param p2 The point to subtract from this point.
     */
    public Point3D sub(Point3D p2) {
        x -= p2.x;
        y -= p2.y;
        z -= p2.z;
        
        return this;
    }

    /**
     * Normalizes this vector
     * 
     */
    public Point3D normalize() {
        // A zero-length vector gives 1/0 = infinity, and the coordinates become NaN.
        normal = 1.0f / length();

        x *= normal;
        y *= normal;
        z *= normal;

        return this;
    }
    
    /**
     * Applies the upper-left 3x3 of a column-major 4x4 matrix and ignores translation. ox and oy
     * keep the original values that the later rows still need. For example, a 90-degree turn about
     * z (m[1]=1, m[4]=-1) maps (1,0,0) to (0,1,0).
     */
    public void multMatrix(float[] matrix) {
        float ox = x;
        float oy = y;
        x = matrix[0] * ox + matrix[4] * oy + matrix[8] * z;
        y = matrix[1] * ox + matrix[5] * oy + matrix[9] * z;
        z = matrix[2] * ox + matrix[6] * oy + matrix[10] * z;
    }

    /**
     * Liefert die Länge dieses Vektors zurück.
     * 
     * @return the length of this vector.
     */
    public float length() {
        return (float)Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Tests whether this point and 'eq' are equal.
     * 
     * 
     * @param eq The point to compare this point with.
     * @return A boolean value representing whether this point and the point to
     *         compare are equal.
     */
    public boolean equals(Point3D eq) {
        // An overload of equals(Object), not an override. Coordinates must match exactly.
        return (x == eq.x && y == eq.y && z == eq.z);
    }
}
