/*
 * Stand-in for the SY platform SDK (a sign-in service, not rebuilt): init answers the listener with
 * code 1; exit, having no screen of its own, answers code 10 so that the game shows its own dialog.
 */
package com.sy.framework.platform;

import android.app.Activity;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;

public class SYSDKPlatform {
	private static final SYSDKPlatform sInstance = new SYSDKPlatform();
	private SYSDKListener mListener;

	public static SYSDKPlatform getInstance() {
		return sInstance;
	}

	public void setListener(SYSDKListener listener) {
		mListener = listener;
	}

	// what the SDK answers to
	public SYSDKListener getListener() {
		return mListener;
	}

	public void init(Activity activity) {
		mListener.onCallBack(1, new HashMap<String, String>());
	}

	public void exit(Activity activity) {
		mListener.onCallBack(10, new HashMap<String, String>());
	}
}
