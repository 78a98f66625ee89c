/* Stand-in for plugin-x's PluginWrapper: it keeps the context and the GL view for the plugins. */
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class PluginWrapper {
	private static Context sContext;
	private static GLSurfaceView sGLSurfaceView;

	/**
	 * Only stores the context, unlike plugin-x, whose init also creates a main-thread Handler.
	 */
	public static void init(Context context) {
		sContext = context;
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		sGLSurfaceView = view;
	}
}
