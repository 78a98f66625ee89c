/* Stand-in for Google Play's APK-expansion zip library: the opened expansion files, the patch first. */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class ZipResourceFile {
	private final List<ZipFile> mZipFiles = new ArrayList<ZipFile>();

	// IOException when the file is not a zip
	public ZipResourceFile(String zipFileName) throws IOException {
		addPatchFile(zipFileName);
	}

	void addPatchFile(String zipFileName) throws IOException {
		// Only opens a ZipFile; the library indexes the entries itself.
		mZipFiles.add(0, new ZipFile(zipFileName));
	}
}
