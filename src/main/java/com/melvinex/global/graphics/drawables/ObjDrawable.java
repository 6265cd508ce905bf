/*
 * Holds a mesh as native-order direct buffers of 16.16 fixed-point vertices, normals and
 * 2-component texture coordinates, along with material arrays and draw flags. It renders through
 * the GL10 client-array path. Callers fill the buffers with the set methods and then call draw
 * each frame. draw turns on texture, blending and polygon-offset state, hands the vertex, normal
 * and transform work to directDraw, and afterwards turns that state off again.
 */
package com.melvinex.global.graphics.drawables;

import com.melvinex.global.math2d.Point2D;
import com.melvinex.global.math3d.Point3D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ObjDrawable extends A3dDrawable {
	protected Point3D tmp;
	protected ShortBuffer mIndexBuffer;
	protected IntBuffer mNormalsBuffer;

	protected int[] textures;
	protected IntBuffer mTextureBuffer;
	protected float[] specular_mat, diffuse_mat, ambient_mat;
	protected int texture_id;
	protected Point2D polygonOffset;

	protected boolean skipFrustrumCulling = false;
	/**
	 * True by default, so the first draw renders without depth testing and then clears the flag;
	 * setting it again affects one more draw only.
	 */
	protected boolean oneTimeDisableDepthTest = true;
	protected boolean needsAlpha = false;
	protected boolean skipPushMatrix = false;
	protected boolean needsCelShading = false;
	protected IntBuffer mCelTextureBuffer;

	public ObjDrawable(){
		position = new Point3D();
		angle = new Point3D();
		scale = new Point3D(1,1,1);
		tmp = new Point3D();
	}

	/**
	 * The base release drops the vertex and color buffers and the bounding boxes; the material
	 * arrays and the remaining buffers are dropped here.
	 */
	public void release(){
		super.release();
		//set float arrays to null (so the GC can release them)
		specular_mat = null;
		diffuse_mat = null;
		ambient_mat = null;

		//clear in the opposite order we init them
		if(mNormalsBuffer!=null){
			mNormalsBuffer.clear();
		}
		mNormalsBuffer = null;

		if(mTextureBuffer!=null){
			mTextureBuffer.clear();
		}
		mTextureBuffer = null;

		if(mIndexBuffer!=null){
			mIndexBuffer.clear();
		}
		mIndexBuffer = null;

		if(mCelTextureBuffer!=null){
			mCelTextureBuffer.clear();
		}
		mCelTextureBuffer = null;
	}

	public void setNormals(int[] normals) {
		// Four bytes per int element, so 30 normal components take 120 bytes; native byte order is
		// what GL reads from a direct buffer.
		ByteBuffer nbb = ByteBuffer.allocateDirect(normals.length * 4); // fixed has 4 bytes
		nbb.order(ByteOrder.nativeOrder());
		mNormalsBuffer = nbb.asIntBuffer();
		mNormalsBuffer.put(normals);
		mNormalsBuffer.position(0);
	}

	public void setTextureCoords(int[] texture_coords) {
		/*** tex coords ***/
		ByteBuffer vbb = ByteBuffer.allocateDirect(texture_coords.length * 4); // fixed has 4 bytes
		vbb.order(ByteOrder.nativeOrder());
		mTextureBuffer = vbb.asIntBuffer();
		mTextureBuffer.put(texture_coords);
		mTextureBuffer.position(0);

	}

	public void setIndices(short[] indices) {
		//Convert the faces to a buffer of short integers to save memory
		mIndexBuffer = ShortBuffer.allocate(indices.length);
		mIndexBuffer.put(indices);
		mIndexBuffer.position(0);
	}


	//vertices are in fixed format
	public void setVertexBuffer(IntBuffer buf) {
		mVertexBuffer = buf;
		mVertexBuffer.position(0);
	}

	public void setNormalsBuffer(IntBuffer buf) {
		mNormalsBuffer = buf;
		mNormalsBuffer.position(0);
	}

	public void setTexturesBuffer(IntBuffer buf) {
		mTextureBuffer = buf;
		mTextureBuffer.position(0);
	}

	public void setSpecular(float[] specular_mat) {
		this.specular_mat = specular_mat;
	}

	public void setAmbient(float[] ambient_mat) {
		this.ambient_mat = ambient_mat;
	}

	public void setDiffuse(float[] diffuse_mat) {
		this.diffuse_mat = diffuse_mat;
	}

	public void setTextureId(int i) {
		texture_id = i;
	}

	public int getTextureId(){
		return texture_id;
	}

	//might be better to save this as an array [min max] and use it directly to set gl.polygonOffset
	public void setPolygonOffset(Point2D point2d) {
		polygonOffset = point2d;
	}


	public void initBuffers(){
		super.initBuffers();
	}


	/**
	 * Nothing happens when the object is hidden or fully transparent. The texture, normal and
	 * vertex buffers must be set beforehand, since their capacities are read without null checks.
	 */
	public void draw(GL10 gl) {
		if(visible && alpha>0){
			gl.glPushMatrix();

			if(oneTimeDisableDepthTest){
				gl.glDisable(GL10.GL_DEPTH_TEST);
			}
			/*** texture ***/
			if(mTextureBuffer.capacity()>0 && texture_id!=-1){
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTextureBuffer);  
			}
			
			/*** cel texture ***/
			if(needsCelShading && mNormalsBuffer.capacity()>0){
				if(mCelTextureBuffer==null){
					// One int per vertex: the vertex buffer holds three ints per vertex, so 36
					// ints give 12 vertices and a 48-byte buffer. The buffer is built on first use
					// and kept until release.
					ByteBuffer vbb = ByteBuffer.allocateDirect((mVertexBuffer.capacity()/3)*4); // fixed has 4 bytes
					vbb.order(ByteOrder.nativeOrder());
					mCelTextureBuffer = vbb.asIntBuffer();
					mCelTextureBuffer.position(0);
				}
				//rotate the normals (fixed point) by the object's rotation
				for(int i=0;i<mNormalsBuffer.capacity()/3;i++){
					// Dividing by 65536 turns 16.16 fixed into float, so 32768 becomes 0.5. Each
					// normal is then multiplied by the rotation-only matrix, which
					// getRotationMatrix rebuilds in the shared multMatrix.
					tmp.x = mNormalsBuffer.get(i*3+0)/65536f;
					tmp.y = mNormalsBuffer.get(i*3+1)/65536f;
					tmp.z = mNormalsBuffer.get(i*3+2)/65536f;
					tmp.multMatrix(getRotationMatrix());
				}
			}
			
			/*** alpha ***/
			if(alpha<1 || needsAlpha){
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
			gl.glColor4f(1,1,1,alpha);
			if(polygonOffset!=null){
				gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
				gl.glPolygonOffset(polygonOffset.x, polygonOffset.y);
			}
			directDraw(gl);


			// These resets run whether or not the matching state was enabled above, so the next
			// drawable starts with texture arrays, polygon offset and blending off.
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
			gl.glDisable(GL10.GL_BLEND);
			if(oneTimeDisableDepthTest){
				gl.glEnable(GL10.GL_DEPTH_TEST);
				oneTimeDisableDepthTest = false;
			}
			gl.glPopMatrix();
		}
	}

	public void directDraw(GL10 gl) {
		// Defaults to GL_TRIANGLES, so a 27-int vertex buffer gives 9 vertices, which is 3
		// triangles.
		directDraw(gl, GL10.GL_TRIANGLES);
	}

	public void directDraw(GL10 gl, int mode) {

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		// Normals are bound only when present, and both arrays are disabled at the end so no
		// pointer carries over to the next draw.
		if(mNormalsBuffer.capacity()>0){
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FIXED, 0, mNormalsBuffer);
		}

		// This transform is applied inside the matrix pushed by draw. Calling directDraw alone
		// leaves it on the current modelview. The order of translate, then rotate X, Y and Z, then
		// scale matches getMultMatrix, which places the bounding box.
		gl.glTranslatef(position.x, position.y,	position.z);
		gl.glRotatef(angle.x, 1.0f, 0.0f, 0.0f);
		gl.glRotatef(angle.y, 0.0f, 1.0f, 0.0f);
		gl.glRotatef(angle.z, 0.0f, 0.0f, 1.0f);
		gl.glScalef(scale.x, scale.y, scale.z);

		//vertex.length = # of points/vertexes
		gl.glDrawArrays(mode, 0, mVertexBuffer.capacity()/ 3);

		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public boolean skipFrustrumCulling() {
		return skipFrustrumCulling;
	}
	public void setSkipFrustrumCulling(boolean skipFrustrumCulling) {
		this.skipFrustrumCulling = skipFrustrumCulling;
	}

	public boolean getOneTimeDisableDepthTest() {
		return oneTimeDisableDepthTest;
	}

	public void setOneTimeDisableDepthTest(
			boolean oneTimeDisableDepthTest) {
		this.oneTimeDisableDepthTest = oneTimeDisableDepthTest;
	}

	public void setNeedsAlpha(boolean alpha){
		needsAlpha = alpha;
	}

	public void setSkipPushMatrix(boolean skip){
		skipPushMatrix  = skip;
	}

	public IntBuffer getTextureBuffer(){
		return mTextureBuffer;
	}
	
	public boolean needsCelShading(){
		return needsCelShading;
	}
	
	public void setNeedsCelShading(boolean needsCelShading) {
		this.needsCelShading = needsCelShading;
	}
}
