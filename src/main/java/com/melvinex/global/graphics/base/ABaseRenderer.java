/*
 * Base for GLSurfaceView renderers: it tracks the milliseconds between drawFrame calls in delta,
 * which resetTime restarts from the current clock. On surface changes it sets the viewport and a
 * 90 degree perspective spanning depths 1 to 500, for example an aspect ratio of 1.667 for
 * 800x480. On creation it sets a black clear color, culling of back faces with counter-clockwise
 * fronts, depth testing, smooth shading and color material.
 */
package com.melvinex.global.graphics.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class ABaseRenderer implements GLSurfaceView.Renderer {

	protected int[] textures;
	protected Context context;
	private long time = -1, last_time = -1;
	protected int delta;

	public void drawFrame(GL10 gl){
		last_time = time;
		time = SystemClock.uptimeMillis();
		// A time of -1 marks that no frame has run yet, so the first frame reports a delta of 0.
		if(last_time==-1) delta = 0;
		else delta = (int)(time - last_time);
	}

	public void resetTime(){
		time = SystemClock.uptimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		float ratio = (float) width / height;

		// setup a perspective projection.
		gl.glMatrixMode(GL10.GL_PROJECTION);	/* GL_PROJECTION */
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 90, ratio, 1, 500);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config){
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

		gl.glClearColor(0f,0f,0f,0f);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		gl.glFrontFace(GL10.GL_CCW);

		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
	}

}
