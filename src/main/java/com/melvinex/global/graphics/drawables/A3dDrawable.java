package com.melvinex.global.graphics.drawables;

import android.opengl.Matrix;

import com.melvinex.global.graphics.objects.Camera;
import com.melvinex.global.graphics.objects.SceneObject;
import com.melvinex.global.math3d.Math3D;
import com.melvinex.global.math3d.Point3D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base drawable. Vertex data is GL_FIXED 16.16, which is 4 bytes per value.
 */
public abstract class A3dDrawable extends SceneObject {

	protected IntBuffer mVertexBuffer;

	protected Point3D[] boundingBox = new Point3D[0];
	protected Point3D[] tmp_boundingBox = new Point3D[0];
	protected float[] vector = new float[4];
	protected float[] tmp_vector = new float[4];

	protected int delta;
	protected float[] multMatrix = new float[16];
	protected FloatBuffer mColorBuffer;
	protected boolean needsBillboarding = false;
	protected Point3D lookVector = new Point3D();
	protected Point3D def_upVector = new Point3D(0, 1, 0);
	protected Point3D upVector = new Point3D();
	protected Point3D rightVector = new Point3D();

	/**
	 * Afterwards the buffers and boxes are null, so the object must be set up again before it is
	 * drawn or its box is read.
	 */
	public void release(){
		//clear in the opposite order we init them
		if(mVertexBuffer!=null){
			mVertexBuffer.clear();
		}
		mVertexBuffer = null;

		if(mColorBuffer!=null){
			mColorBuffer.clear();
		}
		mColorBuffer = null;

		boundingBox = null;
		tmp_boundingBox = null;

	}


	/**
	 * Draws one quad as a 4-vertex triangle strip. Culling is off so both sides show.
	 */
	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_CULL_FACE);

		// Translate, rotate X, Y, Z, then scale, the same order as getMultMatrix, so the world box
		// matches what is drawn.
		gl.glTranslatef(position.x, position.y,	position.z);
		gl.glRotatef(angle.x, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(angle.y, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(angle.z, 0.0f, 0.0f, 1.0f);
		gl.glScalef(scale.x, scale.y, scale.z);

		gl.glColor4f(1,1,1,1);

		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);


		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glPopMatrix();
	}

	public void initBuffers(){
	}


	public void setVertices(int[] vertices) {
		// GL reads client arrays from direct buffers in native order. 12 values take 48 bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4); // fixed has 4 bytes
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);
	}

	public void setTimeDelta(int delta) {
		this.delta = delta;
	}

	//bounding box in local coordinates of the object
	public void setBoundingBox(Point3D[] bbox){
		boundingBox = bbox;
		// tmp_boundingBox holds reusable world-space copies, one per local point, so queries
		// allocate nothing.
		tmp_boundingBox = new Point3D[bbox.length];
		for (int i = 0; i < boundingBox.length; i++) {
			tmp_boundingBox[i] = new Point3D(bbox[i].x, bbox[i].y, bbox[i].z);
		}
	}

	//returns bounding box in world coordinates
	public Point3D[] getBoundingBox(){
		// The cached box is returned until boxNeedsUpdate is set again. The array is shared and is
		// overwritten in place on the next update.
		if(boxNeedsUpdate){
			getMultMatrix();
			for (int i = 0; i < boundingBox.length; i++) {
				vector[0] = boundingBox[i].x; 
				vector[1] = boundingBox[i].y; 
				vector[2] = boundingBox[i].z; 
				// w = 1 so the translation part of the matrix applies to the point.
				vector[3] = 1.0f; 
				Matrix.multiplyMV(tmp_vector, 0, multMatrix, 0, vector, 0);
				tmp_boundingBox[i].setPoints(tmp_vector[0], tmp_vector[1], tmp_vector[2]);
			}
			boxNeedsUpdate  = false;
		}
		return tmp_boundingBox;
	}

	/**
	 * getMultMatrix, getRotationMatrix and billboardObject all write into the one multMatrix, so
	 * each result holds only until the next of these calls.
	 */
	public float[] getMultMatrix() {
		Matrix.setIdentityM(multMatrix, 0);
		Matrix.translateM(multMatrix, 0, position.x, position.y, position.z);
		Matrix.rotateM(multMatrix, 0, getRotation().x, 1, 0, 0);
		Matrix.rotateM(multMatrix, 0, getRotation().y, 0, 1, 0);
		Matrix.rotateM(multMatrix, 0, getRotation().z, 0, 0, 1);
		Matrix.scaleM(multMatrix, 0, scale.x, scale.y, scale.z);
		return multMatrix;
	}

	public float[] getRotationMatrix() {
		Matrix.setIdentityM(multMatrix, 0);
		Matrix.rotateM(multMatrix, 0, getRotation().x, 1, 0, 0);
		Matrix.rotateM(multMatrix, 0, getRotation().y, 0, 1, 0);
		Matrix.rotateM(multMatrix, 0, getRotation().z, 0, 0, 1);
		return multMatrix;
	}

	public boolean needsBillboarding() {
		return needsBillboarding;
	}
	public void setNeedsBillboarding(boolean nb) {
		needsBillboarding = nb;
	}

	public void billboardObject(Camera camera) {
		Point3D cameraPos = camera.getPosition();
		// the look vector is the difference of the camera position and the
		// billboards position
		lookVector.setPoints(cameraPos.x - position.x, cameraPos.y - position.y,	cameraPos.z - position.z);

		// normalize this look vector
		lookVector.normalize();

		// right = up x look, then up = look x right, giving three perpendicular axes that face the
		// camera.
		Math3D.crossProduct(def_upVector, lookVector, rightVector);
		// we normalize the right vector
		rightVector.normalize();

		// then after we have a normalized right vector, we need to get the 
		// orthonormal up vector.  This usually isn't necessary if we are  
		// creating something like a ball that doesn't rotate on it's side,
		// but we will do it anyways just to be more flexible.  Notice that
		// we cross the camera's look vector with the right vector.
		Math3D.crossProduct(lookVector, rightVector, upVector);
		// normalize the up vector
		upVector.normalize();

		// Column-major, as android.opengl.Matrix uses: columns are right, up, look, and the
		// position as translation.
		multMatrix[0] = rightVector.x;
		multMatrix[1] = rightVector.y;
		multMatrix[2] = rightVector.z;
		multMatrix[3] = 0;

		multMatrix[4] = upVector.x;
		multMatrix[5] = upVector.y;
		multMatrix[6] = upVector.z;
		multMatrix[7] = 0;

		multMatrix[8] = lookVector.x;
		multMatrix[9] = lookVector.y;
		multMatrix[10] = lookVector.z;
		multMatrix[11] = 0;

		multMatrix[12] = position.x;
		multMatrix[13] = position.y;
		multMatrix[14] = position.z;
		multMatrix[15] = 1;
	}
}
