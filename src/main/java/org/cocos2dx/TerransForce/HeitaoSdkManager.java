/*
 * Static glue between the game and the SY platform singleton: init hands it the activity,
 * loginExit asks it to exit for TerransForce.mNotificationObj, and showExitGameDialog lets the
 * player confirm before that activity finishes. The three strings hold the current sign-in for the
 * whole process.
 */
package org.cocos2dx.TerransForce;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sy.framework.platform.SYSDKPlatform;

public class HeitaoSdkManager {
	public static String userid = null;
	public static String token = null;
	public static String platformId = null;

	// 平台初始化, 结果回到 initSdk() 设置的监听
	public static void init(TerransForce activity) {
		SYSDKPlatform.getInstance().init(activity);
	}

	// 把结果交给游戏 (由游戏的动态库实现)
	public static native void resultCallback(int code, String msg);

	// 返回键: 请求 SDK 退出
	public static void loginExit() {
		SYSDKPlatform.getInstance().exit(TerransForce.mNotificationObj);
	}

	// SDK 请求退出游戏
	public static void showExitGameDialog() {
		// Read once, so the exit button finishes the same activity the dialog was built on.
		final TerransForce activity = TerransForce.mNotificationObj;
		new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
		.setTitle("提示")
		.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		})
		.setNegativeButton("取消", null).create().show();
	}
}
