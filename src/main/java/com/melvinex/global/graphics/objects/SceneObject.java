package com.melvinex.global.graphics.objects;

import com.melvinex.global.math3d.Point3D;

/**
 * Anything placed in the scene: a position, a rotation (angle, in degrees per axis), a scale,
 * an alpha and a visibility. The setters copy the values and flag the world bounding box for
 * recomputation.
 */
public class SceneObject {
	protected Point3D position = new Point3D();
	protected Point3D angle = new Point3D();
	protected Point3D scale = new Point3D(1, 1, 1);
	protected float alpha = 1;
	protected boolean visible = true;
	protected boolean boxNeedsUpdate = true;

	public void setPosition(Point3D position) {
		this.position.setPoints(position);
		boxNeedsUpdate = true;
	}

	public Point3D getPosition() {
		return position;
	}

	public void setRotation(Point3D rotation) {
		angle.setPoints(rotation);
		boxNeedsUpdate = true;
	}

	public Point3D getRotation() {
		return angle;
	}

	public void setScale(Point3D scale) {
		this.scale.setPoints(scale);
		boxNeedsUpdate = true;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}
}
