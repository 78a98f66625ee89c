/*
 * Keeps, in static fields, the activity and frame layout last handed to setActivity; each call
 * replaces the earlier pair.
 */
package org.cocos2dx.TerransForce;

import android.app.Activity;
import android.widget.FrameLayout;

public class TFWebView {
	private static Activity mActivity = null;
	private static FrameLayout mFrameLayout = null;

	public static void setActivity(Activity activity, FrameLayout frameLayout) {
		mActivity = activity;
		mFrameLayout = frameLayout;
	}
}
