/* Stand-in for the SY platform SDK's lifecycle hooks (a sign-in service, not rebuilt): each logs its name. */
package com.sy.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class SPluginWrapper {
	private static final String TAG = "SPluginWrapper";

	public static void onPause() { Log.d(TAG, "onPause"); }
	public static void onResume() { Log.d(TAG, "onResume"); }
	public static void onStart() { Log.d(TAG, "onStart"); }
	public static void onStop() { Log.d(TAG, "onStop"); }
	public static void onDestroy() { Log.d(TAG, "onDestroy"); }
	public static void onRestart() { Log.d(TAG, "onRestart"); }
	public static void onActivityResult(int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult"); }
	public static void onConfigurationChanged(Configuration newConfig) { Log.d(TAG, "onConfigurationChanged"); }
	public static void onWindowFocusChanged(boolean hasFocus) { Log.d(TAG, "onWindowFocusChanged"); }
	public static void onSaveInstanceState(Bundle outState) { Log.d(TAG, "onSaveInstanceState"); }
	public static void onBackPressed() { Log.d(TAG, "onBackPressed"); }
	public static void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }
}
