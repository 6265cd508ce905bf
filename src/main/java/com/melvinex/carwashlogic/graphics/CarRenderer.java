/*
 * Draws each game frame with OpenGL ES 1.x. onDrawFrame steps the game logic, then draws the
 * floor, optional flat shadows and black outlines, the house, and each car, or an edge pointer for
 * a car that is off screen. After that it draws entrance indicators and a fade quad. Cars that
 * have faded out are marked by index during drawing and removed afterwards, which scores them and
 * hands them back to the factory. Until the logic reports it has initialised, a frame only calls
 * its init. onSurfaceChanged sets the viewport and projection and fills the vertex buffer that the
 * fade step draws.
 */
package com.melvinex.carwashlogic.graphics;

import android.opengl.GLU;

import com.melvinex.carwashlogic.graphics.drawables.CarModel;
import com.melvinex.carwashlogic.graphics.drawables.Entrance;
import com.melvinex.carwashlogic.graphics.drawables.EntranceIndicator;
import com.melvinex.carwashlogic.graphics.drawables.HouseModel;
import com.melvinex.carwashlogic.logic.GameLogic;
import com.melvinex.carwashlogic.sfx.SoundPoolSoundManager;
import com.melvinex.global.Registry;
import com.melvinex.global.graphics.base.ABaseRenderer;
import com.melvinex.global.graphics.drawables.ObjDrawable;
import com.melvinex.global.logic.BaseLogicRoutine;
import com.melvinex.global.math3d.Point3D;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CarRenderer extends ABaseRenderer {
	
	/**
	 * Car list taken from the logic in each frame; the shadow and outline passes read it, so they
	 * rely on onDrawFrame assigning it first.
	 */
	Vector<CarModel> cars;	
	private GameLogic logic;
	/**
	 * Indices of cars to remove this frame, with -1 marking an empty slot; it holds up to ten
	 * indices per frame.
	 */
	private int[] todelete;

	protected int width;
	protected int height;	
	protected FloatBuffer mVertexBuffer;
	private boolean renderShadows = true;
	private boolean renderOutline = true;
	private boolean useLigting = true;
	/**
	 * Scratch point reused for the off-screen pointer position.
	 */
	private Point3D tmp;
	
	/**
	 * Casts the routine to GameLogic, so any other BaseLogicRoutine subclass fails here with a
	 * ClassCastException; it also reserves 20 texture slots and empties todelete.
	 */
	public CarRenderer(BaseLogicRoutine logic) {
		this.logic = (GameLogic)logic;
		textures = new int[20];
		tmp = new Point3D();
		todelete = new int[10];
		for (int i = 0; i < todelete.length; i++) {
			todelete[i] = -1;
		}
	}
	
	@Override
	public void onDrawFrame(GL10 g) {
	   if (logic.hasInited()) {
		// Textures are reloaded before anything binds them, and the flag is cleared so one request
		// causes one reload.
		if (logic.getNeedsTextureReload()) {
			logic.loadTextures(g);
			logic.setNeedsTextureReload(false);
		}
		g.glEnable(GL10.GL_TEXTURE_2D);
		
		// Binds the first registered texture to unit 0 once; the assigned flag stops later frames
		// from binding it again.
		if (!logic.isTextureAssigned()) {
			 
			int[] textures = (int[])Registry.get("textures");
			g.glActiveTexture(GL10.GL_TEXTURE0);
			g.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		   logic.setTextureAssigned(true);

		}		
		
		super.drawFrame(g);
		// The stencil clear matters because renderShadows writes into the stencil buffer every
		// frame.
		g.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT);
		g.glLoadIdentity();	
		
		// Logic advances by the base renderer's delta before anything is drawn, so this frame
		// shows the updated positions.
		logic.run(delta, g);
		

		logic.getCamera().takeShot();

		if (useLigting) {
			
			g.glEnable(GL10.GL_LIGHTING);
			logic.getLightController().setUpLights(g);
		} else {
			
			g.glDisable(GL10.GL_LIGHTING);
			 
			g.glDisable(GL10.GL_LIGHT0);
		    
			
		}		
		
		cars = logic.getCars();
				
		logic.getFloor().draw(g);		

		// Both passes clear the depth buffer (shadows at the start, outline at the end), so the
		// floor's depth does not hide the models drawn next.
		if (renderShadows) {
			renderShadows(g);
		}
		if (renderOutline) {
			renderBlackOutline(g);
		}

		HouseModel hm = logic.getHouse();
		
		ObjDrawable houseModel = logic.getHouseModel();
		houseModel.setPosition(hm.getPosition());
		houseModel.draw(g);

		
		
		// Count of cars marked this frame, and the next free slot in todelete.
		int remove = 0;
		
		for (int i = 0; i < cars.size(); i++) {
				
			CarModel car = cars.elementAt(i);			
		
			if (car != null) {
				if (car.isOnScreen()) {
					ObjDrawable carModel = logic.getModelByType(car.getType());
					
					// A car that skips collision fades by 0.02 per frame, so a car starting at
					// alpha 1.0 reaches zero after about 50 frames.
					if (car.getSkipCollision()) {
						car.alpha -= 0.02f;
					}
					
					// A faded car is not drawn; its index is recorded so the list is changed only
					// after this loop ends.
					if (car.alpha <= 0) {
						todelete[remove++] = i;
						
					} else {
						
						carModel.setAlpha(car.alpha);				
						carModel.setPosition(car.getPosition());
						carModel.setRotation(car.getRotation());
														
						carModel.draw(g);	
						
						if (car.hasTraectory()) {
							car.getTraectory().draw(g);
						}
						
					}
					
				} else {
					// Car is off screen: draw a pointer at the field edge turned towards it
					ObjDrawable pointer = logic.getPointer();
					
					// The pointer sits at height 1 over the car's x and z, clamped 2 units inside
					// the field; with edgeX 20, a car at x=35 gives a pointer at x=18.
					tmp.setPoints(car.getPosition().x, 1, car.getPosition().z);
					
					if (tmp.x < -logic.getEdgeX()) {
						tmp.x = -logic.getEdgeX() + 2;
					}
					if (tmp.x > logic.getEdgeX()) {
						tmp.x = logic.getEdgeX() - 2;
					}
					if (tmp.z < -logic.getEdgeZ()) {
						tmp.z = -logic.getEdgeZ() + 2;
					}
					if (tmp.z > logic.getEdgeZ()) {
						tmp.z = logic.getEdgeZ() - 2;
					}

					pointer.setPosition(tmp);
					
					// The branches below turn the car's region outside the field into a heading in
					// 45-degree steps: +x is 0, -z is 90, -x is 180 and +z is 270, with the
					// corners in between. A position on a boundary that no branch covers keeps 0.
					int angle = 0;
					
					if (car.getPosition().x > logic.getEdgeX() && car.getPosition().z >= -logic.getEdgeZ() && car.getPosition().z <= logic.getEdgeZ()) {
						angle = 0;
					} else if (car.getPosition().x > logic.getEdgeX() && car.getPosition().z < -logic.getEdgeZ()) {
						angle = 45;
					} else if (car.getPosition().x > -logic.getEdgeX() && car.getPosition().x < logic.getEdgeX() && car.getPosition().z < -logic.getEdgeZ()) {
						angle = 90;
					} else if (car.getPosition().x < -logic.getEdgeX() && car.getPosition().z < -logic.getEdgeZ()) {
						angle = 135;
					} else if (car.getPosition().x < -logic.getEdgeX() && car.getPosition().z > -logic.getEdgeZ() && car.getPosition().z < logic.getEdgeZ()) {
						angle = 180;
					} else if (car.getPosition().x < -logic.getEdgeX() && car.getPosition().z > logic.getEdgeZ()) {
						angle = 225;
					} else if (car.getPosition().x > -logic.getEdgeX() && car.getPosition().x < logic.getEdgeX() && car.getPosition().z > logic.getEdgeZ()) {
						angle = 270;
					} else if (car.getPosition().x > logic.getEdgeX() && car.getPosition().z > logic.getEdgeZ())	 {
						angle = 315;
					}					
					
					pointer.getRotation().y = angle;
					
					pointer.draw(g);
				}
			}
		}
		
		
		
		// Highest indices first, so earlier removals don't shift the later ones
		for (int i = todelete.length - 1; i >= 0; i--) {
			// Each marked car scores by its type, plays the IN sound, goes back to the factory and
			// is removed; every slot is reset to -1 for the next frame.
			if (todelete[i] != -1) {
				logic.increaseScore(cars.get(todelete[i]).getType());
				logic.getContext().playSound(SoundPoolSoundManager.IN);	
				logic.getFactory().storeCar(cars.elementAt(todelete[i]));
				cars.remove(todelete[i]);				
			}
			todelete[i] = -1;
		}
		
		// For the car the player currently holds, an animated indicator is drawn on each house
		// entrance of the same type.
		if (logic.getInputProcessor().getCurrentCar() != null) { 
		
			for (Entrance entr:hm.getEntrances()) {
				if (logic.getInputProcessor().getCurrentCar() != null && entr.getType() == logic.getInputProcessor().getCurrentCar().getType()) {		
					EntranceIndicator indicator = logic.getIndicator();
					indicator.setPosition(entr.getPosition());
					indicator.setTimeDelta(delta);
					indicator.getRotation().setPoints(0, entr.getAngle(), 0);
					indicator.draw(g);
				}
			}		
		}
		
		// Fade effect
		if (logic.getCamera().getAlpha() < 1.0f) {
			
			// Both matrices are saved and set to identity, so the 4x4 quad at z=-1 spans the whole
			// -1..1 view in x and y; the matrices are restored afterwards.
			g.glMatrixMode(GL10.GL_PROJECTION);
			g.glPushMatrix();
			
			g.glLoadIdentity();
			g.glMatrixMode(GL10.GL_MODELVIEW);
			g.glPushMatrix();
			
			g.glLoadIdentity();
			g.glEnable(GL10.GL_BLEND);
			g.glDisable(GL10.GL_CULL_FACE);
			g.glDisable(GL10.GL_DEPTH_TEST);     
			
	        g.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			// The overlay's opacity is 1 minus the camera alpha, so a camera alpha of 0.25 gives
			// black at 0.75.
			g.glColor4f(0, 0, 0, 1 - logic.getCamera().getAlpha());
			
			g.glTranslatef(0, 0,-1);
	   	
			g.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			g.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
			g.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);	
			
			g.glDisable(GL10.GL_BLEND);
			g.glEnable(GL10.GL_DEPTH_TEST);
			g.glEnable(GL10.GL_CULL_FACE);
			
			g.glMatrixMode(GL10.GL_PROJECTION);
			g.glPopMatrix();
			g.glMatrixMode(GL10.GL_MODELVIEW);
			g.glPopMatrix();			
			
		}
		
	   } else {
		  // Until the logic has inited, a frame runs only its init and draws nothing.
		  logic.init(g);  
	   }
	}
	
	/**
	 * Flattens each on-screen car and the house through the light's shadow matrix and draws them
	 * as 70% black. The stencil test GREATER against reference 1 passes only where the stored
	 * value is still 0 from the frame clear, and it writes 1 there. This way overlapping shadows
	 * darken a pixel only once.
	 */
	private void renderShadows(GL10 g) {
		
	      g.glClear(GL10.GL_DEPTH_BUFFER_BIT);
	      
	      g.glEnable(GL10.GL_BLEND);
	      g.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	      
	      // Disable depth test
	      g.glDisable(GL10.GL_DEPTH_TEST);
	      
	      // Enable stencil test
	      g.glEnable(GL10.GL_STENCIL_TEST);
	      g.glStencilFunc(GL10.GL_GREATER, 1, 0xffffffff);     
	          
	      // Render flat shadows
	      g.glStencilOp(GL10.GL_REPLACE, GL10.GL_REPLACE, GL10.GL_REPLACE);
	      
	      for (CarModel car : cars)  {			
			  if (car != null && car.isOnScreen()) {
				  	g.glPushMatrix();				  
				  	g.glMultMatrixf(logic.getLightController().getShadowMatrix(), 0); 
					
					g.glColor4f(0, 0, 0, 0.7f);
			    	
					ObjDrawable carModel = logic.getModelByType(car.getType());			
					
					carModel.setPosition(car.getPosition());
					carModel.setRotation(car.getRotation());
														
					carModel.directDraw(g);
					
					g.glPopMatrix();
					
				}
			}
	      
	      g.glPushMatrix();				  
		  	g.glMultMatrixf(logic.getLightController().getShadowMatrix(), 0); 
			
			g.glColor4f(0, 0, 0, 0.7f);
	    	
			HouseModel hm = logic.getHouse();
			ObjDrawable houseModel = logic.getHouseModel();
			houseModel.setPosition(hm.getPosition());					
			houseModel.directDraw(g);
			
			g.glPopMatrix();
	          
	      // Restore blending, depth and stencil state
	      g.glDisable(GL10.GL_BLEND);
	      // Depth function stays LEQUAL for the rest of the frame.
	      g.glDepthFunc(GL10.GL_LEQUAL);
	      g.glEnable(GL10.GL_DEPTH_TEST);
	      g.glDisable(GL10.GL_STENCIL_TEST);
	}
	
	/**
	 * Redraws each on-screen car and the house as 5-pixel black line strips before the solid
	 * models. Line width and cull face are restored to 1 and BACK afterwards, and the depth buffer
	 * is cleared so the lines do not hide the solid models drawn over them.
	 */
	private void renderBlackOutline(GL10 g) {		
		g.glLineWidth(5);
		
		// Draw black lines in car's polygons
		g.glColor4f(0, 0, 0, 1);
		g.glCullFace(GL10.GL_FRONT);
		  
	    for (CarModel car : cars)  {			
		  if (car != null && car.isOnScreen()) {
			  	g.glPushMatrix();
			  	
				ObjDrawable carModel = logic.getModelByType(car.getType());			
				
				carModel.setPosition(car.getPosition());
				carModel.setRotation(car.getRotation());
													
				carModel.directDraw(g, GL10.GL_LINE_STRIP);
				
				g.glPopMatrix();
			}
	      
	     
	    }
	    
	    //draw black lines on house
	    g.glPushMatrix();
	
		HouseModel hm = logic.getHouse();
		
		ObjDrawable houseModel = logic.getHouseModel();
		houseModel.setPosition(hm.getPosition());
		houseModel.directDraw(g, GL10.GL_LINE_STRIP);
		
		
		g.glPopMatrix();	    
	    
	    
	    g.glCullFace(GL10.GL_BACK);
		g.glLineWidth(1);
		
		g.glClear(GL10.GL_DEPTH_BUFFER_BIT);	
	}
	
	@Override
	public void onSurfaceCreated(GL10 g, EGLConfig config) {
		super.onSurfaceCreated(g, config);
	}
	
	@Override
	public void onSurfaceChanged(GL10 g, int width, int height) {
		g.glViewport(0, 0, width, height);
		float ratio = (float) width / height;
		
		logic.setDisplaySize(width, height);

		float[] darkQuad = {
				// 3d vertex
				-2.0f, 2.0f, 0.0f, 
				2.0f, 2.0f, 0.0f, 
				-2.0f,-2.0f, 0.0f, 
				2.0f,-2.0f, 0.0f,
				};	
		
		// A direct buffer in native byte order, 4 bytes per float (12 floats, 48 bytes), in the
		// form GL vertex pointers read.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(darkQuad.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		mVertexBuffer = byteBuf.asFloatBuffer();
		mVertexBuffer.put(darkQuad);
		mVertexBuffer.position(0);	
		
		final float FOV = 52;
		final float nearP = 1f;
		final float farP = 600;
		
		logic.setParameters(FOV, ratio, nearP, farP, width, height);
		
		g.glMatrixMode(GL10.GL_PROJECTION);
		g.glLoadIdentity();
		GLU.gluPerspective(g, FOV, ratio, nearP, farP);
		g.glMatrixMode(GL10.GL_MODELVIEW);
		g.glLoadIdentity();
	}

	public boolean isRenderShadows() {
		return renderShadows ;
	}

	/**
	 * Read at the next shadow pass, so a change takes effect from the next frame.
	 */
	public void setRenderShadows(boolean renderShadows ) {
		this.renderShadows  = renderShadows;
	}

	public boolean isRenderOutline() {
		return renderOutline;
	}

	public void setRenderOutline(boolean renderOutline) {
		this.renderOutline = renderOutline;
	}

	public boolean isUseLigting() {
		return useLigting;
	}

	public void setUseLigting(boolean useLigting) {
		this.useLigting = useLigting;
	}
	
}
