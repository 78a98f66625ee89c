/*
 * Robolectric tests of the SDK path through TerransForce and HeitaoSdkManager: each launches the
 * activity, then either lets its delayed SDK init run or plays the platform's side through the
 * registered SYSDKListener. They check what reaches the game through GameShadow, the permission
 * request and the dialogs.
 */
package org.cocos2dx.TerransForce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameShadow.class)
public class HeitaoSdkManagerTest {
	/**
	 * The three runtime permissions init needs; granting all of them beforehand skips the request.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
	private TerransForce activity;

	@Before
	public void launch() {
		// The shadow's list is static, so results left by an earlier test are dropped first.
		GameShadow.results.clear();
		activity = TerransForceTest.launch().get();
	}

	private void sdkInit() {
		// Five seconds of main-looper time runs the SDK init that the activity posts with a delay;
		// without it no permission request or result appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	private static SYSDKListener sdk() {
		// The listener the activity registered at launch; tests call it directly to act as the
		// platform.
		return SYSDKPlatform.getInstance().getListener();
	}

	private void clickDialogButton(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initWithThePermissionsGrantedStartsTheUpdate() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		sdkInit();
		// With every permission already held, init sends the game code 99 and nothing else, and no
		// request is made.
		assertEquals(Arrays.asList("99 开始更新"), GameShadow.results);
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}

	@Test
	public void initAsksForThePermissionsAndGrantingThemStartsTheUpdate() {
		sdkInit();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// All three permissions are asked for at once, under request code 9527.
		assertEquals(9527, request.requestCode);
		assertEquals(3, request.requestedPermissions.length);
		assertTrue(GameShadow.results.isEmpty());

		// new int[3] is all zeros, which is PERMISSION_GRANTED for each of the three.
		activity.onRequestPermissionsResult(9527, PERMISSIONS, new int[3]);
		assertEquals(Arrays.asList("99 开始更新"), GameShadow.results);
	}

	@Test
	public void aDeniedPermissionWithRationaleShowsTheDialogThatCloses() {
		sdkInit();
		// With the rationale flag set for the phone permission, a denial shows the explanation
		// dialog instead of starting the update.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
		activity.onRequestPermissionsResult(9527, new String[] {Manifest.permission.READ_PHONE_STATE},
				new int[] {PackageManager.PERMISSION_DENIED});
		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
		assertEquals("读取手机标识码需要电话许可权限，不开启将无法正常进行游戏！", dialog.getMessage().toString());
		assertTrue(GameShadow.results.isEmpty());
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void initFailureFinishes() {
		// Code 2 from the platform is an init failure and finishes the activity; no sdkInit is
		// needed, as the listener is set at launch.
		sdk().onCallBack(2, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signInResultsReachTheGame() {
		Map<String, String> user = new HashMap<String, String>();
		user.put("userId", "u1");
		user.put("token", "t1");
		user.put("platformId", "p1");
		// Code 3 carries the user map; its userId, token and platformId land in HeitaoSdkManager's
		// static fields.
		sdk().onCallBack(3, user);
		assertEquals("u1 t1 p1", HeitaoSdkManager.userid + " " + HeitaoSdkManager.token + " " + HeitaoSdkManager.platformId);
		sdk().onCallBack(4, null);
		sdk().onCallBack(5, null);
		// Platform codes 3, 4 and 5 reach the game as results 1, 2 and 3, in call order.
		assertEquals(Arrays.asList("1 登录成功", "2 登录失败", "3 账号注销成功"), GameShadow.results);
	}

	@Test
	public void theBackKeyAsksToExitAndConfirmingFinishes() {
		// The back key is consumed: loginExit asks the platform to exit, the test platform answers
		// code 10, and that opens the confirm dialog.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
		// Cancel only closes the dialog; the activity keeps running.
		assertFalse(dialog.isShowing() || activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
