/*
 * Moves a single light along a slow periodic path. After each move it rebuilds a 4x4 matrix that
 * flattens geometry onto the ground plane y = 0, as seen from that light. run must be called each
 * frame before getShadowMatrix is read, and the same array is refilled in place every time.
 */
package com.melvinex.carwashlogic.logic.controllers;

import com.melvinex.global.graphics.objects.BaseLight;
import com.melvinex.global.math3d.Point3D;

import javax.microedition.khronos.opengles.GL10;

public class LightController {
	private BaseLight light;
	private float[] matrix=new float[16];
	private Point3D pos;
	private float totalTime;
    private float planeA;
    private float planeB;
    private float planeC;
    private float planeD=0.0f;

	public LightController()
	{
		// With planeA, planeC and planeD at 0, the shadow plane is y = 0.
		planeB=1.0f;
		pos=new Point3D(1000.0f,100.0f,1000.0f);
		light=new BaseLight(0.2f,0.9f,1.000f);
		light.setPosition(pos,0);
	}
	public void run(int delta)
	{
		totalTime+=delta;
		pos.x=-100.0f;
		// y swings between 100 and 300 and z between -500 and 500; measured in the units of delta,
		// the y period is 2π·10000 and the z period is twice that.
		pos.y=(float)(Math.cos(totalTime/10000)*100.0f)+200.0f;
		pos.z=(float)(Math.cos(totalTime/20000)*500.0f);
		light.setPosition(pos);
		calcMatrix();
	}
	public void setUpLights(GL10 gl)
	{
		light.setUp(gl,0);
	}

	// Builds the planar shadow projection matrix for the light onto the plane (planeA, planeB, planeC, planeD)
	private void calcMatrix()
	{
		    // The light is treated as having w = 0, so the bottom row reduces to (0,0,0,dot) and
		    // points are projected along the light direction.
		    float lightType=0.0f;
		    float dot=planeA * light.getPosition().x + 
		            planeB * light.getPosition().y +
		            planeC * light.getPosition().z +
		            planeD * lightType;

		
	       // Column-major layout: element [4*col+row] is dot where row equals col, minus
	       // light[row]*plane[col]. Example with light (-100,200,0): dot is 200, and point
	       // (0,10,0) maps to (1000,0,0,200), which lands at x = 5 on the ground.
	       matrix[0] = dot - light.getPosition().x * planeA;
	       matrix[4] = 0 - light.getPosition().x * planeB;
	       matrix[8] = 0 - light.getPosition().x * planeC;
	       matrix[12]= 0 - light.getPosition().x * planeD;

	       matrix[1] = 0 - light.getPosition().y * planeA;
	       matrix[5] = dot - light.getPosition().y * planeB;
	       matrix[9] = 0 - light.getPosition().y * planeC;
	       matrix[13]= 0 - light.getPosition().y * planeD;

	       matrix[2] = 0 - light.getPosition().z * planeA;
	       matrix[6] = 0 - light.getPosition().z * planeB;
	       matrix[10]= dot - light.getPosition().z * planeC;
	       matrix[14]= 0 - light.getPosition().z * planeD;

	       matrix[3] = 0 - planeA * lightType;
	       matrix[7] = 0 - planeB * lightType;
	       matrix[11]= 0 - planeC * lightType;
	       matrix[15]= dot - planeD * lightType;
	      }
	public float[] getShadowMatrix()
	{
		return matrix;
	}
}
