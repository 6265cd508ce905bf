package com.melvinex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN, not project code: the GPU and GLSurfaceView's render thread, which Robolectric does
 * not run. GL is a GL10 that draws nothing (every call returns its type's default value). The
 * pump hands the renderer the surface once, then draws one frame at a time on the test thread,
 * advancing Robolectric's clock by a frame and running what the main looper was sent meanwhile.
 * Like the render thread, it draws only while the GL view is shown.
 */
public class GlStandIn {
	public static final int FRAME_MS = 16;

	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				if (type == boolean.class) return false;
				if (type == int.class) return 0;
				if (type == float.class) return 0f;
				return null;
			});

	private final View view;
	private final GLSurfaceView.Renderer renderer;

	public GlStandIn(View view, GLSurfaceView.Renderer renderer, int width, int height) {
		this.view = view;
		this.renderer = renderer;
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, width, height);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			if (view.getVisibility() == View.VISIBLE) {
				renderer.onDrawFrame(GL);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		}
	}
}
