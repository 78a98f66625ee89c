/*
 * Turns an alarm's broadcast into a status-bar notification: the TFNotificationMessage stored in
 * the intent under TerransForce.SER_KEY gives the text and the notification id, and the app name
 * is the title.
 */
package org.cocos2dx.TerransForce;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iqiyi.cdxx.mhjhd.R;

public class TFBroadcastReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "TerransForce";

	@Override
	public void onReceive(Context context, Intent intent) {
		TFNotificationMessage mObj = (TFNotificationMessage) intent.getSerializableExtra(TerransForce.SER_KEY);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		Notification.Builder builder;
		// From Android O a notification needs a channel; creating one whose id already exists
		// leaves it in place, so each broadcast can create it again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(title).setContentText(mObj.getMessage()).setSmallIcon(R.drawable.icon);
		// Posting under an id that is already shown replaces that notification, so one id shows
		// one message at a time.
		manager.notify(mObj.getId(), builder.build());
	}
}
