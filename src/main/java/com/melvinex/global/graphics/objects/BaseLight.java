package com.melvinex.global.graphics.objects;

import com.melvinex.global.math3d.Point3D;

import javax.microedition.khronos.opengles.GL10;

/**
 * A white GL light with ambient, diffuse and specular intensities. The position's w is 0 for a
 * directional light and 1 for a point light.
 */
public class BaseLight extends SceneObject {
	private float[] ambient, diffuse, specular;
	private float[] glPosition = new float[4];

	public BaseLight(float ambient, float diffuse, float specular) {
		this.ambient = new float[] { ambient, ambient, ambient, 1 };
		this.diffuse = new float[] { diffuse, diffuse, diffuse, 1 };
		this.specular = new float[] { specular, specular, specular, 1 };
	}

	public void setPosition(Point3D position, int w) {
		setPosition(position);
		glPosition[3] = w;
	}

	public void setUp(GL10 gl, int index) {
		int light = GL10.GL_LIGHT0 + index;
		glPosition[0] = position.x;
		glPosition[1] = position.y;
		glPosition[2] = position.z;
		gl.glLightfv(light, GL10.GL_AMBIENT, ambient, 0);
		gl.glLightfv(light, GL10.GL_DIFFUSE, diffuse, 0);
		gl.glLightfv(light, GL10.GL_SPECULAR, specular, 0);
		gl.glLightfv(light, GL10.GL_POSITION, glPosition, 0);
		gl.glEnable(light);
	}
}
