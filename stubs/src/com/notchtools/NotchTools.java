/*
 * Stand-in for NotchTools: full screen without the status bar, in the notch area on SDK 28 and later,
 * and the immersive system-UI flags again when the window regains focus.
 */
package com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NotchTools {
	private static final NotchTools sFullScreenTools = new NotchTools();

	public static NotchTools getFullScreenTools() {
		return sFullScreenTools;
	}

	public void fullScreenDontUseStatusForActivityOnCreate(Activity activity) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(attributes);
		}
	}

	public void fullScreenDontUseStatus(Activity activity) {
		fullScreenDontUseStatusForActivityOnCreate(activity);
		fullScreenDontUseStatusForOnWindowFocusChanged(activity);
	}

	public void fullScreenDontUseStatusForOnWindowFocusChanged(Activity activity) {
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
