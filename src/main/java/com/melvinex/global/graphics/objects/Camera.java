package com.melvinex.global.graphics.objects;

import android.opengl.GLU;

import com.melvinex.global.math3d.Point3D;

import javax.microedition.khronos.opengles.GL10;

/**
 * Looks from its position along its direction, with world +x as the screen's up. Its alpha is
 * the fade the renderer draws over the scene (1 means none).
 */
public class Camera extends SceneObject {
	private GL10 gl;
	private Point3D direction;

	public Camera(GL10 gl, Point3D position, Point3D direction) {
		this.gl = gl;
		this.direction = direction;
		setPosition(position);
	}

	/**
	 * Nothing to keep: CarRenderer.onSurfaceChanged applies this projection, and the camera sets
	 * only the modelview.
	 */
	public void setParameters(float fov, float ratio, float near, float far, int width, int height) {
	}

	/**
	 * Sets the modelview matrix for this frame.
	 */
	public void takeShot() {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, position.x, position.y, position.z, position.x + direction.x,
				position.y + direction.y, position.z + direction.z, 1, 0, 0);
	}
}
