/*
 * 2D geometry helpers on Point2D: the direction angle of a line in degrees, segment intersection
 * on integer-rounded coordinates, a reflection angle built from two line angles, and the unit
 * vector for an angle. lineAngle and getPointByAngle share one static scratch point.
 * getPointByAngle returns that point, so its value is overwritten by the next call to either
 * method.
 */
package com.melvinex.global.math2d;

public class Math2D {
    
    private static Point2D tmp = new Point2D();
    
    /**
     * Calculates angle between line lstart and lend.
     * lstart is basis.
     *
     * @param lstart line start
     * @param lend line end
     * @return sign-dependent angle
     */
    public static float lineAngle(final Point2D lstart, Point2D lend) {
        // Normalises lend minus lstart, so asin(y) gives -90..90. When x is negative the result is
        // mirrored to 180 - angle, e.g. direction (-1,-1) gives 180 - (-45) = 225. Equal points
        // give NaN coordinates, fail every test and return 0.
        float angle;

        lend.copy(tmp);
        tmp.sub(lstart).normalize();

        angle = (float)Math.toDegrees(Math.asin(tmp.y));

        if (tmp.x >= 0f && tmp.y >= 0f) {
            return angle;
        } else if (tmp.x >= 0f && tmp.y <= 0f) {
            return angle;
        } else if (tmp.x <= 0f && tmp.y >= 0f) {
            return 180 - angle;
        } else if (tmp.x <= 0f && tmp.y <= 0f) {
            return 180 - angle;
        }

        return 0f;
    }
    
    /**
     * Endpoints are rounded before the box test, and the intersection is rounded too. For example,
     * (0,0)-(4,4) against (0,4)-(4,0) gives a determinant of -32 and a crossing at (2,2). A null
     * result gets a local point, so only the boolean reaches the caller.
     */
    public static boolean lineCrossesLine(final Point2D c1, final Point2D c2, final Point2D l1, final Point2D l2, Point2D result) {
        float fxmax = Math.round(Math.max(c1.x, c2.x));
        float fymax = Math.round(Math.max(c1.y, c2.y));
        float fxmin = Math.round(Math.min(c1.x, c2.x));
        float fymin = Math.round(Math.min(c1.y, c2.y));
        float sxmax = Math.round(Math.max(l1.x, l2.x));
        float symax = Math.round(Math.max(l1.y, l2.y));
        float sxmin = Math.round(Math.min(l1.x, l2.x));
        float symin = Math.round(Math.min(l1.y, l2.y));

        /* Step 1: bounding boxes must overlap */
        if (fxmax < sxmin || sxmax < fxmin || fymax < symin || symax < fymin)
            return false;

        /* First line equation */
        float _a1 = c2.y - c1.y;
        float _b1 = c1.x - c2.x;
        float _c1 = -_a1 * c1.x - c1.y * _b1;

        /* Second line equation */
        float _a2 = l2.y - l1.y;
        float _b2 = l1.x - l2.x;
        float _c2 = -_a2 * l1.x - l1.y * _b2;

        /* Step 2: parallel lines don't cross */
        float determinant = _a1 * _b2 - _a2 * _b1;
        if (determinant == 0)
            return false;

        /* Step 3: intersection point of the lines */
        if(result == null)
            result = new Point2D();

        result.x = -(_c1 * _b2 - _c2 * _b1) / determinant;
        result.y = -(_a1 * _c2 - _a2 * _c1) / determinant;
        result.round();

        /* Step 4: intersection point must lie on both segments */
        return sxmin <= result.x && result.x <= sxmax &&
               symin <= result.y && result.y <= symax &&
               fxmin <= result.x && result.x <= fxmax &&
               fymin <= result.y && result.y <= fymax;
    }
    
    public static float getReflectedAngle(final Point2D b1, final Point2D b2, Point2D l1, Point2D l2) {
        float ang = lineAngle(b1, b2);
        float angdiff = lineAngle(l1, l2);
        // This equals 2·ang - angdiff + 180, e.g. ang 30 and angdiff 0 give 240. Values of 360 or
        // more are then brought below 360.
        float reflectedAngle = ang + (180 - (angdiff-ang));
        
        while(reflectedAngle >= 360) reflectedAngle -= 360;
        if(reflectedAngle <= -360) reflectedAngle += 360;
        
        return reflectedAngle;
    }
    
    public static Point2D getPointByAngle(float angle) {
        tmp.x = (float)Math.cos(Math.toRadians(angle));
        tmp.y = (float)Math.sin(Math.toRadians(angle));
        return tmp;
    }
}
