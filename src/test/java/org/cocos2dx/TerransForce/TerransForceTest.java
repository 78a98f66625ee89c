/*
 * Robolectric tests of the TerransForce activity as a whole. launch builds it with the real
 * ObbDownloaderService bound in. The tests check the view tree, the delayed SDK init, where the
 * update library is copied from, the lifecycle calls passed to SPluginWrapper, the screen controls
 * the game calls and the path from alarm to notification. errors gathers error-level log lines, so
 * a test can tell whether the update library was loaded.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;


import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.ObbDownlaod.ObbDownloaderService;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TerransForceTest {
	/**
	 * Shared by the other test classes; every launch registers the service binder again and
	 * returns a controller that is already created, started, resumed and visible.
	 */
	static ActivityController<TerransForce> launch() {
		// Robolectric binds no service of itself: the activity gets the real download service
		Application app = RuntimeEnvironment.getApplication();
		// Binding that component yields the binder of a freshly set-up service, so the client side
		// and the service talk through it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ObbDownloaderService.class),
				Robolectric.setupService(ObbDownloaderService.class).onBind(null));
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(TerransForce.class, intent).setup();
	}

	private static String errors() {
		StringBuilder errors = new StringBuilder();
		// Only ERROR lines count; debug lines such as SPluginWrapper's are left out.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.type == android.util.Log.ERROR) {
				errors.append(item.msg).append('\n');
			}
		}
		return errors.toString();
	}

	@Test
	public void launchShowsTheGlViewAndBarsThenInitsTheSdk() {
		TerransForce activity = launch().get();
		// no update library here: ReLinker's failure is logged and the activity goes on
		assertTrue(errors().contains("Could not find 'libTerransForce.so'"));
		assertTrue(activity.getWindow().getDecorView().isShown());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The first content child is the activity's frame layout, whose first child is the GL
		// view.
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// 320x470: taller than 640:960, a bar above and one below
		assertEquals(3, content.getChildCount());
		assertTrue(content.getChildAt(1) instanceof ImageView && content.getChildAt(2) instanceof ImageView);
		// No permission request yet: the SDK init runs only after a delay.
		assertNull(shadowOf(activity).getLastRequestedPermission());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// After five seconds the init has asked for permissions with code 9527.
		assertEquals(9527, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void theUpdateLibraryIsCopiedAndLoadedOnlyFromTheAppsOwnFiles() throws Exception {
		// a shared object of this machine stands in for the game's update
		byte[] lib = Files.readAllBytes(Paths.get(System.getProperty("java.home"), "lib", "libprefs.so"));
		// Where the activity puts its copy of the update library, in the app's private libs
		// directory.
		File copy = new File(RuntimeEnvironment.getApplication().getDir("libs", 0), "libTerransForceUpdate.so");
		// one on shared storage, where any app may write, is not taken
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File shared = new File(Environment.getExternalStorageDirectory(), "playmore/com.iqiyi.cdxx.mhjhd/TFDebug");
		shared.mkdirs();
		Files.write(new File(shared, "libTerransForceUpdate.so").toPath(), lib);
		// Called directly, the loader ignores the file on shared storage, so no copy appears.
		TerransForce.LoadTerransforeceLib(RuntimeEnvironment.getApplication());
		assertFalse(copy.exists());

		// The same file under the app's own files/TFDebug is the one that gets taken.
		File debug = new File(RuntimeEnvironment.getApplication().getFilesDir(), "TFDebug");
		debug.mkdirs();
		Files.write(new File(debug, "libTerransForceUpdate.so").toPath(), lib);
		// Clearing the log first means only errors from this launch are checked.
		ShadowLog.clear();
		launch();
		// The launch copied it byte for byte, and the base library lookup that failed in the first
		// test logs no error now.
		assertArrayEquals(lib, Files.readAllBytes(copy.toPath()));
		assertFalse(errors().contains("libTerransForce.so"));
	}

	@Test
	public void lifecycleAndEventsReachTheSdk() {
		ActivityController<TerransForce> controller = launch();
		TerransForce activity = controller.get();
		// Drives a full pause, stop, restart and resume cycle, plus state saving and a new intent,
		// so that each hook is called.
		controller.pause().stop().restart().start().resume().saveInstanceState(new Bundle()).newIntent(new Intent());
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		activity.onWindowFocusChanged(true);
		activity.onActivityResult(1, TerransForce.RESULT_OK, null);
		activity.onBackPressed();
		List<String> calls = new ArrayList<String>();
		// The stub SPluginWrapper logs each hook's name under this tag, so the hooks that ran are
		// read back from the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SPluginWrapper")) {
			calls.add(item.msg);
		}
		for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onSaveInstanceState",
				"onNewIntent", "onConfigurationChanged", "onWindowFocusChanged", "onActivityResult", "onBackPressed"}) {
			assertTrue(call, calls.contains(call));
		}
	}

	@Test
	public void screenCallsFromTheGame() {
		TerransForce activity = launch().get();
		TerransForce.disableDeviceSleep(true);
		assertTrue(activity.getWindow().getDecorView().getKeepScreenOn());
		TerransForce.enableScreenAutoRotate(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
		TerransForce.enableScreenAutoRotate(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());
		// 0 asks for landscape and 1 for reverse portrait.
		TerransForce.setScreenOrientation(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		TerransForce.setScreenOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void pushMessageSetsAnAlarmThatShowsTheMessage() {
		TerransForce activity = launch().get();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		long before = System.currentTimeMillis();
		// pushMessage takes the text, a delay in seconds and an id: here 60 s for id 1 and 30 s
		// for id 2.
		TerransForce.pushMessage("出征", 60, 1);
		TerransForce.pushMessage("集结", 30, 2);
		// each id keeps its own alarm, and each goes off once
		assertEquals(2, alarms.getScheduledAlarms().size());
		// The alarm taken first is the 30-second one for id 2: its time lies within 30000 ms of
		// the calls, and it shows 集结 below.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime >= before + 30000 && alarm.triggerAtTime <= System.currentTimeMillis() + 30000);
		// An interval of 0 means a one-shot alarm, and both alarms have it.
		assertEquals(0, alarm.interval);
		assertEquals(0, alarms.getNextScheduledAlarm().interval);

		// The receiver is run by hand with the intent saved in the alarm's PendingIntent, as if
		// the alarm had fired.
		new TFBroadcastReceiver().onReceive(activity, shadowOf(alarm.operation).getSavedIntent());
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The text sits in the notification's android.text extra, under id 2.
		assertEquals("集结", shadowOf(notifications).getNotification(2).extras.getString("android.text"));
	}
}
