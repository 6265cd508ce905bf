/*
 * Builds one textured ground quad spanning the level's maximum edges and draws it through OpenGL
 * ES fixed-point arrays. Vertices and texture coordinates use 16.16 fixed point, where 0x10000 is
 * 1.0. The texture comes from the int array registered as "textures", indexed by texture_id, and
 * drawing happens only while needs_display is true.
 */
package com.melvinex.carwashlogic.graphics.drawables;

import com.melvinex.carwashlogic.logic.GameLogic;
import com.melvinex.global.Registry;
import com.melvinex.global.graphics.drawables.ObjDrawable;
import com.melvinex.global.math3d.Point3D;

import javax.microedition.khronos.opengles.GL10;

public class Floor extends ObjDrawable {

	private int[] textures;
	
	private float alpha = 1;
	
	private int texture_id = -1; 
	
	private boolean needs_display = true;

	public Floor(GameLogic logic, int texture_id) {
		angle = new Point3D();
		
		// The cast comes before scaling, so a fractional edge is truncated: 12.7 becomes 12 *
		// 0x10000. The corner order (-,-), (+,-), (-,+), (+,+) forms two triangles as a strip.
		int[] coords = new int[] { 
				-(int) logic.getMaxEdgeX() * 0x10000, 0, -(int) logic.getMaxEdgeZ() * 0x10000,
				 (int) logic.getMaxEdgeX() * 0x10000, 0, -(int) logic.getMaxEdgeZ() * 0x10000,
				-(int) logic.getMaxEdgeX() * 0x10000, 0,  (int) logic.getMaxEdgeZ() * 0x10000,
				 (int) logic.getMaxEdgeX() * 0x10000, 0,  (int) logic.getMaxEdgeZ() * 0x10000 
				};
		
		setVertices(coords);
		
		// Maps the quad to u 0 to 0.375 and v 0.5 to 1.0 of the texture.
		int[] textCoords = new int[]{ 
				0, 0x8000, 
				0x6000, 0x8000, 
				0, 0x10000, 
				0x6000, 0x10000 
				};
		
		setTextureCoords(textCoords);
		
		this.texture_id = texture_id;
		
		position = new Point3D();
		
		super.initBuffers();
		
		initBuffers();
	}
	
	@Override
	public void setPosition(Point3D position) {
		this.position = position;
	}

	@Override
	public void draw(GL10 gl) {
		if (needs_display) {
			textures = (int[]) Registry.get("textures");
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[texture_id]);
			
			gl.glPushMatrix();
			
			// Culling is off while drawing, so the quad shows whatever its winding, and it is
			// re-enabled afterwards.
			gl.glDisable(GL10.GL_CULL_FACE);
			
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); 
			
			gl.glColor4f(1, 1, 1, 1);
	        
	        gl.glNormal3f(0, 1, 0);
	        
			gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
	
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 	
			
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTextureBuffer);
			
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_CULL_FACE);
			
			gl.glPopMatrix();
		}
	}
	
	
	@Override
	public void setTextureId(int texture_id) {
		this.texture_id = texture_id;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha  = alpha;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	public boolean needsDisplay() {
		return needs_display;
	}

	public void setNeedsDisplay(boolean nd) {
		this.needs_display = nd;
	}
	
	
}
