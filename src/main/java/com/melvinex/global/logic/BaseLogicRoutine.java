/*
 * Base for application logic: subclasses supply the drawables to render, handle key and touch
 * input, and advance a frame with run(delta, gl). This class holds the state code, display size,
 * camera and an array of GL texture names. loadTexture uploads a bitmap resource into one of those
 * names, so textures must hold generated names before it is called.
 */
package com.melvinex.global.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melvinex.global.graphics.drawables.A3dDrawable;
import com.melvinex.global.graphics.objects.Camera;
import com.melvinex.global.math2d.Point2D;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseLogicRoutine {
    protected int APP_STATE;
    protected int NEXT_STATE;
    
    /**
     * These are the values for APP_STATE, set through setState.
     */
    public static final int APP_STATE_PREINIT = 0;
    public static final int APP_STATE_IDLE = 1;
    public static final int APP_STATE_BUSY = 2;
    
    protected Point2D displaySize = new Point2D();
    
    protected int[] textures;
    
    protected Camera camera;
    
    public int delta;
    
    public void setState(int p_state) {
        APP_STATE = p_state;
    }
    
    public abstract A3dDrawable[] getDrawables();
    
    public int getState() {
        return APP_STATE;
    }
    
    public Point2D getDisplaySize() {
        return displaySize;
    }
    
    /**
     * Stores the caller's point itself, so a later setDisplaySize(w, h) changes that same object.
     */
    public void setDisplaySize(Point2D size) {
        displaySize = size;
    }
    
    public void setDisplaySize(int w, int h) { // Reuses the existing point
        displaySize.y = h;
        displaySize.x = w;
    }
    
    public Camera getCamera() {
        return camera;
    }
    
    public abstract boolean onKeyEvent(KeyEvent event);
    public abstract boolean onTouchEvent(MotionEvent event);
    
    public abstract void run(int delta, GL10 gl);
    
    /**
     * Decodes the resource without density scaling as RGB_565 and binds textures[index], which
     * must be within the array. It then sets linear filtering, repeat wrapping and modulate
     * blending, and uploads the bitmap as level 0 in the given format.
     */
    public void loadTexture(Context cntx, GL10 gl, int index, int res, int format) {
        BitmapFactory.Options bmpOpt = new BitmapFactory.Options();
        bmpOpt.inScaled = false;
        bmpOpt.inDither = false;
        bmpOpt.inPreferredConfig = Bitmap.Config.RGB_565;
        
        Bitmap bitmap = BitmapFactory.decodeResource(cntx.getResources(), res, bmpOpt);
        
        gl.glBindTexture(gl.GL_TEXTURE_2D, textures[index]);
        gl.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MIN_FILTER, gl.GL_LINEAR); 
        gl.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_MAG_FILTER, gl.GL_LINEAR); 

        gl.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_S, gl.GL_REPEAT); 
        gl.glTexParameterf(gl.GL_TEXTURE_2D, gl.GL_TEXTURE_WRAP_T, gl.GL_REPEAT); 

        gl.glTexEnvf(gl.GL_TEXTURE_ENV, gl.GL_TEXTURE_ENV_MODE, gl.GL_MODULATE);
        GLUtils.texImage2D(gl.GL_TEXTURE_2D, 0, format, bitmap, 0);
        
        // texImage2D has already copied the pixels to GL, so the bitmap can be released.
        bitmap.recycle(); // Free memory
    }
}
