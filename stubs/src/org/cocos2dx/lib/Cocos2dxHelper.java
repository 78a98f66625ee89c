/*
 * Stand-in for cocos2d-x's Cocos2dxHelper (the engine is not rebuilt): it keeps the context, the
 * expansion file's state for the game to read and the opened expansion file.
 */
package org.cocos2dx.lib;

import android.content.Context;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;

public class Cocos2dxHelper {
	private static Context sContext;
	private static String sGoogleObbState;
	private static ZipResourceFile sGoogleObbFile;

	public static void CheckVersion(Context context) {
		sContext = context;
	}

	public static void setGooGleObbState(String state) {
		sGoogleObbState = state;
	}

	public static String getGooGleObbState() {
		return sGoogleObbState;
	}

	public static void resetGoogleObbFile() throws Exception {
		int versionCode = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
		sGoogleObbFile = APKExpansionSupport.getAPKExpansionZipFile(sContext, versionCode, 0);
	}

	public static ZipResourceFile getGoogleObbFile() {
		return sGoogleObbFile;
	}
}
