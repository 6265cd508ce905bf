/*
 * Presents an ObjDrawable as a SceneObject, forwarding drawing, positioning and rotation to it;
 * setObjDrawable must be called first, because obj starts out null.
 */
package com.melvinex.carwashlogic.graphics.drawables;

import com.melvinex.global.graphics.drawables.ObjDrawable;
import com.melvinex.global.graphics.objects.SceneObject;
import com.melvinex.global.math3d.Point3D;

import javax.microedition.khronos.opengles.GL10;

public class EntranceIndicator extends SceneObject {
	
	private ObjDrawable obj;
	private int totalTime = 0;

	public void setTimeDelta(int delta) {
	}
	
	public void setObjDrawable(ObjDrawable obj) {
		this.obj = obj;
	}

	public void draw(GL10 gl) {
		obj.draw(gl);
	}
	
	@Override
	public void setPosition(Point3D pos) {
		obj.setPosition(pos);
	}
	
	@Override
	public Point3D getRotation() {
		return obj.getRotation();
	}
	
}
