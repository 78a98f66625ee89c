/*
 * Stand-in for cocos2d-x's Cocos2dxActivity (the engine is not rebuilt): it makes the frame layout,
 * puts the game's GL view into it and shows it. No renderer and no native library.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class Cocos2dxActivity extends Activity {
	public static boolean CallFromSplash = false;
	protected FrameLayout frameLayout;
	// red, green, blue, alpha, depth and stencil sizes
	protected int[] mGLContextAttrs = {8, 8, 8, 8, 24, 8};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		frameLayout = new FrameLayout(this);
		frameLayout.addView(onCreateView());
		setContentView(frameLayout);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public class Cocos2dxEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
		private final int[] mAttrs;

		public Cocos2dxEGLConfigChooser(int[] attrs) {
			mAttrs = attrs;
		}

		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			int[] spec = {EGL10.EGL_RED_SIZE, mAttrs[0], EGL10.EGL_GREEN_SIZE, mAttrs[1], EGL10.EGL_BLUE_SIZE, mAttrs[2],
					EGL10.EGL_ALPHA_SIZE, mAttrs[3], EGL10.EGL_DEPTH_SIZE, mAttrs[4], EGL10.EGL_STENCIL_SIZE, mAttrs[5], EGL10.EGL_NONE};
			EGLConfig[] configs = new EGLConfig[1];
			int[] count = new int[1];
			// Asks for exactly these sizes and gives null if none fits; the engine's chooser tries
			// fallback attribute sets.
			return egl.eglChooseConfig(display, spec, configs, 1, count) && count[0] > 0 ? configs[0] : null;
		}
	}
}
