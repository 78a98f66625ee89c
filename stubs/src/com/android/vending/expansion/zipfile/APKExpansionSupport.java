/*
 * Stand-in for Google Play's APK-expansion zip library: opens main.<version>.<package>.obb (and the
 * patch file when one is asked for) from Android/obb/<package>/ on shared storage.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
	// null when no expansion file is there
	public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
		String packageName = ctx.getPackageName();
		// Unlike the library, this goes ahead without checking that shared storage is mounted.
		File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + packageName);
		ZipResourceFile file = null;
		String[] names = {"main." + mainVersion, "patch." + patchVersion};
		for (int i = 0; i < (patchVersion > 0 ? 2 : 1); i++) {
			File obb = new File(obbDir, names[i] + "." + packageName + ".obb");
			if (!obb.exists()) {
				continue;
			}
			if (file == null) {
				file = new ZipResourceFile(obb.getPath());
			} else {
				file.addPatchFile(obb.getPath());
			}
		}
		return file;
	}
}
