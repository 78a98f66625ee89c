/*
 * Robolectric tests of the activity's expansion-file check at launch. A readable main OBB for
 * versionCode 1 means no download service starts. A missing or unreadable one starts
 * ObbDownloaderService, and the states and progress the activity then receives become the text
 * that Cocos2dxHelper gives the game.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObbTest {
	private final Application app = RuntimeEnvironment.getApplication();
	// the expansion file for the manifest's versionCode 1
	private final File obb = new File(Environment.getExternalStorageDirectory(),
			"Android/obb/com.iqiyi.cdxx.mhjhd/main.1.com.iqiyi.cdxx.mhjhd.obb");

	/**
	 * zip=true writes a one-entry zip archive; false writes plain bytes that cannot be opened as a
	 * zip.
	 */
	private void writeObb(boolean zip) throws Exception {
		obb.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(obb);
		if (zip) {
			ZipOutputStream zipOut = new ZipOutputStream(out);
			zipOut.putNextEntry(new ZipEntry("res/config.json"));
			// Closing the zip stream also closes the file stream under it.
			zipOut.close();
		} else {
			out.write("not a zip".getBytes());
			out.close();
		}
	}

	@Test
	public void withTheObbNoDownloadStarts() throws Exception {
		writeObb(true);
		TerransForceTest.launch();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aMissingObbIsDownloadedAndTheStatesReachTheGame() throws Exception {
		writeObb(false); // a broken file counts as missing
		TerransForce activity = TerransForceTest.launch().get();
		assertEquals(ObbDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// connected on resume, the service refuses for want of a licence
		shadowOf(Looper.getMainLooper()).idle();
		// The refusal reaches the activity as state 15, and the game sees "-1".
		assertEquals("-1", Cocos2dxHelper.getGooGleObbState());

		activity.onDownloadProgress(new DownloadProgressInfo(1000, 250, 3000, 1.5f));
		// Progress text is done,total,remaining,speed, with six decimals for the speed: 250 of
		// 1000, 3000 ms and 1.5 give 250,1000,3000,1.500000.
		assertEquals("250,1000,3000,1.500000", Cocos2dxHelper.getGooGleObbState());
		// A valid zip is written before state 5 (completed), so the activity can then open the
		// file; the state text becomes "0".
		writeObb(true);
		activity.onDownloadStateChanged(5);
		assertEquals("0", Cocos2dxHelper.getGooGleObbState());
		assertNotNull(Cocos2dxHelper.getGoogleObbFile());
	}
}
